package com.dorvira.alsong.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A tap on the version page's version row opens the app's store page, where an update would be. */
class VersionLayoutClickListener implements View.OnClickListener {
    final AlsongOptionVersion activity;

    VersionLayoutClickListener(AlsongOptionVersion activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
