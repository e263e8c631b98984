/*
 * Shows the shopping cart and lets the user check, edit, delete, star and order its items. The
 * cart lives on the server for a logged-in user and in local storage otherwise. refresh() is the
 * hub: it updates the login hint, uploads any locally stored items once the user is logged in,
 * then reloads the list, and most successful server changes end by calling it again. Each network
 * call first shows the shared progress dialog through ensureDialog and is registered with
 * cancelOnDestroy, and its response and error handlers dismiss that dialog. The adapter reports
 * count changes, coupon requests and invalid-item clearing back through listeners wired in
 * onCreateView, and the bottom bar manager mirrors the adapter's check and price state.
 */
package com.p3c1000.app.activities.main.cart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.item.ItemDetailActivity;
import com.p3c1000.app.activities.main.MainActivity;
import com.p3c1000.app.activities.pay.ConfirmOrderActivity;
import com.p3c1000.app.adapters.CartAdapter;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.core.LocalCartManager;
import com.p3c1000.app.models.Cart;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.Coupon;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.models.Stock;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;
import com.p3c1000.app.views.CouponsDialog;
import com.p3c1000.app.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CartFragment extends BaseFragment {

    /**
     * Created lazily by ensureDialog and shared by every request; response and error handlers
     * dismiss it.
     */
    private Dialog progressDialog;
    private SwipyRefreshLayout swipeLayout;
    private CartAdapter cartAdapter;
    private TextView edit;
    private ActionBarManager actionBarManager;
    /**
     * When true, the primary action deletes the checked items instead of checking stock and
     * ordering; onEditClick toggles it and hiding the page resets it.
     */
    private boolean isEditMode = false;
    private View notLoggedInHint;

    /**
     * The same list object the adapter was built with; it is cleared and refilled in place, then
     * notifyDataSetChanged is called, so the adapter never needs a new list.
     */
    private List<Cart> carts = new ArrayList<>();

    /**
     * Last value passed to setUserVisibleHint; onResume reloads only while it is true.
     */
    private boolean isVisibleToUser = false;

    /**
     * Leaving the page drops edit mode and unchecks everything, so the next visit starts in normal
     * mode. Showing the page reloads the cart. Both branches are guarded by isAdded because they
     * touch the views and adapter set up in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && isAdded()) {
            isEditMode = false;
            edit.setText(R.string.edit);
            cartAdapter.setEditMode(false);
            actionBarManager.setEditMode(false);
            cartAdapter.checkAll(false);
        }
        if (isVisibleToUser && isAdded()) {
            refresh();
        }
        // Stored after the checks so that onResume sees the latest visibility.
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Builds the long-press menu for a list row. The first entry is the star toggle: it is hidden
     * for invalid items and is titled to add or remove the star from the item's current state. The
     * cast assumes the pressed row holds a CartItem.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (v.getId() == R.id.list_view) {
            getActivity().getMenuInflater().inflate(R.menu.context_cart_item, menu);
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            CartItem cartItem = (CartItem) cartAdapter.getItem(info.position);
            MenuItem item = menu.getItem(0);
            item.setVisible(cartItem.isValid());
            item.setTitle(cartItem.isStarred() ? R.string.remove_star : R.string.star);
        }
    }

    /**
     * Delete asks for confirmation, then removes just that row. Star requires login (checkLoggedIn
     * opens the login screen otherwise) and toggles from the current starred flag, always through
     * the server.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        CartItem cartItem = (CartItem) cartAdapter.getItem(info.position);
        switch (menuItem.getItemId()) {
            case R.id.delete:
                ViewUtils.newConfirmDialog(getActivity(), R.string.remove_checked_items_confirmation,
                        (dialog, which) -> {
                            deleteItem(info.position);
                        }).show();
                break;
            case R.id.star:
                if (checkLoggedIn()) {
                    if (cartItem.isStarred()) {
                        removeStar(info.position);
                    } else {
                        addStar(info.position);
                    }
                }
                break;
        }

        return super.onContextItemSelected(menuItem);
    }

    /**
     * Inflates the layout and wires every listener. The toolbar becomes the support action bar
     * with an up button only when the host activity's intent carries the extra_cart_activity_hint
     * string extra; otherwise it stays a plain view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        edit = (TextView) toolbar.findViewById(R.id.toolbar_edit);
        if (getActivity().getIntent().getStringExtra("extra_cart_activity_hint") != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        notLoggedInHint = rootView.findViewById(R.id.not_logged_in_hint);
        rootView.findViewById(R.id.login).setOnClickListener(this::onLoginClick);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        EmptyView emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        emptyView.setOnActionClickListener(this::onShopClick);
        // The adapter receives the carts list itself, which is why later reloads refill that list
        // instead of replacing it.
        cartAdapter = new CartAdapter(getActivity(), carts);
        listView.setAdapter(cartAdapter);
        listView.setOnItemClickListener(this::onItemClick);
        // Makes long presses on rows go through onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);
        View actionBar = rootView.findViewById(R.id.action_bar);
        actionBarManager = new ActionBarManager(actionBar);
        actionBarManager.setOnCheckAllListener(this::onCheckAllChanged);
        actionBarManager.setOnPrimaryActionListener(this::onPrimaryActionClick);
        // The lambda captures the bar view so that onItemsChanged can hide it when the cart is
        // empty.
        cartAdapter.setOnItemsChangedListener(() -> onItemsChanged(actionBar));
        cartAdapter.setOnRequestShowCouponsListener(this::onShowCouponsRequested);
        cartAdapter.setOnRequestChangeItemCountListener(this::onItemCountChanged);
        cartAdapter.setOnClearInvalidItemsListener(this::showClearInvalidItemsConfirm);
        cartAdapter.setOnInvalidatedListener(this::onRefreshRequested);
        edit.setOnClickListener(this::onEditClick);
        swipeLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this::onSwipeRefresh);
        return rootView;
    }

    /**
     * Reloads only when the page is visible, so a fragment that is resumed but off screen does not
     * fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            refresh();
        }
    }

    /**
     * The login hint is updated first. If the user is logged in and local data exists, the local
     * items are uploaded and the upload response then clears them and queries the server.
     * Otherwise the cart is queried directly, which for a logged-out user reads local storage.
     */
    public void refresh() {
        showNotLoggedInHintIfNeeded();

        if (Accounts.isLoggedIn(getActivity()) && LocalCartManager.hasLocalData(getActivity())) {
            uploadLocalCartItemsThenRefresh();
        } else {
            queryCart();
        }
    }

    // 拉取购物车的请求得到响应
    void onQueryCartResponse(JSONObject response) {
        // Both the progress dialog and the swipe spinner stop whether the request succeeded or
        // failed.
        progressDialog.dismiss();
        swipeLayout.setRefreshing(false);
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            // On success the list is replaced in place with the parsed carts.
            carts.clear();
            carts.addAll(Cart.parse(responseParser.getDataArray()));
            cartAdapter.notifyDataSetChanged();
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 拉取购物车的请求出错
    void onQueryCartError(VolleyError error) {
        progressDialog.dismiss();
        swipeLayout.setRefreshing(false);
        Toasts.showNetworkError(getActivity(), error);
    }

    // 删除多个商品项的请求得到响应
    void onItemsDeletedResponse(JSONObject response) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            refresh();
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 删除多个商品项的请求出错
    void onItemsDeletedError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getActivity(), error);
    }

    // 服务器已经处理了将本地的购物车数据上传的请求
    void onCartUploadResponse(JSONObject response) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            LocalCartManager.remove(getActivity());
            queryCart();
        } else if (responseParser.getErrorCode() == 20011
                || responseParser.getErrorCode() == 20009) {
            // 这两个错误码同样丢弃本地的购物车数据
            LocalCartManager.remove(getActivity());
            queryCart();
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 将本地的购物车上传的请求出了问题
    void onCartUploadError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getActivity(), error);
    }

    void onCheckAllChanged(boolean checkAll) {
        cartAdapter.checkAll(checkAll);
    }

    /**
     * In edit mode this asks before deleting the checked items. Otherwise it checks stock for the
     * checked items, but only for a logged-in user; a logged-out user is sent to the login screen
     * instead.
     */
    void onPrimaryActionClick() {
        if (isEditMode) {
            ViewUtils.newConfirmDialog(getActivity(), R.string.remove_checked_items_confirmation,
                    this::onConfirmDeleteChecked).show();
        } else if (checkLoggedIn()) {
            checkStockThenSubmit(cartAdapter.checkedCartItems());
        }
    }

    /**
     * Deletes the ids the adapter reports as checked when the dialog is confirmed.
     */
    void onConfirmDeleteChecked(DialogInterface dialogInterface, int i) {
        deleteItems(cartAdapter.checkedCartItemIds());
    }

    /**
     * The label, adapter and bottom bar all follow the same flag, so they switch together.
     */
    void onEditClick(View view) {
        isEditMode = !isEditMode;
        edit.setText(isEditMode ? R.string.finish : R.string.edit);
        cartAdapter.setEditMode(isEditMode);
        actionBarManager.setEditMode(isEditMode);
    }

    // 响应列表拉动刷新的事件
    void onSwipeRefresh(SwipyRefreshLayoutDirection direction) {
        refresh();
    }

    /**
     * Action of the empty view; opens the main screen at index 0.
     */
    void onShopClick(View view) {
        MainActivity.open(getActivity(), 0);
    }

    // 服务器处理完删除单个购物车项的请求
    void onItemDeletedResponse(JSONObject response) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            refresh();
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 删除单个购物车项的请求出错
    void onItemDeletedError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getActivity(), error);
    }

    /**
     * A row tap opens the item detail page by item id; the cast assumes the row holds a CartItem.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CartItem cartItem = (CartItem) cartAdapter.getItem(position);
        ItemDetailActivity.open(getActivity(), cartItem.getItemId());
    }

    // 加入或移除收藏的请求得到响应
    void onStarResponse(JSONObject response) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            refresh();
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 加入或移除收藏的请求出错
    void onStarError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getActivity(), error);
    }

    // 显示购物车的优惠券
    void onShowCouponsRequested(int position) {
        getCouponListThenShowDialog(((Cart) cartAdapter.getItem(position)).getCoupons());
    }

    // 购物车内的商品变化后更新界面
    void onItemsChanged(View actionBar) {
        edit.setVisibility(cartAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        actionBarManager.checkAll(cartAdapter.isAllChecked());
        actionBarManager.setPrimaryActionEnabled(cartAdapter.checkedCount() > 0);
        actionBarManager.updateTotalPrice(cartAdapter.totalPrice());
        actionBar.setVisibility(cartAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        showNotLoggedInHintIfNeeded();
    }

    // 购物车单个商品项改变商品数量的时候触发
    void onItemCountChanged(int position, int newCount) {
        updateItem(position, newCount);
    }

    // 需要重新获取购物车数据
    void onRefreshRequested() {
        refresh();
    }

    // 更新商品数量的请求得到响应
    void onItemUpdatedResponse(JSONObject response) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            refresh();
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 更新商品数量的请求出错
    void onItemUpdatedError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getActivity(), error);
    }

    // 响应请求删除购物车中所有无效商品的事件
    void showClearInvalidItemsConfirm(List<String> invalidItems) {
        ViewUtils.newConfirmDialog(getActivity(), R.string.clear_invalid_items_confirmation,
                (dialogInterface, i) -> {
                    deleteItems(invalidItems);
                }).show();
    }

    void onLoginClick(View view) {
        Intents.startLoginActivity(getActivity());
    }

    // 删除购物车单个商品项，未登录时删除本地数据
    void deleteItem(int position) {
        CartItem cartItem = (CartItem) cartAdapter.getItem(position);

        if (!Accounts.isLoggedIn(getActivity())) {
            LocalCartManager.deleteItem(getActivity(), cartItem.getId());
            refresh();
            return;
        }

        ensureDialog();
        cancelOnDestroy(Requests.deleteItemFromCart(Accounts.getAccessToken(getActivity()), cartItem.getId(),
                this::onItemDeletedResponse, this::onItemDeletedError));
    }

    // 删除购物车多个商品项，未登录时删除本地数据
    void deleteItems(List<String> ids) {
        if (!Accounts.isLoggedIn(getActivity())) {
            LocalCartManager.deleteItems(getActivity(), ids);
            refresh();
            return;
        }

        ensureDialog();
        cancelOnDestroy(Requests.deleteItemsFromCart(Accounts.getAccessToken(getActivity()), ids,
                this::onItemsDeletedResponse, this::onItemsDeletedError));
    }

    // 如果没有dialog就创建一个，并确保dialog正在显示
    private void ensureDialog() {
        if (progressDialog == null) {
            progressDialog = ViewUtils.newProgressDialog(getActivity(), false);
        }
        progressDialog.show();
    }

    // 检查选中商品的库存，库存充足时进入确认订单
    private void checkStockThenSubmit(ArrayList<CartItem> checkedItems) {
        ensureDialog();
        cancelOnDestroy(Requests.checkStock(Accounts.getAccessToken(getActivity()), checkedItems,
                (response) -> onCheckStockResponse(checkedItems, response),
                this::onCheckStockError));
    }

    // 检查库存的请求得到响应
    void onCheckStockResponse(ArrayList<CartItem> checkedItems, JSONObject response) {
        progressDialog.dismiss();
        ResponseParser responseParser = new ResponseParser(response);
        if (responseParser.isOk()) {
            // The order screen opens only when Stock.isAllStockEnough accepts the StockItemsList
            // array from the response data; otherwise the user stays in the cart with a toast.
            if (Stock.isAllStockEnough(responseParser.getData().optJSONArray("StockItemsList"))) {
                ConfirmOrderActivity.open(getActivity(), checkedItems);
            } else {
                Toasts.show(getActivity(), R.string.items_out_of_stock);
            }
        } else {
            Toasts.showError(getActivity(), responseParser.getErrorCode());
        }
    }

    // 检查库存的请求出错
    void onCheckStockError(VolleyError error) {
        progressDialog.dismiss();
        Toasts.showNetworkError(getActivity(), error);
    }

    /**
     * Makes no request; it shows the coupons already attached to the cart.
     */
    private void getCouponListThenShowDialog(List<Coupon> coupons) {
        CouponsDialog couponsDialog = new CouponsDialog(getActivity());
        couponsDialog.setCoupons(coupons);
        couponsDialog.show();
    }

    /**
     * A new count of zero is not sent. For example, lowering a count of 1 gives newCount 0, which
     * shows a confirmation and then calls deleteItem(position). Any other count is written to
     * local storage with an immediate reload, or sent to the server whose response refreshes.
     */
    private void updateItem(int position, int newCount) {
        if (newCount == 0) {
            ViewUtils.newConfirmDialog(getActivity(), R.string.remove_checked_items_confirmation,
                    (dialog, which) -> {
                        deleteItem(position);
                    }).show();
            return;
        }
        CartItem cartItem = (CartItem) cartAdapter.getItem(position);

        if (!Accounts.isLoggedIn(getActivity())) {
            LocalCartManager.updateItemCount(getActivity(), cartItem, newCount);
            refresh();
            return;
        }

        ensureDialog();
        cancelOnDestroy(Requests.updateItemInCart(Accounts.getAccessToken(getActivity()), cartItem.getId(),
                newCount, this::onItemUpdatedResponse, this::onItemUpdatedError));
    }

    /**
     * The blocking dialog is shown only when the list is empty; with rows already shown, the swipe
     * spinner alone marks progress. For a logged-out user the local carts are read synchronously
     * and both indicators stop at once.
     */
    private void queryCart() {
        if (cartAdapter.isEmpty()) {
            ensureDialog();
        }
        swipeLayout.setRefreshing(true);

        if (!Accounts.isLoggedIn(getActivity())) {
            progressDialog.dismiss();
            swipeLayout.setRefreshing(false);
            carts.clear();
            carts.addAll(LocalCartManager.getCarts(getActivity()));
            cartAdapter.notifyDataSetChanged();
            return;
        }

        cancelOnDestroy(Requests.queryCart(Accounts.getAccessToken(getActivity()), this::onQueryCartResponse,
                this::onQueryCartError));
    }

    /**
     * Converts the row to an ItemDetail for the star request; callers check login first.
     */
    private void addStar(int position) {
        ItemDetail itemDetail = ((CartItem) cartAdapter.getItem(position)).toItemDetail();
        ensureDialog();
        cancelOnDestroy(Requests.addStar(Accounts.getAccessToken(getActivity()), itemDetail, this::onStarResponse, this::onStarError));
    }

    private void removeStar(int position) {
        ItemDetail itemDetail = ((CartItem) cartAdapter.getItem(position)).toItemDetail();
        ensureDialog();
        cancelOnDestroy(Requests.removeStar(Accounts.getAccessToken(getActivity()), itemDetail, this::onStarResponse, this::onStarError));
    }

    /**
     * Flattens the items of every local cart into one list and sends them in a single add request.
     */
    private void uploadLocalCartItemsThenRefresh() {
        List<Cart> localCarts = LocalCartManager.getCarts(getActivity());
        List<CartItem> items = new ArrayList<>();
        for (Cart cart : localCarts) {
            items.addAll(cart.getItems());
        }
        ensureDialog();
        cancelOnDestroy(Requests.addItemsIntoCart(Accounts.getAccessToken(getActivity()), items, this::onCartUploadResponse, this::onCartUploadError));
    }

    /**
     * Returns the login state and, when it is false, also opens the login screen, so callers only
     * need to stop.
     */
    private boolean checkLoggedIn() {
        boolean loggedIn = Accounts.isLoggedIn(getActivity());
        if (!loggedIn) {
            Intents.startLoginActivity(getActivity());
        }
        return loggedIn;
    }

    /**
     * The hint appears only for a logged-out user with rows in the cart, so an empty cart shows
     * the empty view alone.
     */
    private void showNotLoggedInHintIfNeeded() {
        boolean show = !Accounts.isLoggedIn(getActivity()) && cartAdapter.getCount() > 0;
        notLoggedInHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
