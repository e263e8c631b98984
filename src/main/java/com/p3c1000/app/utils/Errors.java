/*
 * Lists the numeric error codes the server returns and maps each to a user-facing string resource.
 * The 10000 range covers accounts, verification and addresses. The 20000 range covers items,
 * stock, cart and installments, 30010 is for orders, and the 50000 range covers coupons, item
 * properties and WeChat binding, while 500 is a general operation failure. Public constants can be
 * compared against by other classes; private ones are only used inside descriptionRes.
 */
package com.p3c1000.app.utils;

import android.support.annotation.StringRes;

import com.p3c1000.app.R;

public class Errors {
    /**
     * Maps to the service-not-available message.
     */
    public static final int OPERATION_FAILED = 500;

    /**
     * 参数错误
     */
    private static final int INVALID_PARAMS = 10000;

    /**
     * 账号已存在
     */
    public static final int ACCOUNT_EXISTS = 10002;

    /**
     * Case labels in the switch below must be distinct, so each code has its own value; a constant
     * with an existing value would fail to compile once both are used as cases.
     */
    public static final int ACCOUNT_NOT_EXIST = 10003;

    private static final int INVALID_VERIFICATION_CODE = 10004;

    private static final int VERIFICATION_CODE_EXPIRED = 10005;

    /**
     * Public so code outside this class can test for this value, for example against
     * ResponseParser.getErrorCode.
     */
    public static final int ACCESS_TOKEN_EXPIRED = 10008;

    private static final int ACCOUNT_PASSWORD_NOT_MATCH = 10009;

    //商品不存在
    public static final int ITEM_NOT_EXISTS = 20001;

    private static final int SPU_NOT_EXISTS = 20002;

    /**
     * The three installment codes 20003 to 20005 have no case in descriptionRes, so they resolve
     * to undefined_error.
     */
    public static final int INSTALLMENT_NOT_EXISTS = 20003;

    public static final int INSTALLMENT_INVALID_VALUE = 20004;

    public static final int NOT_ENOUGH_FOR_INSTALLMENT = 20005;

    public static final int NO_NEWS = 20006;

    public static final int NO_KEYWORD = 20008;

    public static final int INSUFFICIENT_STOCK = 20009;

    public static final int NOT_SALE = 20010;

    public static final int MAX_CART_COUNT_REACHED = 20011;

    public static final int ITEM_OFF_SHELF = 20012;
    /**
     * 创建新地址时出错, 错误的请求
     */
    private static final int ADDRESS_ADD_BAD_REQUEST = 10010;

    private static final int ADDRESS_ADD_FAILED = 10011;

    private static final int ADDRESS_MODIFY_FAILED = 10012;

    private static final int ADDRESS_QUERY_BAD_REQUEST = 10013;

    private static final int ADDRESS_QUERY_FAILED = 10014;

    private static final int ADDRESS_REMOVE_FAILED = 10015;

    private static final int ADDRESS_REMOVE_BAD_REQUEST = 10016;

    private static final int ADDRESS_SET_DEFAULT_FAILED = 10017;

    private static final int ADDRESS_SET_DEFAULT_BAD_REQUEST = 10018;

    /**
     * 10019 closes the account range; the other verification codes are 10004 and 10005.
     */
    private static final int SEND_VERIFICATION_CODE_FAILED = 10019;

    private static final int ORDER_NOT_FOUND = 30010;

    /**
     * Property lookup failure is 50002 and a missing coupon is 50001, so numeric order here
     * differs from declaration order.
     */
    private static final int GET_ITEM_PROPERTIES_FAILED = 50002;

    private static final int COUPON_NOT_EXISTS = 50001;

    private static final int COUPON_OUT_OF_STOCK = 50008;

    /**
     * Public, unlike the other 500xx codes.
     */
    public static final int WECHAT_ACCOUNT_ALREADY_BOUND = 50009;

