/*
 * Flattens a list of carts into one scrolling list of rows and tracks which rows are checked. For
 * each cart that has valid items it adds a cart title row followed by those items; invalid items
 * from all carts are gathered at the end under one text title row. Checked state is kept per id
 * for both carts and items, and every notifyDataSetChanged rebuilds the rows from the carts and
 * syncs each cart's flag with its items before the view rebinds. Row actions such as count
 * changes, deletes, coupons, property edits and clearing invalid items go out through the listener
 * interfaces, and edit mode works on its own empty set of checks.
 */
package com.p3c1000.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.models.Cart;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.NumberPicker;
import com.p3c1000.app.views.SelectPropertiesDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CartAdapter extends BaseAdapter {

    /**
     * Receives the ids of every invalid item in the last rebuilt list; it is not called when there
     * are none.
     */
    public interface OnClearInvalidItemsListener {
        void onClearInvalidItems(List<String> ids);
    }

    public interface OnInvalidatedListener {
        void onInvalidated();
    }

    /**
     * Called on every notifyDataSetChanged, so after any rebuild and not only after a checkbox
     * changes.
     */
    public interface OnItemsChangedListener {
        void onCheckedItemsChanged();
    }

    /**
     * The position is an index into the flattened rows, which include title rows, so the receiver
     * should resolve it with getItem; a count of 0 comes from the delete button.
     */
    public interface OnRequestChangeItemCountListener {
        void onRequestChangeItemCount(int position, int count);
    }

    public interface OnRequestShowCouponsListener {
        void onRequestShowCoupons(int position);
    }

    /**
     * The three type values must stay within 0..getViewTypeCount() - 1.
     */
    private static final int TYPE_CART_TITLE = 0;

    private static final int TYPE_CART_ITEM = 1;

    private static final int TYPE_INVALID_ITEMS_TITLE = 2;

    private Context context;

    /**
     * Holds a mix of Cart (title rows), CartItem (valid and invalid item rows) and one String (the
     * invalid-items title).
     */
    private List<Object> items = new ArrayList<>();

    /**
     * The caller's list itself is kept, so changes to it appear after the next
     * notifyDataSetChanged.
     */
    private List<Cart> carts;

    private List<CartItem> invalidCartItems = new ArrayList<>();

    /**
     * Keys are both cart ids and item ids; a missing key reads as unchecked.
     */
    private Map<String, Boolean> itemCheckedStatuses = new HashMap<>();

    private Map<String, Boolean> backupItemCheckedStatuses = new HashMap<>();

    /**
     * Maps ids to the Cart or valid CartItem objects shown as rows; invalid items are not keys, so
     * retainAll in refreshItemCheckedStatuses drops any status stored for them.
     */
    private Map<String, Object> itemMap = new HashMap<>();

    private boolean isEditMode = false;

    private OnClearInvalidItemsListener onClearInvalidItemsListener;

    private OnInvalidatedListener onInvalidatedListener;

    private OnItemsChangedListener onItemsChangedListener;

    private OnRequestChangeItemCountListener onRequestChangeItemCountListener;

    private OnRequestShowCouponsListener onRequestShowCouponsListener;

    /**
     * Builds the rows once without notifying listeners; later rebuilds happen through
     * notifyDataSetChanged.
     */
    public CartAdapter(Context context, List<Cart> carts) {
        super();

        this.context = context;
        this.carts = carts;

        refreshData();
    }

    /**
     * Counts checked items among the cart's valid list, testing isValid again on each item.
     */
    private int checkedChildCount(Cart cart) {
        int count = 0;
        List<CartItem> cartItems = cart.getValidItems();
        for (CartItem item : cartItems) {
            if (item.isValid() && isItemChecked(item.getId())) {
                ++count;
            }
        }
        return count;
    }

    /**
     * True only when the cart has at least one valid item and every one is checked; for example 2
     * valid items with 1 checked gives false, and 0 valid items also gives false.
     */
    private boolean isAllChildChecked(Cart cart) {
        boolean allChecked = true;
        int count = 0;
        List<CartItem> cartItems = cart.getValidItems();
        for (CartItem item : cartItems) {
            if (item.isValid()) {
                if (isItemChecked(item.getId())) {
                    ++count;
                } else {
                    allChecked = false;
                }
            }
        }
        return allChecked && count > 0;
    }

    /**
     * Returns false for ids never stored, which also avoids unboxing a null Boolean.
     */
    private boolean isItemChecked(String id) {
        if (itemCheckedStatuses.containsKey(id)) {
            return itemCheckedStatuses.get(id);
        } else {
            return false;
        }
    }

    /**
     * Uses invalidCartItems as filled by the last unfoldItems call.
     */
    void notifyClearInvalidItems() {
        if (onClearInvalidItemsListener != null) {
            List<String> ids = new ArrayList<>();
            for (CartItem item : invalidCartItems) {
                ids.add(item.getId());
            }
            if (ids.size() > 0) {
                onClearInvalidItemsListener.onClearInvalidItems(ids);
            }
        }
    }

    void notifyInvalidated() {
        if (onInvalidatedListener != null) {
            onInvalidatedListener.onInvalidated();
        }
    }

    private void notifyItemsChanged() {
        if (onItemsChangedListener != null) {
            onItemsChangedListener.onCheckedItemsChanged();
        }
    }

    void notifyRequestShowCoupons(int position) {
        if (onRequestShowCouponsListener != null) {
            onRequestShowCouponsListener.onRequestShowCoupons(position);
        }
    }

    /**
     * Rows must be rebuilt first, because the status sync trims against the itemMap that
     * unfoldItems fills.
     */
    private void refreshData() {
        unfoldItems(carts);
        refreshItemCheckedStatuses();
    }

    private void refreshItemCheckedStatuses() {
        // Drops statuses for ids that are no longer shown, such as items removed from a cart.
        itemCheckedStatuses.keySet().retainAll(itemMap.keySet());
        for (Cart cart : carts) {
            updateItemStatusIfNeeded(cart);
        }
    }

    void requestChangeItemCount(int position, int count) {
        if (onRequestChangeItemCountListener != null) {
            onRequestChangeItemCountListener.onRequestChangeItemCount(position, count);
        }
    }

    /**
     * The final notifyDataSetChanged rebuilds the rows and recomputes the cart's own flag from its
     * items.
     */
    private void toggleAllItemsOfCart(Cart cart, boolean toChecked) {
        List<CartItem> cartItems = cart.getValidItems();
        for (CartItem item : cartItems) {
            if (item.isValid()) {
                updateStatusForItem(item.getId(), toChecked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Example: cart A with valid a1, a2 and invalid x, and cart B with only invalid y, gives rows
     * A, a1, a2, title, x, y; B gets no title row because it has no valid items.
     */
    private void unfoldItems(List<Cart> carts) {
        items.clear();
        itemMap.clear();

        List<CartItem> unfoldedInvalidItems = new ArrayList<>();

        for (Cart cart : carts) {
            List<CartItem> cartItems = cart.getValidItems();
            List<CartItem> invalidItem = cart.getInvalidItems();

            if (cartItems.size() > 0) {
                items.add(cart);
                itemMap.put(cart.getId(), cart);

                items.addAll(cartItems);
                for (CartItem item : cartItems) {
                    itemMap.put(item.getId(), item);
                }
            }
            unfoldedInvalidItems.addAll(invalidItem);
        }

        // Replaced on every rebuild, so clearing invalid items always reports the current set.
        invalidCartItems = unfoldedInvalidItems;

        if (unfoldedInvalidItems.size() > 0) {
            items.add(context.getResources().getString(R.string.invalid_items));
            items.addAll(unfoldedInvalidItems);
        }
    }

    /**
     * Marks the cart checked when all its valid items are checked, and unchecks a checked cart
     * once any item is not; a cart that is neither all-checked nor checked is left as it is.
     * Returns true when it wrote a status.
     */
    private boolean updateItemStatusIfNeeded(Cart cart) {
        boolean allChildChecked = isAllChildChecked(cart);
        if (allChildChecked || isItemChecked(cart.getId())) {
            updateStatusForItem(cart.getId(), allChildChecked);
            return true;
        } else {
            return false;
        }
    }

    private void updateStatusForItem(String id, boolean checked) {
        itemCheckedStatuses.put(id, checked);
    }

    /**
     * Must be false because isEnabled differs by row.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every cart in carts is marked too, even one with no valid items; the rebuild in
     * notifyDataSetChanged then drops that cart's status since it is not in itemMap.
     */
    public void checkAll(boolean checked) {
        for (Object item : items) {
            if (item instanceof CartItem) {
                CartItem cartItem = (CartItem) item;
                if (cartItem.isValid()) {
                    updateStatusForItem(cartItem.getId(), checked);
                }
            }
        }
        for (Cart cart : carts) {
            updateStatusForItem(cart.getId(), checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids come out in cart order and then item order within each cart; carts with no checked valid
     * item are skipped.
     */
    public List<String> checkedCartItemIds() {
        List<String> checkedCartItemIds = new ArrayList<>();
        for (Cart cart : carts) {
            if (checkedChildCount(cart) > 0) {
                List<CartItem> items = cart.getValidItems();
                for (CartItem item : items) {
                    if (isItemChecked(item.getId())) {
                        checkedCartItemIds.add(item.getId());
                    }
                }
            }
        }
        return checkedCartItemIds;
    }

    public ArrayList<CartItem> checkedCartItems() {
        ArrayList<CartItem> checkedItems = new ArrayList<>();
        for (Cart cart : carts) {
            if (checkedChildCount(cart) > 0) {
                List<CartItem> items = cart.getValidItems();
                for (CartItem item : items) {
                    if (isItemChecked(item.getId())) {
                        checkedItems.add(item);
                    }
                }
            }
        }
        return checkedItems;
    }

    /**
     * Only entries that map to a valid CartItem are counted; cart ids map to Cart objects and are
     * left out.
     */
    public int checkedCount() {
        int checkedCount = 0;
        for (Map.Entry<String, Boolean> entry : itemCheckedStatuses.entrySet()) {
            Object cartItem = itemMap.get(entry.getKey());
            if (cartItem instanceof CartItem) {
                if (((CartItem) cartItem).isValid()) {
                    if (entry.getValue()) {
                        ++checkedCount;
                    }
                }
            }
        }
        return checkedCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row position is the id, so ids are not stable across rebuilds.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any row that is neither Cart nor CartItem is the invalid-items title string.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof Cart) {
            return TYPE_CART_TITLE;
        }
        if (getItem(position) instanceof CartItem) {
            return TYPE_CART_ITEM;
        } else {
            return TYPE_INVALID_ITEMS_TITLE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemViewHolder itemHolder;
        CartTitleViewHolder titleHolder;
        InvalidItemsTitleViewHolder invalidItemsTitleViewHolder;
        switch (getItemViewType(position)) {
            case TYPE_CART_TITLE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_title, parent, false);
                    titleHolder = new CartTitleViewHolder();
                    titleHolder.topMargin = convertView.findViewById(R.id.top_margin);
                    titleHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    titleHolder.getCoupons = convertView.findViewById(R.id.get_coupons);
                    convertView.setTag(titleHolder);
                }
                titleHolder = (CartTitleViewHolder) convertView.getTag();
                Cart cart = (Cart) getItem(position);

                // The first row drops its top spacing; other title rows keep it to separate carts.
                if (position == 0) {
                    titleHolder.topMargin.setVisibility(View.GONE);
                } else {
                    titleHolder.topMargin.setVisibility(View.VISIBLE);
                }

                titleHolder.checkBox.setText(cart.getShopName());
                // The listener is removed before setChecked so binding a recycled row does not
                // fire the listener of the cart it showed before.
                titleHolder.checkBox.setOnCheckedChangeListener(null);
                titleHolder.checkBox.setChecked(isItemChecked(cart.getId()));
                // Checking a shop checks or unchecks all its valid items, and the rebuild inside
                // toggleAllItemsOfCart then sets the cart's own flag.
                titleHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    updateStatusForItem(cart.getId(), isChecked);
                    toggleAllItemsOfCart(cart, isChecked);
                });

                // INVISIBLE rather than GONE keeps the title layout the same; the button shows
                // only outside edit mode, when logged in and when the shop has coupons.
                if (isEditMode) {
                    titleHolder.getCoupons.setVisibility(View.INVISIBLE);
                } else {
                    if (Accounts.isLoggedIn(context)) {
                        titleHolder.getCoupons.setVisibility(cart.getHasShopCoupons() ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        titleHolder.getCoupons.setVisibility(View.INVISIBLE);
                    }
                }

                titleHolder.getCoupons.setOnClickListener((v) -> {
                    notifyRequestShowCoupons(position);
                });
                break;
            case TYPE_CART_ITEM:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_item, parent, false);
                    itemHolder = new CartItemViewHolder();
                    itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    itemHolder.invalidMarker = convertView.findViewById(R.id.invalid_maker);
                    itemHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                    itemHolder.normalDetailLayout = convertView.findViewById(R.id.normal_detail_layout);
                    itemHolder.name = (TextView) convertView.findViewById(R.id.name);
                    itemHolder.properties = (TextView) convertView.findViewById(R.id.properties);
                    itemHolder.price = (TextView) convertView.findViewById(R.id.price);
                    itemHolder.countPicker = (NumberPicker) convertView.findViewById(R.id.count_picker);
                    itemHolder.editModeDetailLayout = convertView.findViewById(R.id.edit_mode_detail_layout);
                    itemHolder.propertiesSelector = (TextView) convertView.findViewById(R.id.properties_selector);
                    itemHolder.countPickerEditMode = (NumberPicker) convertView.findViewById(R.id.count_picker_edit_mode);
                    itemHolder.delete = convertView.findViewById(R.id.delete);
                    itemHolder.gifts = (LinearLayout) convertView.findViewById(R.id.gifts);
                    itemHolder.divider = convertView.findViewById(R.id.divider);
                    convertView.setTag(itemHolder);
                }
                itemHolder = (CartItemViewHolder) convertView.getTag();
                CartItem item = (CartItem) getItem(position);

                // Cleared before setChecked for the same reason as the title row; invalid items
                // keep no checkbox listener.
                itemHolder.checkBox.setOnCheckedChangeListener(null);
                itemHolder.checkBox.setChecked(isItemChecked(item.getId()));
                if (item.isValid()) {
                    convertView.setBackgroundResource(0);
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    // Updates the item, syncs the parent cart's flag, then rebuilds so totals and
                    // title checkboxes follow.
                    itemHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        updateStatusForItem(item.getId(), isChecked);
                        updateItemStatusIfNeeded(item.getCart());
                        notifyDataSetChanged();
                    });
                    itemHolder.invalidMarker.setVisibility(View.INVISIBLE);
                    itemHolder.price.setVisibility(View.VISIBLE);
                    itemHolder.countPicker.setVisibility(View.VISIBLE);
                    itemHolder.countPickerEditMode.setVisibility(View.VISIBLE);
                } else {
                    convertView.setBackgroundResource(R.drawable.selector_bg_item_gray);
                    itemHolder.checkBox.setVisibility(View.INVISIBLE);
                    itemHolder.invalidMarker.setVisibility(View.VISIBLE);
                    itemHolder.price.setVisibility(View.INVISIBLE);
                    itemHolder.countPicker.setVisibility(View.INVISIBLE);
                    itemHolder.countPickerEditMode.setVisibility(View.INVISIBLE);
                }

                // Set in both modes and for both valid and invalid items.
                itemHolder.image.setImageURI(item.getImageUrl());

                // Picker and selector listeners are cleared so a recycled row keeps none from the
                // item it showed before; each mode then sets only its own.
                itemHolder.countPicker.setOnRequestChangeNumberListener(null);
                itemHolder.countPickerEditMode.setOnRequestChangeNumberListener(null);
                itemHolder.propertiesSelector.setOnClickListener(null);

                if (!isEditMode) {
                    itemHolder.normalDetailLayout.setVisibility(View.VISIBLE);
                    itemHolder.editModeDetailLayout.setVisibility(View.INVISIBLE);

                    itemHolder.name.setText(item.getName());
                    itemHolder.properties.setText(item.getProperties());
                    ViewUtils.styleCurrency(context, itemHolder.price, item.getPrice());
                    itemHolder.countPicker.resetLimit();
                    itemHolder.countPicker.setNumber(item.getCount());
                    itemHolder.countPicker.setOnRequestChangeNumberListener((number) -> {
                        requestChangeItemCount(position, number);
                    });
                    // The upper bound is stock capped at 99: stock 250 gives 1..99, stock 5 gives
                    // 1..5.
                    itemHolder.countPicker.setLimit(1, Math.min(99, item.getStock()));
                } else {
                    itemHolder.normalDetailLayout.setVisibility(View.INVISIBLE);
                    itemHolder.editModeDetailLayout.setVisibility(View.VISIBLE);

                    itemHolder.propertiesSelector.setText(item.getProperties());
                    // The dialog reports changed properties through notifyInvalidated, which
                    // leaves any reload to the host.
                    itemHolder.propertiesSelector.setOnClickListener((v) -> {
                        SelectPropertiesDialog dialog = new SelectPropertiesDialog(context);
                        dialog.setCartItem(item);
                        dialog.setOnPropertiesChangedListener(this::notifyInvalidated);
                        dialog.show();
                    });

                    // The normal-mode picker is hidden in edit mode, but its limit is still reset
                    // here.
                    itemHolder.countPicker.resetLimit();
                    // The edit-mode picker drops the limit of the item that its row showed before.
                    itemHolder.countPickerEditMode.resetLimit();
                    itemHolder.countPickerEditMode.setNumber(item.getCount());
                    itemHolder.countPickerEditMode.setOnRequestChangeNumberListener(number -> {
                        requestChangeItemCount(position, number);
                    });
                    itemHolder.countPickerEditMode.setLimit(1, Math.min(99, item.getStock()));

                    // Deleting is sent as a request to set the count to 0 at this row position.
                    itemHolder.delete.setOnClickListener(v -> {
                        requestChangeItemCount(position, 0);
                    });
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.divider.getLayoutParams();
                // The divider runs full width under a cart's last item and is indented 43 dp
                // otherwise; its top margin is set below, 8 dp with gifts and 16 dp without.
                params.leftMargin = ViewUtils.pixelOfDp(context, item.isLastItemOfCart() ? 0 : 43);
                if (item.getGifts().size() > 0) {
                    itemHolder.gifts.setVisibility(View.VISIBLE);
                    // Old gift views are removed first so a recycled row does not pile up gifts
                    // from earlier items.
                    itemHolder.gifts.removeAllViews();
                    for (CartItem.Gift gift : item.getGifts()) {
                        View giftLayout = LayoutInflater.from(context).inflate(R.layout.item_item_detail_promotion, itemHolder.gifts, false);
                        giftLayout.setOnClickListener(v -> ItemDetailActivity.open(context, gift.getId()));

                        TextView name = (TextView) giftLayout.findViewById(R.id.name);
                        TextView count = (TextView) giftLayout.findViewById(R.id.count);

                        name.setText(gift.getName());
                        // Example with giftCount 2, remainder 5 and item count 3: logged out shows
                        // x6, logged in shows x2; with giftCount 4 and remainder 3 it shows x3;
                        // remainder 0 always shows giftCount. Locale.US keeps the digits in ASCII.
                        if (gift.getRemainder() == 0) {
                            count.setText(String.format(Locale.US, "x%d", gift.getGiftCount()));
                        } else {
                            if (gift.getGiftCount() <= gift.getRemainder()) {
                                count.setText(String.format(Locale.US, "x%d", Accounts.isLoggedIn(context) ? gift.getGiftCount() : gift.getGiftCount() * item.getCount()));
                            } else {
                                count.setText(String.format(Locale.US, "x%d", gift.getRemainder()));
                            }
                        }
                        itemHolder.gifts.addView(giftLayout);
                    }
                    params.topMargin = ViewUtils.pixelOfDp(context, 8);
                } else {
                    itemHolder.gifts.setVisibility(View.GONE);
                    params.topMargin = ViewUtils.pixelOfDp(context, 16);
                }
                break;
            default:
                // The default branch binds the invalid-items title; its checkbox is stored in the
                // holder but not bound here.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_invalid_items_title, parent, false);
                    invalidItemsTitleViewHolder = new InvalidItemsTitleViewHolder();
                    invalidItemsTitleViewHolder.topMargin = convertView.findViewById(R.id.top_margin);
                    invalidItemsTitleViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    invalidItemsTitleViewHolder.clear = convertView.findViewById(R.id.clear);
                    convertView.setTag(invalidItemsTitleViewHolder);
                }
                invalidItemsTitleViewHolder = (InvalidItemsTitleViewHolder) convertView.getTag();

                // Position 0 happens when no cart has valid items, so the invalid title is the
                // first row.
                if (position == 0) {
                    invalidItemsTitleViewHolder.topMargin.setVisibility(View.GONE);
                } else {
                    invalidItemsTitleViewHolder.topMargin.setVisibility(View.VISIBLE);
                }

                invalidItemsTitleViewHolder.clear.setOnClickListener(v -> notifyClearInvalidItems());
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Checks every cart and stops at the first unchecked valid item; returns false when there are
     * no valid items anywhere.
     */
    public boolean isAllChecked() {
        boolean allChecked = true;
        int count = 0;
        for (Cart cart : carts) {
            List<CartItem> cartItems = cart.getValidItems();
            for (CartItem item : cartItems) {
                if (item.isValid()) {
                    if (isItemChecked(item.getId())) {
                        ++count;
                    } else {
                        allChecked = false;
                        break;
                    }
                }
            }
            if (!allChecked) {
                break;
            }
        }
        return allChecked && count > 0;
    }

    /**
     * Only item rows outside edit mode are clickable, invalid item rows included; title rows never
     * are.
     */
    @Override
    public boolean isEnabled(int position) {
        return !isEditMode && getItemViewType(position) == TYPE_CART_ITEM;
    }

    /**
     * Rebuilding first means the checked-items listener and the rebinding views both see rows and
     * cart flags that match the current carts.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshData();
        notifyItemsChanged();
        super.notifyDataSetChanged();
    }

    /**
     * Entering edit mode saves the current checks and starts empty; leaving restores a copy of the
     * saved checks and drops any made in edit mode. The rebuild then trims out ids whose items
     * have gone.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;

        if (editMode) {
            backupItemCheckedStatuses = new HashMap<>(itemCheckedStatuses);
            itemCheckedStatuses.clear();
        } else {
            itemCheckedStatuses = new HashMap<>(backupItemCheckedStatuses);
        }

        notifyDataSetChanged();
    }

    public void setOnClearInvalidItemsListener(OnClearInvalidItemsListener onClearInvalidItemsListener) {
        this.onClearInvalidItemsListener = onClearInvalidItemsListener;
    }

    public void setOnInvalidatedListener(OnInvalidatedListener onInvalidatedListener) {
        this.onInvalidatedListener = onInvalidatedListener;
    }

    public void setOnItemsChangedListener(OnItemsChangedListener onItemsChangedListener) {
        this.onItemsChangedListener = onItemsChangedListener;
    }

    public void setOnRequestChangeItemCountListener(OnRequestChangeItemCountListener onRequestChangeItemCountListener) {
        this.onRequestChangeItemCountListener = onRequestChangeItemCountListener;
    }

    public void setOnRequestShowCouponsListener(OnRequestShowCouponsListener onRequestShowCouponsListener) {
        this.onRequestShowCouponsListener = onRequestShowCouponsListener;
    }

    /**
     * Sums price times count for checked ids that map to a CartItem, so cart ids add nothing; for
     * example 12.5 x 2 plus 3.0 x 1 gives 28.0.
     */
    public double totalPrice() {
        double totalPrice = 0;
        for (String id : itemCheckedStatuses.keySet()) {
            if (itemCheckedStatuses.get(id)) {
                Object o = itemMap.get(id);
                if (o instanceof CartItem) {
                    CartItem item = (CartItem) o;
                    totalPrice += item.getPrice() * item.getCount();
                }
            }
        }
        return totalPrice;
    }

    /**
     * Holds views for both the normal and the edit-mode detail layouts; getView shows one and
     * hides the other with INVISIBLE.
     */
    private static final class CartItemViewHolder {

        CheckBox checkBox;

        View invalidMarker;

        SimpleDraweeView image;

        View normalDetailLayout;

        TextView name;

        TextView properties;

        TextView price;

        NumberPicker countPicker;

        View editModeDetailLayout;

        TextView propertiesSelector;

        NumberPicker countPickerEditMode;

        View delete;

        LinearLayout gifts;

        View divider;
    }

    /**
     * View references for a shop title row, set once when the row is inflated and reused through
     * the view tag.
     */
    private static final class CartTitleViewHolder {

        View topMargin;

        CheckBox checkBox;

        View getCoupons;
    }

    /**
     * View references for the invalid-items title row, reused through the view tag like the other
     * holders.
     */
    private static final class InvalidItemsTitleViewHolder {

        View topMargin;

        CheckBox checkBox;

        View clear;
    }
}
