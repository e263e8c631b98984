/*
 * Lists the orders to confirm, one row per shop, each with its items, a coupon bar and a note
 * field that writes into the order. Binding a row for a shop whose coupons are not cached yet
 * sends a coupon-list request. Its response caches the coupons by shop id, picks the best match
 * for the order total and asks the listener to recompute prices. Tapping the bar stores that row's
 * holder and position and opens the coupon picker for a result, and setOnCouponSelected then
 * applies the chosen coupon to that stored row. notifyDataSetChanged empties the cache, so the
 * next bind fetches coupons again.
 */
package com.p3c1000.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.pay.ConsumeCouponsActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.ConfirmOrder;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.OrderItemsLayoutInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmOrderAdapter extends ArrayAdapter<ConfirmOrder> {
	/**
	 * An Activity rather than a plain Context, because startActivityForResult needs one and the
	 * picker's result comes back to it.
	 */
	private Activity context;
	
	@NonNull
	@Override
	public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_order, parent, false);
			
			ViewHolder holder = new ViewHolder();
			holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			holder.items = (LinearLayout) convertView.findViewById(R.id.items);
			holder.couponsBar = convertView.findViewById(R.id.coupons_bar);
			holder.couponTitle = (TextView) convertView.findViewById(R.id.coupon_title);
			holder.orderNotes = (EditText) convertView.findViewById(R.id.order_note);
			
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final ConfirmOrder order = getItem(position);
		// A null item returns the row as it is, without binding anything.
		if (order == null) return convertView;
		
		holder.shopName.setText(order.getShopName());
		// The note field is tagged with the order that the row shows now.
		holder.orderNotes.setTag(order);
		
		// Drops the previous order's item views, which OrderItemsLayoutInflater adds back at the
		// end of the bind.
		holder.items.removeAllViews();
		// The bar shows at once when the order already holds a coupon, even before its shop's
		// coupon list arrives.
		holder.couponsBar.setVisibility(order.getCoupon() == null ? View.GONE : View.VISIBLE);
		setCouponTitle(holder.couponTitle, order);
		
		// While the shop id has no cache entry, every bind of a row for that shop sends a request;
		// the request object is kept on the row under its own tag id.
		if (!indexes.containsKey(order.getShopId())) {
			convertView.setTag(R.id.request_coupons_tag,
					Requests.getCouponListForOrder(Accounts.getAccessToken(getContext()), order,
							response -> onCouponListResponse(order, position, holder, response),
							error -> onCouponListError(error)));
		}
		
		// A new watcher is added on each bind and earlier ones stay on a recycled EditText, so
		// typing can also write the note into orders bound to that view before.
		// Each watcher therefore writes only while its order is the one tagged on the field.
		holder.orderNotes.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				if (holder.orderNotes.getTag() != order) return;
				order.setNote(editable.toString());
			}
		});
		
		OrderItemsLayoutInflater.inflate(getContext(), holder.items, order.getOrderItems(), false);
		
		return convertView;
	}
	
	public ConfirmOrderAdapter(Activity context, @LayoutRes int layout, @NonNull List<ConfirmOrder> objects) {
		super(context, layout, objects);
		this.context = context;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Emptying the coupon cache makes each row fetch its shop's coupons again on its next
		// bind, which picks a best-matched coupon anew.
		indexes.clear();
		super.notifyDataSetChanged();
	}
	
	public static final class ViewHolder {
		TextView shopName;
		LinearLayout items;
		View couponsBar;
		TextView couponTitle;
		EditText orderNotes;
	}
	
	private void setCouponTitle(TextView couponTitle, ConfirmOrder order) {
		if (order.getCoupon() != null) {
			// Coupon.EMPTY stands for choosing no coupon and shows the do-not-use text. With no
			// coupon the title is left unchanged, since the bar is then hidden.
			String title = order.getCoupon().equals(Coupon.EMPTY) ? getContext().getString(R.string.do_not_use_coupon) : order.getCoupon().getName();
			couponTitle.setText(title);
		}
	}
	
	/**
	 * Runs only after the response has put this shop's list in the cache, so the lookup is not
	 * null. An empty list leaves the order and the bar as the bind set them.
	 */
	private void setCoupon(int position, ViewHolder holder) {
		ConfirmOrder order = getItem(position);
		List<Coupon> coupons = indexes.get(order.getShopId());
		if (coupons.size() > 0) {
			holder.couponsBar.setVisibility(View.VISIBLE);
			// A null best match leaves the order without a coupon and hides the bar again, but
			// prices are still recomputed.
			Coupon coupon = Coupon.getBestMatchedCoupon(coupons, order.getTotalPrice());
			order.setCoupon(coupon);
			notifyRequestRecomputePrice();
			if (coupon == null) holder.couponsBar.setVisibility(View.GONE);
			setCouponTitle(holder.couponTitle, order);
			holder.couponsBar.setOnClickListener(v -> onCouponsBarClicked(holder, position, v));
		}
	}
	
	void onCouponListResponse(ConfirmOrder order, int position, ViewHolder holder, JSONObject response) {
		// A row that shows another order by now is left alone; this order asks again when bound.
		if (holder.orderNotes.getTag() != order) return;
		ResponseParser parser = new ResponseParser(response);
		if (parser.isOk()) {
			ArrayList<Coupon> coupons = Coupon.parse(parser.getDataArray());
			indexes.put(order.getShopId(), coupons);
			setCoupon(position, holder);
		} else {
			Toasts.showError(getContext(), parser.getErrorCode());
		}
	}
	
	void onCouponListError(VolleyError error) {
		Toasts.showNetworkError(getContext(), error);
	}
	
	/**
	 * Coupons per shop id, filled by coupon-list responses and emptied by notifyDataSetChanged; a
	 * shop with an entry sends no further request.
	 */
	private Map<String /* shopId */, ArrayList<Coupon>> indexes = new HashMap<>();
	
	/**
	 * The holder and position are stored because the picker answers later through
	 * setOnCouponSelected, which has no other way to find the row. Request code 2 is the code the
	 * activity's result handler receives.
	 */
	void onCouponsBarClicked(ViewHolder holder, int position, View v) {
		setViewHolder(holder);
		setItemPosition(position);
		ConfirmOrder order = getItem(position);
		ArrayList<Coupon> coupons = indexes.get(order.getShopId());
		Intent couponActivity = new Intent(context, ConsumeCouponsActivity.class);
		couponActivity.putParcelableArrayListExtra("extra_total_coupons", coupons);
		couponActivity.putExtra("extra_select_coupon", order.getCoupon());
		context.startActivityForResult(couponActivity, 2);
	}
	
	// Keep track of which item in list is clicked for showing selected coupon on Activity result
	private int position;
	
	/**
	 * Holder of the row whose coupon bar was tapped last.
	 */
	private ViewHolder viewHolder;
	
	private void setViewHolder(ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}
	
	private ViewHolder getViewHolder() {
		return viewHolder;
	}
	
	private void setItemPosition(int newPosition) {
		position = newPosition;
	}
	
	private int getItemPosition() {
		return position;
	}
	
	public interface OnRequestRecomputePriceListener {
		void onRequestRecomputePrice();
	}
	
	private OnRequestRecomputePriceListener onRequestRecomputePriceListener;
	
	public void setOnRequestRecomputePriceListener(OnRequestRecomputePriceListener listener) {
		onRequestRecomputePriceListener = listener;
	}
	
	private void notifyRequestRecomputePrice() {
		if (onRequestRecomputePriceListener != null) {
			onRequestRecomputePriceListener.onRequestRecomputePrice();
		}
	}
	
	/**
	 * Must follow a tap on a coupons bar, because the position and holder it uses are set only in
	 * onCouponsBarClicked; before that the holder is null. The title is updated directly on the
	 * stored holder.
	 */
	public void setOnCouponSelected(Coupon coupon) {
		ConfirmOrder order = getItem(getItemPosition());
		order.setCoupon(coupon);
		setCouponTitle(getViewHolder().couponTitle, order);
		notifyRequestRecomputePrice();
	}
}
