/*
 * Base for item tabs that show web content: it inflates a scroll-aware web view that fits pages to
 * its width, shows a scroll-to-top button only while scrolled down, and scrolls back to the top
 * with an animation when the button is tapped.
 */
package com.p3c1000.app.activities.item;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.p3c1000.app.R;
import com.p3c1000.app.views.ScrollEventWebView;

public abstract class ItemDetailWebViewFragment extends BaseItemDetailFragment {
    protected ScrollEventWebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_detail_web_view, container, false);
        webView = (ScrollEventWebView) v.findViewById(R.id.web_view);

        // Together these fit wide pages to the view width instead of showing them at full zoom.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        final View scrollToTop = v.findViewById(R.id.scroll_to_top);
        webView.setOnScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) ->
                scrollToTop.setVisibility(scrollY > 0 ? View.VISIBLE : View.INVISIBLE));

        scrollToTop.setOnClickListener(v2 -> {
            // Animate scrolling to top
            ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
            animator.setDuration(300);
            animator.start();
        });

        return v;
    }
}
