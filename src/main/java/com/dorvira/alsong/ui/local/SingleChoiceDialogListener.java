package com.dorvira.alsong.ui.local;

import android.widget.AdapterView;

/** A local tab's single-choice option dialog: as ListChoiceDialogListener, the chosen option goes to the tab's option listener. */
class SingleChoiceDialogListener extends ListChoiceDialogListener {
    SingleChoiceDialogListener(AbstractTabActivity activity, AdapterView.OnItemClickListener callback) {
        super(activity, callback);
    }
}
