package com.p3c1000.app.activities.main.cart;

import android.os.Bundle;

import com.p3c1000.app.activities.common.BaseActivity;

/**
 * The cart on a screen of its own. The starting intent carries "extra_cart_activity_hint", so the
 * fragment's toolbar becomes this screen's action bar with an up arrow.
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CartFragment cartFragment = new CartFragment();
            // Shown at once, so the fragment loads the cart as it resumes.
            cartFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, cartFragment)
                    .commit();
        }
    }
}
