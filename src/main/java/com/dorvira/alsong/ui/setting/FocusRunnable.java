package com.dorvira.alsong.ui.setting;

/** The logged-out form's first show: the id field gets the focus and the keyboard. */
class FocusRunnable implements Runnable {
    final BugsLoginFragment fragment;

    FocusRunnable(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.showKeyboard();
        }
    }
}
