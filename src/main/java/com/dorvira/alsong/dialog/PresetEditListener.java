package com.dorvira.alsong.dialog;

/** The user preset rows' rename and delete buttons. */
public interface PresetEditListener {
    void showEditNameDialog(Object preset);

    void showDeleteDialog(Object preset);
}
