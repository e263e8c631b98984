/*
 * Shows a vertical window of adapter rows centred on a current index, and moves that index with
 * drags and taps. The adapter supplies the count, each row's view and the optional shadow colours,
 * and rebuild reads them again whenever the index, the visible count, the adapter or its data
 * changes. Touch input changes the index only through setCurrentItem, which clamps, rebuilds and
 * then notifies the listeners with the old and new index. dispatchDraw paints over the finished
 * rows, framing the middle slot with two lines.
 */
package cn.com.syrazo.locations.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.syrazo.locations.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of rows with the current item in the middle. Dragging moves the selection one row per
 * row height; tapping a row selects it. Every change of the current item is reported to the
 * changing listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int visibleItemCount = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private float lastY;
    private boolean moved;

    /**
     * Rebuilds on adapter data changes, but leaves currentItem as it is, even if the new count is
     * smaller.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        rebuild();
    }

    /**
     * Unregistering first stops the previous adapter's data changes from rebuilding this wheel.
     * The index is clamped to the new count directly rather than through setCurrentItem, so no
     * listener hears about that clamp.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or an empty one, getCount() - 1 is -1, so min gives -1 and max raises it
        // to 0. An empty wheel therefore always sits at index 0.
        index = Math.max(0, Math.min(index, getCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getCount() {
        return viewAdapter == null ? 0 : viewAdapter.getCount();
    }

    private int getItemHeight() {
        return Utils.pixelOfScaled(getContext(), 32);
    }

    /**
     * Lays out visibleItemCount rows around the current item; rows past either end stay blank.
     */
    private void rebuild() {
        // With 5 visible rows, half is 2, so the slots show currentItem-2 through currentItem+2.
        // At currentItem 0 the first two slots are blank views. With an even count such as 4, the
        // middle slot is 2 and the window runs from currentItem-2 to currentItem+1.
        int half = visibleItemCount / 2;
        removeAllViews();
        for (int slot = 0; slot < visibleItemCount; slot++) {
            int index = currentItem - half + slot;
            View row;
            if (index >= 0 && index < getCount()) {
                // A null convertView means the adapter builds a fresh row each time, since every
                // old row was just removed.
                row = viewAdapter.getView(index, null, this);
            } else {
                row = new View(getContext());
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, getItemHeight()));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This is the y of the middle slot. At a 64 px row height with 5 rows, top is 128 and
        // bottom is 192.
        int top = (visibleItemCount / 2) * getItemHeight();
        int bottom = top + getItemHeight();
        // GradientDrawable needs at least two colours, which is why the length must be over 1. The
        // gradients run from each outer edge to the frame lines and are drawn after the rows, so
        // they cover them.
        if (viewAdapter != null && viewAdapter.needDrawShadow() && viewAdapter.shadowColor().length > 1) {
            GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, viewAdapter.shadowColor());
            shadow.setBounds(0, 0, getWidth(), top);
            shadow.draw(canvas);
            shadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, viewAdapter.shadowColor());
            shadow.setBounds(0, bottom, getWidth(), getHeight());
            shadow.draw(canvas);
        }
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The wheel takes every touch, so child rows never receive clicks; taps are resolved in
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = lastY - event.getY();
                // Cast truncates toward zero, so only whole rows count. At 64 px rows, a 150 px
                // upward drag gives rows = 2 and moves the selection down the list by two.
                int rows = (int) (delta / getItemHeight());
                if (rows != 0) {
                    moved = true;
                    // Only the used 128 px is consumed, so the leftover 22 px carries into the
                    // next move.
                    lastY -= rows * getItemHeight();
                    setCurrentItem(currentItem + rows);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // With 5 rows of 64 px, a tap at y 200 hits slot 3, which is one past the
                    // middle, so currentItem + 1 is selected.
                    int slot = (int) (event.getY() / getItemHeight());
                    setCurrentItem(currentItem + slot - visibleItemCount / 2);
                }
                break;
        }
        return true;
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
