/*
 * The profile screen for the signed-in account. It shows the masked phone, gender, birthday,
 * nickname and WeChat binding from the Profile cached by Accounts. Gender and birthday edits go to
 * the server and are written to the cache only after a successful reply. Binding WeChat is a
 * chain: fetch the app id, send a SendAuth request to the WeChat app, then wait for local
 * broadcasts; the "bound" broadcast triggers a fresh read of the WeChat profile. The nickname and
 * unbind screens report back through REQUEST_INVALIDATE, which redraws the fields from the cache.
 */
package com.p3c1000.app.activities.account;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Profile;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountActivity extends ToolbarActivity implements
    GenderPickerDialog.OnGenderSelectedListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * One request code is shared by the unbind and nickname screens. Any RESULT_OK returned under
     * it just redraws the fields from the cache.
     */
    private static final int REQUEST_INVALIDATE = 1;
    /**
     * fillView reloads this copy from Accounts. The modify callbacks change it in place and write
     * it back with Accounts.setProfile.
     */
    Profile profile;
    /**
     * Created on first use by ensureDialog and dismissed by every modify callback. It is separate
     * from the loading dialog that the WeChat calls show and hide.
     */
    Dialog progressDialog;
    TextView genderView;
    TextView birthdayView;
    TextView nickView;
    TextView wechatNickView;
    /**
     * Both pickers are built on first use and then reused.
     */
    GenderPickerDialog genderDialog;
    com.p3c1000.app.views.DatePickerDialog birthdayDialog;
    View wechatContainer;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // useCompactMenu runs only after super has filled the menu.
        useCompactMenu();
        return result;
    }

    void onPasswordClicked(View view) {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    void onAddressClicked(View view) {
        Intent intent = new Intent(this, AddressesActivity.class);
        startActivity(intent);
    }

    void onWechatContainerClicked(View view) {
        // The profile is read fresh from Accounts, so this sees the binding state that
        // onWechatProfileLoaded stored.
        Profile profile = Accounts.getProfile(this);
        if (profile.isWechatBound()) {
            Intent intent = new Intent(this, UnbindWechatAccountActivity.class);
            startActivityForResult(intent, REQUEST_INVALIDATE);
        } else {
            // When not bound, the bind flow starts by fetching the WeChat app id from the server.
            getWechatAppId();
        }
    }

    private void getWechatAppId() {
        // This loading dialog stays up through the app-id request and the handoff to WeChat. It is
        // hidden on the error paths below, or later by responseReceivedReceiver.
        showLoadingDialog();

        final Response.Listener<JSONObject> listener = this::onWechatAppIdLoaded;
        final Response.ErrorListener errorListener = this::onWechatAppIdError;

        Requests.getWechatAppId(listener, errorListener);
    }

    void onWechatProfileLoaded(JSONObject response) {
        hideLoadingDialog();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // Despite the variable name, getData returns an object holding HasBind and a "data"
            // array of linked accounts.
            JSONObject array = parser.getData();

            Profile profile = Accounts.getProfile(this);


            // optBoolean gives false when HasBind is missing, so a reply without it counts as
            // unbound.
            boolean bound = array.optBoolean("HasBind");
            profile.setWechatBound(bound);
            if (bound) {
                JSONArray dataArray = array.optJSONArray("data");
                // If the account is bound but the array is empty, the stored nick and the view
                // keep their old values.
                if (dataArray != null && dataArray.length() > 0) {
                    JSONObject item = dataArray.optJSONObject(0);
                    String nick = item.optString("UserName");
                    profile.setWechatNick(nick);
                    wechatNickView.setText(nick);
                }
            } else {
                wechatNickView.setText(R.string.go_to_bind);
            }

            // Saved on every OK reply, so the HasBind result is kept even when no nick came back.
            Accounts.setProfile(this, profile);
        }
    }

    void onWechatProfileError(VolleyError error) {
        hideLoadingDialog();
        Toasts.showNetworkError(this, error);
    }

    void onWechatAppIdLoaded(JSONObject object) {
        ResponseParser parser = new ResponseParser(object);
        if (parser.isOk()) {
            JSONArray array = parser.getDataArray();

            // Only the first entry's ExternalPlatformAppKey is used. An empty array is reported as
            // service unavailable.
            if (array != null && array.length() > 0) {
                JSONObject item = array.optJSONObject(0);
                String wechatAppId = item.optString("ExternalPlatformAppKey");
                // On this path the loading dialog is left showing; responseReceivedReceiver hides
                // it when WeChat answers.
                loginWithWechat(wechatAppId);
            } else {
                hideLoadingDialog();
                Toasts.show(this, R.string.service_not_available);
            }
        } else {
            hideLoadingDialog();
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onWechatAppIdError(VolleyError error) {
        hideLoadingDialog();
        Toasts.showNetworkError(this, error);
    }

    private void loginWithWechat(String wechatAppId) {
        // The id is set on WXEntryActivity before any request is sent to the WeChat app.
        WXEntryActivity.wechatAppId = wechatAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(this, wechatAppId);

        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            if (req.checkArgs()) {
                api.sendReq(req);
            }
        } else {
            Toasts.show(this, R.string.wechat_is_needed);
        }
    }

    void onGenderContainerClicked(View view) {
        pickGender();
    }

    void onBirthdayContainerClicked(View view) {
        pickBirthday();
    }

    void onNicknameContainerClicked(View view) {
        Intent intent = new Intent(this, ModifyNicknameActivity.class);
        startActivityForResult(intent, REQUEST_INVALIDATE);
    }

    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(this, false);
        }
        progressDialog.show();
    }

    /**
     * Reloads the cached profile and rewrites every editable field. Runs at creation and again
     * after a sub-screen returns RESULT_OK.
     */
    private void fillView() {
        profile = Accounts.getProfile(this);
        genderView.setText(profile.getGenderStringResource());
        if (!TextUtils.isEmpty(profile.getBirthday())) {
            birthdayView.setText(profile.getBirthday());
        } else {
            birthdayView.setText(R.string.please_choose);
        }
        // With no nickname, the masked phone is shown instead, the same text as the account row.
        nickView.setText(TextUtils.isEmpty(profile.getNick())? FormatUtils.getHiddenPhone(profile.getPhone()) : profile.getNick());

        if (profile.isWechatBound()) {
            wechatNickView.setText(profile.getWechatNick());
        } else {
            wechatNickView.setText(R.string.go_to_bind);
        }

    }

    private void pickGender() {
        if (genderDialog == null) {
            genderDialog = new GenderPickerDialog(this, this);
        }
        genderDialog.show();
    }

    private void pickBirthday() {
        if (birthdayDialog == null) {
            // The picker opens on today's date, not on the saved birthday. Calendar.MONTH is
            // zero-based, which is what DatePickerDialog expects.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            birthdayDialog = new com.p3c1000.app.views.DatePickerDialog(this, R.style.DialogTheme, this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        birthdayDialog.show();
    }

    private void getWechatUserProfile() {
        showLoadingDialog();

        // The request is authorized with the app's access token and returns this account's WeChat
        // link state.
        final String accessToken = Accounts.getAccessToken(this);
        final Response.Listener<JSONObject> listener = this::onWechatProfileLoaded;
        final Response.ErrorListener errorListener = this::onWechatProfileError;

        Requests.getWechatUserProfile(accessToken, listener, errorListener);
    }

    /**
     * This receiver only clears the loading dialog left from the bind flow. The action check
     * ignores any other intent.
     */
    BroadcastReceiver responseReceivedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if ("com.p3c1000.app.ACTION_WECHAT_RESPONSE_RECEIVED".equals(data.getAction())) {
                hideLoadingDialog();

            }
        }
    };

    /**
     * When the account has been bound, the WeChat profile is fetched again so the nick and the
     * bound flag are refreshed.
     */
    BroadcastReceiver boundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if ("com.p3c1000.app.ACTION_WECHAT_ACCOUNT_BOUND".equals(data.getAction())) {
                getWechatUserProfile();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        genderView = (TextView) findViewById(R.id.gender);
        birthdayView = (TextView) findViewById(R.id.birthday);
        nickView = (TextView) findViewById(R.id.nickname);
        wechatNickView = (TextView) findViewById(R.id.wechat_nick);

        wechatContainer = findViewById(R.id.wechat_container);

        findViewById(R.id.password).setOnClickListener(this::onPasswordClicked);
        findViewById(R.id.address).setOnClickListener(this::onAddressClicked);
        wechatContainer.setOnClickListener(this::onWechatContainerClicked);

        // The account row is filled only here; fillView never touches it.
        profile = Accounts.getProfile(this);
        TextView accountView = (TextView) findViewById(R.id.account);
        accountView.setText(FormatUtils.getHiddenPhone(profile.getPhone()));

        fillView();

        findViewById(R.id.gender_container).setOnClickListener(this::onGenderContainerClicked);
        findViewById(R.id.birthday_container).setOnClickListener(this::onBirthdayContainerClicked);
        findViewById(R.id.nickname_container).setOnClickListener(this::onNicknameContainerClicked);

        // Runs on every creation, so the WeChat binding state comes from the server and not only
        // from the cache.
        getWechatUserProfile();

        // Registered with LocalBroadcastManager, so only in-process broadcasts reach these
        // receivers. Both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(responseReceivedReceiver,
                new IntentFilter("com.p3c1000.app.ACTION_WECHAT_RESPONSE_RECEIVED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(boundReceiver,
                new IntentFilter("com.p3c1000.app.ACTION_WECHAT_ACCOUNT_BOUND"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both sub-screens share one request code, so any successful return triggers a full
        // redraw.
        if (resultCode == RESULT_OK && requestCode == REQUEST_INVALIDATE) {
            fillView();
        }

    }

    @Override
    public void onGenderSelected(int gender) {
        // Choosing the current gender sends no request and leaves the picker open, because the
        // dismiss happens in modifyGender.
        if (gender == profile.getGender()) {
            return;
        }
        modifyGender(gender);
    }

    private void modifyGender(final int gender) {
        genderDialog.dismiss();
        ensureDialog();
        // The request carries gender and birthday together, so the unchanged birthday is copied
        // from the cached profile.
        Profile profile = Profile.newBuilder().gender(gender).birthday(this.profile.getBirthday()).build();
        final String accessToken = Accounts.getAccessToken(this);
        final Response.Listener<JSONObject> listener =
                (object) -> onGenderModified(gender, object);
        // Network failures use the birthday error handler, which dismisses the progress dialog and
        // shows a toast.
        final Response.ErrorListener errorListener =
                this::onBirthdayModifyError;

        Requests.modifyProfile(accessToken, profile, listener, errorListener);
    }

    private void modifyBirthday(String birthday) {
        birthdayDialog.dismiss();

        ensureDialog();

        // Works like modifyGender: the current gender is sent along with the new birthday.
        Profile profile = Profile.newBuilder().gender(this.profile.getGender()).birthday(birthday).build();
        final String accessToken = Accounts.getAccessToken(this);
        final Response.Listener<JSONObject> listener =
                (object) -> onBirthdayModified(birthday, object);
        final Response.ErrorListener errorListener =
                this::onBirthdayModifyError;

        Requests.modifyProfile(accessToken, profile, listener, errorListener);
    }

    void onGenderModified(int gender, JSONObject response) {
        progressDialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            // Local state changes only after the server accepts, so a rejected edit leaves the
            // cache as it was.
            profile.setGender(gender);
            Accounts.setProfile(this, profile);
            genderView.setText(profile.getGenderStringResource());
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }

    }

    void onBirthdayModified(String birthday, JSONObject response) {
        progressDialog.dismiss();
        ResponseParser parser = new ResponseParser(response);
        if (parser.isOk()) {
            profile.setBirthday(birthday);
            Accounts.setProfile(this, profile);
            birthdayView.setText(birthday);
        } else {
            Toasts.showError(this, parser.getErrorCode());
        }
    }

    void onBirthdayModifyError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(this, error);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. For example, year 1990, month 0, day 5
        // gives "1990-01-05". Locale.US keeps the digits ASCII.
        String birthday = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);
        modifyBirthday(birthday);
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed before super runs, so no broadcast reaches the destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(responseReceivedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(boundReceiver);
        super.onDestroy();
    }
}
