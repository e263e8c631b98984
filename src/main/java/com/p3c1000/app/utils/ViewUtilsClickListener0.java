package com.p3c1000.app.utils;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards every click, with its dialog and button index, to a static
 * handler on ViewUtils.
 */
final class ViewUtilsClickListener0 implements DialogInterface.OnClickListener {
    private final void invoke(DialogInterface dialogInterface, int i) {
        ViewUtils._lambda$_com_p3c1000_app_utils_ViewUtils_lambda$2(dialogInterface, i);
    }

    public ViewUtilsClickListener0() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }
}
