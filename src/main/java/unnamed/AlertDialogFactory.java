package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvira.alsong.dialog.ButtonConfig;
import com.dorvira.alsong.dialog.InputConfig;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builders register a fragment-result listener under the request key and return a dialog carrying
 * that key. The handle methods decode the result bundle.
 */
public abstract class AlertDialogFactory {
    /**
     * In the WithDefaults variants each set bit of i replaces one argument with its default. Here
     * bit 4 makes z true and bit 8 makes z2 true, so i = 12 forces both.
     */
    public static SingleChoiceDialog buildFragmentSingleChoiceDialogWithDefaults(Fragment fragment, String str, List<String> list, boolean z, boolean z2, Function1<? super Integer, Unit> function1, int i, Object obj) {
        return buildFragmentSingleChoiceDialog(fragment, str, list, (i & 4) != 0 ? true : z, (i & 8) != 0 ? true : z2, function1);
    }

    /**
     * Bit 2 or 4 sets the positive or negative button config to null, and bits 8 and 16 force z
     * and z2 to true. i = 0 passes everything through.
     */
    public static ConfirmDialog buildFragmentButtonDialogWithDefaults(Fragment fragment, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2, int i, Object obj) {
        return buildFragmentButtonDialog(fragment, str, (i & 2) != 0 ? null : buttonConfig, (i & 4) != 0 ? null : buttonConfig2, (i & 8) != 0 ? true : z, (i & 16) != 0 ? true : z2);
    }

    public static ConfirmDialog buildActivityButtonDialogWithDefaults(FragmentActivity fragmentActivity, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2, int i, Object obj) {
        return buildActivityButtonDialog(fragmentActivity, str, (i & 2) != 0 ? null : buttonConfig, (i & 4) != 0 ? null : buttonConfig2, (i & 8) != 0 ? true : z, (i & 16) != 0 ? true : z2);
    }

    public static ConfirmDialog buildFragmentNoticeDialogWithDefaults(Fragment fragment, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2, int i, Object obj) {
        return buildFragmentNoticeDialog(fragment, str, (i & 2) != 0 ? null : buttonConfig, (i & 4) != 0 ? null : buttonConfig2, (i & 8) != 0 ? true : z, (i & 16) != 0 ? true : z2);
    }

    /**
     * Input variants shift the flags by one. Bit 2 substitutes a default InputConfig (all three of its
     * defaults), and bits 4 to 32 cover the rest.
     */
    public static DialogBuilder buildFragmentInputDialogWithDefaults(Fragment fragment, String str, InputConfig inputConfig, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2, int i, Object obj) {
        return buildFragmentInputDialog(fragment, str, (i & 2) != 0 ? new InputConfig() : inputConfig, (i & 4) != 0 ? null : buttonConfig, (i & 8) != 0 ? null : buttonConfig2, (i & 16) != 0 ? true : z, (i & 32) != 0 ? true : z2);
    }

    public static DialogBuilder buildActivityInputDialogWithDefaults(FragmentActivity fragmentActivity, String str, InputConfig inputConfig, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2, int i, Object obj) {
        return buildActivityInputDialog(fragmentActivity, str, (i & 2) != 0 ? new InputConfig() : inputConfig, (i & 4) != 0 ? null : buttonConfig, (i & 8) != 0 ? null : buttonConfig2, (i & 16) != 0 ? true : z, (i & 32) != 0 ? true : z2);
    }

    public static ListDialog buildFragmentListDialogWithDefaults(Fragment fragment, String str, List<String> list, boolean z, boolean z2, Function1<? super Integer, Unit> function1, int i, Object obj) {
        return buildFragmentListDialog(fragment, str, list, (i & 4) != 0 ? true : z, (i & 8) != 0 ? true : z2, function1);
    }

    /**
     * The forms the Kotlin callers use with the trailing arguments left out: a missing button is
     * null, the dialog is cancelable and closes on an outside touch.
     */
    public static ConfirmDialog buildFragmentButtonDialog(Fragment fragment, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2) {
        return buildFragmentButtonDialog(fragment, str, buttonConfig, buttonConfig2, true, true);
    }

    public static ConfirmDialog buildActivityButtonDialog(FragmentActivity fragmentActivity, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2) {
        return buildActivityButtonDialog(fragmentActivity, str, buttonConfig, buttonConfig2, true, true);
    }

    public static DialogBuilder buildFragmentInputDialog(Fragment fragment, String str, InputConfig inputConfig, ButtonConfig buttonConfig) {
        return buildFragmentInputDialog(fragment, str, inputConfig, buttonConfig, null, true, true);
    }

    public static DialogBuilder buildFragmentInputDialog(Fragment fragment, String str, InputConfig inputConfig, ButtonConfig buttonConfig, ButtonConfig buttonConfig2) {
        return buildFragmentInputDialog(fragment, str, inputConfig, buttonConfig, buttonConfig2, true, true);
    }

