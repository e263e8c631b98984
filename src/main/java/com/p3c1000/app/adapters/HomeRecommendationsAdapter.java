/*
 * Feeds a recycler view with recommendation cards plus an optional header, footer and empty view.
 * Adapter positions map to list indices by subtracting one when a header is set. The view type
 * picks which holder is created, and only item holders are bound to data. The add and remove
 * methods change the list or fields and report a matching insert or removal so the recycler view
 * can animate. isItemFullSpan lets a grid layout stretch every non-item row across all columns.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.models.Recommendation;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.ViewUtils;

import java.util.List;

public class HomeRecommendationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The type constants also serve as positions elsewhere: TYPE_HEADER is passed as position 0
	 * when a header or empty view is added or removed.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_FOOTER = 1;
	private static final int TYPE_ITEM = 2;
	private static final int TYPE_EMPTY = 3;
	private final Context context;
	private final List<Recommendation> items;
	private View headerView;
	private View footerView;
	private View emptyView;

	public HomeRecommendationsAdapter(Context context, List<Recommendation> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Returns 1 when a footer is set and 0 otherwise, and is used both as a count and as a
	 * position offset.
	 */
	private int getFooterViewSize() {
		return null == footerView ? 0 : 1;
	}

	private int getHeaderViewSize() {
		return null == headerView ? 0 : 1;
	}

	/**
	 * Example: with a header set, adapter position 3 reads list index 2.
	 */
	private Recommendation getItem(int position) {
		return items.get(position - getHeaderViewSize());
	}

	public void addData(Recommendation recommendation) {
		items.add(recommendation);
		// The new row sits after the header and all earlier items, so with a header and 5 items it
		// is reported at position 5.
		notifyItemInserted(getHeaderViewSize() + items.size() - 1);
	}

	public void addFooter(View view) {
		footerView = view;
		// The footer's position is just past the last item.
		notifyItemInserted(getHeaderViewSize() + items.size());
	}

	public void addHeader(View view) {
		headerView = view;
		notifyItemInserted(TYPE_HEADER);
	}

	public void addItems(List<Recommendation> data) {
		items.addAll(data);
		if (data.isEmpty()) return;
		// The items before the last one are reported as a range, then the last one.
		notifyItemRangeInserted(getHeaderViewSize() + items.size() - data.size(), data.size() - 1);
		notifyItemInserted(getHeaderViewSize() + items.size() - 1);
	}

	@Override
	public int getItemCount() {
		int size = items.size();
		// With no items and an empty view set, only the empty row shows: TYPE_HEADER + TYPE_FOOTER
		// is 0 + 1, so the count is 1 and the header and footer are hidden.
		if (0 == size && null != emptyView) {
			return TYPE_HEADER + TYPE_FOOTER;
		}
		return size + getHeaderViewSize() + getFooterViewSize();
	}

	@Override
	public int getItemViewType(int position) {
		// This check comes first, so when the list is empty every position, including 0, is
		// treated as the empty row.
		if (items.size() == 0 && null != emptyView) {
			return TYPE_EMPTY;
		}
		if (position < getHeaderViewSize()) {
			return TYPE_HEADER;
		}
		// Any position past the header and the items can only be the footer, since the count adds
		// at most one footer.
		if (position >= getHeaderViewSize() + items.size()) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	/**
	 * True for header, footer and empty rows.
	 */
	public boolean isItemFullSpan(int position) {
		return getItemViewType(position) != TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemHolder) {
			ItemHolder itemHolder = (ItemHolder) holder;
			// getItem turns the position into a list index, so the header offset is already
			// handled.
			Recommendation recommendation = getItem(position);
			ImageUtils.setImageUri(itemHolder.image, Uri.parse(recommendation.getImageUrl()),
										  (int) context.getResources()
														.getDimension(R.dimen.home_recommendation_image_size));
			// The title is shown with a trailing space appended.
			itemHolder.title.setText(String.format("%s ", recommendation.getTitle()));
			ViewUtils.styleCurrency(context, itemHolder.price, recommendation.getPrice());

			// The lambda captures this recommendation, so a click opens the detail screen for the
			// item bound at that moment.
			itemHolder.itemView.setOnClickListener(view -> ItemDetailActivity.open(context,
																						 recommendation.getItemId()));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		if (type == TYPE_ITEM) {
			View view = LayoutInflater.from(parent.getContext())
								.inflate(R.layout.item_home_recommendation, parent, false);
			return new ItemHolder(view);
		} else if (type == TYPE_HEADER) {
			return new HeaderHolder(headerView);
		} else if (type == TYPE_FOOTER) {
			return new FooterHolder(footerView);
		} else if (type == TYPE_EMPTY) {
			return new EmptyHolder(emptyView);
		}
		// Reached only if a type outside the four constants is passed in.
		throw new RuntimeException("there is no type that matches the type " + type
										   + " + make sure your using types correctly");
	}

	/**
	 * Clears then re-adds, reporting the removal of the old items and the insertion of the new.
	 */
	public void refreshData(List<Recommendation> items) {
		// The removal is reported before the list is cleared, while the old size is still known;
		// addItems then reports the new items.
		notifyItemRangeRemoved(getHeaderViewSize(), this.items.size());
		this.items.clear();
		addItems(items);
	}

	public void removeFooter(View view) {
		// The removal is reported while the footer is still set, at the position it held just past
		// the last item.
		notifyItemRemoved(getHeaderViewSize() + items.size());
		this.footerView = null;
	}

	public void removeHeader(View view) {
		// Position 0 is where the header sits.
		notifyItemRemoved(TYPE_HEADER);
		this.headerView = null;
	}

	public void setEmptyView(View view) {
		this.emptyView = view;
		// Reported at position 0, where the single empty row appears.
		notifyItemInserted(TYPE_HEADER);
	}

	private static final class EmptyHolder extends RecyclerView.ViewHolder {
		EmptyHolder(View root) {
			super(root);
		}
	}

	private static final class FooterHolder extends RecyclerView.ViewHolder {
		FooterHolder(View root) {
			super(root);
		}
	}

	private static final class HeaderHolder extends RecyclerView.ViewHolder {
		HeaderHolder(View root) {
			super(root);
		}
	}

	private static final class ItemHolder extends RecyclerView.ViewHolder {
		final SimpleDraweeView image;
		final TextView price;
		final TextView title;

		ItemHolder(View root) {
			super(root);
			image = root.findViewById(R.id.image);
			title = root.findViewById(R.id.title);
			price = root.findViewById(R.id.price);
		}
	}
}
