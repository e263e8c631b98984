package com.p3c1000.app.activities.main.home;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.core.Preferences;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Comparator;
import java.util.List;

import shop.server.Catalogue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void homeShowsServerAdsHeadlinesAndRecommendationsThenNextPage() {
        // Not a first start, so no guide covers the home tab.
        Preferences.set(RuntimeEnvironment.getApplication(), "version_code", Integer.MAX_VALUE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A "more" of a header that has had no ads yet does nothing.
        View header = LayoutInflater.from(activity).inflate(R.layout.home_header, null);
        new HeaderViewManager(activity, header);
        header.findViewById(R.id.maintenance_market_more).performClick();
        HomeBanner banner = activity.findViewById(R.id.banner);
        TextSwitcher headlines = activity.findViewById(R.id.headlines);
        RecyclerView content = activity.findViewById(R.id.content);
        Catalogue catalogue = shop.getStore().catalogue;
        // Header, 20 recommendations, footer.
        shop.idleUntil(() -> banner.getViewPager().getAdapter() != null
                && content.getAdapter().getItemCount() == 22
                && ((TextView) headlines.getCurrentView()).getText().length() > 0);

        assertEquals(catalogue.list("ads").get(0).optJSONArray("ads").length(),
                banner.getViewPager().getAdapter().getRealCount());
        List<JSONObject> news = catalogue.list("headlines");
        news.sort(Comparator.comparingLong(headline -> -headline.optLong("time")));
        assertEquals(news.get(0).optString("title"), ((TextView) headlines.getCurrentView()).getText().toString());

        // The list reports each change it makes, so the shown rows match its items.
        RecyclerView.Adapter<?> adapter = content.getAdapter();
        int[] reported = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reported[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reported[0] -= itemCount;
            }
        });

        // Scrolling to the footer loads the next page, the last one, once however often the
        // list scrolls while it comes.
        content.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(content, "mScrollListeners");
        listeners.get(0).onScrolled(content, 0, 1);
        // Header, one recommendation for each item on shelf and in stock, footer.
        int all = 2 + (int) catalogue.spus.values().stream()
                .filter(spu -> spu.onShelf() && spu.skus.stream().anyMatch(sku -> sku.stock > 0)).count();
        shop.idleUntil(() -> content.getAdapter().getItemCount() == all);
        shop.idleFor(300);
        assertEquals(all, content.getAdapter().getItemCount());
        assertEquals(all, reported[0]);

        // A pull to refresh, from the top, starts paging over: the first page replaces the list,
        // and the footer loads the rest again.
        content.scrollToPosition(0);
        shop.idleUntil(() -> ((GridLayoutManager) content.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        SwipyRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        ((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener"))
                .onRefresh(SwipyRefreshLayoutDirection.TOP);
        shop.idleUntil(() -> content.getAdapter().getItemCount() == 22);
        assertEquals(22, reported[0]);
        content.scrollToPosition(21);
        shop.idleUntil(() -> content.getAdapter().getItemCount() == all);
        assertEquals(all, reported[0]);
    }
}
