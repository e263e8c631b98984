/*
 * Part of the shop server stand-in (see ShopServer): marks a handler method with the API name it
 * answers.
 */
package shop.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A handler is a method taking a {@link Call} and returning the reply's Data (a JSONObject,
 * JSONArray, String, number or null for none); it throws {@link ApiError} for an error code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Api {
    String value();
}
