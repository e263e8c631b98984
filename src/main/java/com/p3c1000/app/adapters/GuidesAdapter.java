/*
 * Pages through a list of drawable resource ids, one full image per page. Each page is inflated
 * and added to the container when requested, and its view is returned as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes the view again.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.p3c1000.app.R;

import java.util.List;

public class GuidesAdapter extends PagerAdapter {
	private Context context;
	private List<Integer> items;
	
	public GuidesAdapter(Context context, List<Integer> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(items.get(position));
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
