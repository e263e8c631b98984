/*
 * A vertical, centred LinearLayout that inflates its image, description and action views into
 * itself and keeps references to them. The setters change those child views directly. A click on
 * the action is passed on to whatever listener is set at the time of the click.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p3c1000.app.R;

/**
 * What a list shows while it has no rows: an image, a description and an action button. The
 * layout gives a default for each, which callers may replace.
 */
public class EmptyView extends LinearLayout {
    public interface OnActionClickListener {
        void onActionClicked(View view);
    }

    private ImageView image;
    private TextView description;
    private TextView action;
    private OnActionClickListener onActionClickListener;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Attaching to this view puts the layout's children inside it, so the findViewById calls
        // below can find them. It must therefore run before them.
        LayoutInflater.from(context).inflate(R.layout.empty_view_content, this, true);
        image = (ImageView) findViewById(R.id.empty_view_image);
        description = (TextView) findViewById(R.id.empty_view_description);
        action = (TextView) findViewById(R.id.empty_view_action);
        // The click handler is bound once, but it reads the listener field when clicked, so the
        // listener can be set or replaced later.
        action.setOnClickListener(this::onActionClick);
    }

    void onActionClick(View view) {
        // Without a listener, a click on the action does nothing.
        if (onActionClickListener != null) {
            onActionClickListener.onActionClicked(view);
        }
    }

    public void setActionTitle(@StringRes int title) {
        action.setText(title);
    }

    public void setActionVisible(boolean visible) {
        // GONE also frees the button's space, so the image and description centre without it.
        action.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDescription(@StringRes int text) {
        description.setText(text);
    }

    public void setImageResource(@DrawableRes int resId) {
        image.setImageResource(resId);
    }

    public void setOnActionClickListener(OnActionClickListener l) {
        onActionClickListener = l;
    }
}
