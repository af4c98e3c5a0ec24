package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvira.alsong.dialog.ButtonConfig;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The button dialog the main and share screens build (permission-denied, rooted-device alerts):
 * its texts reach the dialog and a button press comes back to the caller's ButtonConfig through
 * the fragment result under the dialog's request key.
 * The application class is the plain one until AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButtonDialogTest {

    @Test
    public void positiveButtonRunsTheCallersAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        ConfirmDialog dialog = AlertDialogFactory.buildActivityButtonDialog(activity, "rooted_device_dialog",
                new ButtonConfig("OK", text -> { clicked.add("ok"); return Unit.INSTANCE; }),
                new ButtonConfig("Cancel", text -> { clicked.add("cancel"); return Unit.INSTANCE; }),
                false, false);
        dialog.setMessage("rejected").show(activity.getSupportFragmentManager(), "rooted_device_dialog");
        ShadowLooper.idleMainLooper();

        MessageDialogBinding binding = MessageDialogBinding.bind(dialog.requireView());
        assertEquals("rejected", ((TextView) binding.messageTextView).getText().toString());
        assertEquals("OK", binding.positiveButton.getText().toString());
        binding.positiveButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("ok"), clicked);
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
