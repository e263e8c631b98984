/*
 * Models a news headline parsed from a JSON response, normalizing the publish time into display
 * text. parse reads the "Rows" array and sorts the result: higher SortNum comes first, and within
 * an equal SortNum a larger time string comes first. A package-private constructor fills fixed
 * sample values.
 */
package com.p3c1000.app.models;

import android.support.annotation.NonNull;

import com.p3c1000.app.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Headline implements Comparable<Headline> {

    private String title;
    private String imageUrl;
    private String time;
    private String body;
    private String id;
    private int sortOrder;
    private boolean external;
    private String externalUrl;

    /**
     * Fixed sample content; id and externalUrl stay null and sortOrder stays 0.
     */
    Headline() {
        title = "千机网物流全面升级，部分城市一小时达";
        imageUrl = "https://dummyimage.com/1080x1080/facf01/fff.png";
        time = "2016.10.14 09:49:17";
        body = "9月19日，千机网商城宣布“1小时达”在成都率先启动。位于一环路西三段的千机网社区店完成了“1小时达”服务上线后的首单配送，配送时间仅为33分钟。千机网主张的“京东价，马上拿”迅速落地，这对于京东来说，可谓是“于无声处听惊雷”。\n" +
                "京东瞧不上社会化物流也好，与菜鸟较劲也罢，都是站在他自己的线上B2C维度去看物流，始终没有走出京东电商体系。然而，这次遭虐的却不仅仅是物流，而是更高维度的3C全渠道运营以及3C全生命周期服务。在全渠道的趋势下，在最核心业务3C被蚕食的形势下，京东却固执地认为秀一下VR和无人机就可以抓住未来。";
    }

    public Headline(JSONObject json) {
        id = json.optString("SysNo");
        title = json.optString("Title");
        imageUrl = json.optString("DefaultImg");
        // A numeric PublishDateTime is formatted with FormatUtils. Otherwise the raw text is kept,
        // so time is never null here.
        long value = json.optLong("PublishDateTime");
        if (value != 0) {
            time = FormatUtils.formatDateAndTime(value);
        } else {
            time = json.optString("PublishDateTime");
        }
        body = json.optString("Content");
        sortOrder = json.optInt("SortNum");
        external = json.optInt("IsExternal") == 1;
        externalUrl = json.optString("ReferenceUrl");
    }

    /**
     * A null response or a missing Rows array yields an empty list. Entries that are not objects
     * are skipped before sorting.
     */
    public static List<Headline> parse(JSONObject response) {
        List<Headline> list = new ArrayList<>();
        if (response == null) {
            return list;
        }
        JSONArray rows = response.optJSONArray("Rows");
        if (rows == null) {
            return list;
        }
        for (int index = 0, size = rows.length(); index < size; ++index) {
            JSONObject json = rows.optJSONObject(index);
            if (json != null) {
                list.add(new Headline(json));
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Orders by descending sortOrder. For example, this = 5 and another = 2 gives 2 − 5 = −3, so
     * this comes first. Equal orders compare the time strings in reverse lexicographic order,
     * which puts the later time first only when the format sorts as text.
     */
    @Override
    public int compareTo(@NonNull Headline another) {
        if (another.sortOrder == sortOrder) {
            return another.time.compareTo(time);
        } else {
            return another.sortOrder - sortOrder;
        }
    }

    public String getBody() {
        return body;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExternal() {
        return external;
    }
}
