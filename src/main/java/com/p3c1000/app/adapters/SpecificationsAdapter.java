/*
 * Shows product specifications as a list of group titles, each followed by name and value rows, by
 * flattening the property groups into one list with two view types. The flat list is rebuilt from
 * objects only inside notifyDataSetChanged. The adapter therefore shows nothing until that is
 * called, and setDataSource takes effect only after it. Empty values, null values and the literal
 * text "null" are shown as a placeholder string.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.ItemPropertyGroup;
import com.p3c1000.app.models.ItemWithPropertyInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecificationsAdapter extends BaseAdapter {

    private static final int TYPE_CATEGORY_TITLE = 0;
    private static final int TYPE_CATEGORY_DETAILS = 1;
    /**
     * Compared ignoring case, so "NULL" or "Null" from the data source also count as empty.
     */
    private static final String STRING_NULL = "null";
    /**
     * Public and read by refreshData on every notify, so assigning it directly has the same effect
     * as setDataSource.
     */
    public List<ItemPropertyGroup> objects;

    private Context context;
    /**
     * Holds ItemPropertyGroup titles and ItemWithPropertyInfo rows in display order; it stays
     * empty until the first notify.
     */
    private List<Object> items = new ArrayList<>();

    public SpecificationsAdapter(Context context, List<ItemPropertyGroup> objects) {
        this.context = context;
        this.objects = objects;
    }

    private String getNonEmptyString(String str) {
        if (!TextUtils.isEmpty(str) && !STRING_NULL.equalsIgnoreCase(str)) {
            return str;
        } else {
            return context.getString(R.string.nothing);
        }
    }

    /**
     * The data source may change, but we need to adapt its data.
     * So, refresh good data source.
     */
    private void refreshData() {
        unfoldItems(objects);
    }

    /**
     * Unfold items by category to one-dimensional array.
     *
     * @param itemPropertyGroups The source collection of category and items.
     */
    private void unfoldItems(List<ItemPropertyGroup> itemPropertyGroups) {
        // Cleared first, so repeated notifies rebuild the list instead of appending to it.
        // Example: two groups with 3 and 2 entries give 7 rows, with titles at index 0 and 4.
        items.clear();
        for (ItemPropertyGroup itemPropertyGroup : itemPropertyGroups) {
            List<ItemWithPropertyInfo> itemWithPropertyInfoList = itemPropertyGroup.getItemWithPropertyInfos();
            items.add(itemPropertyGroup);
            items.addAll(itemWithPropertyInfoList);
        }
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
        // The position doubles as the id, so ids change whenever the list is rebuilt.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ItemWithPropertyInfo, which in items means an ItemPropertyGroup,
        // is drawn as a title.
        return getItem(position) instanceof ItemWithPropertyInfo ? TYPE_CATEGORY_DETAILS : TYPE_CATEGORY_TITLE;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_CATEGORY_TITLE:
                // The list hands back a convertView only of the same view type, so the tag cast
                // below matches the holder created here.
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_item_title_specification, parent, false);
                    TypeTitleViewHolder typeTitleViewHolder = new TypeTitleViewHolder();
                    typeTitleViewHolder.title = (TextView) convertView.findViewById(R.id.name);
                    typeTitleViewHolder.dash = (TextView) convertView.findViewById(R.id.dash);
                    convertView.setTag(typeTitleViewHolder);
                }
                TypeTitleViewHolder typeTitleViewHolder = (TypeTitleViewHolder) convertView.getTag();
                ItemPropertyGroup propertyGroup = (ItemPropertyGroup) getItem(position);
                if (null == propertyGroup) return convertView;

                typeTitleViewHolder.title.setText(propertyGroup.getName());
                break;
            case TYPE_CATEGORY_DETAILS:
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_item_detail_specification, parent, false);
                    TypeDetailsViewHolder typeDetailsViewHolder = new TypeDetailsViewHolder();
                    typeDetailsViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    typeDetailsViewHolder.value = (TextView) convertView.findViewById(R.id.value);
                    convertView.setTag(typeDetailsViewHolder);
                }
                TypeDetailsViewHolder typeDetailsViewHolder = (TypeDetailsViewHolder) convertView.getTag();
                ItemWithPropertyInfo itemWithPropertyInfo = (ItemWithPropertyInfo) getItem(position);
                if (null == itemWithPropertyInfo) return convertView;

                typeDetailsViewHolder.name.setText(itemWithPropertyInfo.getName());
                typeDetailsViewHolder.value.setText(getNonEmptyString(itemWithPropertyInfo.getValueName()));
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants 0 and 1, since BaseAdapter expects types from 0 to
        // this count minus one.
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt before super so that the list reads the new count and rows when it redraws.
        refreshData();
        super.notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself; a call to notifyDataSetChanged must follow.
     */
    public void setDataSource(List<ItemPropertyGroup> objects) {
        this.objects = objects;
    }

    private static final class TypeTitleViewHolder {
        TextView title;
        TextView dash;
    }

    private static final class TypeDetailsViewHolder {
        TextView name;
        TextView value;
    }

}
