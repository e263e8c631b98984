/*
 * Lists favourite items with image, name, price, gift mark and an availability overlay, plus a
 * checkbox per row in edit mode. Checked items are kept by auto id apart from the rows, so a
 * recycled row takes its checked state from that map on each bind. Each checkbox tap toggles the
 * map and tells the listener whether all items are checked and how many are. setAllChecked fills
 * or empties the map and rebinds the rows.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.models.FavoriteItem;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesAdapter extends ArrayAdapter<FavoriteItem> {
	private Context context;
	private int layout;
	private boolean editMode;
	
	/**
	 * Checked items by auto id, so a repeated id stays a single entry.
	 */
	private Map<String, FavoriteItem> checkedItems = new HashMap<>();
	private List<FavoriteItem> items;
	private OnAllCheckedChangeListener listener;
	
	public FavoritesAdapter(Context context, @LayoutRes int layout, @NonNull List<FavoriteItem> objects,
	                        @NonNull OnAllCheckedChangeListener listener) {
		super(context, layout, objects);
		this.items = objects;
		this.context = context;
		this.layout = layout;
		this.listener = listener;
	}
	
	@NonNull
	@Override
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
			
			ViewHolder holder = new ViewHolder();
			holder.root = view;
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.gift = (TextView) view.findViewById(R.id.has_gift);
			holder.stateMask = view.findViewById(R.id.state_mask);
			holder.state = (TextView) view.findViewById(R.id.state);
			
			view.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) view.getTag();
		// Reads from the list given to the constructor, the same one passed to the base class.
		final FavoriteItem item = items.get(position);
		
		// The image is requested at 160 dp converted to pixels.
		ImageUtils.setImageUri(holder.image, Uri.parse(item.getImage()), ViewUtils.pixelOfDp(context, 160));
		holder.name.setText(item.getName());
		ViewUtils.styleCurrency(context, holder.price, item.getPrice());
		holder.gift.setVisibility(item.hasGift() ? View.VISIBLE : View.GONE);
		
		// The overlay is hidden first so a recycled row does not keep the previous item's state.
		// Then the first of off shelf, not on sale and out of stock that applies is shown.
		holder.stateMask.setVisibility(View.GONE);
		holder.state.setVisibility(View.GONE);
		if (!item.isOnShelf()) {
			holder.stateMask.setVisibility(View.VISIBLE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(R.string.off_shelf_short);
		} else {
			if (!item.canBeSold()) {
				holder.stateMask.setVisibility(View.VISIBLE);
				holder.state.setVisibility(View.VISIBLE);
				holder.state.setText(R.string.not_on_sale);
			} else {
				if (item.isOutOfStock()) {
					holder.stateMask.setVisibility(View.VISIBLE);
					holder.state.setVisibility(View.VISIBLE);
					holder.state.setText(R.string.out_of_stock_short);
				}
			}
		}
		
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The checked state is set from the map even outside edit mode, where the box is hidden.
		holder.checkBox.setChecked(checkedItems.containsKey(item.getAutoId()));
		holder.checkBox.setOnClickListener(v -> onCheckBoxClicked(item, holder, v));
		
		return view;
	}
	
	public interface OnAllCheckedChangeListener {
		void onAllCheckedChange(boolean allChecked, int size);
	}
	
	class ViewHolder {
		private View root;
		private CheckBox checkBox;
		private SimpleDraweeView image;
		private TextView name;
		private TextView price;
		private TextView gift;
		private View stateMask;
		private TextView state;
	}
	
	private void notifyListener() {
		// Example: 3 items with 3 checked reports true and 3; an empty list always reports false
		// and 0.
		if (items.size() > 0 && items.size() == checkedItems.size()) {
			listener.onAllCheckedChange(true, checkedItems.size());
		} else {
			listener.onAllCheckedChange(false, checkedItems.size());
		}
	}
	
	public void setEditMode(boolean isEdit) {
		editMode = isEdit;
	}
	
	void onCheckBoxClicked(FavoriteItem item, ViewHolder holder, View view) {
		if (checkedItems.containsKey(item.getAutoId())) {
			checkedItems.remove(item.getAutoId());
			holder.checkBox.setChecked(false);
		} else {
			checkedItems.put(item.getAutoId(), item);
			holder.checkBox.setChecked(true);
		}
		notifyListener();
	}
	
	/**
	 * Returns a new list, so the caller's changes to it leave the checked map unchanged.
	 */
	public ArrayList<FavoriteItem> getCheckedItems() {
		return new ArrayList<>(checkedItems.values());
	}
	
	/**
	 * Refreshes the rows but does not call the listener, unlike a checkbox tap.
	 */
	public void setAllChecked(boolean allChecked) {
		if (allChecked) {
			for (FavoriteItem item : items) {
				checkedItems.put(item.getAutoId(), item);
			}
		} else {
			checkedItems.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the items only from the checked map, with no refresh and no listener call.
	 */
	public void clearCheckedItems(ArrayList<FavoriteItem> items) {
		for (FavoriteItem item : items) {
			checkedItems.remove(item.getAutoId());
		}
	}
}
