/*
 * Raw Volley listener: the response arrives as Object and is cast to JSONObject, then passed to
 * the target's _lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$8. A response of
 * any other type throws ClassCastException.
 */
package com.p3c1000.app.activities.search;

import com.android.volley.Response;

import org.json.JSONObject;

final class ItemsJsonResponseEight implements Response.Listener {
   private final Object target;

   private final void invokeTarget(Object response) {
      ((ItemsActivity)this.target)._lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$8((JSONObject)response);
   }

   public ItemsJsonResponseEight(Object target) {
      this.target = target;
   }

   @Override
   public final void onResponse(Object response) {
      this.invokeTarget(response);
   }
}
