/*
 * Uses the same row recycling as the help category list, but for single help entries. Each name
 * goes through a fixed-length text view, with MAX_TITLE_LENGTH as its limit.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Help;
import com.p3c1000.app.views.FixedLengthTextView;

import java.util.List;

public class HelpsAdapter extends ArrayAdapter<Help> {
	/**
	 * Passed as the length limit to setFixedLengthText for every title.
	 */
	private static final int MAX_TITLE_LENGTH = 20;

	public HelpsAdapter(Context context, int layout, List<Help> helps) {
		super(context, layout, helps);
	}

	@Override
	@NonNull
	public View getView(int position, View view, @NonNull ViewGroup parent) {
		if (view == null) {
			// As in the category adapter, the row is inflated from item_help rather than from the
			// constructor's layout.
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_help, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.title = view.findViewById(R.id.title);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		Help help = getItem(position);
		// A null item returns the row unchanged, keeping whatever title the reused row last
		// showed.
		if (null == help) {
			return view;
		}
		holder.title.setFixedLengthText(help.getName(), MAX_TITLE_LENGTH);
		return view;
	}

	private static final class ViewHolder {
		FixedLengthTextView title;
	}
}
