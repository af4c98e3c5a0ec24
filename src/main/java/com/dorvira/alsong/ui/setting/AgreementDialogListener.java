package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;

/** The store's terms: accepted, they are not asked again and the login is sent. */
class AgreementDialogListener implements DialogInterface.OnClickListener {
    final BugsLoginFragment fragment;

    AgreementDialogListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog = null;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.bugsSession.agreed = true;
            new LoginTask(fragment).execute(fragment.idEdit.getText().toString().trim(),
                    fragment.passwordEdit.getText().toString().trim());
        }
    }
}
