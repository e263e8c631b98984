/*
 * Side-drawer panel that turns a search response into filter groups and shows them in a
 * three-column grid where group headers take a full row. parse builds brand, category and property
 * groups from the JSON, and setSifters installs the adapter and layout once. The OK button hands
 * the adapter's checked values to the single listener, and Reset clears the checks through the
 * adapter. Spacing comes from ItemDecoration, which places each value by its index inside its
 * group.
 */
package com.p3c1000.app.activities.search;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.p3c1000.app.R;
import com.p3c1000.app.adapters.SiftersAdapter;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SifterView extends LinearLayout {
    private Context context;
    private SiftersAdapter adapter;
    private RecyclerView recyclerView;

    private OnPickedListener listener;

    public interface OnPickedListener {
        void onPicked(ArrayList<SifterValue> values);
    }

    public SifterView(Context context) {
        this(context, null);
    }

    public SifterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SifterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        init();
    }

    /**
     * Inflates its layout into this view, so the lookups below find its own children. The button
     * handlers check for a null adapter because setSifters may not have run yet.
     */
    private void init() {
        inflate(context, R.layout.content_sifter, this);
        Button reset = (Button) findViewById(R.id.reset);
        Button ok = (Button) findViewById(R.id.ok);

        recyclerView = (RecyclerView) findViewById(R.id.sifters);
        recyclerView.setHasFixedSize(true);

        ok.setOnClickListener(v -> {
            if (listener != null && adapter != null) {
                listener.onPicked(adapter.getCheckedValues());
            }
        });

        reset.setOnClickListener(v -> {
            if (adapter != null) {
                adapter.reset();
            }
        });
    }

    /**
     * Builds groups in a fixed order: brands, then categories, then one group per property.
     * Missing arrays are skipped, and a group that ends up with no values is left out. Each value
     * uses SysNo as its id and a type-specific field as its name.
     */
    public static ArrayList<SifterGroup> parse(Context context, JSONObject json) {
        ArrayList<SifterGroup> sifters = new ArrayList<>();

        JSONArray brands = json.optJSONArray("BrandList");
        if (brands != null) {
            SifterGroup group = new SifterGroup("BrandList", context.getString(R.string.brand));
            for (int i = 0; i < brands.length(); i++) {
                JSONObject brand = brands.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (brand == null) continue;
                group.addValue(new SifterValue(brand.optString("SysNo"), brand.optString("BrandName"), group));
            }
            if (group.getValues().size() > 0) {
                sifters.add(group);
            }
        }

        JSONArray categories = json.optJSONArray("CategoryList");
        if (categories != null) {
            SifterGroup group = new SifterGroup("CategoryList", context.getString(R.string.categories));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                group.addValue(new SifterValue(category.optString("SysNo"), category.optString("CategoryName"), group));
            }
            if (group.getValues().size() > 0) {
                sifters.add(group);
            }
        }

        JSONArray properties = json.optJSONArray("PropertyList");
        if (properties != null) {
            for (int i = 0; i < properties.length(); i++) {
                JSONObject property = properties.optJSONObject(i);
                JSONArray propertyValues = property.optJSONArray("PropertyValueList");
                // A property without its value list would give an empty group, which is left out.
                if (propertyValues == null) continue;
                // Property groups use the property's SysNo as their id, so isBrand and isCategory
                // return false for them.
                SifterGroup group = new SifterGroup(property.optString("SysNo"), property.optString("BasePropertyName"));
                for (int j = 0; j < propertyValues.length(); j++) {
                    JSONObject propertyValue = propertyValues.optJSONObject(j);
                    group.addValue(new SifterValue(propertyValue.optString("SysNo"), propertyValue.optString("BasePropertyValue"), group));
                }
                if (group.getValues().size() > 0) {
                    sifters.add(group);
                }
            }
        }

        return sifters;
    }

    /**
     * A null listener is ignored, which keeps any listener already set.
     */
    public void setOnPickedListener(OnPickedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Only the first non-null list creates the adapter and the grid; later calls return without
     * changing what is shown.
     */
    public void setSifters(ArrayList<SifterGroup> sifters) {
        if (sifters == null) {
            return;
        }

        if (adapter == null) {
            adapter = new SiftersAdapter(context, sifters);
            recyclerView.setAdapter(adapter);

            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take all three columns and values one each, so a group of 7 values
                    // fills rows of 3, 3 and 1 under its header.
                    return adapter.isItemFullSpan(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            };
            // Span index caching relies on each position keeping the same span size while the data
            // is unchanged.
            spanSizeLookup.setSpanIndexCacheEnabled(true);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);

            recyclerView.setLayoutManager(gridLayoutManager);
            // 10dp of spacing, converted to pixels once when the adapter is first installed.
            recyclerView.addItemDecoration(new ItemDecoration(ViewUtils.pixelOfDp(context, 10)));
        }
    }

    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * The column comes from the value's index in its group, not from its adapter position,
         * because each full-span header starts a new row. For the fifth value (index 4) with 3
         * columns this gives column 1; headers get column 0.
         */
        private int getColumnIndex(int spanCount, int position) {
            Sifter sifter = adapter.getItem(position);
            if (sifter instanceof SifterValue) {
                SifterValue sifterValue = (SifterValue) sifter;
                return sifterValue.getIndexInGroup() % spanCount;
            }
            return 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

            if (gridLayoutManager.getSpanCount() > 1) {
                int spanCount = gridLayoutManager.getSpanCount();
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int column = getColumnIndex(spanCount, childAdapterPosition);

                // Splits the spacing so every cell loses the same total width. With spacing 30 and
                // 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and
                // column 2 gets 20 and 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;

                // Every item except the first gets top spacing, which separates rows and groups.
                if (childAdapterPosition > 0) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
