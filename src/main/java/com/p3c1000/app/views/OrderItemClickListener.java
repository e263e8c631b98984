package com.p3c1000.app.views;

import android.content.Context;
import android.view.View;

import com.p3c1000.app.models.OrderItem;

/**
 * Click handler for one order row; keeps the context and item so the static handler knows which
 * item was tapped.
 */
final class OrderItemClickListener
    implements View.OnClickListener
{
    private final Object context;
    private final Object orderItem;

    /**
     * Delegates to a static method, so no inflater instance is held.
     */
    private final void invoke(View view)
    {
        OrderItemsLayoutInflater._lambda$_com_p3c1000_app_views_OrderItemsLayoutInflater_lambda$1((Context)context, (OrderItem)orderItem, view);
    }

    public OrderItemClickListener(Object context, Object orderItem)
    {
        this.context = context;
        this.orderItem = orderItem;
    }

    @Override
	public final void onClick(View view)
    {
        invoke(view);
    }
}
