/*
 * Volley error listener that hands the VolleyError to the held target's
 * _lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$9. Because the target is stored
 * as Object, a wrong type only fails when an error arrives.
 */
package com.p3c1000.app.activities.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ItemsErrorResponseNine implements Response.ErrorListener {
   private final Object target;

   private final void invokeTarget(VolleyError error) {
      ((ItemsActivity)this.target)._lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$9(error);
   }

   public ItemsErrorResponseNine(Object target) {
      this.target = target;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      this.invokeTarget(error);
   }
}
