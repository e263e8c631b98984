/*
 * Raw Volley listener: the response arrives as Object and is cast to a raw List, then passed to
 * the target's _lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$4. A response of
 * any other type throws ClassCastException.
 */
package com.p3c1000.app.activities.search;

import com.android.volley.Response;

import java.util.List;

final class ItemsListResponseFour implements Response.Listener {
   private final Object target;

   private final void invokeTarget(Object response) {
      ((ItemsActivity)this.target)._lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$4((List)response);
   }

   public ItemsListResponseFour(Object target) {
      this.target = target;
   }

   @Override
   public final void onResponse(Object response) {
      this.invokeTarget(response);
   }
}
