/*
 * Binds help categories to list rows, showing each category's name in one title text view. A row
 * is inflated and given a holder only when no view is passed in. Later calls reuse that row and
 * its holder, and only the text changes per position.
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
import com.p3c1000.app.models.HelpCategory;

import java.util.List;

public class HelpCategoriesAdapter extends ArrayAdapter<HelpCategory> {
	public HelpCategoriesAdapter(Context context, int layout, List<HelpCategory> helpCategories) {
		super(context, layout, helpCategories);
	}

	@Override
	@NonNull
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		if (view == null) {
			// The row always comes from item_help, whatever layout id the constructor passed to
			// the superclass.
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_help, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = view.findViewById(R.id.title);
			view.setTag(holder);
		}
		// Both new and recycled rows reach here, since either path leaves a holder in the tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		HelpCategory help = getItem(position);
		// A null item leaves the recycled row's previous text in place.
		if (null == help) {
			return view;
		}
		holder.title.setText(help.getName());
		return view;
	}

	private static final class ViewHolder {
		TextView title;
	}
}
