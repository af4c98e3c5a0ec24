/*
 * Starts the version page and checks that its text is the version_info string formatted with
 * "1.0.0". It then clicks the mail text and unwraps the chooser it starts to check the mail intent
 * is ACTION_SENDTO with the help mailto data.
 */
package com.dorvira.alsong.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The old settings' version page, opened by its explicit intent: it shows the installed version,
 * and its mail link writes to the help address.
 */
@RunWith(AppTestRunner.class)
public class AlsongOptionVersionTest {

    @Test
    public void versionPageShowsTheVersionAndMailsTheHelpAddress() {
        Application app = RuntimeEnvironment.getApplication();
        AlsongOptionVersion activity = Robolectric.buildActivity(AlsongOptionVersion.class,
                new Intent(app, AlsongOptionVersion.class)).setup().get();

        // The whole formatted string is compared, so both the version_info wording and the version
        // name "1.0.0" are checked.
        assertEquals(app.getString(R.string.version_info, "1.0.0"),
                ((TextView) activity.findViewById(R.id.version_info_textView)).getText().toString());
        activity.findViewById(R.id.email_info_textView).performClick();
        // The click starts a chooser, so the mail intent is read from the chooser's EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@support.example", mail.getDataString());
    }
}
