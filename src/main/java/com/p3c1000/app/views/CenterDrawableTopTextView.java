/*
 * Text view that, when it has a top drawable, shifts the canvas sideways before the normal
 * drawing.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterDrawableTopTextView extends TextView {
    public CenterDrawableTopTextView(Context context) {
        super(context);
    }

    public CenterDrawableTopTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CenterDrawableTopTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            float measureText = getPaint().measureText(getText().toString());
            int compoundDrawablePadding = getCompoundDrawablePadding();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            // The top drawable's intrinsic width and the drawable padding are added to the text
            // width, and the canvas moves by half the free width left over. With 280 px free and
            // 148 px used, that is 66 px.
            float intrinsicWidth = compoundDrawablePadding + (measureText + drawable.getIntrinsicWidth());
            canvas.translate(((getWidth() - paddingLeft - paddingRight) - intrinsicWidth) / 2.0f, 0.0f);
        }
        super.onDraw(canvas);
    }
}
