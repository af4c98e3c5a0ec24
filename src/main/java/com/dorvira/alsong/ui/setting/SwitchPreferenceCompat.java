/*
 * Check box preference whose widget area uses the switch layout resource, set in each of its four
 * constructors. The checked state and persistence still come from CheckBoxPreference; only the
 * look changes.
 */
package com.dorvira.alsong.ui.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.dorvira.alsong.R;

public class SwitchPreferenceCompat extends CheckBoxPreference {
    public SwitchPreferenceCompat(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.preference_switch_layout);
    }

    public SwitchPreferenceCompat(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_switch_layout);
    }

    public SwitchPreferenceCompat(final Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_switch_layout);
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, so this constructor must
     * be called only on those versions.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchPreferenceCompat(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setWidgetLayoutResource(R.layout.preference_switch_layout);
    }
}
