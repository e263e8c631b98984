/*
 * Keeps a list of carts, each holding cart items, in static memory and copies it into preferences
 * under one key so the cart outlasts the process. Every public method except remove first calls
 * restoreIfNeeded, which loads the stored pack once per process and points each item back at its
 * cart. Methods that change the cart edit the in-memory list and then call save, which rewrites
 * the whole list. Carts are matched by cart id, and items by item id within a cart.
 */
package com.p3c1000.app.core;

import android.content.Context;
import android.text.TextUtils;

import com.p3c1000.app.models.Cart;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.utils.ParcelableUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalCartManager {
    private static final String LOCAL_CART_DATA = "local_cart_data";
    /**
     * In-memory copy of the stored carts. restoreIfNeeded and remove replace it with a new list,
     * so a list a caller got earlier from getCarts is no longer the live one after remove.
     */
    private static List<Cart> carts = new ArrayList<>();
    /**
     * Set once a restore has run. remove does not reset it, so after remove the empty in-memory
     * list stays and nothing is read back from preferences.
     */
    private static boolean hasRestored = false;

    private LocalCartManager() {

    }

    /**
     * Merges item into the stored cart that has the same id. If that cart already holds an item
     * with the same non-empty id, the counts are added, so a stored count of 2 plus an item count
     * of 3 gives 5. Otherwise the item is appended and pointed at the stored cart. If no stored
     * cart matches, the caller's own cart object is appended to the list, so later edits to that
     * object change stored state.
     */
    public static void addItem(Context context, Cart cart, CartItem item) {
        restoreIfNeeded(context);
        Cart originalCart = null;
        for (Cart originalCart2 : carts) {
            if (originalCart2.getId().equals(cart.getId())) {
                originalCart = originalCart2;
                break;
            }
        }

        if (originalCart == null) {
            cart.getItems().add(item);
            item.setCart(cart);
            carts.add(cart);
        } else {
            CartItem originalItem = null;
            for (CartItem originalItem2 : originalCart.getItems()) {
                // Items with an empty id never merge, so each add of such an item appends a new
                // entry.
                if (!TextUtils.isEmpty(originalItem2.getId()) && originalItem2.getId().equals(item.getId())) {
                    originalItem = originalItem2;
                    break;
                }
            }
            if (originalItem != null) {
                originalItem.setCount(originalItem.getCount() + item.getCount());
            } else {
                originalCart.getItems().add(item);
                item.setCart(originalCart);
            }
        }
        save(context);
    }

    /**
     * Removes at most one item with this id from each cart, because the break ends only the inner
     * loop and the remaining carts are still scanned. A cart left with no items is dropped, then
     * the list is saved.
     */
    public static void deleteItem(Context context, String id) {
        restoreIfNeeded(context);
        Iterator<Cart> carts = LocalCartManager.carts.iterator();
        while (carts.hasNext()) {
            Cart cart = carts.next();
            Iterator<CartItem> items = cart.getItems().iterator();
            while (items.hasNext()) {
                if (items.next().getId().equals(id)) {
                    items.remove();
                    if (cart.getItems().size() == 0) {
                        // The cart is removed through the outer iterator rather than the list,
                        // which avoids a ConcurrentModificationException on the next outer step.
                        carts.remove();
                    }
                    break;
                }
            }
        }
        save(context);
    }

    /**
     * Unlike deleteItem, this removes every matching item in every cart, duplicates included, and
     * drops each cart left empty.
     */
    public static void deleteItems(Context context, List<String> ids) {
        restoreIfNeeded(context);
        Iterator<Cart> carts = LocalCartManager.carts.iterator();
        while (carts.hasNext()) {
            Cart cart = carts.next();
            Iterator<CartItem> items = cart.getItems().iterator();
            while (items.hasNext()) {
                if (ids.contains(items.next().getId())) {
                    items.remove();
                    if (cart.getItems().size() == 0) {
                        carts.remove();
                    }
                }
            }
        }
        save(context);
    }

    /**
     * Finds the stored copy of item by first matching the cart id and then the item id within that
     * cart. Returns null if either is absent. It needs a non-null item.getCart(), which both
     * callers check first.
     */
    private static CartItem findExistsCart(CartItem item) {
        Cart originalCart = null;
        for (Cart originalCart2 : carts) {
            if (originalCart2.getId().equals(item.getCart().getId())) {
                originalCart = originalCart2;
                break;
            }
        }
        if (originalCart != null) {
            for (CartItem item2 : originalCart.getItems()) {
                if (item2.getId().equals(item.getId())) {
                    return item2;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy. Changes made through it are written only when a later
     * changing call saves.
     */
    public static List<Cart> getCarts(Context context) {
        restoreIfNeeded(context);
        return carts;
    }

    public static boolean hasLocalData(Context context) {
        restoreIfNeeded(context);
        return carts.size() > 0;
    }

    /**
     * Clears the stored key and the in-memory list but leaves hasRestored set, so no later call
     * reloads from preferences.
     */
    public static void remove(Context context) {
        Preferences.remove(context, LOCAL_CART_DATA);
        carts = new ArrayList<>();
    }

    /**
     * Loads the stored carts the first time any method that calls it runs. Each item is then
     * pointed back at the cart object that contains it, so getCart lookups in findExistsCart and
     * edits made by updateItem reach the list held here. hasRestored is set only at the end, so
     * the load is tried again if unmarshalling throws.
     */
    private static void restoreIfNeeded(Context context) {
        if (hasRestored) {
            return;
        }
        byte[] data = Preferences.getBytes(context, LOCAL_CART_DATA);
        if (data != null) {
            // A stored pack with a null or empty cart list is treated the same as no stored data.
            CartPack pack = ParcelableUtil.unmarshal(data, CartPack.CREATOR);
            carts = pack.getCarts();
            if (carts != null && carts.size() > 0) {
                for (Cart cart : carts) {
                    for (CartItem item : cart.getItems()) {
                        item.setCart(cart);
                    }
                }

            } else {
                // Drops the stored data and leaves an empty list behind
                remove(context);
            }
        } else {
            carts = new ArrayList<>();
        }
        hasRestored = true;
    }

    /**
     * Serializes the whole list on every change. Preferences.set commits it with apply.
     */
    private static void save(Context context) {
        Preferences.set(context, LOCAL_CART_DATA, new CartPack(carts));
    }

    /**
     * Replaces originItem with newItem in its cart. If a stored copy is found, that copy is
     * removed and newItem goes into the stored cart. If none is found, newItem is appended to
     * whatever cart originItem points at, which may not be in the stored list. An item with no
     * cart is ignored and nothing is saved.
     */
    public static void updateItem(Context context, CartItem originItem, CartItem newItem) {
        restoreIfNeeded(context);
        if (originItem.getCart() == null) {
            return;
        }
        CartItem inCartItem = findExistsCart(originItem);
        if (inCartItem != null) {
            // The stored cart takes the change, also when the caller's item points at a copy of it.
            originItem.setCart(inCartItem.getCart());
            originItem.getCart().getItems().remove(inCartItem);
        }
        originItem.getCart().getItems().add(newItem);
        newItem.setCart(originItem.getCart());
        save(context);
    }

    /**
     * Sets the stored item's count outright rather than adding to it. If no stored copy exists
     * nothing changes, but the list is still saved. An item with no cart returns before saving.
     */
    public static void updateItemCount(Context context, CartItem item, int count) {
        restoreIfNeeded(context);
        if (item.getCart() == null) {
            return;
        }
        CartItem inCartItem = findExistsCart(item);
        if (inCartItem != null) {
            inCartItem.setCount(count);
        }
        save(context);
    }
}
