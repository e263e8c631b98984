/*
 * Draws grid lines over the items of a RecyclerView that uses a GridLayoutManager and a
 * SubCategoriesAdapter. Each item not of view type 0 gets full-length borders on the edges that
 * lie on its section's outline. It gets shorter divider lines on its inner right and bottom edges.
 * The column comes from the span lookup, while the row within a section and the last-row test come
 * from the adapter. Drawing happens in onDrawOver, so the lines sit on top of the item content.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.p3c1000.app.R;
import com.p3c1000.app.adapters.SubCategoriesAdapter;
import com.p3c1000.app.utils.ViewUtils;

public class SubCategoryDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both are loaded from the same 1px resource as separate instances; border is used on a
     * section's outer edges and divider on its inner edges.
     */
    private final Drawable border;
    private final Drawable divider;

    /**
     * 8dp in pixels, by which inner dividers stop short of a section's outer edges.
     */
    private final int dividerPadding;

    public SubCategoryDecoration(Context context) {
        border = ContextCompat.getDrawable(context, R.drawable.line_1px_width);
        divider = ContextCompat.getDrawable(context, R.drawable.line_1px_width);

        dividerPadding = ViewUtils.pixelOfDp(context, 8);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // These casts assume the parent has exactly these adapter and layout manager types; any
        // other type throws ClassCastException.
        SubCategoriesAdapter adapter = (SubCategoriesAdapter) parent.getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int numOfSpans = layoutManager.getSpanCount();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            // Only attached children are visited; a child with no adapter position, such as one
            // being removed, is skipped.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            // items of view type 0 get no borders
            if (position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) == 0) {
                continue;
            }

            int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, numOfSpans);
            int indexInSection = adapter.getPositionInSection(position);

            // The first row is judged by the index within the section, so every section starts its
            // own rows. With 3 spans, section indexes 0 to 2 form the first row, and span index 2
            // is the last column.
            boolean isFirstColumn = spanIndex == 0,
                    isFirstRow = indexInSection < numOfSpans,
                    isLastColumn = spanIndex == numOfSpans - 1,
                    isLastRow = adapter.isLastRowInSection(position, numOfSpans);

            if (isFirstColumn) {
                int l = view.getLeft();
                int t = view.getTop();
                int r = view.getLeft() + border.getIntrinsicWidth();
                int b = view.getBottom();

                border.setBounds(l, t, r, b);
                border.draw(canvas);
            }

            if (isFirstRow) {
                int l = view.getLeft();
                int t = view.getTop();
                int r = view.getRight();
                int b = view.getTop() + border.getIntrinsicHeight();

                border.setBounds(l, t, r, b);
                border.draw(canvas);
            }

            if (isLastColumn) {
                int l = view.getRight() - border.getIntrinsicWidth();
                int t = view.getTop();
                int r = view.getRight();
                int b = view.getBottom();

                border.setBounds(l, t, r, b);
                border.draw(canvas);
            } else {
                // The inner right divider is shortened at the top in a first row and at the bottom
                // in a last row, so it does not touch the section outline.
                int l = view.getRight() - divider.getIntrinsicWidth();
                int t = view.getTop() + (isFirstRow ? dividerPadding : 0);
                int r = view.getRight();
                int b = view.getBottom() - (isLastRow ? dividerPadding : 0);

                divider.setBounds(l, t, r, b);
                divider.draw(canvas);
            }

            if (isLastRow) {
                int l = view.getLeft();
                int t = view.getBottom() - border.getIntrinsicHeight();
                int r = view.getRight();
                int b = view.getBottom();

                border.setBounds(l, t, r, b);
                border.draw(canvas);
            } else {
                // Example: with dividerPadding at 16 px, a first-column view spanning 0 to 200
                // gets a bottom divider from 16 to 200.
                int l = view.getLeft() + (isFirstColumn? dividerPadding : 0);
                int t = view.getBottom() - divider.getIntrinsicHeight();
                int r = view.getRight() - (isLastColumn ? dividerPadding : 0);
                int b = view.getBottom();

                divider.setBounds(l, t, r, b);
                divider.draw(canvas);
            }
        }
    }
}
