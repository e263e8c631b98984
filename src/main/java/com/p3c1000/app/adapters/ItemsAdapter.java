/*
 * Shows search result items in a recycler view, optionally preceded by one header view. Each card
 * opens the item's detail screen, and its cart icon adds one unit to the cart through the owning
 * items screen. Positions map to list indices by subtracting the header count. The nested
 * decoration spreads a fixed spacing across grid columns so every column gets the same total
 * horizontal inset, and it treats header positions as column 0.
 */
package com.p3c1000.app.adapters;

import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.activities.search.ItemsActivity;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.Item;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.ViewUtils;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	private List<Item> items;
	/**
	 * Typed as ItemsActivity because binding calls addIntoCart and each holder reads
	 * isSearchFromCoupons.
	 */
	private ItemsActivity context;
	private int layout;
	private View headerView;

	public ItemsAdapter(ItemsActivity context, @LayoutRes int layout, @NonNull List<Item> items) {
		this.items = items;
		this.context = context;
		this.layout = layout;
	}

	private Item getItem(int position) {
		// Example: with a header set, position 1 reads list index 0.
		return items.get(position - getHeaderViewCount());
	}

	public int getHeaderViewCount() {
		return null == headerView ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return items.size() + getHeaderViewCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (position < getHeaderViewCount()) {
			return TYPE_HEADER;
		}
		return TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemHolder) {
			Item item = getItem(position);
			ItemHolder itemHolder = (ItemHolder) holder;
			ImageUtils.setImageUri(itemHolder.image,
										 Uri.parse(item.getImage()),
										 ViewUtils.pixelOfDp(context, 160));
			itemHolder.name.setText(item.getName());
			ViewUtils.styleCurrency(context, itemHolder.price, item.getPrice());
			// The gift label shows only when hasGift is true.
			itemHolder.gift.setVisibility(item.hasGift() ? View.VISIBLE : View.GONE);
			itemHolder.root.setOnClickListener(view -> ItemDetailActivity.open(context, item.getId()));
			itemHolder.addCartImage.setOnClickListener(view -> {
				CartItem.Builder cartItemBuilder = new CartItem.Builder();
				// Builds one unit of the item, tagged with its shop id, and hands it to the
				// activity.
				cartItemBuilder.itemId(item.getId()).shopId(item.getShopId()).count(1);
				context.addIntoCart(cartItemBuilder.build());
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_ITEM:
				View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
				return new ItemHolder(view);
			case TYPE_HEADER:
				return new HeaderHolder(headerView);

		}
		throw new RuntimeException("view type not recognized, viewType: " + viewType);
	}

	/**
	 * No notify call is made here.
	 */
	public void setHeaderView(View view) {
		this.headerView = view;
	}

	public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
		/**
		 * The number of leading positions treated as headers when columns are computed.
		 */
		private int headerViewCount;
		private int spacing;

		public GridSpacingItemDecoration(int spacing, int headerViewCount) {
			this.spacing = spacing;
			this.headerViewCount = headerViewCount;
		}

		/**
		 * Header positions count as column 0, and later positions are numbered from the first
		 * item, so with one header and 2 columns position 3 is in column (3 - 1) % 2 = 0.
		 */
		private int getColumnIndex(int columnCount, int position) {
			if (headerViewCount > 0 && position < headerViewCount) {
				return 0;
			}
			return (position - headerViewCount) % columnCount;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// The layout manager must be a GridLayoutManager, or this cast throws.
			int columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
			// With a single column no offsets are set.
			if (columnCount > 1) {
				int position = parent.getChildAdapterPosition(view);
				int columnIndex = getColumnIndex(columnCount, position);

				// Example: spacing 12 with 3 columns gives left/right insets of 0/8, 4/4 and 8/0
				// for columns 0, 1 and 2, so each column loses 8 pixels in total.
				outRect.left = spacing * columnIndex / columnCount;
				outRect.right = spacing - (columnIndex + 1) * spacing / columnCount;

				// Top spacing goes on every position from the second row on, counted by raw
				// adapter position, which includes any header.
				if (position >= columnCount) {
					outRect.top = spacing;
				}
			}
		}
	}

	private class HeaderHolder extends RecyclerView.ViewHolder {
		final View root;

		HeaderHolder(View root) {
			super(root);
			this.root = root;
		}
	}

	private class ItemHolder extends RecyclerView.ViewHolder {
		final View root;
		final TextView name;
		final SimpleDraweeView image;
		final TextView price;
		final TextView gift;
		final SimpleDraweeView addCartImage;

		ItemHolder(View root) {
			super(root);
			this.root = root;
			name = root.findViewById(R.id.name);
			image = root.findViewById(R.id.image);
			price = root.findViewById(R.id.price);
			gift = root.findViewById(R.id.has_gift);
			addCartImage = root.findViewById(R.id.image_shopping_cart);
			// When the search is not from coupons the cart icon is made invisible rather than
			// gone, so it still takes up its space in the card layout.
			if (context.isSearchFromCoupons()) {
				addCartImage.setVisibility(View.VISIBLE);
			} else {
				addCartImage.setVisibility(View.INVISIBLE);
			}
		}
	}

}
