/*
 * Part of the shop server stand-in (see ShopServer): one API call's parameters and the state it
 * works on.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Call {
    public final Catalogue catalogue;
    public final Store store;
    public final JSONObject params;

    Call(ShopServer server, JSONObject params) {
        this.catalogue = server.catalogue;
        this.store = server.store;
        this.params = params;
    }

    /**
     * The parameter as text; "" when it is missing or null.
     */
    public String str(String key) {
        return params.isNull(key) ? "" : params.optString(key);
    }

    /**
     * A parameter that must be there.
     */
    public String required(String key) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new ApiError(ApiError.INVALID_PARAMS);
        }
        return value;
    }

    public int integer(String key) {
        return params.optInt(key);
    }

    public JSONArray array(String key) {
        JSONArray array = params.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public List<String> strings(String key) {
        JSONArray array = array(key);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The account of the "Token" parameter; a missing or unknown token is an expired one.
     */
    public Store.User user() {
        Store.User user = store.tokens.get(str("Token"));
        if (user == null) {
            throw new ApiError(ApiError.ACCESS_TOKEN_EXPIRED);
        }
        return user;
    }

    /**
     * The account of the token, or null when the call is made logged out.
     */
    public Store.User userOrNull() {
        return store.tokens.get(str("Token"));
    }

    /**
     * The page that "PageNo" (from 1) and "PageSize" ask for.
     */
    public <T> List<T> page(List<T> all) {
        int size = Math.max(1, params.optInt("PageSize", 20));
        int from = (Math.max(1, params.optInt("PageNo", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public int pageCount(List<?> all) {
        int size = Math.max(1, params.optInt("PageSize", 20));
        return (all.size() + size - 1) / size;
    }

    /**
     * {"PageCount": n, "Rows": [...]}, the paged lists' shape.
     */
    public <T> JSONObject rows(List<T> all, Function<? super T, ?> mapper) {
        JSONArray rows = new JSONArray();
        for (T row : page(all)) {
            rows.put(mapper.apply(row));
        }
        return Json.obj("PageCount", pageCount(all), "Rows", rows);
    }
}
