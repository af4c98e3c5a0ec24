package com.dorvira.alsong.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The version page's mail link: a mail to the help address, with the app's version in its subject. */
class EmailClickListener implements View.OnClickListener {
    static final String HELP_ADDRESS = "help@support.example";

    final AlsongOptionVersion activity;

    EmailClickListener(AlsongOptionVersion activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + HELP_ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(com.dorvira.alsong.R.string.version_info, activity.getVersionName()));
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
