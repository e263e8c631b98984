package com.p3c1000.app.activities.common;

import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.activities.main.home.headline.HeadlinesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void headlinesLoadOnePageAtATimeUntilNoMore() {
        ListActivity activity = Robolectric.buildActivity(HeadlinesActivity.class).setup().get();
        ListView list = activity.getListView();
        shop.idleUntil(() -> activity.getPaging().getCurrentIndex() == 0);

        // The server answers nothing while held: the refresh's page 1 is loading when the list
        // asks for more as it scrolls, which must not load a page twice.
        synchronized (shop.getServer()) {
            activity.onRefresh(SwipyRefreshLayoutDirection.TOP);
            activity.onLoadMoreRequested();
        }
        shop.idleUntil(() -> activity.getPaging().getCurrentIndex() == 0);

        // All of the server's three headlines fit on page 1, so page 2 comes back empty.
        activity.onLoadMoreRequested();
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        shop.idleUntil(() -> footer.getText().toString().equals(activity.getString(R.string.no_more)));

        assertEquals(3, list.getCount() - list.getFooterViewsCount());
        assertFalse(activity.getPaging().hasNext());
    }
}
