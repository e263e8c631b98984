/*
 * Describes a share target by an integer id and maps that id to its icon drawable and title string
 * resource.
 */
package com.p3c1000.app.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.p3c1000.app.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {
    public static final int QQ_FRIENDS = 4;
    public static final int WECHAT_FRIENDS = 1;
    public static final int WECHAT_MOMENTS = 2;
    public static final int WEIBO = 3;
    private int id;

    /**
     * Instances come only from getShareItems, so their ids are always constants listed there.
     */
    private ShareItem(int id) {
        this.id = id;
    }

    /**
     * Only the two WeChat targets are offered. WEIBO and QQ_FRIENDS still resolve to icons and
     * titles but never appear in this list.
     */
    public static List<ShareItem> getShareItems() {
        List<ShareItem> data = new ArrayList<>();
        data.add(new ShareItem(WECHAT_FRIENDS));
        data.add(new ShareItem(WECHAT_MOMENTS));
        return data;
    }

    @DrawableRes
    public int getIcon() {
        // An id with no matching case yields 0, which is not a valid resource id; getTitle does
        // the same.
        switch (id) {
            case WECHAT_FRIENDS:
                return R.drawable.ic_wechat;

            case WECHAT_MOMENTS:
                return R.drawable.ic_wechat_moments;

            case WEIBO:
                return R.drawable.ic_weibo;

            case QQ_FRIENDS:
                return R.drawable.ic_qq;
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    @StringRes
    public int getTitle() {
        switch (id) {
            case WECHAT_FRIENDS:
                return R.string.wechat_friends;

            case WECHAT_MOMENTS:
                return R.string.wechat_moments;

            case WEIBO:
                return R.string.weibo;

            case QQ_FRIENDS:
                return R.string.qq_friends;
        }
        return 0;
    }
}
