/*
 * Part of the shop server stand-in (see ShopServer): accounts, verification codes, profile,
 * WeChat sign-in and binding, addresses, feedback.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

class AccountApi {
    static final int CODE_REGISTER = 0;
    static final int CODE_RESET_PASSWORD = 1;
    static final int CODE_BIND_WECHAT = 5;
    static final int CODE_LOGIN = 4;

    private static JSONObject loggedIn(Call call, Store.User user) {
        return Json.obj("accessToken", call.store.newToken(user));
    }

    /** 10003 when the phone is free, 10002 when an account has it. */
    @Api("user.CheckAccount")
    Object checkAccount(Call call) {
        call.store.account(call.required("Phone"));
        throw new ApiError(ApiError.ACCOUNT_EXISTS);
    }

    @Api("user.SendVCode")
    Object sendCode(Call call) {
        String phone = call.required("Phone");
        int type = call.integer("Type");
        boolean exists = call.store.users.containsKey(phone);
        if (type == CODE_REGISTER && exists) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS);
        }
        if ((type == CODE_RESET_PASSWORD || type == CODE_LOGIN) && !exists) {
            throw new ApiError(ApiError.ACCOUNT_NOT_EXIST);
        }
        call.store.sendCode(phone, type);
        return null;
    }

    @Api("user.CheckVCode")
    Object checkCode(Call call) {
        call.store.checkCode(call.required("Phone"), call.str("VCode"), call.integer("Type"), false);
        return null;
    }

    @Api("user.Register")
    Object register(Call call) {
        String phone = call.required("Phone");
        if (call.store.users.containsKey(phone)) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS);
        }
        call.store.checkCode(phone, call.str("VCode"), CODE_REGISTER, true);
        call.store.createAccount(phone, call.required("Password"));
        return null;
    }

    @Api("user.ResetPassword")
    Object resetPassword(Call call) {
        Store.User user = call.store.account(call.required("Phone"));
        call.store.checkCode(user.phone, call.str("VCode"), CODE_RESET_PASSWORD, true);
        user.password = call.required("Password");
        return null;
    }

    @Api("user.Login")
    Object login(Call call) {
        Store.User user = call.store.account(call.required("Phone"));
        if (user.password == null || !user.password.equals(call.str("Password"))) {
            throw new ApiError(ApiError.ACCOUNT_PASSWORD_NOT_MATCH);
        }
        return loggedIn(call, user);
    }

    @Api("user.LoginBySms")
    Object loginBySms(Call call) {
        Store.User user = call.store.account(call.required("Phone"));
        call.store.checkCode(user.phone, call.str("VCode"), CODE_LOGIN, true);
        return loggedIn(call, user);
    }

    @Api("user.ModifyPassword")
    Object modifyPassword(Call call) {
        Store.User user = call.user();
        if (user.password != null && !user.password.equals(call.str("OldPassword"))) {
            throw new ApiError(ApiError.WRONG_OLD_PASSWORD);
        }
        user.password = call.required("NewPassword");
        return null;
    }

    @Api("user.GetProfile")
    Object profile(Call call) {
        Store.User user = call.user();
        int unpaid = 0;
        int unreceipted = 0;
        for (Store.Order order : call.store.orders(user)) {
            unpaid += order.status == 10 ? 1 : 0;
            unreceipted += OrderApi.isUnreceipted(order) ? 1 : 0;
        }
        int coupons = 0;
        for (Store.ReceivedCoupon coupon : user.coupons) {
            coupons += coupon.status() == 0 ? 1 : 0;
        }
        return Json.obj("MobilePhone", user.phone, "NickName", user.nick, "Gender", user.gender,
                "BirthDate", user.birthDate, "NoPayOrderQuantity", unpaid, "NoTakeOrderQuantity", unreceipted,
                "CouponQuantity", coupons);
    }

    /** Changes the gender and whichever of birth date and nickname are sent. */
    @Api("user.ModifyProfile")
    Object modifyProfile(Call call) {
        Store.User user = call.user();
        user.gender = call.integer("Gender");
        if (!call.str("BirthDate").isEmpty()) {
            user.birthDate = call.str("BirthDate");
        }
        if (!call.str("NickName").isEmpty()) {
            user.nick = call.str("NickName");
        }
        return null;
    }

    @Api("wechat.GetAppId")
    Object wechatAppId(Call call) {
        return new JSONArray().put(Json.obj("ExternalPlatformAppKey", call.catalogue.data.optString("wechatAppId")));
    }

    /**
     * The code from WeChat is "openid.random". With a token, WeChat is bound to that account;
     * else a bound WeChat logs in, and an unbound one gets the info to bind it with a phone.
     */
    @Api("wechat.Login")
    Object wechatLogin(Call call) {
        String openId = call.required("Code").split("\\.", 2)[0];
        Store.User owner = null;
        for (Store.User user : call.store.users.values()) {
            if (openId.equals(user.openId)) {
                owner = user;
            }
        }
        Store.User current = call.userOrNull();
        if (current != null) {
            if (owner != null && owner != current) {
                throw new ApiError(ApiError.WECHAT_ACCOUNT_ALREADY_BOUND);
            }
            bind(current, openId);
            return Json.obj("HasBind", true, "accessToken", call.str("Token"));
        }
        if (owner != null) {
            return Json.obj("HasBind", true, "accessToken", call.store.newToken(owner));
        }
        return Json.obj("HasBind", false, "OpenId", openId, "NickName", "微信用户" + openId);
    }

    private static void bind(Store.User user, String openId) {
        user.openId = openId;
        user.wechatNick = "微信用户" + openId;
    }

    /** Binds the WeChat of the bound info to the phone's account, made for it if there is none. */
    @Api("wechat.Bind")
    Object wechatBind(Call call) {
        JSONObject info = call.params.optJSONObject("BoundInfo");
        String openId = info == null ? "" : info.optString("OpenId");
        if (openId.isEmpty()) {
            throw new ApiError(ApiError.INVALID_PARAMS);
        }
        String phone = call.required("Phone");
        call.store.checkCode(phone, call.str("VCode"), CODE_BIND_WECHAT, true);
        Store.User user = call.store.users.get(phone);
        if (user == null) {
            user = call.store.createAccount(phone, null);
        } else if (!user.openId.isEmpty() && !user.openId.equals(openId)) {
            throw new ApiError(ApiError.WECHAT_ACCOUNT_ALREADY_BOUND);
        }
        bind(user, openId);
        return loggedIn(call, user);
    }

    @Api("wechat.GetUserProfile")
    Object wechatProfile(Call call) {
        Store.User user = call.user();
        JSONArray accounts = new JSONArray();
        if (!user.openId.isEmpty()) {
            accounts.put(Json.obj("UserName", user.wechatNick));
        }
        return Json.obj("HasBind", !user.openId.isEmpty(), "data", accounts);
    }

    @Api("wechat.Unbind")
    Object wechatUnbind(Call call) {
        Store.User user = call.user();
        user.openId = "";
        user.wechatNick = "";
        return null;
    }

    @Api("address.List")
    Object addresses(Call call) {
        return new JSONArray(call.user().addresses);
    }

    /** Adds the address sent; the first one, or one sent as default, is the only default one. */
    @Api("address.Add")
    Object addAddress(Call call) {
        Store.User user = call.user();
        JSONObject address = Json.obj("SysNo", call.store.newId(), "Consignee", call.required("Consignee"),
                "LinkPhone", call.required("LinkPhone"), "AreaCode", call.required("AreaCode"), "AreaName", call.str("AreaName"),
                "StreetAddress", call.required("StreetAddress"), "IsDefault", call.params.optBoolean("IsDefault"));
        user.addresses.add(address);
        if (user.addresses.size() == 1 || address.optBoolean("IsDefault")) {
            setDefault(user, address);
        }
        return address;
    }

    @Api("feedback.Submit")
    Object feedback(Call call) {
        call.store.feedbacks.add(call.required("Content"));
        return null;
    }

    /**
     * Changes the address SysNo with the parameters sent (other than the token); IsDefault 1 makes
     * it the only default one.
     */
    @Api("address.Modify")
    Object modifyAddress(Call call) {
        Store.User user = call.user();
        JSONObject address = address(user, call.str("SysNo"), ApiError.ADDRESS_MODIFY_FAILED);
        for (Iterator<String> keys = call.params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("Token") && !key.equals("SysNo")) {
                try {
                    address.put(key, call.params.get(key));
                } catch (Exception e) {
                    throw new ApiError(ApiError.INVALID_PARAMS);
                }
            }
        }
        if (address.optBoolean("IsDefault")) {
            setDefault(user, address);
        }
        return null;
    }

    static void setDefault(Store.User user, JSONObject address) {
        for (JSONObject other : user.addresses) {
            try {
                other.put("IsDefault", other == address);
            } catch (Exception ignored) {
            }
        }
    }

    @Api("address.Remove")
    Object removeAddress(Call call) {
        Store.User user = call.user();
        user.addresses.remove(address(user, call.str("SysNo"), ApiError.ADDRESS_REMOVE_FAILED));
        return null;
    }

    static JSONObject address(Store.User user, String id, int missingCode) {
        for (JSONObject address : user.addresses) {
            if (address.optString("SysNo").equals(id)) {
                return address;
            }
        }
        throw new ApiError(missingCode);
    }
}
