/*
 * Shows a list of strings as rows inflated from item_trend, where each row's root view is also its
 * text view, and reports a tap on a row to an optional listener by its adapter position. The
 * adapter keeps the caller's list itself rather than a copy, so whoever changes that list must
 * then notify the adapter.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.p3c1000.app.R;

import java.util.List;

/**
 * The row of hot words on the search screen; a tap on a word reports its position.
 */
public class TrendsAdapter extends RecyclerView.Adapter<TrendsAdapter.ViewHolder> {

    private Context context;
    private List<String> trends;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TrendsAdapter(Context context, List<String> trends, OnItemClickListener listener) {
        this.context = context;
        this.trends = trends;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or counting rows throws.
        return trends.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String trend = trends.get(position);
        holder.name.setText(trend);
        // A new click listener is set on each bind, so a recycled row reports the position it was
        // last bound to, not its first one.
        holder.itemView.setOnClickListener(new TrendsAdapterLambda1ClickListener(position, this, trend));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trend, parent, false));
    }

    void onTrendClick(int position, String trend, View view) {
        // With a null listener, taps on rows do nothing.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_trend must be a TextView, or this cast throws ClassCastException
            // when the row is created.
            name = (TextView) itemView;
        }
    }
}
