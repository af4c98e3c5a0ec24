/*
 * Activity with no title and a transparent window background whose only visible part is a popup
 * about network use over mobile data. The positive button stores the "use3g" preference as true.
 * Every click then waits 100 ms, broadcasts "use_net_dialog_close" and finishes.
 */
package com.dorvira.alsong.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorvira.alsong.R;
import unnamed.Prefs;
import unnamed.ViewUtils;

public class Use3gDialog extends Activity implements View.OnClickListener {

    /**
     * The same wait, broadcast and finish as the end of onClick, without touching the preference.
     */
    void closeDialog() {
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }

        sendBroadcast(new Intent("use_net_dialog_close"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PopupPosButton:
                // Only the positive button writes the preference; the negative button or any other
                // view leaves it unchanged.
                Prefs.putBooleanPref(this, "use3g", true);
                break;
            case R.id.PopupNegButton:
                break;
            default:
                break;
        }
        try {
            // Sleep failures are ignored, so an interruption only shortens the pause before the
            // broadcast.
            Thread.sleep(100);
        } catch (Exception e) {
        }

        Intent intent = new Intent("use_net_dialog_close");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewUtils.createPopupDialog(Use3gDialog.this, R.string.net_agreement_check_dialog_title, R.string.net_agreement_check_dialog_connect_content, R.string.net_agreement_check_dialog_pos, R.string.net_agreement_check_dialog_neg, new Use3gDialogListener(this)).show();
    }
}
