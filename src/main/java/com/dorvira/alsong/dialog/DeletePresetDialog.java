/*
 * Confirms deleting one user preset. Set presetName and callback before the dialog is created: the
 * message puts the name on a line above the fixed prompt.
 */
package com.dorvira.alsong.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorvira.alsong.R;

/** Asks before a user preset (presetName) is deleted; callback runs on OK. */
public class DeletePresetDialog extends DialogFragment {
    public String presetName;
    public DialogInterface.OnClickListener callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel has a null listener, so it only closes the dialog. Whatever OK does is left
        // entirely to callback.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.audioeffect_user_preset_delete_dialog_title)
                .setMessage(presetName + "\n" + getString(R.string.audioeffect_user_preset_delete_dialog_message))
                .setPositiveButton(android.R.string.ok, callback)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
