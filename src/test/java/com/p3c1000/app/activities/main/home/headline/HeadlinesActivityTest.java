package com.p3c1000.app.activities.main.home.headline;

import android.content.Intent;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;
import com.p3c1000.app.models.Headline;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void listedHeadlineOpensItsArticle() {
        HeadlinesActivity list = Robolectric.buildActivity(HeadlinesActivity.class).setup().get();
        int headlines = shop.getStore().catalogue.list("headlines").size();
        // The rows and the load-more footer.
        shop.idleUntil(() -> list.getListView().getCount() == headlines + 1);

        Headline first = (Headline) list.getListView().getItemAtPosition(0);
        list.getListView().performItemClick(null, 0, 0);
        Intent article = shadowOf(list).getNextStartedActivity();
        HeadlineDetailActivity detail = Robolectric.buildActivity(HeadlineDetailActivity.class, article).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.title);
        shop.idleUntil(() -> title.getText().length() > 0);
        assertEquals(first.getTitle(), title.getText().toString());
    }
}
