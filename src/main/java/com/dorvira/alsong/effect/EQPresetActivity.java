/*
 * Lets the user pick a built-in or saved equalizer preset from two tabbed list fragments, applying
 * each pick to the live EffectManager at once as a preview. The setting in place when
 * setInitialized ran is kept in savedPresetName and restored on Cancel or Back, so only Apply
 * keeps the new one. Apply stores selectedIndex and userPresetSelected under the shared
 * "equalizer_preset_key" and "use_user_preset" preferences, saves the effect settings and logs an
 * analytics event. The built-in preset names come from the caller in the "internal_preset_list"
 * intent extra.
 */
package com.dorvira.alsong.effect;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.AlsongActivity;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.EffectManager;
import unnamed.EqPreset;
import unnamed.EqualizerPreset;
import unnamed.MediaPlayerManager;
import unnamed.ViewUtils;

public class EQPresetActivity extends AlsongActivity implements View.OnClickListener, PresetSelectionListener, PresetClickListener {

    /**
     * Holds a built-in preset index or a user preset database id, depending on userPresetSelected.
     */
    private int selectedIndex;

    private boolean userPresetSelected;

    /**
     * Holds the full setting string from getEqualizerSetting2; when it is null, Cancel and Back
     * leave the previewed setting in place.
     */
    String savedPresetName;

    EffectManager equalizer;

    private EqualizerPresetListFragment basicPresetFragment;
    private UserEqualizerPrestListFragment userPresetFragment;

    private View basicTab;
    private View userTab;

    private Button cancelButton;
    private Button applyButton;

    private Toolbar toolbar;

    /**
     * Tab 0 shows the built-in list and any other value shows the user list. The shown tab is
     * disabled so tapping it again does nothing.
     */
    private void selectTab(int tab) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (tab == 0) {
            basicTab.setSelected(true);
            userTab.setSelected(false);

            basicTab.setEnabled(false);
            userTab.setEnabled(true);

            ft.show(basicPresetFragment);
            ft.hide(userPresetFragment);
        } else {
            basicTab.setSelected(false);
            userTab.setSelected(true);

            basicTab.setEnabled(true);
            userTab.setEnabled(false);

            ft.show(userPresetFragment);
            ft.hide(basicPresetFragment);
        }

