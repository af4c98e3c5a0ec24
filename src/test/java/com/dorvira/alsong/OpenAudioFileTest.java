package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.IntentResolution;
import unnamed.IntentResolver;
import unnamed.IntentUtilsKt;

/**
 * Opening an audio file from another app: the VIEW intent reaches ShareActivity, which hands the
 * file on to the next screen with read permission, and the splash screen sees it as a redirect.
 * The application class is the plain one until AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAudioFileTest {

    @Test
    public void audioFileFromAnotherAppGoesToShareActivityAndOnWithItsUri() {
        Application app = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("content://media/external/audio/media/42");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/mpeg")
                .putExtra("isRooted", false)
                .setPackage(app.getPackageName());

        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, handlers.size());
        assertEquals("com.dorvira.alsong.ShareActivity", handlers.get(0).activityInfo.name);

        // ShareActivity forwards to the splash or main screen; any activity class shows the hand-off.
        Intent forwarded = IntentUtilsKt.retargetIntent(view, app, AppCompatActivity.class);
        assertEquals(AppCompatActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(song, forwarded.getData());
        assertEquals(Intent.ACTION_VIEW, forwarded.getAction());
        assertTrue((forwarded.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNull(forwarded.getExtras());

        IntentResolution resolution = IntentResolver.resolve(app, forwarded);
        assertEquals(new IntentResolution.Redirect(song), resolution);
    }
}
