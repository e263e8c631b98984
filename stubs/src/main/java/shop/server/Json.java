/*
 * Part of the shop server stand-in (see ShopServer): short ways to build replies.
 */
package shop.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.function.Function;

public final class Json {
    private Json() {
    }

    /**
     * An object from key, value pairs.
     */
    public static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    public static <T> JSONArray array(Collection<T> values, Function<? super T, ?> mapper) {
        JSONArray array = new JSONArray();
        for (T value : values) {
            array.put(mapper.apply(value));
        }
        return array;
    }

    public static long seconds(long millis) {
        return millis / 1000;
    }
}
