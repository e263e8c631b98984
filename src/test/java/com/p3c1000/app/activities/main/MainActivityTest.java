/*
 * Checks that MainActivity starts GuideActivity on a first start only: after the guide is skipped,
 * a second start launches nothing. It then checks that both the categories button and
 * MainActivity.open move the pager and check the matching tab button.
 */
package com.p3c1000.app.activities.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.p3c1000.app.R;
import com.p3c1000.app.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void guideShowsOnFirstStartOnlyAndTabsSwitch() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first setup's next started activity must be GuideActivity.
        Intent guide = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.skip).performClick();
        assertTrue(guideActivity.isFinishing());

        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = second.get();
        // The second start, after the skip, has started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ViewPager pager = activity.findViewById(R.id.pager);
        // Categories is pager page 1, and its radio button becomes checked.
        activity.findViewById(R.id.categories).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.categories)).isChecked());

        // open starts MainActivity with TAB_ID_HOME; newIntent delivers that Intent to the running
        // instance, which turns the pager back to page 0 and checks the home button.
        MainActivity.open(activity, MainActivity.TAB_ID_HOME);
        second.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.home)).isChecked());
    }
}
