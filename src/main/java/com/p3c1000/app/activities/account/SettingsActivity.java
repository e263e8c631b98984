/*
 * Settings screen that wires each row to an action: logout after confirmation, feedback, a store
 * review, an about page, and clearing the image cache on a background task behind a progress
 * dialog. The logout row is hidden when no account is logged in. Two rows open the review, which
 * launches only if some installed activity can handle the store intent and shows a thanks toast if
 * that activity returns RESULT_OK.
 */
package com.p3c1000.app.activities.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.utils.DiskUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.List;

public class SettingsActivity extends ToolbarActivity {
    /**
     * Request code that routes the store activity's result back to onActivityResult.
     */
    private static final int REQUEST_REVIEW = 1;

    View feedbackView;
    Dialog progressDialog;

    void confirmLogout() {
        ViewUtils.newConfirmDialog(this, R.string.logout_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        }).show();
    }

    private void logout() {
        // The account is cleared first; then login opens and this screen finishes, so back does
        // not return to it.
        Accounts.logout(this);
        Intents.startLoginActivity(this);
        finish();
    }

    void promptClearCache() {
        ViewUtils.newConfirmDialog(this, R.string.clear_cache_conformation, (dialog, which) -> {
            // Created on the first clear and reused on later ones, so one dialog object serves
            // every clear.
            if (progressDialog == null) progressDialog = ViewUtils.newProgressDialog(this, true);
            progressDialog.show();
            new ClearCacheTask().execute();
        }).show();
    }

    void review() {
        PackageManager pm = getPackageManager();
        Intent intent = reviewIntent();
        // Asks the package manager whether any activity resolves the intent, because starting an
        // unresolvable intent throws; an empty list shows a toast instead.
        List list = pm.queryIntentActivities(
                intent,
                0);
        if (list.size() > 0) {
            startActivityForResult(intent, REQUEST_REVIEW);
        } else {
            Toasts.show(this, R.string.no_market_available);
        }
    }

    private Intent reviewIntent() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.p3c1000.app"));
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the store launch shows thanks; other results and request codes are
        // ignored.
        if (requestCode == REQUEST_REVIEW && resultCode == RESULT_OK) {
            Toasts.show(this, R.string.review_thanks);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.logout).setOnClickListener(v -> confirmLogout());

        feedbackView = findViewById(R.id.feedback);
        feedbackView.setOnClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));

        findViewById(R.id.review).setOnClickListener(v -> review());

        findViewById(R.id.about).setOnClickListener(
            v -> {
                String title = getString(R.string.about_3c1000);
                String url = "https://h5.shop.example/H5/About/Qjw";
                AboutActivity.open(this, title, url);
            }
        );

        findViewById(R.id.cache).setOnClickListener(v -> promptClearCache());

        ((TextView) findViewById(R.id.version)).setText("v1.2.0");
        // The version row opens the same review flow as the review row.
        findViewById(R.id.version_container).setOnClickListener(v -> review());

        // Checked once at creation, so the row's visibility is not updated while this screen stays
        // open.
        if (!Accounts.isLoggedIn(this)) {
            findViewById(R.id.logout).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        useCompactMenu();
        return res;
    }

    /**
     * Deletes cached images off the main thread in doInBackground. onPostExecute runs on the main
     * thread, closes the dialog opened in promptClearCache and confirms with a toast.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DiskUtils.clearImageCache(SettingsActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progressDialog.dismiss();
            Toasts.show(SettingsActivity.this, R.string.clear_cache_succeed);
        }
    }
}
