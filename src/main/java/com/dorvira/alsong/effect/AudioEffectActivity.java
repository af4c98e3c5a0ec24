/*
 * Lets the user turn the player's audio effects on and off and adjust equalizer bands, bass boost
 * and virtualizer strength on the shared EffectManager taken from MediaPlayerManager. The screen
 * is filled by updateEqualizerState, which does nothing until two things have happened: run() has
 * set ready after the first layout pass, and the base class has called setInitialized.
 * updateEqualizerState builds the band rows with populateBands, then calls initBassBoost and
 * initVirtualizer, whose results feed setControlsEnabled. The chosen preset lives in preferences
 * under "equalizer_preset_key" and "use_user_preset", which this screen and EQPresetActivity both
 * read and write. A key of -1 means a custom setting with no preset name.
 */
package com.dorvira.alsong.effect;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.equalizer.EqPresetDatabase;
import com.dorvira.alsong.dialog.EditPresetNameDialog;
import com.dorvira.alsong.dialog.PresetRenameListener;
import com.dorvira.alsong.ui.AlsongActivity;
import com.dorvira.alsong.views.CircleSeekBar;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.EffectManager;
import unnamed.EqPreset;
import unnamed.EqualizerPreset;
import unnamed.MediaPlayerManager;
import unnamed.ViewUtils;

/**
 * Implements Runnable only so it can post itself to bandContainer and learn when the layout has
 * been measured.
 */
public class AudioEffectActivity extends AlsongActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PresetRenameListener, Runnable {

    /**
     * Stays null until setInitialized; updateEqualizerState treats null as effects being
     * unavailable and closes the screen.
     */
    EffectManager equalizer;

    private Button saveButton;
    private Button resetButton;
    private Button closeButton;

    private CheckBox equalizerSwitch;

    private TextView maxBandText;
    private TextView midBandText;
    private TextView minBandText;

    private CircleSeekBar bassBoostBar;
    private CircleSeekBar virtualizerBar;

    private ViewGroup bandContainer;
    private ViewGroup presetContainer;

    private TextView presetText;

    private LinearLayout bandRow;

    private View disableWindow;

    private View controlContainer;

    private View helpWindow;

    /**
     * Set in onDestroy so that a late posted run() or onResume no longer touches the views.
     */
    private boolean destroyed;

    /**
     * Set by run() once bandContainer has a measured width; populateBands compares the band rows
     * against that width, so it must not run before this.
     */
    private boolean ready;

    /**
     * Band level bounds in decibels, taken from the equalizer's millibel range divided by 100,
     * e.g. [-1500, 1500] gives -15 and 15.
     */
    short minLevel;

    private short maxLevel;

    /**
     * Each band SeekBar is child 1 of its row inside bandRow, so this needs populateBands to have
     * built one row per band first. The bass boost and virtualizer dials need both the master flag
     * and their own support flag.
     */
    private void setControlsEnabled(boolean enabled, boolean bbOk, boolean vsOk) {

        presetContainer.setEnabled(enabled);

        resetButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);

        bassBoostBar.setEnabled(enabled && bbOk);
        virtualizerBar.setEnabled(enabled && vsOk);

