package cn.com.syrazo.locations;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Level Data Picker's adapter
 */
public interface DataPickerAdapter<T> {

    /**
     * @return items in {@code index} level
     */
    List<T> getItems(int indexOflevel, int[] indexes);

    /**
     * @return level columns count
     */
    int getLevelCount();

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     */
    View getView(int level, int index, int[] selectedIndexes,
                 View convertView, ViewGroup parent);

    /**
     * @return whether to insert a empty row to {@code level} 0
     */
    boolean insertEmptyRow(int level);

    /**
     * Notified data set changed
     */
    void notifyDataSetChanged();

    /**
     * DataPicker registers here to rebuild its wheels whenever notifyDataSetChanged is called.
     */
    void registerDataSetObserver(DataSetObserver dataSetObserver);

    void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
