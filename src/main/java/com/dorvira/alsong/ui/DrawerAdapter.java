/*
 * Gives the drawer list one text row per tab title. Each row's colour is read from the tab host's
 * current tab when the row is bound, so the mark only moves when the rows are bound again.
 */
package com.dorvira.alsong.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;

/** The drawer's entries: the four tabs in their order, the shown one marked by the theme colour. */
class DrawerAdapter extends BaseAdapter {
    /**
     * Positions index this array, so its order must match the tab host's tab indexes that getView
     * compares against.
     */
    static final int[] TITLES = { R.string.tab_local_music, R.string.tab_playlist, R.string.tab_bugs_music,
            R.string.tab_setting };

    final AlsongTabActivity activity;

    DrawerAdapter(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the resolved title string, not its resource id.
        return activity.getString(TITLES[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; the inflated layout's root must be a TextView or
        // the cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.drawer_list_item, parent, false));
        view.setText(TITLES[position]);
        ThemeManager theme = ThemeManager.getInstance();
        // Theme colour 31 goes to the row matching the current tab and 15 to the others; with tab
        // 2 shown, only the third row gets 31.
        view.setTextColor(theme.getColor(position == activity.tabHost.getCurrentTab() ? 31 : 15));
        return view;
    }
}
