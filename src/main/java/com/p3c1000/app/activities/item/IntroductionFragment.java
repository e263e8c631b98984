package com.p3c1000.app.activities.item;

/**
 * The item's introduction, the HTML of its detail, in a web view.
 */
public class IntroductionFragment extends ItemDetailWebViewFragment {

    @Override
    protected void load() {
        if (webView != null && getItemDetail() != null) {
            webView.loadDataWithBaseURL(null, getItemDetail().getIntroduction(), "text/html; charset=UTF-8", "utf-8", null);
        }
    }
}
