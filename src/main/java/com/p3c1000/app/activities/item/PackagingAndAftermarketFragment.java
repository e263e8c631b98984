/*
 * Fills a web view with one HTML page made of the item's packaging info followed by its
 * after-market service text. Nothing is shown until both the web view and the item exist.
 */
package com.p3c1000.app.activities.item;

import com.p3c1000.app.utils.Validator;

import java.util.Locale;

public class PackagingAndAftermarketFragment extends ItemDetailWebViewFragment {

    /**
     * A format string with two %s slots, for packaging info and after-market text; the %% inside
     * it becomes a literal % in the CSS.
     */
    private static final String HTML_DOCUMENT = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <style>img{display: inline; height: auto; max-width: 100%%;}</style>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
            "</head>\n" +
            "<body>\n" +
            "    %s" +
            "    %s\n" +
            "</body>\n" +
            "</html>";

    @Override
    protected void load() {
        if (webView != null && getItemDetail() != null) {
            String packageInfo = getItemDetail().getPackageInfo();
            // Empty packaging info becomes "", so only the after-market text is shown; otherwise a
            // line break separates the two parts.
            packageInfo = Validator.isEmpty(packageInfo) ? "" : packageInfo + "<br>\n</br>";
            String html = String.format(Locale.US, HTML_DOCUMENT, packageInfo, getItemDetail()
                    .getAfterMarketService());
            // With a null base URL, the HTML loads with no page address; UTF-8 is set in both the
            // MIME type and the encoding.
            webView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
        }
    }
}