    public static DialogBuilder buildActivityInputDialog(FragmentActivity fragmentActivity, String str, InputConfig inputConfig, ButtonConfig buttonConfig) {
        return buildActivityInputDialog(fragmentActivity, str, inputConfig, buttonConfig, null, true, true);
    }

    public static DialogBuilder buildActivityInputDialog(FragmentActivity fragmentActivity, String str, InputConfig inputConfig, ButtonConfig buttonConfig, ButtonConfig buttonConfig2) {
        return buildActivityInputDialog(fragmentActivity, str, inputConfig, buttonConfig, buttonConfig2, true, true);
    }

    public static ListDialog buildFragmentListDialog(Fragment fragment, String str, List<String> list, Function1<? super Integer, Unit> function1) {
        return buildFragmentListDialog(fragment, str, list, true, true, function1);
    }

    public static SingleChoiceDialog buildFragmentSingleChoiceDialog(Fragment fragment, String str, List<String> list, Function1<? super Integer, Unit> function1) {
        return buildFragmentSingleChoiceDialog(fragment, str, list, true, true, function1);
    }

    /**
     * Fires only when which is "selection". A missing position reads as 0, as Bundle.getInt does
     * for absent keys.
     */
    public static final void handleSingleChoiceResult(Function1<? super Integer, Unit> function1, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        if (Intrinsics.areEqual(bundle.getString("which"), "selection")) {
            function1.invoke(bundle.getInt("position"));
        }
    }

    /**
     * Routes "positive" to the first config's onClick and "negative" to the second, both with
     * null. Any other or missing which, a null config or a null onClick does nothing.
     */
    public static final void handleButtonResult(ButtonConfig buttonConfig, ButtonConfig buttonConfig2, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String string = bundle.getString("which");
        if (Intrinsics.areEqual(string, "positive")) {
            Function1 onClick;
            if (buttonConfig != null) {
                onClick = buttonConfig.getOnClick();
                if (onClick != null) {
                    onClick.invoke((Object) null);
                }
            }
        } else if (Intrinsics.areEqual(string, "negative") && buttonConfig2 != null) {
            Function1 onClick2 = buttonConfig2.getOnClick();
            if (onClick2 != null) {
                onClick2.invoke((Object) null);
            }
        }
    }

    /**
     * Same routing as handleButtonResult, for the activity-scoped builder.
     */
    public static final void handleActivityButtonResult(ButtonConfig buttonConfig, ButtonConfig buttonConfig2, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String string = bundle.getString("which");
        if (Intrinsics.areEqual(string, "positive")) {
            Function1 onClick;
            if (buttonConfig != null) {
                onClick = buttonConfig.getOnClick();
                if (onClick != null) {
                    onClick.invoke((Object) null);
                }
            }
        } else if (Intrinsics.areEqual(string, "negative") && buttonConfig2 != null) {
            Function1 onClick2 = buttonConfig2.getOnClick();
            if (onClick2 != null) {
                onClick2.invoke((Object) null);
            }
        }
    }

    /**
     * Same routing as handleButtonResult, for the notice dialog.
     */
    public static final void handleNoticeResult(ButtonConfig buttonConfig, ButtonConfig buttonConfig2, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String string = bundle.getString("which");
        if (Intrinsics.areEqual(string, "positive")) {
            Function1 onClick;
            if (buttonConfig != null) {
                onClick = buttonConfig.getOnClick();
                if (onClick != null) {
                    onClick.invoke((Object) null);
                }
            }
        } else if (Intrinsics.areEqual(string, "negative") && buttonConfig2 != null) {
            Function1 onClick2 = buttonConfig2.getOnClick();
            if (onClick2 != null) {
                onClick2.invoke((Object) null);
            }
        }
    }

    public static final void handleInputResult(ButtonConfig buttonConfig, ButtonConfig buttonConfig2, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String string = bundle.getString("which");
        if (Intrinsics.areEqual(string, "positive")) {
            // A positive click receives the typed text, or "" when the bundle holds none, so
            // onClick never sees null here.
            String string2 = bundle.getString("input_text", "");
            Function1 onClick;
            if (buttonConfig != null) {
                onClick = buttonConfig.getOnClick();
                if (onClick != null) {
                    onClick.invoke(string2);
                }
            }
        } else if (Intrinsics.areEqual(string, "negative") && buttonConfig2 != null) {
            Function1 onClick2 = buttonConfig2.getOnClick();
            if (onClick2 != null) {
                onClick2.invoke((Object) null);
            }
        }
    }

    /**
     * Same as handleInputResult, for the activity-scoped builder.
     */
    public static final void handleActivityInputResult(ButtonConfig buttonConfig, ButtonConfig buttonConfig2, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String string = bundle.getString("which");
        if (Intrinsics.areEqual(string, "positive")) {
            String string2 = bundle.getString("input_text", "");
            Function1 onClick;
            if (buttonConfig != null) {
                onClick = buttonConfig.getOnClick();
                if (onClick != null) {
                    onClick.invoke(string2);
                }
            }
        } else if (Intrinsics.areEqual(string, "negative") && buttonConfig2 != null) {
            Function1 onClick2 = buttonConfig2.getOnClick();
            if (onClick2 != null) {
                onClick2.invoke((Object) null);
            }
        }
    }

