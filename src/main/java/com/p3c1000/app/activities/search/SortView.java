/*
 * Shows a sort bar with default, sale-count and price sort boxes plus a separate filter box, and
 * turns taps into sort-type codes for a listener. init inflates the layout and wires the click
 * handlers. onClick routes by view id to setChecked, which keeps exactly one sort box checked and
 * sets the price arrow icon, then reports code 0, 3, 2 or 1. The filter box stays outside that
 * group: tapping it only calls the filter listener, and its checked look is set from outside
 * through setFilterChecked.
 */
package com.p3c1000.app.activities.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.p3c1000.app.R;

public class SortView extends LinearLayout implements View.OnClickListener {


    /**
     * Kept so init, which the constructor calls after super, has a context to inflate with.
     */
    private Context context;

    public SortView(Context context) {
        this(context, null, 0);
    }

    public SortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init needs context to be assigned first.
     */
    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    public interface OnFilterClickedListener {
        void onFilterClicked();
    }

    public interface OnSortTypeChangedListener {
        void onSortTypeChanged(int newType);
    }

    CheckBox defaultCheckBox;
    CheckBox saleCheckBox;
    CheckBox priceCheckBox;
    CheckBox filterCheckBox;

    RelativeLayout saleLayout;
    RelativeLayout priceLayout;
    public RelativeLayout filterLayout;

    OnFilterClickedListener filterClickedListener;

    /**
     * Starts false, so the first tap on price reports ascending, code 2.
     */
    boolean orderByPriceDesc;

    private void notifyListener(int newType) {
        if (sortTypeChangedListener != null) {
            sortTypeChangedListener.onSortTypeChanged(newType);
        }
    }

    /**
     * Last box passed to setChecked. It is null until the first tap, so the first price tap never
     * flips the direction.
     */
    CheckBox previousChecked;


    /**
     * Unchecks all three sort boxes and resets the price icon before checking the chosen one, so
     * only one sort box shows as checked at a time. The filter box is left alone.
     */
    private void setChecked(CheckBox checkBox) {
        defaultCheckBox.setChecked(false);
        saleCheckBox.setChecked(false);
        priceCheckBox.setChecked(false);
        priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_order_unspecified, 0);
        if (checkBox == priceCheckBox) {
            int drawableId = orderByPriceDesc ? R.mipmap.ic_order_desc : R.mipmap.ic_order_asc;
            priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        }
        checkBox.setChecked(true);

        previousChecked = checkBox;
    }

    OnSortTypeChangedListener sortTypeChangedListener;


    public void init() {
        inflate(context, R.layout.sort, this);

        defaultCheckBox = (CheckBox) findViewById(R.id.by_default);
        saleCheckBox = (CheckBox) findViewById(R.id.by_sale_count);
        priceCheckBox = (CheckBox) findViewById(R.id.by_price);
        filterCheckBox = (CheckBox) findViewById(R.id.filter);

        saleLayout = (RelativeLayout) findViewById(R.id.by_sale_count_container);
        priceLayout = (RelativeLayout) findViewById(R.id.by_price_container);
        filterLayout = (RelativeLayout) findViewById(R.id.filter_container);

        defaultCheckBox.setOnClickListener(this);
        // Default answers through its own checkbox, while sale, price and filter answer through
        // their containers. The ids in onClick's cases must match these views.
        priceLayout.setOnClickListener(this);
        saleLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.by_default:
                setChecked(defaultCheckBox);
                notifyListener(0);
                break;
            //  order by sale count
            case R.id.by_sale_count_container:
                setChecked(saleCheckBox);
                notifyListener(3);
                break;

            //  order by price, a second click toggles the direction
            case R.id.by_price_container:
                // Example: the first price tap gives ascending, code 2. A second tap flips to
                // descending, code 1, and a third goes back to 2. Going sale then price keeps
                // whichever direction price had last.
                if (previousChecked == priceCheckBox) {
                    orderByPriceDesc = !orderByPriceDesc;
                }
                setChecked(priceCheckBox);
                notifyListener(orderByPriceDesc ? 1 : 2);
                break;

            //  filter
            case R.id.filter_container:
                if (filterClickedListener != null) {
                    filterClickedListener.onFilterClicked();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Changes only the filter box's look; no listener is called.
     */
    public void setFilterChecked(boolean checked) {
        filterCheckBox.setChecked(checked);
    }

    public void setOnFilterClickedListener(OnFilterClickedListener filterClickedListener) {
        this.filterClickedListener = filterClickedListener;
    }

    /**
     * Holds a single listener, so a new call replaces the old one, and null stops notifications.
     */
    public void setOnOptionsSelectedListener(OnSortTypeChangedListener listener) {
        this.sortTypeChangedListener = listener;
    }
}
