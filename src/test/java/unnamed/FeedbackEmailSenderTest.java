/*
 * Calls the feedback sender on a bare Robolectric activity and inspects the intent it starts, read
 * from the activity's shadow. With no activity registered for a text mail, the send intent is
 * wrapped in a chooser. After a Gmail compose activity with a matching send filter is registered,
 * the sender addresses Gmail's package directly and no chooser appears.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The settings' feedback mail (the "문의하기" entry): a plain-text mail to support with the device in
 * its body, through a chooser, or straight to Gmail when Gmail can take it.
 * The application class is the plain one until AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackEmailSenderTest {

    @Test
    public void feedbackMailGoesThroughTheChooserWithTheDeviceInItsBody() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FeedbackEmailSender.instance.sendFeedbackEmail(activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app's string resource, resolved through the same activity.
        assertEquals(activity.getString(com.dorvira.alsong.R.string.label_email_subject_customer), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The device model and the SDK level are both expected in the body text.
        assertTrue(body, body.contains(Build.MODEL));
        assertTrue(body, body.contains(String.valueOf(Build.VERSION.SDK_INT)));
    }

    @Test
    public void feedbackMailGoesStraightToGmailWhenGmailCanSendIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The filter matches ACTION_SEND with the default category and the text/plain type, the
        // same action and type the mail intent uses, so the package manager reports that Gmail can
        // handle it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The type is a fixed literal, so this only turns the checked exception into a test
            // failure.
            throw new AssertionError(e);
        }
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gmail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gmail, filter);

        FeedbackEmailSender.instance.sendFeedbackEmail(activity);

        // With Gmail able to take the mail, the first started intent is the mail itself and not a
        // chooser.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
    }
}
