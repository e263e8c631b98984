/*
 * A horizontal row of up to three WheelView columns, each filled from a DataPickerAdapter, where
 * each column's items depend on the rows selected in the columns to its left. The constructor
 * reads the levels and visibleItemCount attributes and creates the wheels. setAdapter registers an
 * observer, so each data change refills every column from column 0. Scrolling column 0 or 1
 * refills the columns after it and then reports the selected indexes to the listener. Indexes
 * passed in and out leave out any placeholder row the adapter adds on a level.
 */
package cn.com.syrazo.locations;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.syrazo.locations.wheel.WheelView;
import cn.com.syrazo.locations.wheel.WheelViewArrayAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Show select datas.
 */
public class DataPicker<T> extends LinearLayout implements
        WheelView.OnWheelChangedListener {
    private static final int MAX_LEVEL = 3;
    protected DataPickerAdapter<T> adapter;
    private Context context;
    /**
     * Fired by the adapter's notifyDataSetChanged, including the call in setAdapter; both
     * callbacks refill every column with its first row selected, because null indexes mean row 0.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            initWheelViews(null);
        }

        @Override
        public void onInvalidated() {
            initWheelViews(null);
        }
    };
    private OnSelectionChangedListener listener;
    private ViewHolder viewHolder = new ViewHolder();

    public DataPicker(Context context) {
        this(context, null);
    }

    public DataPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.wheel_view_background));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataPicker);
        // The column count defaults to 3 and is capped at 3.
        int levels = typedArray.getInt(R.styleable.DataPicker_levels, 3);
        if (levels > 3) {
            levels = 3;
        }
        int visibleItemCount = typedArray.getInt(R.styleable.DataPicker_visibleItemCount, 7);//默认7
        typedArray.recycle();
        viewHolder.levels = new WheelView[levels];
        // Width 0 with weight 1 gives every column an equal share of the row's width; the one
        // params object is shared by all wheels.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        for (int i = 0; i < levels; i++) {
            viewHolder.levels[i] = new WheelView(context);
            addView(viewHolder.levels[i], layoutParams);
            viewHolder.levels[i].setVisibleItemCount(visibleItemCount);
        }
    }

    /**
     * The number of columns actually driven is the smaller of the adapter's level count and the
     * wheels created; for example, an adapter with 3 levels and a levels attribute of 2 gives 2.
     * It needs an adapter to be set.
     */
    private int getMaxLevel() {
        return Math.min(adapter.getLevelCount(), viewHolder.levels.length);
    }

    private void initWheelViews(int[] indexes) {
        // The listener is detached while the wheels are refilled, so change events raised by
        // setCurrentItem are not passed on, and it is put back afterwards.
        OnSelectionChangedListener bak = listener;
        listener = null;
        initWheels(0, indexes);
        if (bak != null) {
            listener = bak;
        }
    }

    private void initWheels(int from) {
        initWheels(from, null);
    }

    /**
     * Refills columns left to right from `from`. Each column's items are fetched with
     * getSelectedIndexes(), which already reflects the columns set earlier in this pass, so the
     * order matters. The loop stops at the first level past getMaxLevel.
     */
    private void initWheels(int from, int[] indexes) {
        for (int i = from; i < adapter.getLevelCount(); i++) {
            if (!isLevelValid(i)) {
                break;
            }
            final int level = i;
            List<T> items = adapter.getItems(level, getSelectedIndexes());
            WheelViewArrayAdapter<T> wheelViewArrayAdapter = new WheelViewArrayAdapter<T>(
                    context, items) {
                @Override
                public View getView(int index, View convertView,
                                    ViewGroup parent) {
                    // The selected indexes are read when a row is drawn, not when the wheel is
                    // filled, so the current-row highlight follows the wheel.
                    return adapter.getView(level, index,
                            getSelectedIndexes(), convertView, parent);
                }
            };
            viewHolder.levels[i].setViewAdapter(wheelViewArrayAdapter);
            int currentItem;
            // Missing or short input selects the first wheel row. For example, {2} on three levels
            // selects row 2 on level 0 (row 3 with a placeholder) and row 0 on levels 1 and 2.
            if (indexes == null || indexes.length <= i) {
                currentItem = 0;
            } else {
                currentItem = indexes[i];
                // An index from getSelectedIndexes leaves out the placeholder row on top.
                if (adapter.insertEmptyRow(i)) currentItem++;
            }
            viewHolder.levels[i].setCurrentItem(currentItem);
        }
    }

    private boolean isLevelValid(int level) {
        return level < getMaxLevel() && level >= 0;
    }

    /**
     * 得到当前选中的item的下标
     */
    public int currentIndex(int level) {
        if (!isLevelValid(level)) {
            throw new IndexOutOfBoundsException(String.format(Locale.US,
                    "index %d out of bounds, bounds: [0, %d)", level, getMaxLevel()));
        }
        int currentItem = viewHolder.levels[level].getCurrentItem();
        // With a placeholder, wheel row 3 maps to index 2, and the placeholder itself maps to -1.
        if (adapter.insertEmptyRow(level))//在第一行插入占位行
        {
            return currentItem - 1;
        }
        return currentItem;
    }

    public DataPickerAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * @return 每一列当前选中的Item的下标
     */
    public int[] getSelectedIndexes() {
        int[] indexes = new int[getMaxLevel()];//最多3
        Arrays.fill(indexes, 0);
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = currentIndex(i);
        }
        return indexes;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (WheelView wheelView : viewHolder.levels) {
            if (wheelView != null) {
                wheelView.addChangingListener(this);
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only columns 0 and 1 have dependents. A change in column 0 refills columns 1 and 2, and
        // a change in column 1 refills column 2, each resetting to its first row. A change in
        // column 2 is only reported.
        if (wheel == viewHolder.levels[0]) {
            initWheels(1);
        } else if (wheel == viewHolder.levels[1]) {
            initWheels(2);
        }
        if (listener != null) {
            listener.onSelectionChanged(getSelectedIndexes());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (WheelView wheelView : viewHolder.levels) {
            if (wheelView != null) {
                wheelView.removeChangingListener(this);
            }
        }
    }

    /**
     * 设置数据适配器
     */
    public void setAdapter(DataPickerAdapter<T> adapter) {
        if (adapter == null) {
            throw new NullPointerException("adapter cannot be null");
        }
        if (this.adapter != null) {
            // Unregistering the old adapter stops its changes from refilling this picker.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        // Notifying at once fills the wheels through the observer, without reaching the selection
        // listener.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 设置选中监听器
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * @param indexes 当前选中item的下标
     */
    public void setSelectedIndexes(int[] indexes) {
        // A selection set by code is not reported to the listener. An adapter must already be set.
        OnSelectionChangedListener listener = this.listener;
        this.listener = null;
        initWheelViews(indexes);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setVisibleItemCount(int count) {
        for (WheelView levelView : viewHolder.levels) {
            levelView.setVisibleItemCount(count);
        }
    }

    /**
     * Holds one wheel per column; the constructor replaces the empty array.
     */
    private static class ViewHolder {
        WheelView[] levels = new WheelView[0];
    }

    public interface OnSelectionChangedListener {
        /**
         * Called only after a wheel change the picker reports, with one index per driven column.
         */
        void onSelectionChanged(int[] indexes);
    }

}
