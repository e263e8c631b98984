/*
 * Part of the shop server stand-in (see ShopServer): an error reply, with the codes of the app's
 * utils/Errors.
 */
package shop.server;

public class ApiError extends RuntimeException {
    public static final int OPERATION_FAILED = 500;
    public static final int INVALID_PARAMS = 10000;
    public static final int ACCOUNT_EXISTS = 10002;
    public static final int ACCOUNT_NOT_EXIST = 10003;
    public static final int INVALID_VERIFICATION_CODE = 10004;
    public static final int VERIFICATION_CODE_EXPIRED = 10005;
    public static final int ACCESS_TOKEN_EXPIRED = 10008;
    public static final int ACCOUNT_PASSWORD_NOT_MATCH = 10009;
    public static final int ADDRESS_MODIFY_FAILED = 10012;
    public static final int ADDRESS_REMOVE_FAILED = 10015;
    public static final int WRONG_OLD_PASSWORD = 10444;
    public static final int ITEM_NOT_EXISTS = 20001;
    public static final int SPU_NOT_EXISTS = 20002;
    public static final int INSTALLMENT_INVALID_VALUE = 20004;
    public static final int NOT_ENOUGH_FOR_INSTALLMENT = 20005;
    public static final int NO_NEWS = 20006;
    public static final int NO_KEYWORD = 20008;
    public static final int INSUFFICIENT_STOCK = 20009;
    public static final int MAX_CART_COUNT_REACHED = 20011;
    public static final int ITEM_OFF_SHELF = 20012;
    public static final int ORDER_NOT_FOUND = 30010;
    public static final int COUPON_NOT_EXISTS = 50001;
    public static final int COUPON_OUT_OF_STOCK = 50008;
    public static final int WECHAT_ACCOUNT_ALREADY_BOUND = 50009;

    public final int code;

    public ApiError(int code) {
        super("ErrorCode " + code);
        this.code = code;
    }
}
