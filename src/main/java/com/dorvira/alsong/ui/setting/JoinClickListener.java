package com.dorvira.alsong.ui.setting;

import android.content.Intent;
import android.view.View;

/** The Bugs login page's join button: the store's join page. */
class JoinClickListener implements View.OnClickListener {
    final BugsLoginFragment fragment;

    JoinClickListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), BugsJoinActivity.class));
    }
}
