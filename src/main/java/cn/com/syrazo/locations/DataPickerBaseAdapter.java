/*
 * A partial DataPickerAdapter that draws each wheel row as a single-line, centered TextView and
 * keeps observers in a DataSetObservable; subclasses supply getItems and getLevelCount. getView
 * reuses convertView, or else creates a plain TextView or inflates the given layout, then finds
 * the TextView, styles it and fills it through getItem. The row whose index equals the level's
 * selected index gets a larger text size. No placeholder row is added unless a subclass overrides
 * insertEmptyRow.
 */
package cn.com.syrazo.locations;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Data row adapter, custom View
 */
public abstract class DataPickerBaseAdapter<T> implements DataPickerAdapter<T> {

    /**
     * notifyChanged calls onChanged on every registered observer, which is how DataPicker learns
     * to refill its wheels.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    private Context context;
    /**
     * 0 means a plain TextView is created instead of inflating a layout.
     */
    private int resource;
    /**
     * 0 means the row view itself must be the TextView.
     */
    private int textViewResourceId;

    /**
     * 默认TextView布局
     */
    protected DataPickerBaseAdapter(Context context) {
        this(context, 0);
    }

    /**
     * 自定义布局
     *
     * @param resource TextView 布局的id
     */
    private DataPickerBaseAdapter(Context context, int resource) {
        this(context, resource, 0);
    }

    /**
     * @param textViewResourceId TextView的id
     */
    public DataPickerBaseAdapter(Context context, int resource,
                                 int textViewResourceId) {
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    /**
     * False when selectedIndexes has no entry for the level; for example, level 2 with {1, 0} is
     * never current.
     */
    private boolean isCurrentItem(int level, int index, int[] selectedIndexes) {
        return selectedIndexes.length > level && index == selectedIndexes[level];
    }

    /**
     * Returns null for a negative index, a null list or an index past the end, and getView then
     * shows empty text; for example, index 5 in a 5-item list gives null.
     */
    protected T getItem(int level, int index, int[] selectedIndexes) {
        if (index < 0) {
            return null;
        }
        List<T> items = getItems(level, selectedIndexes);
        if (items == null) {
            return null;
        }
        if (items.size() <= index) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public View getView(int level, int index, int[] selectedIndexes,
                        View convertView, ViewGroup parent) {
        View view;
        TextView text;

        if (convertView != null) {
            view = convertView;
        } else {
            if (resource == 0) {
                view = new TextView(context);
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(resource, parent, false);
            }

        }
        // A row view or found view that is not a TextView becomes an IllegalStateException, and a
        // missing id is reported by its resource name.
        try {
            if (textViewResourceId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewResourceId);
                if (text == null) {
                    throw new RuntimeException(
                            "Failed to find view with ID "
                                    + context.getResources().getResourceName(
                                    textViewResourceId)
                                    + " in item layout");
                }
            }
        } catch (ClassCastException e) {
            Log.e("WheelViewArrayAdapter",
                    "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "WheelViewArrayAdapter requires the resource ID to be a TextView", e);
        }

        // setTextSize(float) takes scaled pixels, so the current row is 18sp and the others are
        // 17sp.
        int textSizeMedium = 18;
        int textSizeSmall = 17;
        int textSize = textSizeSmall;
        if (isCurrentItem(level, index, selectedIndexes)) {
            textSize = textSizeMedium;
        }
        text.setTextColor(0xff585858);//文字颜色
        text.setGravity(Gravity.CENTER);
        text.setTextSize(textSize);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setLines(1);//单行效果
        int height = Utils.pixelOfScaled(context, 32);//条目高度
        text.setHeight(height);
        T item = getItem(level, index, selectedIndexes);
        // A CharSequence is set as is so any styling spans survive; other items use toString, and
        // null gives "".
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item != null ? item.toString() : "");
        }
        return view;
    }

    @Override
    public boolean insertEmptyRow(int indexOfLevel) {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        mDataSetObservable.registerObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        mDataSetObservable.unregisterObserver(dataSetObserver);
    }
}
