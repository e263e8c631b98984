/*
 * Runs the headline list against the shop server that ShopServerRule provides, and checks that
 * tapping each listed headline starts a detail activity showing the same title and an HTML body.
 * The number of rows expected comes from the server store's "headlines" catalogue, so the test
 * follows whatever that catalogue holds.
 */
package com.p3c1000.app.activities.main.home.headline;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void everyListedHeadlineOpensItsArticle() {
        HeadlinesActivity list = Robolectric.buildActivity(HeadlinesActivity.class).setup().get();
        // Counting from the store keeps the expected row count in step with the data the server
        // returns.
        int headlines = shop.getStore().catalogue.list("headlines").size();
        // The rows and the load-more footer.
        shop.idleUntil(() -> list.getListView().getCount() == headlines + 1);

        for (int i = 0; i < headlines; i++) {
            Headline headline = (Headline) list.getListView().getItemAtPosition(i);
            // The click is made with a null view, and the intent it starts is taken from the
            // shadow's queue, so each pass uses only the intent its own click produced.
            list.getListView().performItemClick(null, i, i);
            Intent article = shadowOf(list).getNextStartedActivity();
            HeadlineDetailActivity detail = Robolectric.buildActivity(HeadlineDetailActivity.class, article).setup().get();
            TextView title = detail.findViewById(R.id.title);
            WebView body = detail.findViewById(R.id.body);
            // The detail fills its title only after its request answers, so the test waits for it
            // before comparing.
            shop.idleUntil(() -> title.getText().length() > 0);
            assertEquals(headline.getTitle(), title.getText().toString());
            // Its body is shown, not only the title and date.
            assertEquals(View.VISIBLE, body.getVisibility());
            // getLastLoadDataWithBaseURL gives the markup the shadow WebView last received, and a
            // paragraph tag there shows that the HTML body arrived.
            assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>"));
        }
    }
}
