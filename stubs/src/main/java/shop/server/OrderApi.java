/*
 * Part of the shop server stand-in (see ShopServer): orders and the phone insurance that comes
 * with them. Orders are previewed, placed (through Store.placeOrder) and given pay parameters here.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderApi {
    static final int TYPE_UNPAID = 2;
    static final int TYPE_UNRECEIPTED = 3;

    /** Paid, sent or not yet. */
    static boolean isUnreceipted(Store.Order order) {
        return order.status == 200 || order.status == 240;
    }

    /** An address of the account as an order shows it: the area's names by level, from the catalogue. */
    private static JSONObject receiptAddress(Call call, JSONObject address) {
        String[] names = {"", "", ""};
        JSONArray areas = call.catalogue.data.optJSONArray("areas");
        for (String code = address.optString("AreaCode"); !code.isEmpty(); ) {
            String parent = "";
            for (int i = 0; i < areas.length(); i++) {
                JSONArray area = areas.optJSONArray(i);
                if (area.optString(0).equals(code) && area.optInt(3) >= 1 && area.optInt(3) <= 3) {
                    names[area.optInt(3) - 1] = area.optString(1);
                    parent = area.optInt(2) == 0 ? "" : area.optString(2);
                }
            }
            code = parent;
        }
        return Json.obj("SysNo", address.optString("SysNo"), "Consignee", address.optString("Consignee"),
                "LinkPhone", address.optString("LinkPhone"), "FixedPhone", "", "ReceiptProvinceName", names[0],
                "ReceiptCityName", names[1], "ReceiptAreaName", names[2], "StreetAddress", address.optString("StreetAddress"));
    }

    static JSONObject order(Call call, Store.Order order) {
        Catalogue catalogue = call.catalogue;
        JSONArray items = new JSONArray();
        for (Store.CartLine line : order.lines) {
            items.put(Json.obj("SkuCode", line.sku.id, "MainImgUrl", catalogue.image(line.sku), "SkuName", catalogue.name(line.sku),
                    "PropertyLabels", catalogue.properties(line.sku), "SalePrice", line.sku.price, "Count", line.count,
                    "GiftList", catalogue.promotions(line.sku)));
        }
        return Json.obj("OrderSysNo", order.id, "OrderCode", order.code, "StoreName", catalogue.shopName(order.shopId),
                "ExtendStatus", order.status, "OrderDate", Json.seconds(order.createdAt), "Remark", order.note,
                "OrderAmount", order.goods - order.discount, "PreferentialAmount", order.discount,
                "FreightAmount", order.freight, "ReceivableTotalAmount", order.receivable(),
                "WayBillNumber", order.waybill, "PickUpOrReceiptAddress", receiptAddress(call, order.address), "SkuList", items);
    }

    @Api("order.Query")
    Object query(Call call) {
        int type = call.integer("Type");
        List<Store.Order> orders = new ArrayList<>();
        for (Store.Order order : call.store.orders(call.user())) {
            if (type == TYPE_UNPAID ? order.status == 10 : type != TYPE_UNRECEIPTED || isUnreceipted(order)) {
                orders.add(order);
            }
        }
        return call.rows(orders, order -> order(call, order));
    }

    @Api("order.GetDetail")
    Object detail(Call call) {
        Store.Order order = call.store.order(call.user(), call.str("OrderSysNo"));
        JSONArray logistics = new JSONArray();
        if (!order.waybill.isEmpty()) {
            JSONArray images = new JSONArray();
            for (Store.CartLine line : order.lines) {
                images.put(call.catalogue.image(line.sku));
            }
            JSONArray logs = new JSONArray();
            for (int i = order.logs.size() - 1; i >= 0; i--) {
                logs.put(Json.obj("Content", order.logs.get(i)[1], "LogDate", order.logs.get(i)[0]));
            }
            logistics.put(Json.obj("LogisticsCode", "SF", "LogisticsNo", order.waybill, "LogisticsName", "顺丰速运",
                    "OrderProductImgList", images, "LogisticLogs", logs));
        }
        return Json.obj("OrderInfoOutput", order(call, order), "QueryLogisticsList", logistics);
    }

    @Api("order.Cancel")
    Object cancel(Call call) {
        Store.Order order = call.store.order(call.user(), call.str("OrderSysNo"));
        if (order.status != 10) {
            throw new ApiError(ApiError.OPERATION_FAILED);
        }
        call.store.cancel(order);
        return null;
    }

    @Api("order.ConfirmReceipt")
    Object confirmReceipt(Call call) {
        Store.Order order = call.store.order(call.user(), call.str("OrderSysNo"));
        if (!isUnreceipted(order)) {
            throw new ApiError(ApiError.OPERATION_FAILED);
        }
        order.status = 300;
        order.logs.add(new Object[]{Json.seconds(System.currentTimeMillis()), "已签收"});
        return null;
    }

    /** Only a finished or cancelled order can be deleted. */
    @Api("order.Delete")
    Object delete(Call call) {
        Store.Order order = call.store.order(call.user(), call.str("OrderSysNo"));
        if (order.status != 300 && order.status != 50) {
            throw new ApiError(ApiError.OPERATION_FAILED);
        }
        order.deleted = true;
        return null;
    }

    /**
     * Items [{SkuSysNo, Count}] priced and grouped per shop as ConfirmOrder reads them, shops in
     * the order their first items come.
     */
    @Api("order.Preview")
    Object preview(Call call) {
        call.user();
        Catalogue catalogue = call.catalogue;
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject item : Catalogue.list(call.array("Items"))) {
            Catalogue.Sku sku = catalogue.sku(item.optString("SkuSysNo"));
            String shopId = sku.spu.shopId();
            if (!shops.containsKey(shopId)) {
                shops.put(shopId, Json.obj("ShopSysNo", shopId, "ShopName", catalogue.shopName(shopId), "BuySkuDetail", new JSONArray()));
            }
            shops.get(shopId).optJSONArray("BuySkuDetail").put(Json.obj("SkuSysNo", sku.id, "SkuName", catalogue.name(sku),
                    "ImagePath", catalogue.image(sku), "BuyNum", Math.max(1, item.optInt("Count")), "Price", sku.price,
                    "WarePropertyBase", catalogue.properties(sku), "GiftsList", catalogue.promotions(sku)));
        }
        return new JSONArray(shops.values());
    }

    /**
     * ConfirmOrderInfo's body: one unpaid order for each store of SettleAccountsSkuList, with its
     * coupon (CouponSysNo: the user's received coupon) and note. Everything is checked before the
     * first order is placed. Data: the orders.
     */
    @Api("order.SubmitOrder")
    Object submit(Call call) {
        Store.User user = call.user();
        JSONObject address = AccountApi.address(user, call.str("RecepitAddressSysNo"), ApiError.INVALID_PARAMS);
        List<Object[]> stores = new ArrayList<>();
        for (JSONObject store : Catalogue.list(call.array("SettleAccountsSkuList"))) {
            List<Store.CartLine> lines = new ArrayList<>();
            double amount = 0;
            for (JSONObject item : Catalogue.list(store.optJSONArray("Items"))) {
                Catalogue.Sku sku = call.catalogue.sku(item.optString("Sku"));
                if (!sku.spu.shopId().equals(store.optString("Store"))) {
                    throw new ApiError(ApiError.INVALID_PARAMS);
                }
                if (!sku.spu.onShelf() || item.optInt("Count") > sku.stock) {
                    throw new ApiError(sku.spu.onShelf() ? ApiError.INSUFFICIENT_STOCK : ApiError.ITEM_OFF_SHELF);
                }
                lines.add(new Store.CartLine(call.store.newId(), sku, item.optInt("Count")));
                amount += sku.price * item.optInt("Count");
            }
            Store.ReceivedCoupon coupon = null;
            if (store.has("CouponSysNo")) {
                for (Store.ReceivedCoupon received : user.coupons) {
                    coupon = received.id.equals(store.optString("CouponSysNo")) ? received : coupon;
                }
                boolean applies = false;
                for (Store.CartLine line : lines) {
                    applies |= coupon != null && call.catalogue.couponApplies(coupon.coupon, line.sku);
                }
                if (!applies || coupon.status() != 0 || amount < coupon.coupon.optDouble("limit")) {
                    throw new ApiError(ApiError.COUPON_NOT_EXISTS);
                }
            }
            if (lines.isEmpty()) {
                throw new ApiError(ApiError.INVALID_PARAMS);
            }
            stores.add(new Object[]{store.optString("Store"), lines, store.optString("Remarks"), coupon});
        }
        JSONArray orders = new JSONArray();
        for (Object[] store : stores) {
            @SuppressWarnings("unchecked") List<Store.CartLine> lines = (List<Store.CartLine>) store[1];
            orders.put(order(call, call.store.placeOrder(user, (String) store[0], lines, address, (String) store[2],
                    (Store.ReceivedCoupon) store[3], call.integer("IsImmediatelyBuy") == 0)));
        }
        return orders;
    }

    /**
     * What the pay channel's SDK needs to pay an unpaid order: WeChat's prepay fields
     * (PaymentType 33) or Alipay's order string (11).
     */
    @Api("order.GetPayParams")
    Object payParams(Call call) {
        Store.Order order = call.store.order(call.user(), call.str("OrderSysNo"));
        if (order.status != 10) {
            throw new ApiError(ApiError.OPERATION_FAILED);
        }
        String amount = String.format(Locale.US, "%.2f", order.receivable());
        if (call.integer("PaymentType") == 33) {
            String nonce = call.store.newId();
            String timestamp = String.valueOf(Json.seconds(System.currentTimeMillis()));
            String prepayId = "wx" + order.code + nonce;
            // Unlike WeChat Pay's real app-pay parameters, where prepayid comes from WeChat's
            // unified order call, partnerid is the merchant number and sign is an MD5 or
            // HMAC-SHA256 digest of the sorted fields with the merchant key, here prepayid is
            // built locally, partnerid is the fixed word shop, and sign is only the hex
            // String.hashCode of prepay id, nonce, timestamp and amount.
            return Json.obj("appid", call.catalogue.data.optString("wechatAppId"), "partnerid", "shop", "prepayid", prepayId, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp,
                    "sign", Integer.toHexString((prepayId + nonce + timestamp + amount).hashCode()));
        }
        // Unlike Alipay's real app-pay order string, which carries app_id, method, biz_content and
        // a sign field with URL-encoded values, this one holds only the order code, amount and
        // shop name, unsigned and not encoded.
        return Json.obj("OrderString", "out_trade_no=" + order.code + "&total_amount=" + amount
                + "&subject=" + call.catalogue.shopName(order.shopId));
    }

    /**
     * One insurance for each insured phone bought: normal until received, then running for the
     * catalogue's months from the receipt; closed with a cancelled order.
     */
    private static List<JSONObject[]> insurances(Call call, String orderId) {
        JSONObject insurance = call.catalogue.data.optJSONObject("insurance");
        List<JSONObject[]> list = new ArrayList<>();
        for (Store.Order order : call.store.orders(call.user())) {
            if (!orderId.isEmpty() && !orderId.equals(order.id)) {
                continue;
            }
            long received = order.status == 300 ? (Long) order.logs.get(order.logs.size() - 1)[0] : 0;
            for (Store.CartLine line : order.lines) {
                for (int n = 1; line.sku.spu.json.optBoolean("insured") && n <= line.count; n++) {
                    String id = order.id + "-" + line.sku.id + "-" + n;
                    JSONObject record = Json.obj("SysNo", id, "PhoneName", call.catalogue.name(line.sku) + " " + insurance.optString("name"),
                            "SkuSysNo", line.sku.id, "PropertyDesc", call.catalogue.properties(line.sku),
                            "Status", order.status == 50 ? 30 : received > 0 ? 20 : 10, "StartTime", received,
                            "EndTime", received > 0 ? received + insurance.optInt("months") * 30L * 86400 : 0,
                            "ProductImage", call.catalogue.image(line.sku));
                    String imei = String.format("86%013d", Math.abs((long) id.hashCode()) % 10000000000000L);
                    list.add(new JSONObject[]{record, Json.obj("Imei", imei)});
                }
            }
        }
        return list;
    }

    @Api("insurance.GetList")
    Object insuranceList(Call call) {
        JSONArray array = new JSONArray();
        for (JSONObject[] insurance : insurances(call, call.str("OrderSysNo"))) {
            array.put(insurance[0]);
        }
        return array;
    }

    @Api("insurance.GetDetail")
    Object insuranceDetail(Call call) {
        for (JSONObject[] insurance : insurances(call, "")) {
            if (insurance[0].optString("SysNo").equals(call.str("SysNo"))) {
                return Json.obj("ScreenImeis", new JSONArray().put(insurance[1]), "ScreenInsurances", insurance[0]);
            }
        }
        throw new ApiError(ApiError.ORDER_NOT_FOUND);
    }
}
