package com.dorvira.alsong.dialog;

import android.content.DialogInterface;

/**
 * EditPresetNameDialog's listener: given the name typed for target (null when a new preset is
 * made). It dismisses the dialog itself when the name is taken; otherwise the dialog stays open.
 */
public interface PresetRenameListener {
    void renamePreset(DialogInterface dialog, Object target, String name);
}
