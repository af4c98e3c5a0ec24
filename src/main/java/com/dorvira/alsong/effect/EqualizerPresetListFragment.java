/*
 * Shows the built-in equalizer presets as a single-choice list and passes the tapped preset to
 * presetSelectionListener. The host activity fills presets and may set the checked row before the
 * ListView exists. setCheckedPosition stores the position so onCreateView can apply it later, and
 * INVALID_POSITION (-1) clears the check.
 */
package com.dorvira.alsong.effect;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EqualizerPreset;
import unnamed.ViewUtils;

public class EqualizerPresetListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView, so it stays null until the fragment's view exists.
     */
    ArrayAdapter adapter;

    List presets = new ArrayList();

    PresetSelectionListener presetSelectionListener;

    private ListView listView;

    private int checkedPosition;

    /**
     * Always stores the position; it reaches the list only if the view already exists, otherwise
     * onCreateView applies it.
     */
    public final void setCheckedPosition(int position) {

        this.checkedPosition = position;

        if (listView != null) {
            if (this.checkedPosition != ListView.INVALID_POSITION)
                listView.setItemChecked(this.checkedPosition, true);
            else
                listView.clearChoices();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ThemeManager themeManager = ThemeManager.getInstance();

        adapter = new BasicPresetAdapter(this, getActivity(), presets);
        listView = (ListView) inflater.inflate(R.layout.simple_listview, null);

        ViewUtils.setViewBackground(listView, themeManager.getDrawable(0));

        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(themeManager.getDrawable(22));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        // Applies a position stored by setCheckedPosition before the view was created.
        if (this.checkedPosition != ListView.INVALID_POSITION)
            listView.setItemChecked(this.checkedPosition, true);

        return listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Ignores positions past the adapter's items.
        if (adapter.getCount() > position) {
            EqualizerPreset preset = (EqualizerPreset) adapter.getItem(position);

            if (this.presetSelectionListener != null)
                this.presetSelectionListener.onBasicPresetSelected(preset);
        }
    }
}
