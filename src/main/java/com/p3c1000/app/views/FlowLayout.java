/*
 * Measures each visible child, then runs one placement pass twice. The first run only computes the
 * height used, which onMeasure reports. The second, in onLayout, positions each child at the same
 * spots. Both runs skip GONE children and include margins, so the measured height matches the
 * actual layout.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line where the next child does not fit.
 * Children's margins are kept.
 */
public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepting only MarginLayoutParams, together with the generators below, guarantees the
        // cast inside arrange.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Places the children within the given width, setting their positions when layout is true,
     * and gives the height used.
     */
    private int arrange(int width, boolean layout) {
        // Children may extend up to this x; the right padding is kept empty.
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int childHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            // A child wraps to a new line only when some child already sits on the current line. A
            // child wider than the whole row therefore gets a line of its own instead of leaving
            // an empty line. For example, with width 300, no padding and three children 120 wide,
            // the third starts at x 240, ends at 360 and wraps.
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                // The next line starts below the tallest child of the previous one, margins
                // included.
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line's height is not added inside the loop, so it is added here.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured first because arrange reads their measured sizes.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize uses the arranged height unless the spec is EXACTLY (spec size wins) or
        // AT_MOST (the arranged height is capped). The width is always the spec size.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }
}
