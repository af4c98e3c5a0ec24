/*
 * Builds a CustomPasswordCheckView from attributes and a themed context, types into its password
 * and confirmation fields, and reads back its error text, flags and callback. The password rule is
 * checked as soon as the password changes. The mismatch message appears only once the confirmation
 * holds different text.
 */
package com.dorvira.altoolslogin.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.TextView;
import com.dorvira.altoolslogin.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.ViewIds;

/**
 * Job 5 (join form): the password box pair checks the password rule and the confirmation as the
 * user types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomPasswordCheckViewTest {

    @Test
    public void theRuleAndTheConfirmationAreCheckedWhileTyping() {
        // Both hint attributes are supplied, as a layout would give them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.passwordHint, "@string/altools_password_hint")
                .addAttribute(R.attr.passwordCheckHint, "@string/altools_password_check_hint")
                .build();
        // The theme wrapper lets the view resolve the themed attributes it needs when it inflates.
        CustomPasswordCheckView view = new CustomPasswordCheckView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AltoolsLoginTheme), attrs);
        List<Boolean> errors = new ArrayList<>();
        // Records the hasError flag from each callback, so the test can read the most recent one.
        view.setPasswordTextWatcherCallback((text, hasError) -> { errors.add(hasError); return kotlin.Unit.INSTANCE; });
        EditText password = view.findViewById(ViewIds.C0).findViewById(ViewIds.S);
        EditText confirm = view.findViewById(ViewIds.B0).findViewById(ViewIds.S);
        TextView error = view.findViewById(ViewIds.p0);

        // "short1" has 6 characters, below the 8 to 20 the message asks for, so the rule fails at
        // once.
        password.setText("short1");
        assertTrue(view.hasErrorMessage());
        assertEquals("영문과 숫자를 포함해 8~20자로 입력해 주세요.", error.getText().toString());
        assertEquals(Boolean.TRUE, errors.get(errors.size() - 1));

        password.setText("longer-pass1");
        // "longer-pass1" has 12 characters with letters and digits; the empty confirmation does
        // not yet count as a mismatch.
        assertFalse(view.hasErrorMessage());
        confirm.setText("longer-pass2");
        // A confirmation that differs from the password replaces the rule message with the
        // mismatch message.
        assertEquals("비밀번호가 일치하지 않습니다.", error.getText().toString());
        confirm.setText("longer-pass1");
        assertFalse(view.hasErrorMessage());
        assertTrue(view.passwordsMatch());
        assertEquals("longer-pass1", view.getPassword());
    }
}
