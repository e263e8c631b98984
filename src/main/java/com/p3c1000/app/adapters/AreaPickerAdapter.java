/*
 * Supplies a three-level province, city and town hierarchy to a picker. At each level, indexes
 * holds the positions already chosen at the levels above, and the method walks the children of the
 * tree that AreaManager returns. It returns null when that tree is null or the level is outside 0
 * to 2.
 */
package com.p3c1000.app.adapters;

import android.content.Context;

import cn.com.syrazo.locations.DataPickerBaseAdapter;

import com.p3c1000.app.core.Area;
import com.p3c1000.app.core.AreaManager;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerAdapter extends DataPickerBaseAdapter<Area> {

    private Context context;

    public AreaPickerAdapter(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public List<Area> getItems(int index, int[] indexes) {
        ArrayList<Area> all = AreaManager.getAll(context);

        if (null == all) {
            return null;
        }

        switch (index) {
            case 0:
                return all;  // all provinces
            case 1:
                return all.get(indexes[0]).getChildren();  // all cities in a province
            case 2:
                // For example, index 2 with indexes {3, 1} returns the towns of the second city in
                // the fourth province.
                return all.get(indexes[0]).getChildren().get(indexes[1]).getChildren();  // all towns in a city
        }

        return null;
    }

    @Override
    public int getLevelCount() {
        return 3;
    }

}
