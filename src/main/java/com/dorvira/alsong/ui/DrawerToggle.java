package com.dorvira.alsong.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorvira.alsong.R;

/** The tab screen's drawer toggle on its toolbar; opening the drawer hides the one-time tooltip. */
class DrawerToggle extends ActionBarDrawerToggle {
    final AlsongTabActivity tabActivity;

    DrawerToggle(AlsongTabActivity tabActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.tabActivity = tabActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        tabActivity.hideTooltip();
    }
}
