/*
 * Forwards a click on the attached view to the captured CaptchaView's onImageClick, passing the
 * clicked view along unchanged.
 */
package com.p3c1000.app.views;

import android.view.View;

final class CaptchaViewClickListener
    implements View.OnClickListener
{
    private final Object captchaView;

    private final void invoke(View view)
    {
        ((CaptchaView)captchaView).onImageClick(view);
    }

    public CaptchaViewClickListener(Object captchaView)
    {
        this.captchaView = captchaView;
    }

    @Override
	public final void onClick(View view) {
        invoke(view);
    }
}