    /**
     * Starts from undefined_error and overwrites it only in a matching case. Any unlisted code,
     * such as the -1 that ResponseParser uses for a missing ErrorCode, therefore yields that
     * generic message. The result is a resource id, not text; HotWordsManager passes it to
     * Context.getString.
     */
    @StringRes
    public static int descriptionRes(int errorCode) {
        int res = R.string.undefined_error;

        switch (errorCode) {
            // Each case assigns and breaks; without the break, control would fall through and take
            // the next case's string.
            case OPERATION_FAILED:
                res = R.string.service_not_available;
                break;

            case INVALID_PARAMS:
                res = R.string.invalid_params;
                break;

            case ACCOUNT_EXISTS:
                res = R.string.account_is_taken;
                break;

            case ACCOUNT_NOT_EXIST:
                res = R.string.account_not_found;
                break;

            case INVALID_VERIFICATION_CODE:
                res = R.string.invalid_verification_code;
                break;

            case VERIFICATION_CODE_EXPIRED:
                res = R.string.verification_code_expired;
                break;

            case ACCESS_TOKEN_EXPIRED:
                res = R.string.access_token_expired;
                break;

            case ACCOUNT_PASSWORD_NOT_MATCH:
                res = R.string.account_and_password_not_match;
                break;

            case ADDRESS_ADD_BAD_REQUEST:
                res = R.string.failed_to_create_new_address_bad_request;
                break;

            case ADDRESS_ADD_FAILED:
                res = R.string.failed_to_create_new_address;
                break;

            case ADDRESS_MODIFY_FAILED:
                res = R.string.failed_to_modify_address;
                break;

            case ADDRESS_QUERY_BAD_REQUEST:
                res = R.string.failed_to_query_bad_request;
                break;

            case ADDRESS_QUERY_FAILED:
                res = R.string.failed_to_query_address;
                break;

            case ADDRESS_REMOVE_FAILED:
                res = R.string.failed_to_remove_address;
                break;

            case ADDRESS_REMOVE_BAD_REQUEST:
                res = R.string.failed_to_remove_address_bad_request;
                break;

            case ADDRESS_SET_DEFAULT_FAILED:
                res = R.string.failed_to_set_default_address;
                break;

            case ADDRESS_SET_DEFAULT_BAD_REQUEST:
                res = R.string.failed_to_set_default_address_bad_request;
                break;

            case SEND_VERIFICATION_CODE_FAILED:
                res = R.string.send_verification_code_failed;
                break;

            case ITEM_NOT_EXISTS:
                res = R.string.item_not_exists;
                break;

            case SPU_NOT_EXISTS:
                res = R.string.spu_not_exists;
                break;

            case NO_NEWS:
                res = R.string.no_news;
                break;

            case NO_KEYWORD:
                res = R.string.no_keyword;
                break;

            // Uses the short variant of the insufficient-stock string.
            case INSUFFICIENT_STOCK:
                res = R.string.insufficient_stock_short;
                break;

            case NOT_SALE:
                res = R.string.not_sale;
                break;

            case MAX_CART_COUNT_REACHED:
                res = R.string.max_cart_count_reached;
                break;

            // The off-shelf code maps to the goods_lay_down string.
            case ITEM_OFF_SHELF:
                res = R.string.goods_lay_down;
                break;

            // 30010 is the only code in the 30000 range.
            case ORDER_NOT_FOUND:
                res = R.string.order_not_found;
                break;

            case COUPON_NOT_EXISTS:
                res = R.string.coupon_not_exists;
                break;

            case GET_ITEM_PROPERTIES_FAILED:
                res = R.string.get_item_properties_failed;
                break;

            case COUPON_OUT_OF_STOCK:
                res = R.string.coupon_out_of_stock;
                break;

            case WECHAT_ACCOUNT_ALREADY_BOUND:
                res = R.string.wechat_account_already_bound;
                break;

            default:
                break;
        }

        return res;
    }
}
