/*
 * Check box preference whose row is restyled on each bind. Title and summary get the settings text
 * size and color from resources, the summary gets a top padding, and the row height is fixed to
 * the settings item height. The styling matches CustomPreference while keeping the check box
 * behavior.
 */
package com.dorvira.alsong.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorvira.alsong.R;

public class CustomCheckBoxPreference extends CheckBoxPreference {
    public CustomCheckBoxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(final Context context, final AttributeSet attrs, final int clsName) {
        super(context, attrs, clsName);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        if (title != null) {
            final Resources res = getContext().getResources();
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp
            // unit would scale the size a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.setting_title_size));
            title.setTextColor(res.getColor(R.color.setting_preference_text));
        }

        if (summary != null) {
            Resources res = getContext().getResources();
            summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.setting_summary_sub_size));
            summary.setTextColor(res.getColor(R.color.setting_preference_text));

            int top = (int) res.getDimension(R.dimen.setting_sub_padding);
            summary.setPadding(summary.getPaddingLeft(), top, summary.getPaddingRight(), summary.getPaddingBottom());
        }

        // Expects the bound view to already carry layout params; the height is overwritten on
        // every bind.
        view.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.setting_item_h);
    }
}
