/*
 * Shows browse history as one flat list of dated section headers and product rows, with checkboxes
 * that appear in edit mode for picking rows. Two view types let the list recycle header and
 * product views separately, and headers are disabled so they cannot be clicked. Checked rows are
 * kept in a map keyed by auto id. After each checkbox click the listener learns whether every
 * product is checked and how many are. Callers remove items from the shared list, then use
 * clearCheckedItems and tryRemoveSection to drop stale checks and headers that no longer have
 * products under them.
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
import com.p3c1000.app.models.BrowsedItem;
import com.p3c1000.app.models.BrowsedItemInterface;
import com.p3c1000.app.models.BrowsedItemSection;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BrowseHistoriesAdapter extends ArrayAdapter<BrowsedItemInterface> {

    /**
     * These values are returned from getItemViewType and must stay below getViewTypeCount, which
     * is 2.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    private Context context;

    private List<BrowsedItemInterface> items;

    private boolean editMode;

    // auto id => BrowsedItem
    private Map<String, BrowsedItem> checkedItems = new HashMap<>();

    /**
     * Called only from checkbox clicks through notifyListener; setAllChecked changes the checks
     * without calling it.
     */
    private OnAllCheckedChangeListener listener;

    public BrowseHistoriesAdapter(Context context, @LayoutRes int resource,
                                  @NonNull List<BrowsedItemInterface> items,
                                  @NonNull OnAllCheckedChangeListener listener) {
        super(context, resource, items);
        // ArrayAdapter keeps a reference to this same list, so removals done here or by the caller
        // change getCount directly.
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a BrowsedItem is treated as a section header, which isEnabled and
        // getView then rely on.
        if (items.get(position) instanceof BrowsedItem) {
            return TYPE_ITEM;
        }

        return TYPE_SECTION;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    private int getNonSectionItemCount() {
        int count = 0;

        for (BrowsedItemInterface each : items) {
            if (each instanceof BrowsedItem) {
                count++;
            }
        }

        return count;
    }

    private void notifyListener() {
        // All-checked needs at least one product, so an empty history reports false with a count
        // of 0; with 3 products and 3 checked it reports true and 3.
        if (getNonSectionItemCount() > 0 && getNonSectionItemCount() == checkedItems.size()) {
            listener.onAllCheckedChange(true, checkedItems.size());
        } else {
            listener.onAllCheckedChange(false, checkedItems.size());
        }
    }

    /**
     * Removes the given items' auto ids from the checked map, so products that have been deleted
     * no longer count toward the checked total or the all-checked test.
     */
    public void clearCheckedItems(ArrayList<BrowsedItem> items) {
        for (BrowsedItem item : items) {
            checkedItems.remove(item.getAutoId());
        }
    }

    /**
     * Returns a new list built from the map values, so changing it does not change the checked
     * set, and its order follows the HashMap.
     */
    public ArrayList<BrowsedItem> getCheckedItems() {
        return new ArrayList<>(checkedItems.values());
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The view type chooses which layout is inflated, so a recycled convertView always matches
        // the holder type that is cast below.
        switch (getItemViewType(position)) {
            case TYPE_ITEM: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false);
                    ItemViewHolder its = new ItemViewHolder();
                    its.root = convertView;
                    its.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    its.name = (TextView) convertView.findViewById(R.id.name);
                    its.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                    its.price = (TextView) convertView.findViewById(R.id.price);
                    its.gift = (TextView) convertView.findViewById(R.id.has_gift);
                    its.stateMask = convertView.findViewById(R.id.state_mask);
                    its.state = (TextView) convertView.findViewById(R.id.state);
                    convertView.setTag(its);
                }

                final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
                final BrowsedItem item = (BrowsedItem) items.get(position);

                ImageUtils.setImageUri(holder.image, Uri.parse(item.getImage()), ViewUtils.pixelOfDp(context, 160));

                holder.name.setText(item.getName());
                ViewUtils.styleCurrency(context, holder.price, item.getPrice());

                holder.gift.setVisibility(item.hasGift() ? View.VISIBLE : View.GONE);

                // Mask and label are hidden first because a recycled row may still show the state
                // of the product it displayed before.
                holder.stateMask.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
                // Off shelf shows the off-shelf label, on shelf but not sellable shows
                // not-on-sale, sellable but out of stock shows the out-of-stock label, and any
                // other product shows no mask.
                if (item.isOnShelf()) {
                    if (item.canBeSold()) {
                        if (item.isOutOfStock()) {
                            // 售罄，但可售卖
                            holder.stateMask.setVisibility(View.VISIBLE);
                            holder.state.setVisibility(View.VISIBLE);
                            holder.state.setText(R.string.out_of_stock_short);
                        }
                    } else {
                        // 在架，但不可售卖
                        holder.stateMask.setVisibility(View.VISIBLE);
                        holder.state.setVisibility(View.VISIBLE);
                        holder.state.setText(R.string.not_on_sale);
                    }
                } else {
                    // 不在架
                    holder.stateMask.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.state.setText(R.string.off_shelf_short);
                }

                holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE); // 编辑模式时显示勾选框
                // The checked state is read again from the map on every bind, so a recycled
                // checkbox never keeps another product's state.
                holder.checkBox.setChecked(checkedItems.containsKey(item.getAutoId()));
                // The click toggles the map entry and sets the checkbox to match it, so the map
                // stays the single record of which rows are checked.
                holder.checkBox.setOnClickListener(v -> {
                    if (checkedItems.containsKey(item.getAutoId())) {
                        checkedItems.remove(item.getAutoId());
                        holder.checkBox.setChecked(false);
                    } else {
                        checkedItems.put(item.getAutoId(), item);
                        holder.checkBox.setChecked(true);
                    }

                    notifyListener();
                });

                break;
            }

            case TYPE_SECTION: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.browsed_item_section, parent, false);
                    SectionViewHolder holder = new SectionViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.time);
                    convertView.setTag(holder);
                }

                final BrowsedItemSection section = (BrowsedItemSection) items.get(position);
                final SectionViewHolder holder = (SectionViewHolder) convertView.getTag();
                holder.title.setText(section.getTitle(context));
                break;
            }
        }

        return convertView;
    }

    /**
     * Only stores the flag; the checkboxes show or hide the next time rows are drawn, for example
     * after notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Checking all adds every product row, and unchecking clears the whole map, including ids of
     * products no longer in the list.
     */
    public void setAllChecked(boolean checked) {
        if (checked) {
            for (BrowsedItemInterface each : items) {
                if (each instanceof BrowsedItem) {
                    checkedItems.put(((BrowsedItem) each).getAutoId(), (BrowsedItem) each);
                }
            }
        } else {
            checkedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the iterator's remove so the list can shrink during the loop; the method does not call
     * notifyDataSetChanged itself.
     */
    public void tryRemoveSection() {
        for (Iterator<BrowsedItemInterface> it = items.iterator(); it.hasNext();) {
            BrowsedItemInterface each = it.next();

            if (each instanceof BrowsedItemSection) {

                if (items.size() == 1) {
                    it.remove();
                    continue;
                }

                // a section with no items after it is empty
                int index = items.indexOf(each);
                // A header is removed when it is last or is followed by another header; for
                // example [S1, S2, A, S3] becomes [S2, A].
                if (index + 1 >= items.size()
                        || (items.get(index + 1) instanceof BrowsedItemSection)) {
                    it.remove();
                }
            }
        }
    }

    class ItemViewHolder {
        View root;
        CheckBox checkBox;
        TextView name;
        SimpleDraweeView image;
        TextView price;
        TextView gift;
        View stateMask;
        TextView state;
    }

    private class SectionViewHolder {
        TextView title;
    }

    public interface OnAllCheckedChangeListener {
        void onAllCheckedChange(boolean checked, int checkedSize);
    }

}
