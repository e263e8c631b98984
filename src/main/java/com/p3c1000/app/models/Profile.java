/*
 * Holds a user profile: contact and personal details, order and coupon counters, and WeChat
 * binding state. Instances come from parse on a server JSON object, from a Builder obtained
 * through newBuilder (optionally seeded from an existing profile), or from a Parcel. Fields stay
 * mutable through public setters after construction, and the gender code maps to drawable and
 * string resources.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.p3c1000.app.R;
import com.p3c1000.app.utils.JsonUtils;

import org.json.JSONObject;

public class Profile implements Parcelable {
    /**
     * Shared instance with every field at its default: null strings, zero counts, gender 0
     * (unknown) and not WeChat-bound. Its setters are public, so a change to it is seen wherever
     * EMPTY is used.
     */
    public static final Profile EMPTY = new Profile();

    /**
     * Gender codes as read from the Gender key; the resource lookups treat any other value as
     * unknown.
     */
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel parcel) {
            return new Profile(parcel);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Its constructor is private, so builders come only from newBuilder; fields never set keep
     * Java defaults.
     */
    public static final class Builder {
        private String phone;
        private String birthday;
        private int gender;
        private int unpaidCount;
        private int unreceiptedCount;
        private int validCouponCount;
        private String nick;
        private boolean isWechatBound;
        private String wechatNick;

        private Builder() {
        }

        public Builder birthday(String birthday) {
            this.birthday = birthday;

            return this;
        }

        public Profile build() {
            return new Profile(this);
        }

        public Builder gender(int gender) {
            this.gender = gender;

            return this;
        }

        public Builder isWechatBound(boolean isWechatBound) {
            this.isWechatBound = isWechatBound;

            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;

            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;

            return this;
        }

        public Builder unpaidCount(int unpaidCount) {
            this.unpaidCount = unpaidCount;

            return this;
        }

        public Builder unreceiptedCount(int unreceiptedCount) {
            this.unreceiptedCount = unreceiptedCount;

            return this;
        }

        public Builder validCouponCount(int validCouponCount) {
            this.validCouponCount = validCouponCount;

            return this;
        }

        public Builder wechatNick(String wechatNick) {
            this.wechatNick = wechatNick;

            return this;
        }
    }

    private String phone;
    private String birthday;
    private int gender;
    private int unpaidCount;
    private int unreceiptedCount;
    private int validCouponCount;
    private String nick;
    private boolean isWechatBound;
    private String wechatNick;

    private Profile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected Profile(Parcel in) {
        phone = in.readString();
        birthday = in.readString();
        gender = in.readInt();
        unpaidCount = in.readInt();
        unreceiptedCount = in.readInt();
        validCouponCount = in.readInt();
        nick = in.readString();
        // The boolean travels as one byte, 0 for false and 1 for true, matching writeToParcel.
        isWechatBound = in.readByte() != 0;
        wechatNick = in.readString();
    }

    /**
     * Routes each builder value through the matching setter, so a rule added to a setter also
     * applies to built profiles.
     */
    private Profile(Builder builder) {
        setPhone(builder.phone);
        setBirthday(builder.birthday);
        setGender(builder.gender);
        setUnpaidCount(builder.unpaidCount);
        setUnreceiptedCount(builder.unreceiptedCount);
        setValidCouponCount(builder.validCouponCount);
        setNick(builder.nick);
        setWechatBound(builder.isWechatBound);
        setWechatNick(builder.wechatNick);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all nine fields from basic into a new builder, so callers can change a few fields and
     * build a separate Profile while basic stays as it is. basic must be non-null.
     */
    public static Builder newBuilder(Profile basic) {
        Builder newBuilder = new Builder();

        newBuilder.phone = basic.phone;
        newBuilder.birthday = basic.birthday;
        newBuilder.gender = basic.gender;
        newBuilder.unpaidCount = basic.unpaidCount;
        newBuilder.unreceiptedCount = basic.unreceiptedCount;
        newBuilder.validCouponCount = basic.validCouponCount;
        newBuilder.nick = basic.nick;
        newBuilder.isWechatBound = basic.isWechatBound;
        newBuilder.wechatNick = basic.wechatNick;

        return newBuilder;
    }

    /**
     * profileJson must be non-null. WeChat fields are not read here, so a parsed profile is not
     * WeChat-bound until setWechatBound is called. Missing counters and gender become 0, and phone
     * uses plain optString, which gives an empty string when MobilePhone is absent.
     */
    public static Profile parse(JSONObject profileJson) {
        return newBuilder()
                .gender(profileJson.optInt("Gender"))
                .birthday(JsonUtils.optString(profileJson, "BirthDate"))
                .unpaidCount(profileJson.optInt("NoPayOrderQuantity"))
                .unreceiptedCount(profileJson.optInt("NoTakeOrderQuantity"))
                .validCouponCount(profileJson.optInt("CouponQuantity"))
                .nick(JsonUtils.optString(profileJson, "NickName"))
                .phone(profileJson.optString("MobilePhone"))
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only codes 1 and 2 get a gender-specific icon; 0 and every other value fall back to the
     * unknown icon.
     */
    public int getGenderImageResource() {
        switch (gender) {
            case GENDER_MALE:
                return R.drawable.ic_male;
            case GENDER_FEMALE:
                return R.drawable.ic_female;
            default:
                return R.drawable.ic_unknown_gender;
        }
    }

    /**
     * Same mapping as the icon lookup, but to string resources.
     */
    public int getGenderStringResource() {
        switch (gender) {
            case GENDER_MALE:
                return R.string.male;
            case GENDER_FEMALE:
                return R.string.female;
            default:
                return R.string.unknown_gender;
        }
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public int getUnpaidCount() {
        return unpaidCount;
    }

    public int getUnreceiptedCount() {
        return unreceiptedCount;
    }

    public int getValidCouponCount() {
        return validCouponCount;
    }

    public String getWechatNick() {
        return wechatNick;
    }

    public boolean isWechatBound() {
        return isWechatBound;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUnpaidCount(int unpaidCount) {
        this.unpaidCount = unpaidCount;
    }

    public void setUnreceiptedCount(int unreceiptedCount) {
        this.unreceiptedCount = unreceiptedCount;
    }

    public void setValidCouponCount(int validCouponCount) {
        this.validCouponCount = validCouponCount;
    }

    public void setWechatBound(boolean wechatBound) {
        isWechatBound = wechatBound;
    }

    public void setWechatNick(String wechatNick) {
        this.wechatNick = wechatNick;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phone);
        parcel.writeString(birthday);
        parcel.writeInt(gender);
        parcel.writeInt(unpaidCount);
        parcel.writeInt(unreceiptedCount);
        parcel.writeInt(validCouponCount);
        parcel.writeString(nick);
        parcel.writeByte((byte) (isWechatBound ? 1 : 0));
        parcel.writeString(wechatNick);
    }
}
