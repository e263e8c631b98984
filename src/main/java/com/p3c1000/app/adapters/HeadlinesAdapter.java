/*
 * Shows headlines as rows with an image, a title and a time, reusing row views through a holder
 * kept in each view's tag.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.models.Headline;
import com.p3c1000.app.utils.Validator;

import java.util.List;

public class HeadlinesAdapter extends ArrayAdapter<Headline> {
	private Context context;
	
	public HeadlinesAdapter(Context context, int resource, List<Headline> objects) {
		super(context, resource, objects);
		this.context = context;
	}
	
	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_headline, parent, false);
			
			ViewHolder holder = new ViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Headline headline = getItem(position);
		
		// A null headline leaves the row as it was, which may still show a previous headline.
		if (headline != null) {
			holder.image.setImageURI(headline.getImageUrl());
			holder.title.setText(headline.getTitle());
			
			// An empty time clears the text, so a recycled row does not keep the previous
			// headline's time.
			if (Validator.isEmpty(headline.getTime())) {
				holder.time.setText("");
			} else {
				holder.time.setText(headline.getTime());
			}
		}
		
		return convertView;
	}
	
	private static final class ViewHolder {
		SimpleDraweeView image;
		TextView title;
		TextView time;
	}
}
