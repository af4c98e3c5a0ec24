package com.dorvira.alsong.ui.setting;

import android.view.View;

import com.dorvira.alsong.utils.bugs.BugsLoginManager;

/** The store's terms page's OK: the terms are accepted (not asked again) and the page closes. */
final class AgreementClickListener implements View.OnClickListener {
    final BugsAgreementActivity activity;

    AgreementClickListener(BugsAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.agreed = true;
        BugsLoginManager.getInstance().agreed = true;
        activity.finish();
    }
}
