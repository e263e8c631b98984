/*
 * Shows one headline in detail: onCreate binds the image, title, time and body views, then fetches
 * the headline by the id from the launching intent and hands the parsed result to fill. A loading
 * dialog covers the request. fill hides every view whose field is empty, so the layout collapses
 * around missing parts. The body is HTML, wrapped in a page template and rendered in a WebView.
 */
package com.p3c1000.app.activities.main.home.headline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.models.Headline;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;

public class HeadlineDetailActivity extends ToolbarActivity {
    private static final String EXTRA_HEADLINE_ID = "extra_headline_id";
    /**
     * Page template for the body. The viewport meta fixes the width to the device and stops
     * zooming, and the style scales images down to the screen width. It is a String.format
     * pattern, so the literal percent is written %% and the body lands in %s. A percent sign
     * inside the body needs no escaping, because it is passed as an argument and is not part of
     * the pattern.
     */
    private static final String HTML_DOCUMENT = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <style>img{display: inline; height: auto; max-width: 100%%;}</style>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
            "</head>\n" +
            "<body>\n" +
            "    %s\n" +
            "</body>\n" +
            "</html>";

    private Object getHeadlineRequestTag;

    private SimpleDraweeView image;
    private TextView title, time;
    private WebView webView;

    /**
     * Each field is checked on its own, and an empty one hides its view with GONE rather than
     * leaving blank space; a headline with only a title shows just the title. getHeadline is
     * called only from onCreate, so nothing here is ever made visible again.
     */
    private void fill(Headline headline) {
        if (Validator.isEmpty(headline.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageURI(headline.getImageUrl());
        }

        if (Validator.isEmpty(headline.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(headline.getTitle());
        }

        if (Validator.isEmpty(headline.getTime())) {
            time.setVisibility(View.GONE);
        } else {
            time.setText(headline.getTime());
        }

        if (Validator.isEmpty(headline.getBody())) {
            webView.setVisibility(View.GONE);
        } else {
            // Passes null for the base URL, MIME type and history URL, and reads the formatted
            // page as UTF-8.
            webView.loadDataWithBaseURL(null, String.format(HTML_DOCUMENT, headline.getBody()), null, "utf-8", null);
        }
    }

    /**
     * The loading dialog is hidden first on both the success and network-error paths. A response
     * that parses but is not OK shows the server's error code, and the views keep their layout
     * defaults.
     */
    private void getHeadline(String headlineId) {
        showLoadingDialog();
        cancelOnDestroy(Requests.getHeadline(headlineId, response -> {
            hideLoadingDialog();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                fill(new Headline(parser.getData()));
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    /**
     * Entry point for other screens; the id travels as an intent extra that onCreate reads back.
     */
    public static void open(Context context, String headlineId) {
        Intent intent = new Intent(context, HeadlineDetailActivity.class);
        intent.putExtra(EXTRA_HEADLINE_ID, headlineId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline_detail);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewUtils.styleHeadlineToolbar(getToolbar());

        // Views must be bound before getHeadline runs, because its success callback writes into
        // them through fill.
        image = (SimpleDraweeView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        webView = (WebView) findViewById(R.id.body);
        // Transparent, so the layout's background shows behind the body text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        getHeadline(getIntent().getStringExtra(EXTRA_HEADLINE_ID));
    }
}
