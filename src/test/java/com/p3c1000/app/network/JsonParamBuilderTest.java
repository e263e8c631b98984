/*
 * Checks the JSON request body that SearchOptions builds for a product search: its API name, which
 * parameters are left out when empty, and where each sifter value lands depending on its group.
 */
package com.p3c1000.app.network;

import com.p3c1000.app.activities.search.SifterGroup;
import com.p3c1000.app.activities.search.SifterValue;
import com.p3c1000.app.models.Paging;
import com.p3c1000.app.models.SearchOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class JsonParamBuilderTest {

    @Test
    public void searchBodyLeavesOutEmptyValuesAndKeepsTheLastPut() throws Exception {
        SifterGroup categories = new SifterGroup("CategoryList", "分类");
        SifterGroup colours = new SifterGroup("5001", "颜色");
        ArrayList<SifterValue> values = new ArrayList<>();
        values.add(new SifterValue("2111", "智能手机", categories));
        values.add(new SifterValue("2112", "老人手机", categories));
        values.add(new SifterValue("25501", "曜石黑", colours));
        SearchOptions options = SearchOptions.newBuilder().query("").categoryId("198132422444584960")
                .paging(new Paging()).sifterValues(values).build();

        JSONObject body = options.toParamBuilder().build();
        assertEquals("Syrazo.QJW.Product.QueryProduct", body.getString("ApiName"));
        JSONObject params = body.getJSONObject("Params");
        // The empty query and the unset coupon are expected to be absent, not present with an
        // empty value.
        assertFalse(params.has("SearchKey"));
        assertFalse(params.has("CouponSysNo"));
        // Both category values go to CatSysNo, and the later one, 2112, is expected to replace
        // 2111.
        assertEquals("2112", params.getString("CatSysNo"));
        // A fresh Paging is expected to give page number 1.
        assertEquals(1, params.getInt("PageNo"));
        // The colour value, whose group id is 5001, is expected as the first value of the first
        // entry in QuaryPropertyList.
        assertEquals("25501", params.getJSONArray("QuaryPropertyList").getJSONObject(0)
                .getJSONArray("PropertyValueSysNo").getString(0));
    }
}
