/*
 * A ListView that can add a footer text view for loading more rows and report when more rows
 * should be fetched. After enableLoadingMoreFooterTextView installs the footer, a scroll listener
 * checks the paging state. When the list can scroll and the footer is fully on screen, the
 * OnLoadMoreListener fires. When every row already fits, the footer becomes a tap target. Callers
 * set the footer's text and tap behaviour through setLoadMoreStatus, and read or replace the
 * Paging object through getPaging and resetPaging.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Paging;

public class ManagedListView extends ListView {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Status codes read by setLoadMoreStatus. Any other value still makes the footer visible and
     * clears its click listener, but leaves its text as it was.
     */
    public static final int LOAD_MORE_STATUS_NORMAL = 1;
    public static final int LOAD_MORE_STATUS_LOADING = 2;
    public static final int LOAD_MORE_STATUS_NO_MORE = 3;
    public static final int LOAD_MORE_STATUS_ERROR = 4;
    public static final int LOAD_MORE_STATUS_DISMISS = 5;

    private Paging paging = new Paging();
    private TextView loadingMore;
    /**
     * Starts at 0, which matches none of the status codes, so the tap-to-load prompt is not
     * offered until setLoadMoreStatus(LOAD_MORE_STATUS_NORMAL) is called.
     */
    private int loadStatus;
    private OnLoadMoreListener onLoadMoreListener;

    public ManagedListView(Context context) {
        this(context, null);
    }

    public ManagedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Resolves the theme's selectableItemBackground and uses it as the row selector.
        // getResourceId falls back to 0 if the attribute does not resolve.
        TypedArray selectableItemBackground = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        setSelector(selectableItemBackground.getResourceId(0, 0));
        selectableItemBackground.recycle();
    }

    /**
     * Called both from scrolling and from footer taps. The scroll path does not look at
     * loadStatus, so the listener can be called again on later scroll callbacks while the footer
     * stays in view.
     */
    void notifyLoadMore() {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public TextView enableLoadingMoreFooterTextView() {
        // Inflated against this list with attachToRoot false, so list-style layout params are
        // produced and addFooterView attaches it.
        loadingMore = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_more_footer, this, false);
        addFooterView(loadingMore);
        setFooterDividersEnabled(false);
        // Replaces any scroll listener set earlier on this list.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // do nothing
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once paging reports no next page, the footer is neither turned into a prompt nor
                // triggers loading.
                if (!paging.hasNext()) {
                    return;
                }

                // For example, 3 rows plus the footer gives 4 visible out of 4 total.
                if (visibleItemCount == totalItemCount) {  // all items can be shown on view
                    // Needs more visible items than footers, so a list holding only the footer (1
                    // visible, 1 total, 1 footer) gets no prompt.
                    if (visibleItemCount > getFooterViewsCount() && loadStatus == LOAD_MORE_STATUS_NORMAL) {
                        loadingMore.setText(R.string.click_to_load_more);
                        loadingMore.setOnClickListener(v -> notifyLoadMore());
                    }
                } else {  // can scroll
                    // This is one past the index of the last visible item. With first 10 and 5
                    // visible it is 15, and it matches a total of 15 only when the footer row is
                    // on screen.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    // if loadingMore is not reach bottom of listview
                    if (loadingMore.getBottom() > absListView.getHeight()) {
                        // The footer is cut off at the bottom, so it does not count as shown yet,
                        // and loading waits until the footer fits completely.
                        lastVisibleItem--;
                    }
                    if (lastVisibleItem == totalItemCount) {
                        notifyLoadMore();
                    }
                }
            }
        });

        // Returned so the caller can style the footer or keep a reference to it.
        return loadingMore;
    }

    public Paging getPaging() {
        return paging;
    }

    public void resetPaging() {
        // Replaces the object rather than resetting it, so a Paging instance taken earlier from
        // getPaging no longer affects this view.
        paging = new Paging();
    }

    public void setLoadMoreStatus(int status) {
        // Stored before the null check, so the scroll listener sees the status even if it was set
        // before the footer existed.
        loadStatus = status;
        if (loadingMore == null) {
            return;
        }
        loadingMore.setVisibility(VISIBLE);
        // Each status starts with no click action. Only ERROR adds one here, while the scroll
        // listener adds one for NORMAL when all rows fit.
        loadingMore.setOnClickListener(null);
        switch (status) {
            case LOAD_MORE_STATUS_NORMAL:
                loadingMore.setText(R.string.pull_to_load_more);
                break;
            case LOAD_MORE_STATUS_LOADING:
                loadingMore.setText(R.string.loading_more);
                break;
            case LOAD_MORE_STATUS_NO_MORE:
                loadingMore.setText(R.string.no_more);
                break;
            case LOAD_MORE_STATUS_ERROR:
                loadingMore.setText(R.string.loading_failed);
                loadingMore.setOnClickListener(v -> notifyLoadMore());
                break;
            case LOAD_MORE_STATUS_DISMISS:
                loadingMore.setVisibility(GONE);
                break;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        onLoadMoreListener = l;
    }
}
