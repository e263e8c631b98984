/*
 * Builds a search filter panel as one flat list in which each group header is followed by its
 * compact values, drawn as full-width headers and checkbox cells. Checked values are kept in a map
 * keyed by group name plus value id, so the checked state survives view recycling and the
 * expanding or collapsing of a group. Groups with extra values can be expanded to insert those
 * values after the compact ones, and collapsed to remove them again. Callers read the result with
 * getCheckedValues and clear it with reset.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.search.Sifter;
import com.p3c1000.app.activities.search.SifterGroup;
import com.p3c1000.app.activities.search.SifterValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SiftersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Mixed list of SifterGroup and SifterValue, told apart by getType: 1 for a group header, 2
     * for a value.
     */
    private ArrayList<Sifter> items = new ArrayList<>();
    private Map<String, SifterValue> checked = new HashMap<>();
    /**
     * Keyed by group id; an entry means that group's extra values are currently in items.
     */
    private Map<String, SifterGroup> expanded = new HashMap<>();

    public SiftersAdapter(Context context, @NonNull ArrayList<SifterGroup> items) {
        this.context = context;
        for (SifterGroup item : items) {
            this.items.add(item);
            this.items.addAll(item.getCompactValues());
        }
    }

    /**
     * Example: for a group header at position 8, the extra values are inserted at index 15, which
     * is 8 + 6 + 1.
     */
    private void expand(int position, SifterGroup group, boolean expand) {
        if (!group.hasExtraValues()) return;

        if (expand) {
            // extra values go after the group header and its 6 compact values
            items.addAll(position + 6 + 1, group.getExtraValues());
            expanded.put(group.getId(), group);
        } else {
            // Removal matches by equals across the whole list, so the position is not needed when
            // collapsing.
            items.removeAll(group.getExtraValues());
            expanded.remove(group.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * Example: a group named "Size" and a value id "4" give the key "Size4".
     */
    private String getKey(SifterValue value) {
        return value.getGroup().getName() + value.getId();
    }

    private void uncheckAllValues(SifterGroup group) {
        for (SifterValue checkedValue : group.getValues()) {
            checked.remove(getKey(checkedValue));
        }
    }

    /**
     * Returns a new list, so the caller can change it without touching checked. Its order follows
     * HashMap iteration and not the order in which values were checked.
     */
    public ArrayList<SifterValue> getCheckedValues() {
        ArrayList<SifterValue> checkedValues = new ArrayList<>();
        checkedValues.addAll(checked.values());
        return checkedValues;
    }

    public Sifter getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Lets the caller make group headers (type 1) take the full row width, while value cells share
     * a row.
     */
    public boolean isItemFullSpan(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            GroupHolder groupHolder = (GroupHolder) holder;
            final SifterGroup group = (SifterGroup) items.get(position);
            groupHolder.name.setText(group.getName());
            groupHolder.all.setVisibility(group.hasExtraValues() ? View.VISIBLE : View.GONE);
            groupHolder.all.setOnClickListener(v -> onExpandClick(group, groupHolder, position, v));
            // The header at position 0 gets no divider above it.
            groupHolder.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        } else if (holder instanceof ValueHolder) {
            final SifterValue value = (SifterValue) items.get(position);
            ValueHolder valueHolder = (ValueHolder) holder;
            valueHolder.name.setText(value.getName());
            // Cleared before setChecked; otherwise a recycled checkbox would fire the previous
            // value's listener and change checked for the wrong value.
            valueHolder.name.setOnCheckedChangeListener(null);
            valueHolder.name.setChecked(checked.containsKey(getKey(value)));
            valueHolder.name.setOnCheckedChangeListener((buttonView, isChecked) -> onValueChecked(value, buttonView, isChecked));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.sifter_group, parent, false));
            case 2:
                return new ValueHolder(LayoutInflater.from(context).inflate(R.layout.sifter_value, parent, false));
            default:
                return null;
        }
    }

    void onExpandClick(SifterGroup group, GroupHolder holder, int position, View v) {
        boolean isExpanded = expanded.containsKey(group.getId());
        // The icon comes from the state before the toggle: a group that is collapsing gets
        // ic_expand, and a group that is opening gets ic_collapse.
        int drawableResId = isExpanded ? R.drawable.ic_expand : R.drawable.ic_collapse;
        holder.all.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
        expand(position, group, !isExpanded);
    }

    void onValueChecked(SifterValue value, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Category and brand groups allow one checked value, so checking one first removes
            // every other value of that group.
            if (value.getGroup().isCategory() || value.getGroup().isBrand()) {
                uncheckAllValues(value.getGroup());
            }
            checked.put(getKey(value), value);
            // A full refresh redraws as empty the checkboxes just unchecked above. Unchecking
            // needs no refresh, since only the tapped box changes.
            notifyDataSetChanged();
        } else {
            checked.remove(getKey(value));
        }
    }

    /**
     * Expanded groups stay expanded; only the checks are cleared.
     */
    public void reset() {
        checked.clear();
        notifyDataSetChanged();
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView all;
        final View divider;

        GroupHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            all = (TextView) itemView.findViewById(R.id.all);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    private class ValueHolder extends RecyclerView.ViewHolder {
        final CheckBox name;

        ValueHolder(View itemView) {
            super(itemView);
            name = (CheckBox) itemView.findViewById(R.id.name);
        }
    }

}
