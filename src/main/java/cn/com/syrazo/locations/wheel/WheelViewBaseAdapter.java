/*
 * Provides observer bookkeeping and shadow defaults for wheel adapters, leaving count, items and
 * views to subclasses. notifyDataChangedEvent calls onChanged on each registered observer in
 * registration order.
 */
package cn.com.syrazo.locations.wheel;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class WheelViewBaseAdapter implements WheelViewAdapter {

	/**
	 * Created on the first registration. The same observer can be added twice, and remove drops
	 * only its first match.
	 */
	private List<DataSetObserver> dataSetObservers;

	@Override
	public void notifyDataChangedEvent() {
		if (dataSetObservers != null) {
			for (DataSetObserver dataSetObserver : dataSetObservers) {
				dataSetObserver.onChanged();
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (dataSetObservers == null) {
			dataSetObservers = new LinkedList<DataSetObserver>();
		}
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (dataSetObservers != null) {
			dataSetObservers.remove(observer);
		}
	}

	@Override
	public boolean needDrawShadow() {
		return true;
	}

	@Override
	public int[] shadowColor() {
		return new int[0];
	}
}
