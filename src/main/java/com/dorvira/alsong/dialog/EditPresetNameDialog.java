/*
 * Asks for a preset name in a single-line EditText, with a title that depends on createMode. OK is
 * rewired so that it hands the trimmed text to listener rather than closing, which leaves the
 * listener to decide whether to dismiss.
 */
package com.dorvira.alsong.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.dorvira.alsong.R;

/**
 * Asks for a preset's name (createMode: a new preset from the current levels; otherwise a new
 * name for target). OK hands the name to listener, which closes the dialog once it is taken.
 */
public class EditPresetNameDialog extends DialogFragment {
    public boolean createMode;
    public String initialName;
    public Object target;
    public PresetRenameListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText nameText = new EditText(getActivity());
        nameText.setSingleLine(true);
        nameText.setText(initialName);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(createMode ? R.string.audioeffect_save : R.string.audioeffect_user_preset_rename_title)
                .setView(nameText)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // OK gets a null listener in the builder and is replaced here, because AlertDialog's own
        // button handling would dismiss the dialog after the click. The button is fetched once the
        // dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener, OK does nothing and the dialog stays open. Trimming
                        // turns "  Rock " into "Rock" and an all-space entry into an empty string.
                        if (listener != null) {
                            listener.renamePreset(dialog, target, nameText.getText().toString().trim());
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
