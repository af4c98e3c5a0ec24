package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorvira.alsong.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.IntentResolution;
import unnamed.IntentResolver;

/**
 * Opening an audio file from another app: the VIEW intent reaches ShareActivity, which hands the
 * file on with read permission to the splash screen (the main screen is not running), which opens
 * the main screen with it; there it resolves as a redirect to the file.
 */
@RunWith(AppTestRunner.class)
public class OpenAudioFileTest {

    @Test
    public void audioFileFromAnotherAppGoesThroughTheSplashToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("content://media/external/audio/media/42");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/mpeg")
                .setPackage(app.getPackageName());

        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, handlers.size());
        assertEquals(ShareActivity.class.getName(), handlers.get(0).activityInfo.name);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(view).setClass(app, ShareActivity.class)).setup().get();
        Intent toSplash = shadowOf(share).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertEquals(song, toSplash.getData());
        assertTrue((toSplash.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        Intent toMain = AppLaunch.nextStarted(splash, 20);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(song, toMain.getData());
        assertEquals(new IntentResolution.Redirect(song), IntentResolver.resolve(app, toMain));
    }
}
