/*
 * Shows a flat list of categories as a grid of sections, where each non-leaf category is a header
 * row and each run of leaf categories after it is that header's section. View types come from
 * Category.isLeaf, and getPositionInSection, getSiblingCountInclusive and isLastRowInSection scan
 * backward and forward through that run so a grid layout can size spans and find a section's final
 * row. Tapping a leaf opens an item search filtered by that category.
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
import com.p3c1000.app.activities.search.ItemsActivity;
import com.p3c1000.app.models.Category;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.utils.ImageUtils;

import java.util.List;

public class SubCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NON_LEAF = 0;

    private static final int TYPE_LEAF = 1;

    /**
     * Used to inflate rows, read the leaf image size dimension and start the search activity.
     */
    private Context context;

    /**
     * Holds the caller's list reference as given, so changes made to that list show only after a
     * notify call or setCategories.
     */
    private List<Category> categories;

    public SubCategoriesAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    private Category getItem(int position) {
        return categories.get(position);
    }

    /**
     * Returns the zero-based section index of the last leaf in the run containing position, or 0
     * for a header. It starts from position's own index and adds one for each leaf after it,
     * stopping at the next header or the end. Example: a header then five leaves, asked for the
     * third leaf, gives 2 + 2 = 4.
     */
    private int getSiblingCountInclusive(int position) {
        int index = getPositionInSection(position);
        if (index < 0) return 0;
        for (int i = position + 1; i < getItemCount(); i++) {
            if (getItem(i).isLeaf()) {
                index += 1;
            } else {
                break;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isLeaf() ? TYPE_LEAF : TYPE_NON_LEAF;
    }

    /**
     * Counts back from position over consecutive leaves, so the first leaf after a header is 0,
     * the next 1, and so on, while headers give -1. Example: header, leaf, leaf, leaf, asked for
     * position 3, visits positions 3, 2 and 1, stops at the header and returns 2.
     */
    public int getPositionInSection(int position) {
        if (getItemViewType(position) == TYPE_NON_LEAF) {
            return -1;
        }

        if (position >= getItemCount()) {
            return -1;
        }

        int index = -1;

        while (position >= 0) {
            if (getItem(position).isLeaf()) {
                index += 1;
                position -= 1;
            } else {
                break;
            }
        }

        return index;
    }

    /**
     * Headers report true, meaning they fill a whole grid row; leaves report false and take one
     * cell.
     */
    public boolean isItemFullSpan(int position) {
        return getItemViewType(position) == TYPE_NON_LEAF;
    }

    /**
     * spanCount must be positive. A leaf is in its section's last row when lastIndex % spanCount
     * >= lastIndex - index. Example: five leaves (last index 4) with spanCount 3 gives 4 % 3 = 1,
     * so indexes 3 and 4 (distances 1 and 0) are true and index 2 (distance 2) is false. For a
     * header, index -1 and 0 give 0 >= 1, which is false.
     */
    public boolean isLastRowInSection(int position, int spanCount) {
        int index = getPositionInSection(position);
        int inclusive = getSiblingCountInclusive(position);

        return inclusive % spanCount >= (inclusive - index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeafCategoryHolder) {
            final LeafCategoryHolder viewHolder = (LeafCategoryHolder) holder;
            final Category category = getItem(position);

            ImageUtils.setImageUri(viewHolder.image, Uri.parse(category.getImageUrl()),
                    (int) context.getResources().getDimension(R.dimen.leaf_category_image_size));

            viewHolder.title.setText(category.getTitle());

            // Each bind installs a fresh listener that captures this position's category, so a
            // recycled row opens the category it now shows.
            viewHolder.itemView.setOnClickListener(v -> {
                SearchOptions options = new SearchOptions();
                options.setCategoryId(category.getId());
                options.setCategoryName(category.getTitle());

                context.startActivity(ItemsActivity.newSearchIntent(context, options));
            });
        } else if (holder instanceof NonLeafCategoryHolder) {
            final NonLeafCategoryHolder viewHolder = (NonLeafCategoryHolder) holder;
            final Category category = getItem(position);

            viewHolder.title.setText(category.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NON_LEAF: {
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_sub_category_non_leaf, parent, false);
                return new NonLeafCategoryHolder(itemView);
            }

            case TYPE_LEAF: {
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_sub_category_leaf, parent, false);
                return new LeafCategoryHolder(itemView);
            }

            // Not reached for types from getItemViewType, which yields only the two constants.
            default:
                return null;
        }
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        // Rebinds every row, since no finer change information is given.
        notifyDataSetChanged();
    }

    private static final class LeafCategoryHolder extends RecyclerView.ViewHolder {

        final SimpleDraweeView image;

        final TextView title;

        LeafCategoryHolder(View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private static final class NonLeafCategoryHolder extends RecyclerView.ViewHolder {

        final TextView title;

        NonLeafCategoryHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
