/*
 * Links the drawer layout to the toolbar's navigation icon through the appcompat toggle, and hides
 * the tab screen's tooltip each time the drawer finishes opening.
 */
package com.dorvira.alsong.ui;

import android.app.Activity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.dorvira.alsong.R;

/** The tab screen's drawer toggle on its toolbar; opening the drawer hides the one-time tooltip. */
class DrawerToggle extends ActionBarDrawerToggle {
    final AlsongTabActivity tabActivity;

    /**
     * The base class gets the plain Activity, while tabActivity is kept for the tooltip call.
     */
    DrawerToggle(AlsongTabActivity tabActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.tabActivity = tabActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Calling super first keeps the toggle's icon and its open/close state in step.
        super.onDrawerOpened(drawerView);
        tabActivity.hideTooltip();
    }
}
