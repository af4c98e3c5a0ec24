/*
 * Settings screen that shows the app's version name, taken from the package manager and formatted
 * into a string resource, together with a help email line rendered from HTML; the layout and the
 * email text each get their own click listener. On Lollipop and later it colors the status bar.
 * onStart and onStop report visibility to the application object.
 */
package com.dorvira.alsong.ui.setting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;

public class AlsongOptionVersion extends Activity {

    private View versionLayout = null;
    private TextView emailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_2nd_version);
        // setStatusBarColor exists only from API 21, and it takes effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the flag before the color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
        versionLayout = findViewById(R.id.SettingVersionLayout);
        versionLayout.setOnClickListener(new VersionLayoutClickListener(this));

        TextView versionTextView = (TextView) findViewById(R.id.version_info_textView);
        // The version name fills the format argument of R.string.version_info.
        String versionString = getApplicationContext().getString(R.string.version_info, getVersionName());
        versionTextView.setText(versionString);

        emailText = (TextView) versionLayout.findViewById(R.id.email_info_textView);

        String emailString = getString(R.string.help_email);
        emailText.setLinkTextColor(getResources().getColor(R.color.ask_email_address));
        // help_email acts as a format pattern that receives the anchor markup, and Html.fromHtml
        // turns the result into styled text using the link color set above.
        emailText.setText(Html.fromHtml(String.format(emailString, "<a href=\"\" >help@support.example</font></a>")));
        emailText.setOnClickListener(new EmailClickListener(this));


    }

    /**
     * Reads versionName for this package; if the package cannot be found it returns "unknown"
     * instead of failing.
     */
    String getVersionName() {

        String versionName;

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "unknown";
        }

        return versionName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
        // Paired with activityStopped in onStop, so the application object sees each start matched
        // by a stop.
        app.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
        app.activityStopped();
    }
}
