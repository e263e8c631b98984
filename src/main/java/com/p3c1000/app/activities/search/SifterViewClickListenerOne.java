/*
 * Forwards every click to the held target's
 * _lambda$_com_p3c1000_app_activities_search_SifterView_lambda$1 with the clicked view. The target
 * is cast to SifterView on each click.
 */
package com.p3c1000.app.activities.search;

import android.view.View;

final class SifterViewClickListenerOne implements View.OnClickListener {
   private final Object target;

   private final void invokeTarget(View view) {
      ((SifterView)this.target)._lambda$_com_p3c1000_app_activities_search_SifterView_lambda$1(view);
   }

   public SifterViewClickListenerOne(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.invokeTarget(view);
   }
}
