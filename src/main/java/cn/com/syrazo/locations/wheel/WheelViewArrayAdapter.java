/*
 * Binds a list of items to wheel rows. getView reuses the cached row or inflates the layout
 * resource, finds a TextView either through textViewResourceId or by treating the whole row as
 * one, and writes the item's text into it. The shorter constructors set textViewResourceId to 0,
 * and the two-argument one also passes resource 0, so in those cases the row itself must be a
 * TextView.
 */
package cn.com.syrazo.locations.wheel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class WheelViewArrayAdapter<T> extends WheelViewBaseAdapter {

	private Context context;

	// Items
	private List<T> items;
	// View resource ID
	private int resource;

	private int textViewResourceId;

	public WheelViewArrayAdapter(Context context, int resource,
			int textViewResourceId, List<T> items) {
		this.context = context;
		this.resource = resource;
		this.textViewResourceId = textViewResourceId;
		this.items = items;
	}

	public WheelViewArrayAdapter(Context context, int resource, List<T> items) {
		this(context, resource, 0, items);
	}

	public WheelViewArrayAdapter(Context context, List<T> items) {
		this(context, 0, items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int index) {
		return items.get(index);
	}

	@Override
	public View getView(int index, View cachedView, ViewGroup parent) {
		View view;

		// The cached view is reused without checking its layout, so it should be a row this
		// adapter created.
		if (cachedView != null) {
			view = cachedView;
		} else {
			view = LayoutInflater.from(this.context).inflate(resource, parent,
					false);
		}

		TextView textView;
		try {
			// A zero id skips the child lookup and casts the row itself to TextView. A
			// ClassCastException from either cast becomes an IllegalStateException.
			if (textViewResourceId != 0) {
				textView = (TextView) view.findViewById(textViewResourceId);
				if (textView == null)
					throw new RuntimeException(
							"Failed to find view with ID "
									+ context.getResources().getResourceName(
											textViewResourceId)
									+ " in item layout");
			} else {
				textView = (TextView) view;
			}
		} catch (ClassCastException e) {
			Log.e("WheelViewArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"WheelViewArrayAdapter requires the resource ID to be a TextView",
					e);
		}

		T item = getItem(index);

		// CharSequence items are set as they are, keeping any spans; other items are shown through
		// toString.
		if (!(item instanceof CharSequence)) {
			textView.setText(item.toString());
		} else {
			textView.setText((CharSequence) item);
		}

		return view;
	}
}
