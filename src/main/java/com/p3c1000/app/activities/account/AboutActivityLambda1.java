package com.p3c1000.app.activities.account;

import android.content.DialogInterface;

import com.p3c1000.app.models.ShareContent;
import com.p3c1000.app.models.ShareItem;
import com.p3c1000.app.views.ShareDialog;

/**
 * Passes the ShareDialog captured at construction, together with the share callback arguments, to
 * AboutActivity.onShareSelected. The handler therefore gets that ShareDialog in addition to the
 * DialogInterface. The captured object must be a ShareDialog, or the cast throws.
 */
final class AboutActivityLambda1 implements ShareDialog.OnShareListener {
	private final Object dialog;
	private final Object target;

	private final void invoke(DialogInterface dialogInterface, ShareItem item, ShareContent content) {
		((AboutActivity) this.target)
				.onShareSelected((ShareDialog) this.dialog, dialogInterface, item, content);
	}

	public AboutActivityLambda1(Object target, Object dialog) {
		this.target = target;
		this.dialog = dialog;
	}

	public final void onShare(DialogInterface dialogInterface, ShareItem item, ShareContent content) {
		this.invoke(dialogInterface, item, content);
	}
}
