/*
 * Text view that centers its left drawable and its text as one group by shifting the canvas before
 * the normal drawing.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterDrawableLeftTextView extends TextView {
    public CenterDrawableLeftTextView(Context context) {
        super(context);
    }

    public CenterDrawableLeftTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CenterDrawableLeftTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float measureText = getPaint().measureText(getText().toString());
            int compoundDrawablePadding = getCompoundDrawablePadding();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            float intrinsicWidth = compoundDrawablePadding + (measureText + drawable.getIntrinsicWidth());
            // The shift is half the free content width. With width 300, paddings 10 and 10, text
            // 100, icon 40 and drawable padding 8, it is (280 − 148) / 2 = 66 px. Content wider
            // than the free width gives a negative shift to the left.
            canvas.translate(((getWidth() - paddingLeft - paddingRight) - intrinsicWidth) / 2.0f, 0.0f);
        }
        super.onDraw(canvas);
    }
}
