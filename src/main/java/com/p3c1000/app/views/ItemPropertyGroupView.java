package com.p3c1000.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.p3c1000.app.R;
import com.p3c1000.app.models.ItemProperty;
import com.p3c1000.app.models.ItemPropertyGroup;
import com.p3c1000.app.models.ItemWithPropertyInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The values of one property group (such as colour) as checkable boxes, at most one checked; a tap
 * on the checked value unchecks it. A value is enabled only while some item has it together with
 * the values checked in the other groups.
 */
public class ItemPropertyGroupView extends FlowLayout {

    private ItemPropertyGroup propertyGroup;
    private final List<CheckBox> valueViews = new ArrayList<>();
    private OnPropertyCheckChangedListener onPropertyCheckChangedListener;

    public interface OnPropertyCheckChangedListener {
        void onPropertyCheckChanged();
    }

    public ItemPropertyGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enables each value of each group when the items having it meet the items having the values
     * checked in all the other groups.
     */
    public static void refreshGroupViewsStatus(List<ItemPropertyGroupView> groupViews) {
        for (ItemPropertyGroupView groupView : groupViews) {
            for (CheckBox valueView : groupView.valueViews) {
                Set<String> itemIds = groupView.itemIdsOf((ItemProperty) valueView.getTag());
                for (ItemPropertyGroupView other : groupViews) {
                    ItemProperty checked = other.getCheckedProperty();
                    if (other != groupView && checked != null) {
                        itemIds.retainAll(other.itemIdsOf(checked));
                    }
                }
                valueView.setEnabled(!itemIds.isEmpty());
            }
        }
    }

    /**
     * The id of the item that has every checked value, or "" while a group has none checked or no
     * item has them all.
     */
    public static String filterIdByCheckedItemPropertyGroupViews(List<ItemPropertyGroupView> groupViews) {
        Set<String> itemIds = null;
        for (ItemPropertyGroupView groupView : groupViews) {
            ItemProperty checked = groupView.getCheckedProperty();
            if (checked == null) {
                return "";
            }
            if (itemIds == null) {
                itemIds = groupView.itemIdsOf(checked);
            } else {
                itemIds.retainAll(groupView.itemIdsOf(checked));
            }
        }
        return itemIds == null || itemIds.isEmpty() ? "" : itemIds.iterator().next();
    }

    private ItemProperty getCheckedProperty() {
        for (CheckBox valueView : valueViews) {
            if (valueView.isChecked()) {
                return (ItemProperty) valueView.getTag();
            }
        }
        return null;
    }

    private Set<String> itemIdsOf(ItemProperty property) {
        Set<String> itemIds = new HashSet<>();
        for (ItemWithPropertyInfo info : propertyGroup.getItemWithPropertyInfos()) {
            if (info.getValueId().equals(property.getValueId())) {
                itemIds.add(info.getItemId());
            }
        }
        return itemIds;
    }

    /**
     * Shows the group's values with the one that the item currentItemId has checked.
     */
    public void setPropertyGroup(ItemPropertyGroup propertyGroup, String currentItemId) {
        this.propertyGroup = propertyGroup;
        removeAllViews();
        valueViews.clear();
        for (ItemProperty property : propertyGroup.getProperties()) {
            CheckBox valueView = (CheckBox) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_property_value, this, false);
            valueView.setText(property.getValueName());
            valueView.setTag(property);
            valueView.setChecked(propertyGroup.isItemContainProperty(currentItemId, property));
            valueView.setOnClickListener(v -> {
                for (CheckBox view : valueViews) {
                    if (view != v) {
                        view.setChecked(false);
                    }
                }
                if (onPropertyCheckChangedListener != null) {
                    onPropertyCheckChangedListener.onPropertyCheckChanged();
                }
            });
            valueViews.add(valueView);
            addView(valueView);
        }
    }

    public void setOnPropertyCheckChangedListener(OnPropertyCheckChangedListener listener) {
        this.onPropertyCheckChangedListener = listener;
    }
}
