package com.p3c1000.app.views;

import android.content.Context;
import android.view.View;

import com.p3c1000.app.models.Promotion;

/**
 * Click handler for one promotion; keeps the context and promotion so the static handler knows
 * which promotion was tapped.
 */
final class PromotionClickListener
    implements View.OnClickListener
{
    private final Object context;
    private final Object promotion;

    /**
     * Delegates to a static method, so no inflater instance is held.
     */
    private final void invoke(View view)
    {
        OrderItemsLayoutInflater._lambda$_com_p3c1000_app_views_OrderItemsLayoutInflater_lambda$2((Context)context, (Promotion)promotion, view);
    }

    public PromotionClickListener(Object context, Object promotion)
    {
        this.context = context;
        this.promotion = promotion;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view);
    }
}
