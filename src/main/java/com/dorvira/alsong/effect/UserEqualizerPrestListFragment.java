/*
 * Shows the user's saved equalizer presets in a single-choice list, loaded from EqPresetDatabase
 * when the fragment is created, and reports taps to a PresetClickListener. The adapter is backed
 * by the same presets list, so list positions equal indices into it. A selected id can be set at
 * any time; it is stored in selectedId and turned into a checked row once the ListView exists.
 * Rename and delete go through dialogs, and a rename replaces the list entry only after the
 * database update reports success.
 */
package com.dorvira.alsong.effect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.equalizer.EqPresetDatabase;
import com.dorvira.alsong.dialog.DeletePresetDialog;
import com.dorvira.alsong.dialog.EditPresetNameDialog;
import com.dorvira.alsong.dialog.PresetEditListener;
import com.dorvira.alsong.dialog.PresetRenameListener;
import com.dorvira.alsong.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.EqPreset;
import unnamed.ViewUtils;

public class UserEqualizerPrestListFragment extends Fragment implements AdapterView.OnItemClickListener, PresetRenameListener, PresetEditListener {
    private ListView listView;
    PresetAdapter adapter;

    /**
     * Raw list of EqPreset shared with the adapter; checkSelectedPreset's binary search needs it
     * in ascending id order.
     */
    List presets = new ArrayList();
    /**
     * Id of the preset to check; -1 means none, which clears the checked row.
     */
    int
            selectedId;

    /**
     * Receives the tapped preset; when null, taps do nothing.
     */
    PresetClickListener listener;

    // Presets are ordered by id, so the selected one is found by binary search.
    private void checkSelectedPreset() {
        if (selectedId != -1) {
            int answer = -1;
            List list = presets;
            // Half-open search range [leftLimit, rightLimit). With ids 2, 5, 9 and selectedId 9:
            // index (3+0)>>1 = 1 holds 5, so leftLimit becomes 2; index (3+2)>>1 = 2 holds 9, and
            // answer is 2.
            int rightLimit = list.size();
            int leftLimit = 0;
            do {

                if (leftLimit >= rightLimit) break;
                // Addition binds tighter than the shift, so this is (rightLimit + leftLimit) / 2.
                int index = rightLimit + leftLimit >> 1;
                EqPreset preset = (EqPreset) list.get(index);
                if (selectedId != preset.getId()) {
                    if (selectedId > preset.getId()) {
                        leftLimit = index + 1;
                    } else {
                        rightLimit = index;
                    }
                } else {
                    answer = index;
                    break;
                }
            } while (true);
            if (answer >= 0) {
                listView.setItemChecked(answer, true);
                return;
            }
        }
        // Reached for -1 or for an id not in the list, so no stale row stays checked.
        listView.clearChoices();
    }

    public final void selectPreset(int presetId) {
        selectedId = presetId;
        // Before onCreateView the id is only stored; onCreateView applies it through
        // checkSelectedPreset.
        if (listView != null) {
            checkSelectedPreset();
        }
    }

    @Override
    public final void renamePreset(DialogInterface dialogInterface, Object target, String name) {
        EqPreset preset = (EqPreset) target;
        // The renamed copy is stored; the list keeps it only if the update succeeds.
        EqPreset renamed = new EqPreset(preset.getId(), preset.getDate(), name, preset.getPreset());
        if (EqPresetDatabase.Companion.getInstance().update(renamed)) {
            // The target is the object that showEditNameDialog took from this list, so indexOf
            // finds its row.
            presets.set(presets.indexOf(preset), renamed);
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), R.string.audioeffect_user_preset_msg_edit_name_completed, Toast.LENGTH_SHORT).show();
            dialogInterface.dismiss();
            return;
        } else {
            // On failure the dialog stays open so another name can be tried.
            Toast.makeText(getActivity(), R.string.audioeffect_user_preset_msg_duplicated_name, Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public final void showEditNameDialog(Object preset) {
        EditPresetNameDialog editpresetnamedialog = new EditPresetNameDialog();
        editpresetnamedialog.createMode = false;
        editpresetnamedialog.initialName = ((EqPreset) (preset)).getName();
        // renamePreset later casts its target argument back to EqPreset.
        editpresetnamedialog.target = ((EqPreset) (preset));
        editpresetnamedialog.listener = this;
        editpresetnamedialog.show(getFragmentManager(), "edit_preset_name");
    }

    @Override
    public final void showDeleteDialog(Object preset) {
        DeletePresetDialog deletepresetdialog = new DeletePresetDialog();
        deletepresetdialog.presetName = ((EqPreset) (preset)).getName();
        // What deletion does is left to DeletePresetCallback, which holds this fragment and the
        // preset.
        deletepresetdialog.callback = new DeletePresetCallback(this,(EqPreset)preset);
        deletepresetdialog.show(getFragmentManager(), "delete_preset");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The adapter is built on the same list object before it is filled, so the refill below
        // must call notifyDataSetChanged.
        adapter = new PresetAdapter(this, getActivity(), presets);
        // Clearing first keeps a repeated onCreate on this instance from appending duplicates.
        presets.clear();
        // Presets are reloaded from EqPresetDatabase each time the fragment is created.
        presets.addAll(EqPresetDatabase.Companion.getInstance().getAllPresets());
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        ThemeManager thememanager = ThemeManager.getInstance();
        // The container passed in is replaced by a new FrameLayout that stacks the list and the
        // empty view.
        viewgroup = new FrameLayout(getActivity());
        TextView mainText;
        TextView subText;
        ImageView imageview;
        final ThemeManager theme = ThemeManager.getInstance();
        final View v = layoutinflater.inflate(R.layout.local_music_no_music, null);
        imageview = (ImageView)v.findViewById(R.id.ivNoResult);
        mainText = (TextView)v.findViewById(R.id.tvNoResultMain);
        subText = (TextView)v.findViewById(R.id.tvNoResultSub);
        imageview.setImageResource(R.drawable.img_eq_no_user_preset);
        ViewUtils.setViewBackground(v, theme.getDrawable(0));
        mainText.setTextColor(theme.getColor(11));
        mainText.setText(R.string.audioeffect_user_preset_msg_empty_main);
        subText.setTextColor(theme.getColor(12));
        subText.setText(R.string.audioeffect_user_preset_msg_empty_sub);
        // The ListView shows this view itself while the adapter is empty.
        v.setVisibility(View.GONE);
        listView = new ListView(getActivity());
        listView.setEmptyView(v);
        ViewUtils.setViewBackground(listView, thememanager.getDrawable(0));
        listView.setCacheColorHint(0);
        listView.setDivider(thememanager.getDrawable(22));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        listView.setAdapter(adapter);
        // At most one preset row is checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        viewgroup.addView(listView);
        viewgroup.addView(v);
        // Applies a selectedId that was set before the view existed.
        checkSelectedPreset();
        return viewgroup;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        if (listener != null) {
            // The position indexes presets directly because the adapter shows that list and no
            // header rows are added.
            listener.onUserPresetSelected((EqPreset) presets.get(position));
        }
    }
}
