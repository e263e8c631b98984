/*
 * Shows coupons in one of three modes: getting, consuming or viewing them. organizeCoupons builds
 * a flat list of rows from the coupons, and in viewing mode it moves invalid coupons behind a
 * section-title row. getItemViewType and isEnabled read that list to choose each row's layout and
 * whether it can be tapped. getView fills each coupon row from the coupon and the mode, marking
 * the selected coupon, its received or used status, and coupons ending soon. notifyDataSetChanged
 * rebuilds the row list from the coupons before refreshing.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.Validator;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponsAdapter extends BaseAdapter {
	/**
	 * Mode for getting coupons
	 */
	public static final int MODE_GET = 0;
	/**
	 * Mode for consuming coupons
	 */
	public static final int MODE_CONSUME = 1;
	/**
	 * Mode for viewing coupons
	 */
	public static final int MODE_VIEW = 2;
	/**
	 * Row view types. getViewTypeCount must equal their number so that the list only recycles a
	 * row into a row of the same type.
	 */
	private static final int TYPE_COUPON_SECTION_TITLE = 0;
	private static final int TYPE_COUPON = 1;
	private static final int TYPE_DO_NOT_USE_COUPON = 2;
	/**
	 * Coupons ending within 3 days are marked as expiring
	 */
	private static final int EXPIRE_TIME_AFTER_RECEIPTED_IN_SECONDS = 3 * 24 * 3600;
	private static final String TAG_DO_NOT_USE_COUPON = "do_not_use_coupon";
	private static final String TAG_SECTION_TITLE = "section_title";
	private Context context;
	private List<Coupon> coupons;
	/**
	 * Rows to display: Coupon objects plus string tags for the non-coupon rows, rebuilt by
	 * organizeCoupons.
	 */
	private List<Object> items;
	private Coupon selectedCoupon;
	private boolean showDisclosureMark;
	private int mode;
	/**
	 * Set in getView for the coupon being bound and read by expiringCoupons, so it must be
	 * computed before that call.
	 */
	private boolean isSelected;
	
	public CouponsAdapter(Context context, List<Coupon> coupons, Coupon selectedCoupon, boolean showDisclosureMark,
	                      int mode) {
		this.context = context;
		this.coupons = coupons;
		this.selectedCoupon = selectedCoupon;
		this.showDisclosureMark = showDisclosureMark;
		this.mode = mode;
		
		// Organize data: valid coupon in front, invalid coupon in end and insert section title in between
		organizeCoupons();
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// The do-not-use row can always be tapped; a section title never can.
		if (getItemViewType(position) == TYPE_DO_NOT_USE_COUPON) return true;
		
		Object object = getItem(position);
		if (object instanceof Coupon) {
			Coupon coupon = (Coupon) object;
			// In getting mode only coupons not yet received can be tapped, in viewing mode only
			// valid ones, and in consuming mode every coupon.
			if (mode == MODE_GET) {
				return !coupon.isReceived();
			} else if (mode == MODE_VIEW) {
				return coupon.isValid();
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void notifyDataSetChanged() {
		organizeCoupons();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		if (getItem(position) instanceof Coupon) return TYPE_COUPON;
		// Any string other than the section tag is treated as the do-not-use row.
		if (getItem(position).equals(TAG_SECTION_TITLE)) return TYPE_COUPON_SECTION_TITLE;
		return TYPE_DO_NOT_USE_COUPON;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		int type = getItemViewType(position);
		
		switch (type) {
			case TYPE_COUPON_SECTION_TITLE:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_section_title, parent, false);
				}
				break;
			
			case TYPE_COUPON:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_item_detail_coupon, parent, false);
					
					ViewHolder holder = new ViewHolder();
					holder.statusMarker = (ImageView) convertView.findViewById(R.id.status_marker);
					holder.price = (TextView) convertView.findViewById(R.id.price);
					holder.shopLimit = (TextView) convertView.findViewById(R.id.shop_limit);
					holder.priceLimit = (TextView) convertView.findViewById(R.id.price_limit);
					holder.timeLimit = (TextView) convertView.findViewById(R.id.time_limit);
					holder.selectedMarker = convertView.findViewById(R.id.selected_marker);
					holder.disclosureMarker = convertView.findViewById(R.id.disclosure_mark);
					holder.expiringCoupons = (ImageView) convertView.findViewById(R.id.expiring_coupons);
					
					convertView.setTag(holder);
					Drawable background;
					// Built once per inflated row, so each row has its own drawable: the tile
					// repeats across the width and stretches its edge pixels down the height.
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_coupon_tile);
					background = new BitmapDrawable(context.getResources(), bitmap);
					((BitmapDrawable) background).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
					holder.timeLimit.setBackground(background);
				}
				
				ViewHolder holder = (ViewHolder) convertView.getTag();
				Coupon coupon = (Coupon) getItem(position);
				if (coupon == null) return convertView;
				
				ViewUtils.styleItemDetailCouponPrice(context, holder.price, coupon.getPrice());
				// A coupon counts as selected only when a real coupon, not Coupon.EMPTY, is
				// selected and the unique ids match.
				isSelected = selectedCoupon != null && !selectedCoupon.equals(Coupon.EMPTY)
						&& coupon.getUniqueId().equals(selectedCoupon.getUniqueId());
				holder.selectedMarker.setVisibility(isSelected ? View.VISIBLE : View.GONE);
				
				// Status marker depends on the mode
				if (mode == MODE_GET) {
					holder.statusMarker.setVisibility(coupon.isReceived() ? View.VISIBLE : View.GONE);
					if (coupon.isReceived()) holder.statusMarker.setImageResource(R.drawable.ic_coupon_got);
				}
				if (mode == MODE_VIEW) {
					holder.statusMarker.setVisibility(coupon.getStatus() == 1 ?
							View.VISIBLE : View.GONE);
					if (coupon.getStatus() == 1) {
						holder.statusMarker.setImageResource(R.drawable.ic_coupon_used);
					}
					// In viewing mode a status of 3 or more greys out the whole row and tints the
					// time strip with the disabled colour, and mutate keeps that tint on this
					// row's drawable. The else branch undoes both, because the row may be recycled
					// from a greyed one.
					if (coupon.getStatus() >= 3) {
						ViewUtils.setEnabledRecursively((ViewGroup) convertView, false);
						Drawable background = holder.timeLimit.getBackground().mutate();
						background.setColorFilter(ImageUtils.getColorFilter(
								ContextCompat.getColor(context, R.color.text_disabled)));
						holder.timeLimit.setBackground(background);
					} else {
						ViewUtils.setEnabledRecursively((ViewGroup) convertView, true);
						holder.timeLimit.getBackground().clearColorFilter();
					}
				}
				
				expiringCoupons(holder, coupon);
				
				String shopLimit = coupon.getShopLimit();
				holder.shopLimit.setText(Validator.isEmpty(shopLimit) ? "" : shopLimit);
				
				holder.priceLimit.setText(coupon.hasPriceLimit() ?
						String.format(Locale.US, context.getString(R.string.price_limit), coupon.getPriceLimit()) :
						context.getString(R.string.no_limit));
				
				// Without both a start and an end time, the row shows the coupon's expires-after
				// text instead of a range.
				String timeText = Validator.isEmpty(coupon.getStartTime()) ||
						Validator.isEmpty(coupon.getEndTime()) ? coupon.getExpiresAfter() :
						String.format(Locale.US, context.getString(R.string.time_limit),
								coupon.getStartTime(), coupon.getEndTime());
				holder.timeLimit.setText(timeText);
				// Disclosure indicator only for valid coupons, when enabled
				boolean status = showDisclosureMark && coupon.getStatus() == 0;
				holder.disclosureMarker.setVisibility(status ? View.VISIBLE : View.GONE);
				
				break;
			
			case TYPE_DO_NOT_USE_COUPON:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_do_not_use, parent, false);
				}
				break;
		}
		
		return convertView;
	}
	
	/**
	 * Only coupons of use type 10 that have an end time are checked. Times are in seconds: with
	 * 86400 seconds left, 86400 is below 259200 and above 0, so the coupon counts as expiring. An
	 * end time on today's formatted date also counts, even if it has already passed.
	 */
	private void expiringCoupons(ViewHolder holder, Coupon coupon) {
		// A recycled row may still show the badge of the coupon that it showed before.
		holder.expiringCoupons.setVisibility(View.GONE);
		if (coupon.getUseType() == 10 && !ViewUtils.isEmpty(coupon.getEndTime())) {
			Long endAt = coupon.getEndTimeStamp();
			Long currentTime = System.currentTimeMillis() / 1000;
			
			boolean isExpired = (endAt - currentTime) < EXPIRE_TIME_AFTER_RECEIPTED_IN_SECONDS && (endAt - currentTime) > 0;
			boolean isEnd = FormatUtils.formatDate(endAt).equals(FormatUtils.formatDate(currentTime));
			// For an expiring coupon with status below 3, the selected-marker view serves as a
			// frame: it is shown with a clear background, and with a red border when the coupon is
			// selected. In viewing mode a coupon with status 1, the used icon case, loses the
			// badge; otherwise the badge gets the expiring icon.
			if ((isExpired || isEnd) && coupon.getStatus() < 3) {
				holder.selectedMarker.setVisibility(View.VISIBLE);
				holder.selectedMarker.setBackgroundColor(Color.TRANSPARENT);
				holder.expiringCoupons.setVisibility(View.VISIBLE);
				if (isSelected) {
					holder.selectedMarker.setBackgroundResource(R.drawable.bg_1dp_border_red);
					return;
				}
				if (mode == MODE_VIEW && coupon.getStatus() == 1) {
					holder.expiringCoupons.setVisibility(View.GONE);
					return;
				}
				holder.expiringCoupons.setImageResource(R.drawable.ic_coupon_expires);
			} else {
				// Otherwise a selected coupon keeps a red border and any other coupon loses the
				// marker.
				if (isSelected) {
					holder.selectedMarker.setBackgroundResource(R.drawable.bg_1dp_border_red);
				} else {
					holder.selectedMarker.setVisibility(View.GONE);
				}
				holder.expiringCoupons.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Valid coupons take increasing positions at splitIndex and keep their order, while in viewing
	 * mode invalid ones are appended. Example: A valid, B invalid, C valid gives A, then A B, then
	 * A C B; the title then goes in at index 2, giving A C title B. With no invalid coupon, no
	 * title is added.
	 */
	private void organizeCoupons() {
		items = new ArrayList<>();
		
		int splitIndex = 0;
		for (Coupon coupon : coupons) {
			int index = mode == MODE_VIEW && !coupon.isValid() ? items.size() : splitIndex++;
			items.add(index, coupon);
		}
		
		if (splitIndex != coupons.size()) items.add(splitIndex, TAG_SECTION_TITLE);
	}
	
	private final class ViewHolder {
		ImageView statusMarker;
		TextView price;
		TextView shopLimit;
		TextView priceLimit;
		TextView timeLimit;
		View selectedMarker;
		View disclosureMarker;
		ImageView expiringCoupons;
	}
}
