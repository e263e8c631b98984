/*
 * Parses the server's advertisement floors into groups of advertisements that can travel in a
 * Parcel. parse keeps only entries whose SysNo appears in floorMap and maps each one to a fixed
 * floor index from 0 to 6, and the constructor then builds that floor's list. The banner floor
 * takes every detail in order. Other floors take a fixed number of slots keyed by the AdCode
 * strings "1", "2" and so on, and fill missing slots with empty advertisements. Both classes write
 * and read their Parcel fields in matching order.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementGroup implements Parcelable {
    public static final int BANNER = 0;
    public static final int AD_MARKETING = 1;
    public static final int MAINTENANCE_MARKET = 2;
    public static final int GOODS_TOGETHER = 3;
    public static final int SELLER_MOBILE = 4;
    public static final int INTELLIGENT_LIFE = 5;
    public static final int ACCESSORIES_RECOMMEND = 6;
    /**
     * Slot counts per floor index, so index 3 has 11 slots. The banner entry is overwritten with
     * the number of banner details each time a banner group is built, and because the array is
     * static that change is seen by every group.
     */
    private static final int[] GROUP_ITEM_COUNT = new int[]{3, 4, 6, 11, 7, 6, 8};
    /**
     * Maps server floor SysNo strings to the fixed indices above. parse skips any floor that is
     * not listed here.
     */
    private static Map<String, Integer> floorMap = new HashMap<>();

    static {
        floorMap.put("208371277400772608", 0);
        floorMap.put("208718084253290496", 1);
        floorMap.put("208719417211490304", 2);
        floorMap.put("208721015232925696", 3);
        floorMap.put("208726062821937152", 4);
        floorMap.put("208731129595695104", 5);
        floorMap.put("208737822601777152", 6);
    }

    private int id;
    private int adType;
    private List<Advertisement> advertisements = new ArrayList<>();
    /**
     * Raw ShowMore value. getHasShowMore treats only 1 as true.
     */
    private int hasShowMore;
    private String showName;
    private String moreAddress;

    @IntDef({AD_TYPE_APP, AD_TYPE_H5})
    public @interface AdType{}
    public final static int AD_TYPE_APP = 0;
    public final static int AD_TYPE_H5 = 1;

    /**
     * Rebuilds groups through the private Parcel constructor.
     */
    public static final Creator<AdvertisementGroup> CREATOR = new Creator<AdvertisementGroup>() {
        @Override
        public AdvertisementGroup createFromParcel(Parcel source) {
            return new AdvertisementGroup(source);
        }

        @Override
        public AdvertisementGroup[] newArray(int size) {
            return new AdvertisementGroup[size];
        }
    };

    /**
     * The header fields are read before the detail array is checked, so a floor with no
     * AdSettingDetailInfos still has its name, type and more-link, with an empty list.
     */
    private AdvertisementGroup(int id, JSONObject item) {
        moreAddress = item.optString("MoreAddress");
        hasShowMore = item.optInt("ShowMore");
        showName = item.optString("ShowName");
        adType = item.optInt("AdType");

        this.id = id;
        JSONArray detailInfos = item.optJSONArray("AdSettingDetailInfos");
        Map<String, JSONObject> map = new HashMap<>();
        if (detailInfos == null) {
            return;
        }

        // The banner keeps server order and duplicates and gets no slot padding.
        if (id == BANNER) {
            GROUP_ITEM_COUNT[BANNER] = detailInfos.length();
            for (int i = 0; i < detailInfos.length(); i++) {
                advertisements.add(new Advertisement(detailInfos.optJSONObject(i)));
            }
        } else {
            for (int i = 0, len = detailInfos.length(); i < len; i++) {
                JSONObject detail = detailInfos.optJSONObject(i);
                String code = detail.optString("AdCode");
                // The first detail for each AdCode wins. For codes "2", "1", "2", the first "2" is
                // kept and the second is ignored.
                if (!map.containsKey(code)) {
                    map.put(code, detail);
                }
            }
            if (id < 0 || id >= GROUP_ITEM_COUNT.length) {
                return;
            }
            // Fill every slot of the floor, using an empty advertisement for missing codes
            int count = GROUP_ITEM_COUNT[id];
            for (int i = 0; i < count; i++) {
                // Slots are matched by one-based code strings. Floor 1 has 4 slots, so codes "1"
                // to "4" fill positions 0 to 3 and a detail with code "5" is dropped.
                String key = String.valueOf(i + 1);
                if (map.containsKey(key)) {
                    advertisements.add(new Advertisement(map.get(key)));
                } else {
                    JSONObject emptyObj = new JSONObject();
                    // An empty object gives a placeholder whose strings are "" and whose numbers
                    // are 0. This keeps each list position aligned with its layout slot.
                    advertisements.add(new Advertisement(emptyObj));
                }
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, adType, hasShowMore, showName,
     * moreAddress, then the advertisement list.
     */
    private AdvertisementGroup(Parcel in) {
        this.id = in.readInt();
        this.adType = in.readInt();
        this.hasShowMore = in.readInt();
        this.showName = in.readString();
        this.moreAddress = in.readString();
        this.advertisements = in.createTypedArrayList(Advertisement.CREATOR);
    }

    /**
     * Returns an empty list for null input and skips null entries and unknown SysNo values. The
     * result keeps input order, so a floor that appears twice yields two groups.
     */
    public static List<AdvertisementGroup> parse(JSONArray items) {
        List<AdvertisementGroup> groups = new ArrayList<>();
        if (items == null) {
            return groups;
        }
        for (int i = 0, len = items.length(); i < len; i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null)
                continue;
            String id = item.optString("SysNo");
            if (!floorMap.containsKey(id)) {
                continue;
            }
            int fixedId = floorMap.get(id);
            groups.add(new AdvertisementGroup(fixedId, item));
        }
        return groups;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @AdType
    public int getAdType() {
        return adType;
    }

    public List<Advertisement> getAdvertisements() {
        return advertisements;
    }

    public boolean getHasShowMore() {
        return hasShowMore == 1;
    }

    public int getId() {
        return id;
    }

    public String getMoreAddress() {
        return moreAddress;
    }

    public String getShowName() {
        return showName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Field order must match the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.adType);
        dest.writeInt(this.hasShowMore);
        dest.writeString(this.showName);
        dest.writeString(this.moreAddress);
        dest.writeTypedList(this.advertisements);
    }

    /**
     * One advertisement slot read from a detail object. Its natural order puts the highest
     * sortOrder first, then the earliest startTime.
     */
    public static final class Advertisement implements Comparable<Advertisement>, Parcelable {
        public static final int IMPLEMENTATION_TYPE_NATIVE = 0;
        public static final int IMPLEMENTATION_TYPE_HTML5 = 1;
        public static final int ID_TYPE_ITEM = 0;
        public static final int ID_TYPE_CATEGORY = 1;

        public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
            @Override
            public Advertisement createFromParcel(Parcel source) {
                return new Advertisement(source);
            }

            @Override
            public Advertisement[] newArray(int size) {
                return new Advertisement[size];
            }
        };
        private String id;
        private String name;
        private String imageUrl;
        private int idType;
        private int implementationType;
        private String detailUrl;
        private int sortOrder;
        private int openType;
        private String sysNo;
        private String adCode;
        private String adSysNo;
        /**
         * These are boxed Longs, but both constructors assign all three, so the unboxing in
         * writeToParcel always has a value.
         */
        private Long endTime;
        private Long startTime;
        private Long addTime;

        /**
         * Reads fields in the order writeToParcel writes them, with name first rather than id.
         */
        Advertisement(Parcel in) {
            this.name = in.readString();
            this.imageUrl = in.readString();
            this.id = in.readString();
            this.idType = in.readInt();
            this.implementationType = in.readInt();
            this.detailUrl = in.readString();
            this.sortOrder = in.readInt();
            this.openType = in.readInt();
            this.sysNo = in.readString();
            this.adCode = in.readString();
            this.adSysNo = in.readString();
            this.endTime = in.readLong();
            this.startTime = in.readLong();
            this.addTime = in.readLong();
        }

        /**
         * Missing keys fall back to "" for strings and 0 for numbers, which is how the empty
         * placeholder slots are built.
         */
        private Advertisement(JSONObject item) {
            name = item.optString("AdName");
            openType = item.optInt("openType");
            sortOrder = item.optInt("SortNum");
            detailUrl = item.optString("AdHref");
            implementationType = item.optInt("AdType");
            sysNo = item.optString("SysNo");
            id = item.optString("HrefSysNo");
            adCode = item.optString("AdCode");
            idType = item.optInt("HrefType");
            adSysNo = item.optString("AdSysNo");
            endTime = item.optLong("EndTime");
            startTime = item.optLong("StartTime");
            imageUrl = item.optString("ImgPath");
            addTime = item.optLong("AddTime");
        }

        @Override
        public int compareTo(@NonNull Advertisement another) {
            if (another.sortOrder == this.sortOrder) {
                return (int) (this.startTime - another.startTime);
            }
            return another.sortOrder - this.sortOrder;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAdCode() {
            return adCode;
        }

        public String getAdSysNo() {
            return adSysNo;
        }

        public Long getAddTime() {
            return addTime;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public int getIdType() {
            return idType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getImplementationType() {
            return implementationType;
        }

        public String getName() {
            return name;
        }

        public int getOpenType() {
            return openType;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public Long getStartTime() {
            return startTime;
        }

        public String getSysNo() {
            return sysNo;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.imageUrl);
            dest.writeString(this.id);
            dest.writeInt(this.idType);
            dest.writeInt(this.implementationType);
            dest.writeString(this.detailUrl);
            dest.writeInt(this.sortOrder);
            dest.writeInt(this.openType);
            dest.writeString(this.sysNo);
            dest.writeString(this.adCode);
            dest.writeString(this.adSysNo);
            dest.writeLong(this.endTime);
            dest.writeLong(this.startTime);
            dest.writeLong(this.addTime);
        }
    }

    /**
     * Marks int values that are the floor indices 0 to 6 defined above.
     */
    @IntDef({AD_MARKETING, INTELLIGENT_LIFE, SELLER_MOBILE, MAINTENANCE_MARKET,
            ACCESSORIES_RECOMMEND, GOODS_TOGETHER, BANNER})
    public @interface AdvertisementType {
    }
}
