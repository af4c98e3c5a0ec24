/*
 * Plain preference that restyles its row once the superclass has bound the view. It sets the title
 * and summary text size and color from the settings resources, adds a top padding to the summary
 * and fixes the row height.
 */
package com.dorvira.alsong.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorvira.alsong.R;

public class CustomPreference extends Preference {
    public CustomPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);

        // Either text view may be absent from the row layout, so each is styled only when found.
        if (title != null) {
            Resources res = getContext().getResources();
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.setting_title_size));
            title.setTextColor(res.getColor(R.color.setting_preference_text));
        }

        if (summary != null) {
            Resources res = getContext().getResources();
            summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.setting_summary_sub_size));
            summary.setTextColor(res.getColor(R.color.setting_preference_text));

            // Only the top padding changes; left, right and bottom keep their current values, and
            // the int cast truncates the float dimension toward zero.
            int top = (int) res.getDimension(R.dimen.setting_sub_padding);
            summary.setPadding(summary.getPaddingLeft(), top, summary.getPaddingRight(), summary.getPaddingBottom());
        }

        view.getLayoutParams().height = (int) getContext().getResources().getDimension(R.dimen.setting_item_h);
    }
}
