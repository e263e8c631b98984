/*
 * Shows each category as one text row and marks the selected one by enabling its view while all
 * others are disabled, so the row's state-based styling does the highlighting. The selection is
 * held here and changed through setSelectedCategory, which redraws every row.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Category;

import java.util.List;

public class RootCategoriesAdapter extends ArrayAdapter<Category> {

    private Context context;
    private Category selectedCategory;

    public RootCategoriesAdapter(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_root_category, parent, false);
            ViewHolder holder = new ViewHolder();
            // The inflated layout's root is itself the TextView, so it is cast directly instead of
            // being found by id.
            holder.title = (TextView) convertView;
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Category category = getItem(position);
        if (null != category) {
            // set enabled property to make the view highlighted.
            if (category.equals(selectedCategory)) {
                viewHolder.title.setEnabled(true);
            } else {
                viewHolder.title.setEnabled(false);
            }
            viewHolder.title.setText(category.getTitle());
        }
        return convertView;
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        // A full redraw is needed so the previously highlighted row is drawn disabled again.
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        TextView title;
    }

}
