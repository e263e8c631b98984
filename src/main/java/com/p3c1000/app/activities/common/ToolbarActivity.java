/*
 * Base for screens whose layout holds a Toolbar with the id toolbar. After setContentView it makes
 * that toolbar the support action bar, with the Up arrow (BaseActivity finishes the screen on Up).
 * Its options menu holds the cart entry, hidden until a screen shows it; useCompactMenu drops that
 * entry for screens that never show it.
 */
package com.p3c1000.app.activities.common;

import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.p3c1000.app.R;

public class ToolbarActivity extends BaseActivity {
    private Toolbar toolbar;
    private Menu menu;

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void useCompactMenu() {
        if (menu != null) {
            menu.removeItem(R.id.cart);
        }
    }
}
