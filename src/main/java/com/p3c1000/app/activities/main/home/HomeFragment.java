/*
 * Builds the home screen: a two-column grid of recommendations with a header for ad groups and
 * headlines (driven by HeaderViewManager) and a footer that shows paging status and works as a
 * retry button. loadHomePage asks for the ads, the headlines and the first recommendation page
 * together, and it also runs when the user pulls to refresh. Later recommendation pages are asked
 * for when the footer comes fully into view, guarded by the loading and no-more flags. Ad groups
 * are saved to Preferences after each successful fetch and read back when a fetch fails.
 */
package com.p3c1000.app.activities.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.common.actionbar.HomeActionBarFragment;
import com.p3c1000.app.adapters.HomeRecommendationsAdapter;
import com.p3c1000.app.core.AdvertisementGroupPack;
import com.p3c1000.app.core.Preferences;
import com.p3c1000.app.models.AdvertisementGroup;
import com.p3c1000.app.models.Headline;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.models.Recommendation;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.ParcelableUtil;
import com.p3c1000.app.utils.Toasts;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Preferences key under which the last successfully fetched ad groups are stored as an
     * AdvertisementGroupPack.
     */
    private static final String LOCAL_ADS_DATA = "local_ads_data";

    private final List<Recommendation> recommendationList = new ArrayList<>();
    private HomeRecommendationsAdapter adapter;
    private HeaderViewManager headerViewManager;
    private TextView loadingMore;

    private SwipyRefreshLayout swipeLayout;

    private Paging paging = new Paging();
    /**
     * Set once a page comes back empty or the last page is reached; only loadHomePage clears it.
     */
    private boolean noMoreRecommendations;
    // Set while a page of recommendations is being fetched, so scrolling asks for it only once.
    private boolean loadingRecommendations;

    /**
     * Running sum of vertical scroll deltas, so it goes down again when the user scrolls back up.
     */
    private int scrollOffset = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        HomeActionBarFragment home = new HomeActionBarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.action_bar, home).commit();

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_header, container, false);
        headerViewManager = new HeaderViewManager(getActivity(), header);

        // The footer is disabled while a page loads and re-enabled after a failure, so a tap on it
        // retries.
        loadingMore = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.loading_more_footer, container, false);
        View scrollToTop = view.findViewById(R.id.scroll_to_top);

        RecyclerView content = (RecyclerView) view.findViewById(R.id.content);
        content.setHasFixedSize(true);

        adapter = new HomeRecommendationsAdapter(getActivity(), recommendationList);
        adapter.addHeader(header);
        adapter.addFooter(loadingMore);
        content.setAdapter(adapter);
        loadingMore.setOnClickListener(v -> getRecommendations());

        final GridLayoutManager manager = new SmoothScrollGridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions the adapter reports as full-span, such as the header and footer, fill
                // both columns; recommendations take one column each.
                return adapter.isItemFullSpan(position) ? manager.getSpanCount() : 1;
            }
        });
        content.setLayoutManager(manager);
        content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last adapter position is the footer, so this fires when the footer is fully
                // visible; the request is posted to run after the scroll callback instead of
                // inside it.
                if (!noMoreRecommendations && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    content.post(() -> getRecommendations());
                }

                scrollOffset += dy;
                // Example: with a list 1000 px tall, a total scroll of 1200 px shows the button,
                // and scrolling back up by 300 px (offset 900) hides it again.
                scrollToTop.setVisibility(scrollOffset > recyclerView.getHeight() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        scrollToTop.setOnClickListener(v -> {
            content.smoothScrollToPosition(0);
        });

        swipeLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_layout);
        // The pull direction is ignored; either direction reloads the whole page.
        swipeLayout.setOnRefreshListener(direction -> loadHomePage());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here and not earlier, because getHomeAds needs swipeLayout, which
        // onCreateView sets.
        loadHomePage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses the header's turning while the fragment is hidden and resumes it when shown; the
        // isAdded check keeps the call away from a fragment that is not attached.
        if (isAdded()) headerViewManager.pauseTurning(!isVisibleToUser);
    }

    private void getRecommendations() {
        // Scrolling may ask while a page is on its way, or once paging has ended: nothing is sent then.
        if (loadingRecommendations || noMoreRecommendations) return;
        loadingMore.setEnabled(false);
        loadingMore.setText(R.string.loading_more);
        loadingRecommendations = true;

        cancelOnDestroy(Requests.getRecommendations(paging, response -> {
            // Cleared first in both callbacks, so the next scroll or tap can ask again.
            loadingRecommendations = false;
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                ArrayList<Recommendation> recommendations = Recommendation.parse(parser.getData());

                // A fresh Paging marks the first page: its results replace the adapter's list, so
                // a reload drops the old items instead of appending to them.
                if (paging.getCurrentIndex() == new Paging().getCurrentIndex()) {
                    adapter.refreshData(recommendations);
                } else {
                    int size = recommendations.size();
                    if (size > 0) adapter.addItems(recommendations);
                }

                int index = paging.getNextPageIndexStartWith1();
                // Example: with next index 3 and PageCount 5, paging advances; with PageCount 3,
                // or an empty page, loading stops for good.
                if (recommendations.size() > 0 &&  index < parser.getData().optInt("PageCount")) {
                    paging.advance();
                    loadingMore.setText(R.string.pull_to_load_more);
                } else {
                    loadingMore.setText(R.string.no_more);
                    noMoreRecommendations = true;
                }
            } else {
                // Paging is not advanced on failure, so a retry asks for the same page.
                Toasts.showError(getActivity(), parser.getErrorCode());
                loadingMore.setText(R.string.load_failed);
                loadingMore.setEnabled(true);
            }

        }, error -> {
            loadingRecommendations = false;
            Toasts.showNetworkError(getActivity(), error);
            loadingMore.setText(R.string.load_failed);
            loadingMore.setEnabled(true);
        }));
    }

    private void getHeadlines() {
        // A fresh Paging is used each time, so only the first page of headlines is fetched.
        cancelOnDestroy(Requests.getHeadlines(new Paging(), response -> {
            final ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                List<Headline> headlines = Headline.parse(parser.getData());
                headerViewManager.startSwitcher(headlines);
            } else {
                // Error code 20006 gets no toast; any other error code is shown.
                if (parser.getErrorCode() != 20006) {
                    Toasts.showError(getActivity(), parser.getErrorCode());
                }
            }
        }, error -> Toasts.showNetworkError(getActivity(), error)));
    }

    private void getHomeAds() {
        // Only this request drives the refresh spinner, so it stops when the ads answer, even if
        // recommendations are still loading.
        swipeLayout.setRefreshing(true);
        cancelOnDestroy(Requests.getHomeAds(response -> {
            swipeLayout.setRefreshing(false);
            final ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                List<AdvertisementGroup> groups = AdvertisementGroup.parse(parser.getDataArray());
                headerViewManager.refresh(groups);
                // Saved only after a successful fetch, so the cache always holds the last good
                // set.
                Preferences.set(getActivity(), LOCAL_ADS_DATA, new AdvertisementGroupPack(groups));
            } else {
                Toasts.showError(getActivity(), parser.getErrorCode());
                loadLocalAds(); // fallback to local data
            }
        }, error -> {
            swipeLayout.setRefreshing(false);
            Toasts.showNetworkError(getActivity(), error);
            loadLocalAds(); // fallback to local data
        }));
    }

    private void loadLocalAds() {
        byte[] bytes = Preferences.getBytes(getActivity(), LOCAL_ADS_DATA);
        // Nothing has been cached yet, so the header stays as it is.
        if (bytes == null) return;
        List<AdvertisementGroup> groups = ParcelableUtil.unmarshal(bytes, AdvertisementGroupPack.CREATOR).getGroups();
        // An empty cached list also leaves the header unchanged.
        if (groups.size() > 0) headerViewManager.refresh(groups);
    }

    private void loadHomePage() {
        getHomeAds();
        getHeadlines();
        // Paging and both flags are reset before getRecommendations, so it sends a first-page
        // request even if paging had ended or an earlier load was still marked as running.
        paging = new Paging();
        noMoreRecommendations = false;
        loadingRecommendations = false;
        getRecommendations();
    }
}
