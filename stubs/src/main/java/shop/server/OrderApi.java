/*
 * Part of the shop server stand-in (see ShopServer): orders and the phone insurance that comes
 * with them. Orders are placed through Store.placeOrder.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class OrderApi {
    static final int TYPE_UNPAID = 2;
    static final int TYPE_UNRECEIPTED = 3;

    /** Paid, sent or not yet. */
    static boolean isUnreceipted(Store.Order order) {
        return order.status == 200 || order.status == 240;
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
                "WayBillNumber", order.waybill, "PickUpOrReceiptAddress", order.address, "SkuList", items);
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
        return call.rows(orders, order -> order(call, (Store.Order) order));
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