        for (short i = 0, count = equalizer.getEqualizerNumberOfBands2(); i < count; ++i)
            ((SeekBar)((ViewGroup) bandRow.getChildAt(i)).getChildAt(1)).setEnabled(enabled);
    }

    /**
     * With 3 saved presets this returns the custom label followed by " 3"; with none it returns
     * the bare label.
     */
    private String getCustomPresetTitle() {

        String titleText;

        if (EqPresetDatabase.Companion.getInstance().countPresets() > 0)
            titleText = getString(R.string.audioeffect_equalizer_preset_custom_text) + " " + EqPresetDatabase.Companion.getInstance().countPresets();
        else
            titleText = getString(R.string.audioeffect_equalizer_preset_custom_text);

        return titleText;
    }

    /**
     * Writing -1 makes populateBands skip the preset name lookup and show the custom label.
     * commit() writes synchronously, so the value is stored before the next read.
     */
    final void resetPresetToCustom() {

        ViewUtils.getPreferences(this).edit().putInt("equalizer_preset_key", -1).putBoolean("use_user_preset", false).commit();

        presetText.setText(getString(R.string.audioeffect_equalizer_preset) + " (" + getString(R.string.audioeffect_equalizer_preset_custom_text) + ")");
    }

    /**
     * Sets every band to the midpoint of the level range, e.g. min -15 and max 15 give midLevel 0
     * and progress 15 on a bar of max 30. It then marks the preset as custom and zeroes bass boost
     * and virtualizer; the two init calls redraw their dials at 0.
     */
    private void resetBands() {

        int midProgress;

        for (short i = 0, count = equalizer.getEqualizerNumberOfBands2(), midLevel = (short) ((maxLevel + minLevel) >> 1); i < count; ++i) {

            // Subtraction binds tighter than >>, so this is (maxLevel - minLevel) / 2, the bar
            // position of the middle level.
            midProgress = maxLevel - minLevel >> 1;

            ((SeekBar)((ViewGroup) bandRow.getChildAt(i)).getChildAt(1)).setProgress(midProgress);

            equalizer.setEqualizerBandLevel2(i, midLevel);
        }

        // Settings are saved before the preset is reset and before bass boost and virtualizer are
        // zeroed.
        equalizer.saveSettings();

        resetPresetToCustom();
        equalizer.setBassBoostStrength2((short) 0);
        equalizer.setVirtualizerStrength2((short) 0);

        initBassBoost();
        initVirtualizer();
    }

    /**
     * Has three outcomes. A null equalizer, or a RuntimeException while building the controls,
     * shows a toast and finishes the screen. An uninitialised equalizer unchecks the switch and
     * shows the help window. Otherwise the controls match the equalizer's enabled state.
     */
    private void updateEqualizerState() {

        boolean prepared = false;

        if (this.ready && this.initialized && !this.destroyed) {

            if (this.equalizer != null) {

                if (this.equalizer.isInitialized()) {

                    boolean enabled = this.equalizer.getEqualizerEnable2();

                    this.equalizerSwitch.setChecked(enabled);

                    try {
                        populateBands();

                        // The disable window covers the controls while effects are switched off.
                        disableWindow.setVisibility((enabled ? View.GONE : View.VISIBLE));

                        setControlsEnabled(enabled, initBassBoost(), initVirtualizer());
                    } catch (RuntimeException e) {
                        prepared = true;
                    }

                    helpWindow.setVisibility(View.GONE);
                } else {
                    equalizerSwitch.setChecked(false);

                    helpWindow.setVisibility(View.VISIBLE);
                    disableWindow.setVisibility(View.GONE);
                    controlContainer.setVisibility(View.GONE);
                }
                // The listener is attached only after setChecked, so setting the switch from code
                // here does not fire onCheckedChanged.
                equalizerSwitch.setOnCheckedChangeListener(this);
            } else {
                prepared = true;
            }

            if (prepared) {
                Toast.makeText(this, R.string.audioeffect_msg_audio_effect_unavailable, Toast.LENGTH_LONG).show();

                finish();
            }
        }
    }

    /**
     * Returns true only when bass boost strength is supported, reading the current strength did
     * not throw, and the equalizer is initialised. If the strength cannot be read while bass boost
     * is supported and enabled, bass boost is switched off.
     */
    private boolean initBassBoost() {

        short current;
        boolean success = false;

        boolean capable = this.equalizer.getBassBoostStrengthSupported2();

        try {
            current = this.equalizer.getBassBoostRoundedStrength2();

            // 1000 matches the platform BassBoost strength range of 0 to 1000.
            bassBoostBar.setMax(1000);
            bassBoostBar.setProgress(current);
            bassBoostBar.setOnSeekBarChangeListener(new BassBoostSeekListener(this));

            success = this.equalizer.isInitialized();
        } catch (RuntimeException e) {
            // Ignore
        }

        this.bassBoostBar.setEnabled(capable && success);

        // A failed read switches bass boost off only if it is supported and currently enabled.
        if (capable && this.equalizer.getBassBoostEnable2() && !success)
            this.equalizer.setBassBoostEnable2(false);

        success &= capable;

        return success;
    }

    /**
     * Follows the same rules as initBassBoost, applied to the virtualizer.
     */
    private boolean initVirtualizer() {

        short current;
        boolean success = false;

        boolean capable = this.equalizer.getVirtualizerStrengthSupported2();

        try {
            current = this.equalizer.getVirtualizerRoundedStrength2();

            this.virtualizerBar.setMax(1000);
            this.virtualizerBar.setProgress(current);
            this.virtualizerBar.setOnSeekBarChangeListener(new VirtualizerSeekListener(this));

            success = this.equalizer.isInitialized();
        } catch (RuntimeException e) {
            // Ignore
        }

        this.virtualizerBar.setEnabled(capable && success);

        if (capable && this.equalizer.getVirtualizerEnable2() && !success)
            this.equalizer.setVirtualizerEnable(false);

        success &= capable;

        return success;
    }

    /**
     * Works out the preset label, then rebuilds all band rows from the equalizer's current band
     * count, range and levels. A missing key defaults to 0, the first built-in preset. A built-in
     * index past the end is clamped to the last preset, e.g. 12 with 10 presets becomes 9. A user
     * preset id is looked up in the database. Any lookup that finds nothing falls back to the
     * custom label.
     */
    private void populateBands() {

        SharedPreferences preferences = ViewUtils.getPreferences(this);

        int userPresetId = preferences.getInt("equalizer_preset_key", 0);
        boolean isUserPreset = preferences.getBoolean("use_user_preset", false);
        String presetName = null;

        if (userPresetId != -1) {

            if (isUserPreset) {
                EqPreset preset = EqPresetDatabase.Companion.getInstance().findById(userPresetId);

                if (preset != null)
                    presetName = preset.getName();
            } else {
                if (equalizer.getEqualizerPresetCount() <= userPresetId)
                    userPresetId = equalizer.getEqualizerPresetCount() - 1;

                presetName = equalizer.getEqualizerPresetName((short) userPresetId);
            }
        }

        if (presetName == null)
            presetName = getString(R.string.audioeffect_equalizer_preset_custom_text);

        presetText.setText(getString(R.string.audioeffect_equalizer_preset) + " (" + presetName + ")");

        short count = equalizer.getEqualizerNumberOfBands2();

        short[] range = equalizer.getEqualizerBandLevelRange2();

        String suffix = getString(R.string.audioeffect_decibel_aka);

        // Converts millibels to decibels, e.g. [-1500, 1500] gives 15 and -15, and the middle
        // label (15 + -15) / 2 is 0 under integer division.
        maxLevel = (short) (range[1] / 100);
        minLevel = (short) (range[0] / 100);

        maxBandText.setText(maxLevel + suffix);
        midBandText.setText((maxLevel + minLevel) / 2 + suffix);
        minBandText.setText(minLevel + suffix);

        ViewGroup row;
        TextView freq, level;
        SeekBar levelBar;

        // A fresh bandRow is built on each call; removeAllViews drops the previous one along with
        // any scroller that held it.
        bandRow = new LinearLayout(this);
        bandRow.setOrientation(LinearLayout.HORIZONTAL);

        bandContainer.removeAllViews();

        int width;
        int totalWidth = 0;

        for (short i = 0; i < count; ++i) {

            row = (ViewGroup) getLayoutInflater().inflate(R.layout.list_row_equalizer_level, null);
            // Measuring with UNSPECIFIED gives each row its natural width; the sum decides below
            // whether the bands need to scroll.
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            width = row.getMeasuredWidth();
            totalWidth += width;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.width = width;
            lp.weight = 1;

            row.setLayoutParams(lp);

            freq = (TextView) row.findViewById(R.id.tvEqRange);

            levelBar = (SeekBar) row.findViewById(R.id.sbEqSeekbar);

            // On API 10 and lower the bar gets horizontal padding from a dimension resource.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                int padding = getResources().getDimensionPixelOffset(R.dimen.eq_seekbar_padding);
                levelBar.setPadding(padding, 0, padding, 0);
            }

            level = (TextView) row.findViewById(R.id.tvEqLevel);

            // The platform reports centre frequencies in milliHertz, so dividing by 1000 gives Hz.
            // For example 14000000 gives "14kHz", 3600000 gives "3.6kHz" and 60000 gives "60Hz".
            int parsedFreq = equalizer.getEqualizerCenterFreq2(i) / 1000;

            String frequencyText = "";

            if (parsedFreq >= 1000) {
                int kilo = parsedFreq / 1000;
                double decimalKilo = parsedFreq / 1000d;

                if (decimalKilo == kilo)
                    frequencyText = kilo + "kHz";
                else
                    frequencyText = String.format("%.1fkHz", decimalKilo);
            } else
                frequencyText = parsedFreq + "Hz";

            freq.setText(frequencyText);

            // The level is converted from millibels to decibels, and the bar progress is offset so
            // the minimum sits at 0. For example -300 becomes -3, which with a minLevel of -15
            // gives progress 12.
            int parsedLevel = equalizer.getEqualizerBandLevel2(i) / 100;

            level.setText(String.valueOf(parsedLevel));

            levelBar.setMax(maxLevel - minLevel);
            levelBar.setProgress(parsedLevel - minLevel);

            levelBar.setOnSeekBarChangeListener(new BandSeekListener(this, i, level));

            bandRow.addView(row);
        }

        // When the rows together are wider than the container, they go inside a
        // HorizontalScrollView at their natural widths. Otherwise bandRow fills the container and
        // the weight of 1 shares any spare width.
        if (totalWidth > bandContainer.getMeasuredWidth()) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            HorizontalScrollView scroller = new HorizontalScrollView(this);
            scroller.setLayoutParams(lp);
            scroller.addView(bandRow);
            bandContainer.addView(scroller);
        } else {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bandRow.setLayoutParams(lp);
            bandContainer.addView(bandRow);
        }
    }

    /**
     * Fetches the equalizer controller, wires the click listeners and refreshes the screen. If
     * run() has already set ready, this call is the one that fills the controls.
     */
    @Override
    public final void setInitialized() {

        super.setInitialized();

        this.equalizer = MediaPlayerManager.Companion.requireInstance().getEqualizerController();

        this.presetContainer.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);

        this.updateEqualizerState();
    }

    /**
     * Called back by EditPresetNameDialog after Save. An empty or null name falls back to the
     * numbered custom title. The current setting string is stored as a new preset. If insert
     * fails, the duplicate-name toast shows and the dialog stays open. On success the preset is
     * read back by name to get its database id, and is marked as the selected user preset.
     */
    @Override
    public final void renamePreset(DialogInterface dialog, Object object, String name) {

        String outputName = (name == null || name.length() <= 0) ? getCustomPresetTitle() : name;
        String clay = equalizer.getEqualizerSetting2();

        if (clay != null) {
            // The 0 id is passed on insert; the real id comes from findByName after insert.
            EqPreset preset = new EqPreset(0, System.currentTimeMillis(), outputName, clay);

            EqPresetDatabase manager = EqPresetDatabase.Companion.getInstance();

            if (manager.insert(preset)) {
                Toast.makeText(this, R.string.audioeffect_user_preset_msg_save_completed, Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                preset = manager.findByName(outputName);

                if (preset != null) {
                    ViewUtils.getPreferences(this).edit().putInt("equalizer_preset_key", preset.getId()).putBoolean("use_user_preset", true).commit();

                    presetText.setText(getString(R.string.audioeffect_equalizer_preset) + " (" + preset.getName() + ")");
                }
            } else
                Toast.makeText(this, R.string.audioeffect_user_preset_msg_duplicated_name, Toast.LENGTH_LONG).show();
        } else {
            dialog.dismiss();

            Toast.makeText(this, R.string.audioeffect_msg_audio_effect_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turning the switch on initialises the equalizer if needed and enables the effects. Any
     * failure releases the equalizer and unchecks the switch, which runs this method again with
     * state false. Turning it off disables every effect, saves the settings, then releases the
     * equalizer.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean state) {

        boolean bbOk = false, vsOk = false;

        if (state) {
            if (!equalizer.isInitialized()) {
                if (equalizer.init2()) {

                    populateBands();

                    bbOk = initBassBoost();
                    vsOk = initVirtualizer();
                } else {
                    Toast.makeText(this, R.string.audioeffect_msg_audio_effect_unavailable, Toast.LENGTH_SHORT).show();

                    equalizer.release();

                    equalizerSwitch.setChecked(false);

                    return;
                }
            } else {
                // The equalizer is already initialised here, so this only re-checks support for
                // bass boost and virtualizer.
                bbOk = this.equalizer.getBassBoostStrengthSupported2() && this.equalizer.isInitialized();
                vsOk = this.equalizer.getVirtualizerStrengthSupported2() && this.equalizer.isInitialized();
            }

            // A return of 0 is treated as success; any other value counts as failure.
            if (equalizer.setEqualizerEnable2(true) == 0) {
                if (bbOk)
                    equalizer.setBassBoostEnable2(true);

                if (vsOk)
                    equalizer.setVirtualizerEnable(true);

                setControlsEnabled(true, bbOk, vsOk);

                disableWindow.setVisibility(View.GONE);

                helpWindow.setVisibility(View.GONE);
                controlContainer.setVisibility(View.VISIBLE);

                // Settings are saved only after every effect has been enabled, so the saved state
                // includes them.
                equalizer.saveSettings();

                AlsongAndroid app = (AlsongAndroid) getApplicationContext();

                FlurryAgent.logEvent("Equalizer_On");

                app.trackEvent("Equalizer", "Equalizer_On");
            } else {

                equalizer.release();

                Toast.makeText(this, R.string.audioeffect_msg_audio_effect_unavailable, Toast.LENGTH_SHORT).show();

                equalizerSwitch.setChecked(false);
            }
        } else {

            equalizer.setEqualizerEnable2(false);

            if (equalizer.getBassBoostStrengthSupported2())
                equalizer.setBassBoostEnable2(false);

            if (equalizer.getVirtualizerStrengthSupported2())
                equalizer.setVirtualizerEnable(false);

            setControlsEnabled(false, false, false);

            disableWindow.setVisibility(View.GONE);

            controlContainer.setVisibility(View.GONE);
            helpWindow.setVisibility(View.VISIBLE);

            // The disabled state is saved before release, while the equalizer can still be used.
            equalizer.saveSettings();

            equalizer.release();

            AlsongAndroid app = (AlsongAndroid) getApplicationContext();

            FlurryAgent.logEvent("Equalizer_Off");

            app.trackEvent("Equalizer", "Equalizer_Off");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btClose:
                finish();
                break;
            // Collects the built-in preset names, with null replaced by an empty string. It passes
            // them as a serializable ArrayList extra, which EQPresetActivity reads back under the
            // same key.
            case R.id.vgSelectPreset: {
                final short count = equalizer.getEqualizerPresetCount();
                final ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>(count);

                for (short i = 0; i < count; ++i) {
                    String name = equalizer.getEqualizerPresetName(i);
                    presets.add(new EqualizerPreset(this, name != null ? name : "", i));
                }

                Intent intent = new Intent(this, EQPresetActivity.class);
                intent.putExtra("internal_preset_list", presets);

                startActivity(intent);
                break;
            }
            // The entered name comes back through renamePreset, because this activity is set as
            // the dialog's listener.
            case R.id.btSave: {

                final EditPresetNameDialog dialog = new EditPresetNameDialog();
                dialog.createMode = true;
                dialog.listener = this;
                dialog.initialName = getCustomPresetTitle();
                dialog.show(getSupportFragmentManager(), "make_eq_user_preset");
                break;
            }
            case R.id.btReset:
                resetBands();
                break;
        }
    }

    /**
     * Only looks up views here; listeners and values are set up later in setInitialized and
     * updateEqualizerState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.audioeffect_setting);

        this.equalizerSwitch = (CheckBox) findViewById(R.id.cbAudioSetting);

        this.closeButton = (Button) findViewById(R.id.btClose);
        this.presetContainer = (ViewGroup) findViewById(R.id.vgSelectPreset);
        this.saveButton = (Button) findViewById(R.id.btSave);
        this.resetButton = (Button) findViewById(R.id.btReset);

        this.maxBandText = (TextView) findViewById(R.id.tvMaxBand);
        this.midBandText = (TextView) findViewById(R.id.tvMidBand);
        this.minBandText = (TextView) findViewById(R.id.tvMinBand);

        this.bassBoostBar = (CircleSeekBar) findViewById(R.id.csbBassboost);
        this.virtualizerBar = (CircleSeekBar) findViewById(R.id.csbVirtualizer);

        this.bandContainer = (ViewGroup) findViewById(R.id.eqBandContainer);
        this.presetText = (TextView) this.presetContainer.findViewById(R.id.tvPreset);

        this.disableWindow = findViewById(R.id.vDisableWindow);
        this.controlContainer = findViewById(R.id.vgControlContainer);
        this.helpWindow = findViewById(R.id.vHelpWindow);

        // Bands are built once the container has been laid out and can be measured
        this.bandContainer.post(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        this.destroyed = true;
    }

    /**
     * Refreshes on every return to the screen, e.g. after EQPresetActivity, so the preset label
     * and band levels match the newly stored preset.
     */
    @Override
    protected void onResume() {

        super.onResume();

        this.updateEqualizerState();

        FlurryAgent.onPageView();
    }

    /**
     * Runs after bandContainer's first layout. If the base class is already initialised, the
     * screen is refreshed now; otherwise setInitialized does it later.
     */
    @Override
    public void run() {

        if (!ready)
            ready = true;

        if (ready && initialized)
            this.updateEqualizerState();
    }
}
