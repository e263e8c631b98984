/*
 * A TextView that is always measured square, using its measured width for both sides, with text
 * centred horizontally. When a top compound drawable is set, drawing is shifted down so that the
 * drawable, padding and text sit vertically centred as one block.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SquareTextView extends TextView {
    private Rect bounds;

    public SquareTextView(Context context) {
        this(context, null, 0);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 1 of getCompoundDrawables is the top drawable, in left, top, right, bottom order.
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);
            float textHeight = bounds.height();
            int drawablePadding = getCompoundDrawablePadding();
            int padding = getPaddingTop() + getPaddingBottom();
            // Example: height 100, top plus bottom padding 10, drawable 40, text 14 and drawable
            // padding 6 give a body of 60. The shift is then (100 - 10 - 60) / 2 = 15 px.
            float bodyHeight = drawable.getIntrinsicHeight() + textHeight + drawablePadding;

            // center the top drawable and the text vertically
            canvas.translate(0, (getHeight() - padding - bodyHeight) / 2);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used, and the height spec is ignored, so the view is square
        // whatever height its parent offers.
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
