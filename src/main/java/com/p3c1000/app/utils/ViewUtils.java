/*
 * Static helpers that the screens call on views, dialogs and resources. The font scale helper
 * changes the Resources configuration in place, so every later inflation and layout under that
 * Resources reads the new scale. The dialog builders return dialogs that are not yet shown. The
 * price stylers put text from FormatUtils into a TextView. The other helpers act directly on the
 * view they are given: hiding the keyboard, enabling a whole tree, centring a toolbar headline,
 * tinting an image and converting dp to pixels.
 */
package com.p3c1000.app.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.p3c1000.app.R;

public final class ViewUtils {
    /**
     * Keeps text at the given scale whatever the system font size is.
     */
    public static void fixFontScale(Context context, float scale) {
        // The Configuration object held by Resources is changed in place and then pushed back with
        // updateConfiguration. For example, scale 1.0 on a device set to 1.3 makes later text
        // measure as at 1.0.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The comparison skips the configuration update when the scale already matches, so
        // repeated calls cost nothing.
        if (configuration.fontScale != scale) {
            configuration.fontScale = scale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token tells the input method service which window's keyboard to close, so the
        // view must be attached to a window. Flag 0 requests no special hiding behaviour.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmpty(TextView textView) {
        // Only zero length counts as empty, so a field holding just spaces is not empty.
        return isEmpty(textView.getText().toString());
    }

    public static boolean isEmpty(String s) {
        // TextUtils.isEmpty treats null and "" alike as empty.
        return TextUtils.isEmpty(s);
    }

    public static Dialog newConfirmDialog(Context context, @StringRes int message, DialogInterface.OnClickListener onConfirm) {
        // Uses the app's standard confirm and cancel labels.
        return newConfirmDialog(context, message, R.string.confirm_dialog_positive, R.string.confirm_dialog_negative, onConfirm);
    }

    /**
     * The listener runs on the positive button; the negative button only closes the dialog. The
     * caller shows the dialog.
     */
    public static Dialog newConfirmDialog(Context context, @StringRes int message, @StringRes int positive,
                                          @StringRes int negative, DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, onConfirm)
                .setNegativeButton(negative, null)
                .create();
    }

    /**
     * A progress dialog that the caller shows; it never closes on a touch outside.
     */
    public static Dialog newProgressDialog(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Cancelable governs the back key only, because the next line always turns off closing on
        // an outside touch.
        dialog.setMessage(context.getString(R.string.progress_dialog_message));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static int pixelOfDp(Context context, int dp) {
        // applyDimension multiplies by the display density, and the result is rounded to the
        // nearest pixel. At density 2, 16dp gives 32px; at density 1.5, 3dp gives 4.5, which
        // rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void setEnabledRecursively(ViewGroup viewGroup, boolean enabled) {
        // The group itself is set first, then each child. A child that is a group recurses, so
        // descendants at every depth get the same state.
        viewGroup.setEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabledRecursively((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    public static void styleCurrency(Context context, TextView textView, double price) {
        textView.setText(FormatUtils.getCurrency(price));
    }

    /**
     * For amounts taken off a total, such as discounts.
     */
    public static void styleCurrencyNegative(Context context, TextView textView, double price) {
        // The minus sign is prepended to whatever FormatUtils produces, so a positive amount is
        // expected here.
        textView.setText("-" + FormatUtils.getCurrency(price));
    }

    /**
     * Puts the headline title in the middle of the toolbar, in place of the activity title.
     */
    public static void styleHeadlineToolbar(Toolbar toolbar) {
        // Passing the toolbar as parent without attaching lets the layout inflate against it. The
        // parameters are then replaced so that the view wraps its content and Gravity.CENTER
        // centres it in the toolbar.
        View view = LayoutInflater.from(toolbar.getContext()).inflate(R.layout.headline_toolbar_decor, toolbar, false);
        view.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Each call adds another copy of the headline view, so it should run once per toolbar.
        toolbar.addView(view);
    }

    public static void styleItemDetailCouponPrice(Context context, TextView textView, double price) {
        // Coupon prices get the same text as any plain currency.
        styleCurrency(context, textView, price);
    }

    public static void styleItemDetailCurrency(Context context, TextView textView, double price) {
        // Identical to styleCurrency.
        styleCurrency(context, textView, price);
    }

    public static void styleItemDetailInstallmentProgram(Context context, TextView textView, double payEachPeriod, int periodCount) {
        textView.setText(FormatUtils.getInstallmentProgram(context, payEachPeriod, periodCount));
    }

    public static void tint(ImageView imageView, @ColorInt int color) {
        // SRC_IN keeps the image's alpha shape and replaces its colours with the given colour.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
