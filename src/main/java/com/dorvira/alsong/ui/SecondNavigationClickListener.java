package com.dorvira.alsong.ui;

import android.view.View;

/** The second toolbar's back arrow: back within the shown tab. */
class SecondNavigationClickListener implements View.OnClickListener {
    final AlsongTabActivity activity;

    SecondNavigationClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getCurrentActivity().onBackPressed();
    }
}
