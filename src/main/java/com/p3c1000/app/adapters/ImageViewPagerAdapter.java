/*
 * Pages through a list of image URLs, creating a zoomable photo view for each page and removing it
 * when the pager drops that page. Each page's view is added to the container and also returned as
 * the page key, so isViewFromObject can match the two by identity. A click on a page reports its
 * index to an optional listener.
 */
package com.p3c1000.app.adapters;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageViewPagerAdapter extends PagerAdapter {
	/**
	 * May be null, in which case notifyItemClick does nothing.
	 */
	private OnItemClickListener onItemClickListener;
	private List<String> imageUrls;

	public ImageViewPagerAdapter(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	private void notifyItemClick(int position) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
		photoDraweeView.setPhotoUri(Uri.parse(imageUrls.get(position)));
		// The lambda captures the page index passed to this call.
		photoDraweeView.setOnClickListener(v -> notifyItemClick(position));
		container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoDraweeView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
