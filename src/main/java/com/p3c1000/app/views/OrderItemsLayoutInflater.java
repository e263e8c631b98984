/*
 * Fills a container with one inflated row per order item, replacing whatever it held before. Each
 * row shows the item's image, name, properties, a count like "x3" and a price formatted by
 * ViewUtils. Each row also lists the item's promotions as sub-rows. The editable flag decides
 * whether item rows and promotion rows open ItemDetailActivity on tap. Otherwise promotion rows
 * get a gray background. The divider's top margin depends on whether the item has promotions.
 */
package com.p3c1000.app.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.models.OrderItem;
import com.p3c1000.app.models.Promotion;
import com.p3c1000.app.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

public class OrderItemsLayoutInflater {
    public static void inflate(final Context context, ViewGroup container, List<OrderItem> items, boolean editable) {
        // Cleared first so calling this again for the same container does not stack rows.
        container.removeAllViews();
        for (final OrderItem item : items) {
            // Inflated without attaching, so container layout params apply while the row is still
            // added explicitly at the end of the loop.
            View orderItemLayout = LayoutInflater.from(context).inflate(R.layout.item_order_item, container, false);
            View itemContainer = orderItemLayout.findViewById(R.id.item_container);
            if (editable) {
                itemContainer.setBackgroundResource(R.drawable.selector_bg_item_gray);
                // The lambda captures this iteration's item, so each row opens its own item.
                itemContainer.setOnClickListener(v -> ItemDetailActivity.open(context, item.getId()));
            }

            SimpleDraweeView image = (SimpleDraweeView) orderItemLayout.findViewById(R.id.image);
            TextView name = (TextView) orderItemLayout.findViewById(R.id.name);
            TextView properties = (TextView) orderItemLayout.findViewById(R.id.properties);
            TextView count = (TextView) orderItemLayout.findViewById(R.id.count);
            TextView price = (TextView) orderItemLayout.findViewById(R.id.price);
            LinearLayout gifts = (LinearLayout) orderItemLayout.findViewById(R.id.gifts);
            View divider = orderItemLayout.findViewById(R.id.divider);

            image.setImageURI(item.getImageUrl());
            name.setText(item.getName());
            properties.setText(item.getProperties());
            // Locale.US keeps ASCII digits whatever the device locale. A count of 3 becomes "x3".
            count.setText(String.format(Locale.US, "x%d", item.getCount()));
            ViewUtils.styleCurrency(context, price, item.getPrice());

            // The divider's parent is expected to be a LinearLayout, given this cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
            if (item.getPromotions().size() > 0) {
                gifts.setVisibility(View.VISIBLE);
                // Clears any children the gifts layout already holds before adding this item's
                // promotions.
                gifts.removeAllViews();
                for (final Promotion promotion : item.getPromotions()) {
                    View promotionLayout = LayoutInflater.from(context).inflate(R.layout.item_item_detail_promotion, gifts, false);
                    if (editable) {
                        // Opens the detail page of the promotion's own id, not the parent item's.
                        promotionLayout.setOnClickListener(v -> ItemDetailActivity.open(context, promotion.getId()));
                    } else {
                        promotionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.item_gray_background));
                    }
                    TextView promotionName = (TextView) promotionLayout.findViewById(R.id.name);
                    TextView promotionCount = (TextView) promotionLayout.findViewById(R.id.count);

                    promotionName.setText(promotion.getName());
                    promotionCount.setText(String.format(Locale.US, "x%d", promotion.getCount()));
                    gifts.addView(promotionLayout);
                }
                // The divider sits 8 dp below the gift list, or 16 dp below the row when there are
                // no gifts. The params object is changed in place before the row is added to the
                // container.
                layoutParams.topMargin = ViewUtils.pixelOfDp(context, 8);
            } else {
                gifts.setVisibility(View.GONE);
                layoutParams.topMargin = ViewUtils.pixelOfDp(context, 16);
            }

            container.addView(orderItemLayout);
        }
    }
}
