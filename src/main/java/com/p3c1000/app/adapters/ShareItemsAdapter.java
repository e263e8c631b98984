/*
 * Feeds a RecyclerView with share targets, each drawn as a title with its icon above it. Row
 * clicks are forwarded to an optional listener along with the row's view and position. The list
 * passed to the constructor is used directly as the data.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.ShareItem;

import java.util.List;

public class ShareItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show after a notify call.
     */
    private List<ShareItem> items;
    private OnItemClickListener onItemClickListener;

    public ShareItemsAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clicks are dropped when no listener has been set.
     */
    private void notifyItemClick(View view, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    public ShareItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final ShareItem item = getItem(position);
        itemHolder.title.setText(item.getTitle());
        // Only the top slot gets a drawable; getIcon is used as a drawable resource id, and 0
        // leaves the other three sides empty.
        itemHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        // The listener receives the position this row was last bound with.
        itemHolder.itemView.setOnClickListener(v -> onItemViewClick(position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ItemHolder(view);
    }

    void onItemViewClick(int position, View v) {
        notifyItemClick(v, position);
    }

    /**
     * Set a callback to listen for when a view from the adapter has been clicked.
     *
     * @param onItemClickListener The listener of click action.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {

        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
