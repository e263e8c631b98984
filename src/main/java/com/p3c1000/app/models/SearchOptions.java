/*
 * Holds the state of a product search (query, brand, category, coupon, sort order, paging and the
 * chosen filter values) and turns it into request parameters for the product query API. Instances
 * are made through the nested Builder, copied from an existing instance with
 * newBuilder(SearchOptions), or restored from a Parcel when passed between Android components.
 * toParamBuilder is where the state is read: it writes the plain fields, then folds in the
 * selected filter values. Category and brand values go under the category and brand keys, and
 * every other value is grouped by its group id into a property list.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.p3c1000.app.activities.search.SifterGroup;
import com.p3c1000.app.activities.search.SifterValue;
import com.p3c1000.app.network.JsonParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOptions implements Parcelable {
    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<SearchOptions> CREATOR = new Creator<SearchOptions>() {
        @Override
        public SearchOptions createFromParcel(Parcel source) {
            return new SearchOptions(source);
        }

        @Override
        public SearchOptions[] newArray(int size) {
            return new SearchOptions[size];
        }
    };
    /**
     * These values are sent as SortType. SORT_TYPE_DEFAULT is also the initial value of both this
     * field and the Builder's field, since an unset int is 0.
     */
    public static final int SORT_TYPE_DEFAULT = 0;
    public static final int SORT_TYPE_PRICE_DESC = 1;
    public static final int SORT_TYPE_PRICE_ASC = 2;
    public static final int SORT_TYPE_SALE = 3;
    private boolean attributesNeeded;
    private String brandId;
    private String categoryId;
    private String categoryName;
    private String couponId;
    private String couponName;
    private Paging paging;
    private String query;
    private boolean searchFromCoupons;
    private boolean searchSyrazoOnly;
    private int sortType = SORT_TYPE_DEFAULT;

    /**
     * setSifterValues copies into this list instead of replacing it, so the instance keeps its own
     * list.
     */
    private ArrayList<SifterValue> sifterValues = new ArrayList<>();

    /**
     * Starts with a fresh Paging. Options built by the Builder take whatever Paging the Builder
     * was given, and toParamBuilder needs a non-null one.
     */
    public SearchOptions() {
        paging = new Paging();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other misreads every later value.
     */
    protected SearchOptions(Parcel in) {
        brandId = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        query = in.readString();
        sortType = in.readInt();
        paging = in.readParcelable(Paging.class.getClassLoader());
        attributesNeeded = in.readByte() != 0;
        this.sifterValues = in.createTypedArrayList(SifterValue.CREATOR);
        this.searchSyrazoOnly = in.readByte() != 0;
        this.searchFromCoupons = in.readByte() != 0;
        couponId = in.readString();
        couponName = in.readString();
    }

    /**
     * Goes through the setters, so the builder's filter list is copied and a null list becomes an
     * empty one.
     */
    private SearchOptions(Builder builder) {
        setBrandId(builder.brandId);
        setCategoryId(builder.categoryId);
        setCategoryName(builder.categoryName);
        setQuery(builder.query);
        setSortType(builder.sortType);
        setPaging(builder.paging);
        setAttributesNeeded(builder.attributesNeeded);
        setSifterValues(builder.sifterValues);
        setSearchSyrazoOnly(builder.searchSyrazoOnly);
        setCouponId(builder.couponId);
        setCouponName(builder.couponName);
        setSearchFromCoupons(builder.searchFromCoupons);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies an existing instance's fields so callers can change a few of them and build a
     * variant. The Paging reference is shared, so the original and the built copy advance the same
     * paging object. The filter list is shared only with the builder, because build copies it.
     */
    public static Builder newBuilder(SearchOptions searchOptions) {
        Builder builder = new Builder();
        builder.brandId = searchOptions.brandId;
        builder.categoryId = searchOptions.categoryId;
        builder.categoryName = searchOptions.categoryName;
        builder.query = searchOptions.query;
        builder.sortType = searchOptions.sortType;
        builder.paging = searchOptions.paging;
        builder.attributesNeeded = searchOptions.attributesNeeded;
        builder.sifterValues = searchOptions.sifterValues;
        builder.searchSyrazoOnly = searchOptions.searchSyrazoOnly;
        builder.couponId = searchOptions.couponId;
        builder.couponName = searchOptions.couponName;
        builder.searchFromCoupons = searchOptions.searchFromCoupons;
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public Paging getPaging() {
        return paging;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter these options and the
     * next request built from them.
     */
    public List<SifterValue> getSifterValues() {
        return sifterValues;
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isAttributesNeeded() {
        return attributesNeeded;
    }

    public boolean isSearchFromCoupons() {
        return searchFromCoupons;
    }

    public boolean isSearchSyrazoOnly() {
        return searchSyrazoOnly;
    }

    public void setAttributesNeeded(boolean attributesNeeded) {
        this.attributesNeeded = attributesNeeded;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSearchFromCoupons(boolean searchFromCoupons) {
        this.searchFromCoupons = searchFromCoupons;
    }

    public void setSearchSyrazoOnly(boolean searchSyrazoOnly) {
        this.searchSyrazoOnly = searchSyrazoOnly;
    }

    /**
     * Clears and then refills the existing list; a null argument leaves it empty.
     */
    public void setSifterValues(ArrayList<SifterValue> sifterValues) {
        this.sifterValues.clear();
        if (sifterValues != null) {
            this.sifterValues.addAll(sifterValues);
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Builds the request for the product query API from the current fields. Optional ids and the
     * query go through putOmitEmpty, and the page number is read from paging, which must be
     * non-null.
     */
    public JsonParamBuilder toParamBuilder() {
        JsonParamBuilder builder = JsonParamBuilder.newInstance();

        builder.setApiName("Syrazo.QJW.Product.QueryProduct")
                .put("PageNo", paging.getNextPageIndexStartWith1())
                .put("PageSize", paging.getPageSize())
                .putOmitEmpty("BrandSys", brandId)
                .putOmitEmpty("CatSysNo", categoryId)
                .putOmitEmpty("SearchKey", query)
                .putOmitEmpty("CouponSysNo", couponId)
                .put("SearchType", 2)
                .put("SortType", sortType)
                .put("IsQuerySyrazo", isSearchSyrazoOnly() ? 1 : 0);

        // The attribute-return flag is sent only for searches without a coupon id.
        // TextUtils.isEmpty treats null and the empty string alike.
        if (TextUtils.isEmpty(couponId)) {
            builder.put("IsReturnSelect", attributesNeeded ? "1" : "0");
        }

        // The list keeps groups in the order their first value appears, while the map finds an
        // existing group by id. Together they merge all values of one group into a single entry.
        ArrayList<SifterGroup> sifterGroups = new ArrayList<>();
        Map<String, SifterGroup> sifterGroupMap = new HashMap<>();
        for (SifterValue sifterValue : sifterValues) {
            // Category and brand values are put after the fields above, under the same keys,
            // instead of joining the property list.
            if (sifterValue.getGroup().isCategory()) {
                builder.putOmitEmpty("CatSysNo", sifterValue.getId());
            } else if (sifterValue.getGroup().isBrand()) {
                builder.putOmitEmpty("BrandSys", sifterValue.getId());
            } else {
                // Example: values a and b in group 7 and c in group 9, arriving in the order a, c,
                // b, give the groups [7: a, b] and [9: c].
                if (sifterGroupMap.containsKey(sifterValue.getGroup().getId())) {
                    sifterGroupMap.get(sifterValue.getGroup().getId()).addValue(sifterValue);
                } else {
                    SifterGroup group =
                            new SifterGroup(sifterValue.getGroup().getId(), sifterValue.getGroup().getName());
                    group.addValue(sifterValue);
                    sifterGroups.add(group);
                    sifterGroupMap.put(sifterValue.getGroup().getId(), group);
                }
            }
        }

        // {"PropertyysNo":5043,"PropertyValueSysNo": [25535, 25536]}
        JSONArray jsonArray = new JSONArray();
        // Each group becomes an object holding its id and an array of its value ids.
        for (SifterGroup group : sifterGroups) {
            JSONObject jsonObject = new JSONObject();
            // If put throws, the exception is swallowed and the object lacks that key.
            try {
                jsonObject.put("PropertyysNo", group.getId());
            } catch (JSONException ignore) {
            }

            JSONArray valueJsonArray = new JSONArray();
            for (SifterValue value : group.getValues()) {
                valueJsonArray.put(value.getId());
            }
            try {
                jsonObject.put("PropertyValueSysNo", valueJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        // The property list is omitted entirely when no value was selected or when every selected
        // value was a category or brand.
        if (jsonArray.length() > 0) {
            builder.put("QuaryPropertyList", jsonArray);
        }

        return builder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(query);
        dest.writeInt(sortType);
        dest.writeParcelable(paging, flags);
        dest.writeByte(attributesNeeded ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.sifterValues);
        dest.writeByte(this.searchSyrazoOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.searchFromCoupons ? (byte) 1 : (byte) 0);
        dest.writeString(couponId);
        dest.writeString(couponName);
    }

    /**
     * A mutable staging object whose setters return the builder for chaining. build can be called
     * more than once, and each call produces a separate SearchOptions with its own filter list.
     */
    public static final class Builder {
        private String brandId;
        private String categoryId;
        private String categoryName;
        private String query;
        /**
         * Stays 0, which equals SORT_TYPE_DEFAULT, when sortType is never called.
         */
        private int sortType;
        private Paging paging;
        private boolean attributesNeeded;
        private boolean searchSyrazoOnly;
        private String couponId;
        private String couponName;
        private boolean searchFromCoupons;
        private ArrayList<SifterValue> sifterValues;

        private Builder() {
        }

        public Builder attributesNeeded(boolean val) {
            attributesNeeded = val;
            return this;
        }

        public Builder brandId(String val) {
            brandId = val;
            return this;
        }

        public SearchOptions build() {
            return new SearchOptions(this);
        }

        public Builder categoryId(String val) {
            categoryId = val;
            return this;
        }

        public Builder categoryName(String val) {
            categoryName = val;
            return this;
        }

        public Builder couponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        public Builder couponName(String couponName) {
            this.couponName = couponName;
            return this;
        }

        public Builder paging(Paging val) {
            paging = val;
            return this;
        }

        public Builder query(String val) {
            query = val;
            return this;
        }

        public Builder searchFromCoupons(boolean searchFromCoupons) {
            this.searchFromCoupons = searchFromCoupons;
            return this;
        }

        public Builder searchSyrazoOnly(boolean searchSyrazoOnly) {
            this.searchSyrazoOnly = searchSyrazoOnly;
            return this;
        }

        /**
         * Stores only the reference; the copy is made in build.
         */
        public Builder sifterValues(ArrayList<SifterValue> val) {
            sifterValues = val;
            return this;
        }

        public Builder sortType(int val) {
            sortType = val;
            return this;
        }
    }
}
