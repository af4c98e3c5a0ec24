package com.dorvira.alsong.ui.setting;

import com.dorvira.alsong.utils.bugs.BugsLoginManager;

/** After a login: the terms count as accepted for the logged-in account. */
class LoginThread extends Thread {
    final BugsLoginFragment fragment;

    LoginThread(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BugsLoginManager.getInstance().agreed = true;
    }
}
