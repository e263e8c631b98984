/*
 * Checks Paging's page counter. With the values 20 and 45, four advance calls are expected to stop
 * at current index 2 with no next page. reset, then advance and setNoMore, also reports no next
 * page. A copy read back from a Parcel keeps index 0 and the no-more state until its own reset.
 */
package com.p3c1000.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    @Test
    public void pagesAdvanceUntilNoMoreAndSurviveAParcel() {
        Paging paging = new Paging(20, 45);
        assertEquals(1, paging.getNextPageIndexStartWith1());
        paging.advance();
        paging.advance();
        paging.advance();
        paging.advance();
        assertEquals(2, paging.getCurrentIndex());
        assertFalse(paging.hasNext());

        paging.reset();
        paging.advance();
        paging.setNoMore();
        assertFalse(paging.hasNext());

        Parcel parcel = Parcel.obtain();
        paging.writeToParcel(parcel, 0);
        // The parcel must be rewound before it is read, or CREATOR would start reading at the end
        // of the written data.
        parcel.setDataPosition(0);
        Paging copy = Paging.CREATOR.createFromParcel(parcel);
        assertEquals(0, copy.getCurrentIndex());
        assertFalse(copy.hasNext());
        copy.reset();
        assertTrue(copy.hasNext());
    }
}
