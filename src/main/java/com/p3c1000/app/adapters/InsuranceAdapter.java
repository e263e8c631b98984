/*
 * Fills list rows with insurance entries: name, subtitle, image, a duration shown only when both
 * times are set, and a state view shown for one state code. Rows are recycled through a holder
 * kept in the view's tag. Every field is set again on each bind, so reused rows do not keep old
 * values.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.models.Insurance;
import com.p3c1000.app.utils.ImageUtils;
import com.p3c1000.app.utils.ViewUtils;

import java.util.List;

public class InsuranceAdapter extends ArrayAdapter<Insurance> {
	/**
	 * Kept here for inflating rows and building the duration text.
	 */
	private Context context;
	/**
	 * This layout is inflated for every row, so it must contain all six ids the holder looks up.
	 */
	private int layout;

	public InsuranceAdapter(Context context, @LayoutRes int layout, List<Insurance> insurances) {
		super(context, layout, insurances);
		this.context = context;
		this.layout = layout;
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		View view = convertView;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.name = view.findViewById(R.id.name);
			holder.subtitle = view.findViewById(R.id.subtitle);
			holder.image = view.findViewById(R.id.image);
			holder.duration = view.findViewById(R.id.duration);
			holder.durationLabel = view.findViewById(R.id.label);
			holder.state = view.findViewById(R.id.state);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// Unlike the help adapters there is no null check, so the item at this position must
		// exist.
		Insurance insurance = getItem(position);
		holder.name.setText(insurance.getName());
		holder.subtitle.setText(insurance.getSubtitle());
		// Only state 30 shows the state view; any other value hides it.
		holder.state.setVisibility(insurance.getState() == 30 ? View.VISIBLE : View.GONE);
		// Both start and end times must be positive; if either is 0 or negative, the duration text
		// is emptied and its label hidden.
		if (insurance.getStartTime() > 0 && insurance.getEndTime() > 0) {
			holder.duration.setText(insurance.getDisplayDuration(context));
			holder.durationLabel.setVisibility(View.VISIBLE);
		} else {
			holder.duration.setText("");
			holder.durationLabel.setVisibility(View.GONE);
		}
		// An empty or null image string clears the image instead of being parsed as a URI.
		if (TextUtils.isEmpty(insurance.getImage())) {
			holder.image.setImageURI("");
		} else {
			ImageUtils.setImageUri(holder.image, Uri.parse(insurance.getImage()),
										 ViewUtils.pixelOfDp(context, 120));
		}
		return view;
	}

	private final class ViewHolder {
		TextView duration;
		TextView durationLabel;
		SimpleDraweeView image;
		TextView name;
		TextView state;
		TextView subtitle;
	}
}
