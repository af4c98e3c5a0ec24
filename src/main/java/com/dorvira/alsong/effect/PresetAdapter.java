/*
 * Builds the user-preset rows. For each EqPreset, getView sets the name and wires the edit and
 * delete buttons to the owning fragment through PresetEditListener, which opens the rename or
 * delete dialog for that preset.
 */
package com.dorvira.alsong.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.dialog.PresetEditListener;

import java.util.List;

import unnamed.EqPreset;

/** The user presets: a row shows the name, with buttons to rename and to delete the preset. */
class PresetAdapter extends ArrayAdapter {
    private final PresetEditListener listener;

    PresetAdapter(UserEqualizerPrestListFragment fragment, Context context, List presets) {
        super(context, R.layout.list_row_user_preset, presets);
        // The fragment itself becomes the listener, so UserEqualizerPrestListFragment must
        // implement PresetEditListener for this assignment to compile.
        this.listener = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Its name text and both click listeners are replaced
        // below, so the row acts on the preset at this position, not the one it showed before.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_row_user_preset, parent, false);
        final EqPreset preset = (EqPreset) getItem(position);
        ((TextView) row.findViewById(R.id.tvUserPresetName)).setText(preset.getName());
        row.findViewById(R.id.btUserPresetEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showEditNameDialog(preset);
            }
        });
        row.findViewById(R.id.btUserPresetDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showDeleteDialog(preset);
            }
        });
        return row;
    }
}
