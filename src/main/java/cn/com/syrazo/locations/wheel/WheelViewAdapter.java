package cn.com.syrazo.locations.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view.
 */
public interface WheelViewAdapter {

	/**
	 * 获取wheelview控件中的item数
	 * 
	 * @return Elements count
	 */
	int getCount();

	/**
	 * Gets a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the XML file.
	 * 
	 * @param index
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param cachedView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	View getView(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取第几个item
	 * 
	 * @param index
	 *            the item index
	 * @return the element or null
	 */
	Object getItem(int index);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via
	 * {@link #registerDataSetObserver registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Notifies observers about data changing
	 */
	void notifyDataChangedEvent();

	/**
	 * 是否需要绘制阴影
	 */
	boolean needDrawShadow();

	/**
	 * 获得阴影颜色
	 */
	int[] shadowColor();
}
