/*
 * Exercises the VVave message flow: a MessageActivity shows one message from a Params extra and
 * reports button presses to a bound VVaveService. The host VVaveActivity saves the answers to the
 * "vvave" preferences under "answers". Robolectric does not bind services by itself, so setUp
 * hands a real service binder to bindService. The tests check what the buttons do, the text
 * reported back, whether a link page opens, and whether the title text is readable over a white
 * screen.
 */
package com.dorvira.vvave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import com.dorvira.vvave.service.message.Button;
import com.dorvira.vvave.service.message.MessageActivity;
import com.dorvira.vvave.service.message.Params;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VVaveTest {
    /** A host screen of the VVave SDK, as an app declares one. */
    public static class HostActivity extends VVaveActivity {
    }

    private Application app;

    @Before
    public void bindServiceAsTheSystemDoes() {
        app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before its binder is taken.
        VVaveService service = Robolectric.buildService(VVaveService.class).create().get();
        // From here, any bindService for this component receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VVaveService.class), service.onBind(new Intent(app, VVaveService.class)));
    }

    /**
     * A message with a button: pressing it reports the answer to the bound service, and the VVave
     * screen saves it when it comes to the front.
     */
    @Test
    public void answerToAMessageIsSavedByTheVVaveScreen() {
        // A plain button: type 1, sort order 1, icon 9 and no link.
        Button ok = button("확인", 1, 1, 9, null);
        ActivityController<MessageActivity> message = showMessage(0, "알림", ok);
        clickButton(message.get(), "확인");
        assertTrue(message.get().isFinishing());
        // The message screen is taken down fully before the host screen comes up.
        message.pause().stop().destroy();

        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        // Runs the main-looper work posted during setup, such as service connection callbacks,
        // before the host is brought back to the front.
        shadowOf(Looper.getMainLooper()).idle();
        // A second resume brings the host to the front again, and the answers are saved then.
        host.pause().resume();
        assertEquals("5,2,0,1,9", app.getSharedPreferences("vvave", Context.MODE_PRIVATE).getString("answers", ""));
    }

    /** The message's window is see-through: its light text is readable on its own panel over a white screen. */
    @Test
    public void messageTextIsReadableOverTheScreenUnderIt() {
        MessageActivity message = showMessage(0, "알림", button("확인", 1, 1, 9, null)).get();
        TextView title = (TextView) find((ViewGroup) message.getWindow().getDecorView(), TextView.class, "알림");
        Drawable panel = ((View) title.getParent()).getBackground();
        // A panel that is not a plain colour counts as transparent, so the text is then measured
        // against the white screen itself.
        int background = panel instanceof ColorDrawable ? ((ColorDrawable) panel).getColor() : Color.TRANSPARENT;
        // Blends the panel colour over white and requires at least 4.5:1 contrast, the WCAG AA
        // level for normal text.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), ColorUtils.compositeColors(background, Color.WHITE)) >= 4.5);
    }

    /** Type 3 asks for a text: a link button opens its page and hands the text to the service. */
    @Test
    public void textMessageOpensTheLinkAndReportsTheText() throws Exception {
        // Type 3 adds a text field; the button here has type 2, sort order 2, icon 4 and a link.
        ActivityController<MessageActivity> message = showMessage(3, "의견", button("보내기", 2, 2, 4, "https://example.org/a"));
        ViewGroup root = (ViewGroup) message.get().getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText("좋아요");
        clickButton(message.get(), "보내기");

        // The link opens through an ACTION_VIEW intent that carries the button's URL as its data.
        Intent opened = shadowOf(message.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
        IVVaveAction service = message.get().action;
        // The test expects saveData to return 1, with the typed text written after the other
        // reported values.
        assertEquals(1, service.saveData());
        assertEquals("5,2,3,2,4,좋아요", app.getSharedPreferences("vvave", Context.MODE_PRIVATE).getString("answers", ""));
    }

    /** A button's type, not its place among the buttons, picks what it does. */
    @Test
    public void actionButtonInSecondPlaceReportsAndOpensNoPage() throws Exception {
        // Type 1 at sort order 2 with a link still only reports; no page may open.
        ActivityController<MessageActivity> message = showMessage(0, "알림", button("확인", 1, 2, 9, "https://example.org/a"));
        clickButton(message.get(), "확인");
        assertEquals(null, shadowOf(message.get()).getNextStartedActivity());
        assertEquals(1, message.get().action.saveData());
    }

    /**
     * Builds a one-button message with the fixed extras id 5, user "user" and version "2", then
     * idles the main looper so that work posted during setup has run.
     */
    private ActivityController<MessageActivity> showMessage(int type, String title, Button button) {
        Params params = new Params();
        params.setType(type);
        params.setTitle(title);
        params.setMessage("message");
        params.setButtonCount(1);
        params.setButton(0, button);
        Intent intent = new Intent(app, MessageActivity.class)
                .putExtra("id", 5).putExtra("user", "user").putExtra("version", "2").putExtra("params", params);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Button button(String label, int type, int sortOrder, int iconId, String url) {
        Button button = new Button();
        button.setLabel(label);
        button.setButtonType(type);
        button.setSortOrder(sortOrder);
        button.setIconId(iconId);
        button.setTargetUrl(url);
        return button;
    }

    private static void clickButton(MessageActivity activity, String label) {
        find((ViewGroup) activity.getWindow().getDecorView(), android.widget.Button.class, label).performClick();
    }

    /**
     * Walks the view tree depth-first in child order and returns the first view of the given type.
     * When text is given, the view's text must also match, which needs the type to be a TextView
     * or a subclass. It returns null when nothing matches.
     */
    private static View find(ViewGroup group, Class<?> type, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child) && (text == null || text.equals(((android.widget.TextView) child).getText().toString()))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
