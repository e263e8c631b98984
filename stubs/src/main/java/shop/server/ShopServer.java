/*
 * Stand-in for the shop's server, which BuildConfig.HOST names and which can't be reached here.
 * A JDK HttpServer on 127.0.0.1 that answers every API name that the app's network.Requests
 * posts, from the catalogue data file next to it (catalogue.json) and the state it keeps in
 * memory. Not part of the app; tests and the start command run it on this machine.
 */
package shop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One endpoint: a POST body {"ApiName": name, "Params": {...}} is answered with
 * {"ErrorCode": 1, "Data": ...} or {"ErrorCode": code}. Handlers are the methods marked with
 * {@link Api} in the handler objects registered in the constructor: adding an API is one method.
 */
public class ShopServer {
    public final Catalogue catalogue;
    public final Store store;
    private final Map<String, Method> handlers = new HashMap<>();
    private final Map<String, Object> handlerOwners = new HashMap<>();
    private final HttpServer http;

    /**
     * Port 0 takes a free one.
     */
    public ShopServer(int port) throws IOException {
        catalogue = Catalogue.load();
        store = new Store(catalogue);
        register(new AccountApi());
        register(new CatalogueApi());
        register(new CartApi());
        register(new OrderApi());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    private void register(Object owner) {
        for (Method method : owner.getClass().getDeclaredMethods()) {
            Api api = method.getAnnotation(Api.class);
            if (api != null) {
                method.setAccessible(true);
                handlers.put(api.value(), method);
                handlerOwners.put(api.value(), owner);
            }
        }
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The address to give the app as "shop.host".
     */
    public String getHost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Answers one API call; the HTTP side only carries its body.
     */
    public synchronized JSONObject answer(String apiName, JSONObject params) {
        JSONObject reply = new JSONObject();
        try {
            Method method = handlers.get(apiName);
            if (method == null) {
                throw new ApiError(ApiError.OPERATION_FAILED);
            }
            Object data;
            try {
                data = method.invoke(handlerOwners.get(apiName), new Call(this, params));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            reply.put("ErrorCode", 1);
            if (data != null) {
                reply.put("Data", data);
            }
        } catch (ApiError e) {
            reply = new JSONObject();
            try {
                reply.put("ErrorCode", e.code);
            } catch (Exception ignored) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
            reply = new JSONObject();
            try {
                reply.put("ErrorCode", ApiError.OPERATION_FAILED);
            } catch (Exception ignored) {
            }
        }
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject params = body.optJSONObject("Params");
            reply = answer(body.optString("ApiName"), params == null ? new JSONObject() : params);
        } catch (Exception e) {
            reply = answer("", new JSONObject());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
