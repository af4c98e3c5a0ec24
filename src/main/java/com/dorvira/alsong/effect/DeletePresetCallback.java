/*
 * Carries out a confirmed preset deletion. It asks the preset database to delete the preset, and
 * only if that reports success does it remove the preset from the fragment's list, refresh the
 * adapter and show a toast.
 */
package com.dorvira.alsong.effect;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.equalizer.EqPresetDatabase;

import unnamed.EqPreset;

/** The delete dialog's confirm: the preset leaves the database and the list. */
class DeletePresetCallback implements DialogInterface.OnClickListener {
    private final UserEqualizerPrestListFragment fragment;
    private final EqPreset preset;

    DeletePresetCallback(UserEqualizerPrestListFragment fragment, EqPreset preset) {
        this.fragment = fragment;
        this.preset = preset;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (EqPresetDatabase.Companion.getInstance().delete(preset)) {
            fragment.presets.remove(preset);
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), R.string.audioeffect_user_preset_msg_delete_completed, Toast.LENGTH_SHORT).show();
        }
        // The dialog closes whether or not the delete succeeded.
        dialog.dismiss();
    }
}
