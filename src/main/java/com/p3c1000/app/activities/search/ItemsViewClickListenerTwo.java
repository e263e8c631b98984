/*
 * Forwards every click to the held target's
 * _lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$2 with the clicked view. The
 * target is cast to ItemsActivity on each click.
 */
package com.p3c1000.app.activities.search;

import android.view.View;

final class ItemsViewClickListenerTwo implements View.OnClickListener {
   private final Object target;

   private final void invokeTarget(View view) {
      ((ItemsActivity)this.target)._lambda$_com_p3c1000_app_activities_search_ItemsActivity_lambda$2(view);
   }

   public ItemsViewClickListenerTwo(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.invokeTarget(view);
   }
}
