/*
 * Sets up the whole app when the process starts. It calls ViewUtils.fixFontScale with 1.0f,
 * initializes RequestManager and Fresco with the application context, and configures MobclickAgent
 * for the normal scenario with encryption off.
 */
package com.p3c1000.app;

import android.app.Application;
import android.content.res.Configuration;

import com.p3c1000.app.network.RequestManager;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class QjwApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        ViewUtils.fixFontScale(this, 1.0f);
        RequestManager.init(getApplicationContext());
        ImageUtils.initializeFresco(getApplicationContext());

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.enableEncrypt(false);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The new Configuration can carry a different font scale, so the 1.0f call is made again
        // after super has applied it.
        ViewUtils.fixFontScale(this, 1.0f);

    }
}
