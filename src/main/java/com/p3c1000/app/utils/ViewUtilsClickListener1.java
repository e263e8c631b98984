package com.p3c1000.app.utils;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the wrapped listener, together with the click, to a static
 * handler on ViewUtils.
 */
final class ViewUtilsClickListener1 implements DialogInterface.OnClickListener {
    private final Object listener;

    private final void invoke(DialogInterface dialogInterface, int i) {
        ViewUtils._lambda$_com_p3c1000_app_utils_ViewUtils_lambda$1((DialogInterface.OnClickListener) this.listener, dialogInterface, i);
    }

    /**
     * The wrapped object is cast to DialogInterface.OnClickListener on every click.
     */
    public ViewUtilsClickListener1(Object obj) {
        this.listener = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }
}
