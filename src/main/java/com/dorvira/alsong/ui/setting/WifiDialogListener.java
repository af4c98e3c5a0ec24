package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;

/** No Wi-Fi and mobile data not allowed: its yes opens the options page (the mobile data switch). */
class WifiDialogListener implements DialogInterface.OnClickListener {
    final BugsLoginFragment fragment;

    WifiDialogListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.getActivity() instanceof SettingMainActivity) {
            ((SettingMainActivity) fragment.getActivity()).showOptionsFragment();
        }
    }
}
