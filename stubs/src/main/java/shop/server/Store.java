/*
 * Part of the shop server stand-in (see ShopServer): the state it keeps in memory (accounts,
 * verification codes, tokens, carts, favorites, browse histories, addresses, coupons, orders).
 */
package shop.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    static final long CODE_LIFETIME = 10 * 60 * 1000L;
    static final long PAY_LIFETIME = 24 * 60 * 60 * 1000L;

    public final Catalogue catalogue;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    /** The last verification code sent to each phone. */
    public final Map<String, Code> codes = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<String> feedbacks = new ArrayList<>();
    private final Random random = new SecureRandom();
    /** Above every catalogue id, so no cart line or order shares an id with a shop or an item. */
    private long nextId = 1000000;

    public static class User {
        public final String phone;
        public String password;
        public String nick = "";
        public int gender;
        public String birthDate = "";
        public String openId = "";
        public String wechatNick = "";
        public final List<CartLine> cart = new ArrayList<>();
        /** SKU id to its record, newest last. */
        public final Map<String, Mark> favorites = new LinkedHashMap<>();
        public final Map<String, Mark> histories = new LinkedHashMap<>();
        public final List<JSONObject> addresses = new ArrayList<>();
        public final List<ReceivedCoupon> coupons = new ArrayList<>();

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    public static class Code {
        public final String value;
        public final int type;
        public final long sentAt = System.currentTimeMillis();

        Code(String value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    public static class CartLine {
        public final String id;
        public Catalogue.Sku sku;
        public int count;

        CartLine(String id, Catalogue.Sku sku, int count) {
            this.id = id;
            this.sku = sku;
            this.count = count;
        }
    }

    /** A favorite or a browse history record. */
    public static class Mark {
        public final String id;
        public final Catalogue.Sku sku;
        public final long time = System.currentTimeMillis();

        public Mark(String id, Catalogue.Sku sku) {
            this.id = id;
            this.sku = sku;
        }
    }

    public static class ReceivedCoupon {
        public final String id;
        public final JSONObject coupon;
        public final long receivedAt = System.currentTimeMillis();
        public String usedBy;

        ReceivedCoupon(String id, JSONObject coupon) {
            this.id = id;
            this.coupon = coupon;
        }

        public long endsAt() {
            return receivedAt + coupon.optInt("days") * 24L * 60 * 60 * 1000;
        }

        /** 0 usable, 1 used, 3 expired. */
        public int status() {
            return usedBy != null ? 1 : System.currentTimeMillis() > endsAt() ? 3 : 0;
        }
    }

    public static class Order {
        public final String id;
        public final String code;
        public final User user;
        public final String shopId;
        public final long createdAt = System.currentTimeMillis();
        public final List<CartLine> lines;
        public final JSONObject address;
        public final String note;
        public final ReceivedCoupon coupon;
        public final double goods;
        public final double discount;
        public final double freight;
        public int status = 10;
        public boolean deleted;
        public String waybill = "";
        /** [time in seconds, text], oldest first. */
        public final List<Object[]> logs = new ArrayList<>();

        Order(String id, User user, String shopId, List<CartLine> lines, JSONObject address, String note, ReceivedCoupon coupon) {
            this.id = id;
            this.code = "QJ" + id;
            this.user = user;
            this.shopId = shopId;
            this.lines = lines;
            this.address = address;
            this.note = note;
            this.coupon = coupon;
            double sum = 0;
            for (CartLine line : lines) {
                sum += line.sku.price * line.count;
            }
            this.goods = sum;
            this.discount = coupon == null ? 0 : Math.min(sum, coupon.coupon.optDouble("amount"));
            // Delivery is free, as the app's checkout (ConfirmOrder.computeTotalFreight) shows it.
            this.freight = 0;
        }

        public double receivable() {
            return goods - discount + freight;
        }
    }

    Store(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public User createAccount(String phone, String password) {
        if (users.containsKey(phone)) {
            throw new ApiError(ApiError.ACCOUNT_EXISTS);
        }
        User user = new User(phone, password);
        users.put(phone, user);
        return user;
    }

    public User account(String phone) {
        User user = users.get(phone);
        if (user == null) {
            throw new ApiError(ApiError.ACCOUNT_NOT_EXIST);
        }
        return user;
    }

    public String newToken(User user) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        tokens.put(token.toString(), user);
        return token.toString();
    }

    public String sendCode(String phone, int type) {
        String value = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(value, type));
        return value;
    }

    /** Checks the last code sent to the phone for that use; a used code is dropped. */
    public void checkCode(String phone, String value, int type, boolean use) {
        Code code = codes.get(phone);
        if (code == null || code.type != type || !code.value.equals(value)) {
            throw new ApiError(ApiError.INVALID_VERIFICATION_CODE);
        }
        if (System.currentTimeMillis() - code.sentAt > CODE_LIFETIME) {
            throw new ApiError(ApiError.VERIFICATION_CODE_EXPIRED);
        }
        if (use) {
            codes.remove(phone);
        }
    }

    public Order order(User user, String id) {
        for (Order order : orders) {
            if (order.id.equals(id) && order.user == user && !order.deleted) {
                expire(order);
                return order;
            }
        }
        throw new ApiError(ApiError.ORDER_NOT_FOUND);
    }

    /** The user's orders, newest first, with unpaid ones past their pay time cancelled. */
    public List<Order> orders(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.user == user && !order.deleted) {
                expire(order);
                list.add(0, order);
            }
        }
        return list;
    }

    private void expire(Order order) {
        if (order.status == 10 && System.currentTimeMillis() - order.createdAt > PAY_LIFETIME) {
            cancel(order);
        }
    }

    /**
     * Places an order for one shop: checks and takes the stock, uses the coupon (a received one
     * of that user, or null) and returns the order, unpaid. Bought from the cart, the lines' SKUs
     * leave it.
     */
    public Order placeOrder(User user, String shopId, List<CartLine> lines, JSONObject address, String note, ReceivedCoupon coupon,
                            boolean fromCart) {
        for (CartLine line : lines) {
            if (!line.sku.spu.onShelf()) {
                throw new ApiError(ApiError.ITEM_OFF_SHELF);
            }
            if (line.count < 1 || line.count > line.sku.stock) {
                throw new ApiError(ApiError.INSUFFICIENT_STOCK);
            }
        }
        // The order keeps the address as it was when placed.
        JSONObject snapshot;
        try {
            snapshot = new JSONObject(address.toString());
        } catch (Exception e) {
            throw new ApiError(ApiError.INVALID_PARAMS);
        }
        Order order = new Order(newId(), user, shopId, lines, snapshot, note, coupon);
        for (CartLine line : lines) {
            line.sku.stock -= line.count;
            line.sku.sales += line.count;
            if (fromCart) {
                user.cart.removeIf(inCart -> inCart.sku == line.sku);
            }
        }
        if (coupon != null) {
            coupon.usedBy = order.id;
        }
        order.logs.add(new Object[]{Json.seconds(order.createdAt), "订单已提交，等待付款"});
        orders.add(order);
        return order;
    }

    public void pay(Order order) {
        order.status = 200;
        order.logs.add(new Object[]{Json.seconds(System.currentTimeMillis()), "订单已付款，等待发货"});
    }

    /** The shop sends a paid order. */
    public void ship(Order order) {
        order.status = 240;
        order.waybill = "SF" + order.id;
        order.logs.add(new Object[]{Json.seconds(System.currentTimeMillis()), "商品已出库，运单号 " + order.waybill});
    }

    public void cancel(Order order) {
        order.status = 50;
        for (CartLine line : order.lines) {
            line.sku.stock += line.count;
            line.sku.sales -= line.count;
        }
        if (order.coupon != null) {
            order.coupon.usedBy = null;
        }
        order.logs.add(new Object[]{Json.seconds(System.currentTimeMillis()), "订单已取消"});
    }
}
