package com.dorvira.alsong.views;

import android.support.v4.app.Fragment;
import android.widget.TextView;

/** One tab of FragmentTab: its view in the tab bar, its page and the tag (also its label). */
public class FragmentTabItem {
    public final TextView tabView;
    public final Fragment fragment;
    public final String tag;

    public FragmentTabItem(TextView tabView, Fragment fragment, String tag) {
        this.tabView = tabView;
        this.fragment = fragment;
        this.tag = tag;
    }
}
