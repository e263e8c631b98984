/*
 * Shows one item's page: it needs an item id extra, fetches that item's detail from the server,
 * and then shows either a "not exist" view or a two-tab pager built by the inner adapter. The
 * loaded ItemDetail is shared with both tab fragments, and the item tab can replace it and push
 * the new value to the detail tab. A cart badge in the toolbar shows the local cart total when
 * logged out or the server cart total when logged in. The count is refreshed after the cart screen
 * returns and after each add. Buy and cart actions come from an ActionBarManager that setUpView
 * wires only after a successful load.
 */
package com.p3c1000.app.activities.item;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.ToolbarActivity;
import com.p3c1000.app.activities.main.cart.CartActivity;
import com.p3c1000.app.activities.pay.ConfirmOrderActivity;
import com.p3c1000.app.core.Accounts;
import com.p3c1000.app.core.Intents;
import com.p3c1000.app.core.LocalCartManager;
import com.p3c1000.app.models.Cart;
import com.p3c1000.app.models.CartItem;
import com.p3c1000.app.models.ItemDetail;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.MeiqiaManager;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.views.Badge;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemDetailActivity extends ToolbarActivity {
    public static final String EXTRA_ITEM_ID = "extra_item_id";
    /**
     * Request code for the cart screen; any result under this code triggers a cart count refresh,
     * whatever the result code.
     */
    private static final int REQUEST_SHOW_CART = 1;

    private View itemNotExistRootView;
    private View contentRootView;

    private ItemDetail itemDetail;
    private ActionBarManager actionBarManager;
    private ViewPager viewPager;
    private Badge cartBadge;
    /**
     * Last known cart total, kept so onCreateOptionsMenu can apply a count that arrived before the
     * badge view existed.
     */
    private int cartCount = 0;
    /**
     * Set only when getItem creates the detail tab, so a reloaded item can be pushed into it;
     * fragments restored through instantiateItem do not update this field.
     */
    private DetailFragment detailFragment;

    public static void open(Context context, String itemId) {
        Intent intent = new Intent(context, ItemDetailActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Fails fast, because every later step depends on the item id.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_ITEM_ID)) {
            throw new IllegalArgumentException(EXTRA_ITEM_ID + " is required");
        }
        setContentView(R.layout.activity_item_detail);
        itemNotExistRootView = findViewById(R.id.item_not_exist_root);
        contentRootView = findViewById(R.id.content_root);
        // Both roots start hidden so that nothing shows until the request decides which one
        // applies.
        itemNotExistRootView.setVisibility(View.GONE);
        contentRootView.setVisibility(View.GONE);

        getItemDetail(getIntent().getStringExtra(EXTRA_ITEM_ID));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu comes from the superclass; the cart badge is wired only when that menu has a
        // cart entry.
        if (menu.findItem(R.id.cart) != null) {
            MenuItem cartMenuItem = menu.findItem(R.id.cart);
            cartMenuItem.setVisible(true);
            View actionView = MenuItemCompat.getActionView(cartMenuItem);
            cartBadge = (Badge) actionView.findViewById(R.id.badge);

            actionView.setOnClickListener(v -> {
                Intent intent = new Intent(ItemDetailActivity.this, CartActivity.class);
                intent.putExtra("extra_cart_activity_hint", "");
                // CLEAR_TOP reuses a cart activity already in the task and closes the activities
                // above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, REQUEST_SHOW_CART);
            });

            // Applies a count that arrived before the menu was built; a count of zero leaves the
            // badge untouched.
            if (cartCount > 0) {
                cartBadge.setNumber(cartCount);
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SHOW_CART:
                queryCartCountThenSet();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The value 1 matches the request code that onCustomerServiceAction passes to
            // MeiqiaManager.checkPermission; chat opens only when the first permission is granted.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MeiqiaManager.startChatActivity(this);
                }
                break;
        }
    }

    /**
     * Each call adds one more centered decor view to the toolbar; setUpView calls it once per
     * successful load.
     */
    public void styleItemDetailToolbar(Toolbar toolbar) {
        View view = LayoutInflater.from(toolbar.getContext()).inflate(R.layout.item_detail_toolbar_decor, toolbar, false);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setLayoutParams(params);
        toolbar.addView(view);
    }

    private void getItemDetail(String itemId) {
        showLoadingDialog();
        cancelOnDestroy(Requests.getItemDetail(Accounts.getAccessToken(this), itemId, response -> {
            hideLoadingDialog();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                itemDetail = new ItemDetail(parser.getData());
            } else if (parser.getErrorCode() != 20001) {
                Toasts.showError(this, parser.getErrorCode());
            }
            // Any non-ok response shows the not-exist view. A network error shows neither root, so
            // the screen stays blank apart from the toast.
            setItemNotExistViewVisible(!parser.isOk());
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    private void queryCartCountThenSet() {
        // In the logged-out path the dialog is hidden again at once, because the local count is
        // read synchronously.
        showLoadingDialog();
        if (!Accounts.isLoggedIn(this)) {
            // If not logged in, show the local cart count
            hideLoadingDialog();
            updateCartCount(Cart.totalItemCountInCarts(LocalCartManager.getCarts(this)));
        } else {
            cancelOnDestroy(Requests.queryCart(Accounts.getAccessToken(this), response -> {
                hideLoadingDialog();
                ResponseParser parser = new ResponseParser(response);
                if (parser.isOk()) {
                    // The server's data array is parsed into carts, and their item counts are
                    // summed in the same way as the local carts.
                    updateCartCount(Cart.totalItemCountInCarts(Cart.parse(parser.getDataArray())));
                } else {
                    Toasts.showError(this, parser.getErrorCode());
                }
            }, error -> {
                hideLoadingDialog();
                Toasts.showNetworkError(this, error);
            }));
        }
    }

    private void setItemNotExistViewVisible(boolean notExist) {
        if (notExist) {
            contentRootView.setVisibility(View.GONE);
            itemNotExistRootView.setVisibility(View.VISIBLE);
            // The badge is still refreshed, so the toolbar shows the right total even when the
            // item is missing.
            queryCartCountThenSet();
        } else {
            itemNotExistRootView.setVisibility(View.GONE);
            contentRootView.setVisibility(View.VISIBLE);
            // The pager and actions are built only here, so they never exist for an item that
            // failed to load.
            setUpView();
        }
    }

    private void setUpView() {
        Toolbar toolbar = getToolbar();
        styleItemDetailToolbar(toolbar);

        View actionbarView = findViewById(R.id.item_detail_action_bar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupItemFragment reads this field whenever it runs, so fragments created after this
        // line receive the manager.
        actionBarManager = new ActionBarManager(actionbarView);

        actionBarManager.setOnActionListener(new ActionBarManager.OnActionListener() {
            @Override
            public void onAddIntoCartAction(ItemDetail detail, int quantity) {
                addIntoCart(detail, quantity);
            }

            @Override
            public void onBuyInAdvanceAction(ItemDetail detail, int quantity) {
                // Buying right away requires login and opens the login screen otherwise, while
                // adding to the cart also works logged out.
                if (!Accounts.isLoggedIn(ItemDetailActivity.this)) {
                    Intents.startLoginActivity(ItemDetailActivity.this);
                    return;
                }
                ArrayList<CartItem> carts = new ArrayList<>();
                // A one-item list with the false flag, the same flag the logged-in cart path sends
                // to the server, is handed straight to order confirmation.
                CartItem item = detail.toCartItem(quantity, false);
                carts.add(item);
                ConfirmOrderActivity.open(ItemDetailActivity.this, carts, true);
            }

            @Override
            public void onCustomerServiceAction() {
                if (MeiqiaManager.checkPermission(ItemDetailActivity.this, 1)) {
                    MeiqiaManager.startChatActivity(ItemDetailActivity.this);
                }
            }
        });

        // Sets the initial badge count once the content view is showing.
        queryCartCountThenSet();
    }

    private void setupDetailFragment(DetailFragment detailFragment) {
        detailFragment.setItemDetail(itemDetail);
    }

    private void setupItemFragment(ItemFragment itemFragment) {
        Bundle args = new Bundle();
        // The item tab gets the loaded detail as a parcel in its arguments rather than through a
        // setter.
        args.putParcelable("extra_item_detail", itemDetail);
        itemFragment.setArguments(args);
        // When the item tab loads a different item, the shared field is replaced and re-pushed to
        // the detail tab if that tab has been created.
        itemFragment.setOnItemLoadedListener(itemDetail -> {
            ItemDetailActivity.this.itemDetail = itemDetail;
            if (detailFragment != null) {
                setupDetailFragment(detailFragment);
            }
        });
        // The item tab can switch the pager to another tab; the change happens without animation.
        itemFragment.setOnPageSelectedListener(position -> viewPager.setCurrentItem(position, false));
        itemFragment.setActionBarManager(actionBarManager);
    }

    private void updateCartCount(int count) {
        // The count is stored even when the badge does not exist yet, so the menu can apply it
        // later.
        cartCount = count;
        if (cartBadge != null) {
            cartBadge.setNumber(cartCount);
        }
    }

    /**
     * Logged out, the item goes into a local cart built from the detail, with toCartItem's flag
     * set to true and no network call. Logged in, the flag is false and the item is sent to the
     * server. Both paths refresh the badge after a success.
     */
    void addIntoCart(ItemDetail detail, int quantity) {
        if (!Accounts.isLoggedIn(this)) {
            Cart cart = detail.mockLocalCart();
            CartItem cartItem = detail.toCartItem(quantity, true);
            LocalCartManager.addItem(this, cart, cartItem);
            Toasts.show(this, R.string.added_into_local_cart);
            queryCartCountThenSet();
            return;
        }
        showLoadingDialog();
        cancelOnDestroy(Requests.addItemIntoCart(Accounts.getAccessToken(this), detail.toCartItem(quantity, false), response -> {
            hideLoadingDialog();
            ResponseParser parser = new ResponseParser(response);
            if (parser.isOk()) {
                Toasts.show(this, R.string.added_into_cart);
                queryCartCountThenSet();
            } else {
                Toasts.showError(this, parser.getErrorCode());
            }
        }, error -> {
            hideLoadingDialog();
            Toasts.showNetworkError(this, error);
        }));
    }

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returning POSITION_NONE makes notifyDataSetChanged() recreate the fragments
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Context context = ItemDetailActivity.this;
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.item);
                case 1:
                    return context.getResources().getString(R.string.detail);
            }
            // Fallback title for any position outside the two tabs.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    ItemFragment itemFragment = new ItemFragment();
                    setupItemFragment(itemFragment);
                    return itemFragment;
                case 1:
                    detailFragment = new DetailFragment();
                    setupDetailFragment(detailFragment);
                    return detailFragment;
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment restored from saved state, which getItem never saw,
            // or a fresh one from getItem. Running setup again rebinds data and listeners to
            // restored fragments; fresh fragments are simply set up twice.
            Object obj = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    if (obj instanceof ItemFragment) {
                        ItemFragment itemFragment = (ItemFragment) obj;
                        setupItemFragment(itemFragment);
                    }
                    break;
                case 1:
                    if (obj instanceof DetailFragment) {
                        // This local variable shadows the field, so a restored detail tab is set
                        // up here and stored in the field as well, for later item reloads.
                        DetailFragment detailFragment = (DetailFragment) obj;
                        ItemDetailActivity.this.detailFragment = detailFragment;
                        setupDetailFragment(detailFragment);
                    }
                    break;
            }

            return obj;
        }
    }
}
