/*
 * Dialog that sits at the bottom of the screen, spans the full display width and takes the given
 * fraction of the display height.
 */
package com.p3c1000.app.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.p3c1000.app.R;

public class BottomFullWidthDialog extends Dialog {
    private Context context;
    private float heightPercentage;

    public BottomFullWidthDialog(Context context, float heightPercentage) {
        this(context, heightPercentage, R.style.Theme_Dialog_BottomFullWidth);
    }

    private BottomFullWidthDialog(Context context, float heightPercentage, int theme) {
        super(context, theme);
        this.context = context;
        this.heightPercentage = heightPercentage;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setContentView(int i) {
        // Sizing happens after the layout is set, and only in this layout-id overload. A 1920 px
        // display with 0.5 gives a window 960 px tall, and gravity 80 is bottom. If there is no
        // window, no sizing is done.
        super.setContentView(i);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            attributes.width = displayMetrics.widthPixels;
            attributes.height = (int) (displayMetrics.heightPixels * this.heightPercentage);
            attributes.gravity = 80;
            window.setAttributes(attributes);
        }
    }
}