    /**
     * Same as handleSingleChoiceResult, for list dialogs.
     */
    public static final void handleListResult(Function1<? super Integer, Unit> function1, String str, Bundle bundle) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        if (Intrinsics.areEqual(bundle.getString("which"), "selection")) {
            function1.invoke(bundle.getInt("position"));
        }
    }

    /**
     * The listener is tied to the view lifecycle, so this must run while the fragment has a view;
     * the listener is dropped when the view is destroyed. Registering again with the same key
     * replaces the previous listener.
     */
    public static final ConfirmDialog buildFragmentButtonDialog(Fragment fragment, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        fragment.getChildFragmentManager().setFragmentResultListener(str, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleButtonResult(buttonConfig, buttonConfig2, resultKey, bundle));
        // Only the button texts go into the dialog; the click callbacks live in the listener
        // closure.
        return ConfirmDialog.Factory.newInstance(str, buttonConfig != null ? buttonConfig.getText() : null, buttonConfig2 != null ? buttonConfig2.getText() : null, z, z2);
    }

    /**
     * Scoped to the activity and its support fragment manager, so the dialog must report its
     * result there for the callbacks to fire.
     */
    public static final ConfirmDialog buildActivityButtonDialog(FragmentActivity fragmentActivity, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        fragmentActivity.getSupportFragmentManager().setFragmentResultListener(str, fragmentActivity, (resultKey, bundle) -> handleActivityButtonResult(buttonConfig, buttonConfig2, resultKey, bundle));
        return ConfirmDialog.Factory.newInstance(str, buttonConfig != null ? buttonConfig.getText() : null, buttonConfig2 != null ? buttonConfig2.getText() : null, z, z2);
    }

    /**
     * The notice variant follows the button dialog's pattern: listener first, then a text-only
     * hand-off.
     */
    public static final ConfirmDialog buildFragmentNoticeDialog(Fragment fragment, String str, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        fragment.getChildFragmentManager().setFragmentResultListener(str, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleNoticeResult(buttonConfig, buttonConfig2, resultKey, bundle));
        return ConfirmDialog.Factory.newInstance(str, buttonConfig != null ? buttonConfig.getText() : null, buttonConfig2 != null ? buttonConfig2.getText() : null, z, z2);
    }

    public static final DialogBuilder buildFragmentInputDialog(Fragment fragment, String str, InputConfig inputConfig, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(inputConfig, "inputConfig");
        fragment.getChildFragmentManager().setFragmentResultListener(str, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleInputResult(buttonConfig, buttonConfig2, resultKey, bundle));
        // The dialog must send its result under requestKey str, or the listener above never fires.
        return DialogBuilder.Companion.create(str, inputConfig, buttonConfig != null ? buttonConfig.getText() : null, buttonConfig2 != null ? buttonConfig2.getText() : null, z, z2);
    }

    public static final DialogBuilder buildActivityInputDialog(FragmentActivity fragmentActivity, String str, InputConfig inputConfig, ButtonConfig buttonConfig, ButtonConfig buttonConfig2, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(inputConfig, "inputConfig");
        fragmentActivity.getSupportFragmentManager().setFragmentResultListener(str, fragmentActivity, (resultKey, bundle) -> handleActivityInputResult(buttonConfig, buttonConfig2, resultKey, bundle));
        return DialogBuilder.Companion.create(str, inputConfig, buttonConfig != null ? buttonConfig.getText() : null, buttonConfig2 != null ? buttonConfig2.getText() : null, z, z2);
    }

    public static final ListDialog buildFragmentListDialog(Fragment fragment, String str, List<String> list, boolean z, boolean z2, Function1<? super Integer, Unit> function1) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(function1, "onClickItem");
        fragment.getChildFragmentManager().setFragmentResultListener(str, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleListResult(function1, resultKey, bundle));
        // Mask 12 (4+8) leaves the third and fourth arguments, passed as null, to their defaults.
        return ListDialog.Companion.newInstance(str, list, null, null, z, z2);
    }

    public static final SingleChoiceDialog buildFragmentSingleChoiceDialog(Fragment fragment, String str, List<String> list, boolean z, boolean z2, Function1<? super Integer, Unit> function1) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(str, "requestKey");
        Intrinsics.checkNotNullParameter(list, "options");
        Intrinsics.checkNotNullParameter(function1, "onClickSingleChoice");
        fragment.getChildFragmentManager().setFragmentResultListener(str, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleSingleChoiceResult(function1, resultKey, bundle));
        // Same defaults mask as the list dialog.
        return SingleChoiceDialog.Companion.newInstance(str, list, null, null, z, z2);
    }
}