        ft.commit();
    }

    @Override
    public final void setInitialized() {

        super.setInitialized();

        this.equalizer = MediaPlayerManager.Companion.requireInstance().getEqualizerController();

        this.savedPresetName = this.equalizer.getEqualizerSetting2();
    }

    /**
     * Applies the saved setting immediately and clears the check in the built-in list, so only one
     * list shows a selection. Nothing happens before setInitialized has set the equalizer.
     */
    @Override
    public final void onUserPresetSelected(EqPreset preset) {

        if (equalizer != null) {
            equalizer.applyEqualizerSetting(preset.getPreset());
            selectedIndex = preset.getId();
            this.userPresetSelected = true;

            if (this.basicPresetFragment != null)
                this.basicPresetFragment.setCheckedPosition(-1);
        }
    }

    @Override
    public final void onBasicPresetSelected(EqualizerPreset preset) {

        // Ignores indexes the equalizer does not have, so selectedIndex always names a real
        // built-in preset.
        if (equalizer != null && preset.getPresetIndex() < equalizer.getEqualizerPresetCount()) {
            equalizer.useEqualizerPreset2(preset.getPresetIndex());
            selectedIndex = preset.getPresetIndex();
            this.userPresetSelected = false;

            if (this.userPresetFragment != null)
                this.userPresetFragment.selectPreset(-1);
        }
    }

    @Override
    public void onBackPressed() {

        // Back restores the earlier setting just as Cancel does.
        if (this.savedPresetName != null)
            this.equalizer.applyEqualizerSetting(this.savedPresetName);

        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tabEqPreset:
                selectTab(0);
                break;
            case R.id.tabEqUserPreset:
                selectTab(1);
                break;
            case R.id.btnCancel:

                if (this.savedPresetName != null)
                    this.equalizer.applyEqualizerSetting(this.savedPresetName);

                finish();
                break;
            case R.id.btnApply:

                // commit() writes synchronously, so AudioEffectActivity.onResume reads the new
                // values after finish().
                ViewUtils.getPreferences(this).edit()
                        .putInt("equalizer_preset_key", selectedIndex)
                        .putBoolean("use_user_preset", userPresetSelected)
                        .commit();

                this.equalizer.saveSettings();

                AlsongAndroid app = (AlsongAndroid) getApplicationContext();

                if (this.userPresetSelected) {
                    FlurryAgent.logEvent("Equalizer_style-MyEQ");

                    app.trackEvent("Equalizer", "MyEQ");
                } else {
                    // A negative index such as -1 for custom skips this logging. The index is used
                    // directly in the analytics name array, so that array must follow the order of
                    // the built-in presets.
                    if (selectedIndex >= 0) {

                        String[] eqArray = getResources().getStringArray(R.array.ga_basic_eq_array);

                        FlurryAgent.logEvent("Equalizer_style-BasicEQ-" + eqArray[selectedIndex]);

                        app.trackEvent("Equalizer", "BasicEQ", eqArray[selectedIndex]);
                    }
                }

                finish();
                break;
        }
    }

    /**
     * Reads the stored selection, fills the built-in fragment from the intent extra, and checks
     * the stored row in whichever list it belongs to, with -1 clearing the other list. The user
     * tab listens through the fragments' listener fields. The basic tab is shown first.
     */
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.audioeffect_preset_list);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        findViewById(R.id.preset_tab_line).setVisibility(View.VISIBLE);

        basicTab = findViewById(R.id.tabEqPreset);
        basicTab.setOnClickListener(this);

        userTab = findViewById(R.id.tabEqUserPreset);
        userTab.setOnClickListener(this);

        this.cancelButton = (Button) findViewById(R.id.btnCancel);
        this.cancelButton.setOnClickListener(this);

        this.applyButton = (Button) findViewById(R.id.btnApply);
        this.applyButton.setOnClickListener(this);

        ThemeManager mgr = ThemeManager.getInstance();

        ViewUtils.setViewBackground(this.cancelButton, mgr.getDrawable(64));
        ViewUtils.setViewBackground(this.applyButton, mgr.getDrawable(66));

        this.cancelButton.setTextColor(mgr.getColor(54));
        this.applyButton.setTextColor(mgr.getColor(54));

        SharedPreferences preferences = ViewUtils.getPreferences(this);

        selectedIndex = preferences.getInt("equalizer_preset_key", 0);
        this.userPresetSelected = preferences.getBoolean("use_user_preset", false);

        FragmentManager manager = getSupportFragmentManager();

        boolean userPresetUsed = preferences.getBoolean("use_user_preset", false);

        int presetIndex = ViewUtils.getPreferences(this).getInt("equalizer_preset_key", 0);

        ArrayList presetList = (ArrayList) getIntent().getSerializableExtra("internal_preset_list");

        basicPresetFragment = (EqualizerPresetListFragment) manager.findFragmentById(R.id.fgEqPreset);
        basicPresetFragment.presets.clear();
        basicPresetFragment.presets.addAll(presetList);

        // The adapter exists only after the fragment's view has been created, so it is refreshed
        // only if present.
        if (basicPresetFragment.adapter != null)
            basicPresetFragment.adapter.notifyDataSetChanged();

        basicPresetFragment.setCheckedPosition((!userPresetUsed ? presetIndex : -1));
        basicPresetFragment.presetSelectionListener = this;

        userPresetFragment = (UserEqualizerPrestListFragment) manager.findFragmentById(R.id.fgEqUserPreset);
        userPresetFragment.selectPreset((!userPresetUsed ? -1 : presetIndex));
        userPresetFragment.listener = this;

        this.toolbar = (Toolbar) findViewById(R.id.audioeffect_eq_preset_toolbar);
        this.toolbar.setTitle(R.string.audioeffect_equalizer_preset_list);
        this.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        this.toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));

        selectTab(0);
    }

    @Override
    protected void onResume() {

        super.onResume();

        FlurryAgent.onPageView();
    }
}
