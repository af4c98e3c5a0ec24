package com.dorvira.alsong.ui.webview;

import com.dorvira.alsong.utils.bugs.BugsLoginManager;

/**
 * The store page's streaming-right button: the right belongs to a signed-in store account, so
 * without one (the store can't be had: none signs in) the login page opens, as login() does.
 */
final class RightBugsTask extends Thread {
    final WebScriptInterface script;

    RightBugsTask(WebScriptInterface script) {
        this.script = script;
    }

    @Override
    public void run() {
        if (script.fragment.getActivity() == null || BugsLoginManager.getInstance().isLoggedIn()) {
            return;
        }
        script.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                script.login();
            }
        });
    }
}
