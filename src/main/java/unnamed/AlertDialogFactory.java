/*
 * Creates dialog fragments for confirm, notice, input, list and single-choice prompts and connects
 * their answers back to Kotlin callbacks. Each full builder first registers a fragment result
 * listener under requestKey. For a fragment it goes on the child fragment manager, tied to the
 * view lifecycle; for an activity it goes on the support fragment manager, tied to the activity.
 * The builder then returns a new dialog that receives only the request key, the button texts and
 * the cancel flags. When the dialog posts a result, the matching handle*Result method reads the
 * Bundle's "which" entry and calls a button's onClick or the item callback. The shorter overloads
 * and the WithDefaults forms, which pick defaults by bit mask, all end in those builders.
 */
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

public abstract class AlertDialogFactory {
    /**
     * In the WithDefaults variants each set bit of mask replaces one argument with its default. Here
     * bit 4 makes cancelable true and bit 8 makes canceledOnTouchOutside true, so mask = 12 forces both.
     */
    public static SingleChoiceDialog buildFragmentSingleChoiceDialogWithDefaults(Fragment fragment, String requestKey, List<String> options, boolean cancelable, boolean canceledOnTouchOutside, Function1<? super Integer, Unit> onClickSingleChoice, int mask, Object marker) {
        // The marker argument is never read, and bits 1 and 2 do nothing here: options and
        // onClickSingleChoice always pass through as given.
        return buildFragmentSingleChoiceDialog(fragment, requestKey, options, (mask & 4) != 0 ? true : cancelable, (mask & 8) != 0 ? true : canceledOnTouchOutside, onClickSingleChoice);
    }

    /**
     * Bit 2 or 4 sets the positive or negative button config to null, and bits 8 and 16 force cancelable
     * and canceledOnTouchOutside to true. mask = 0 passes everything through.
     */
    public static ConfirmDialog buildFragmentButtonDialogWithDefaults(Fragment fragment, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside, int mask, Object marker) {
        // marker is ignored. Example: mask 6 drops both buttons, so the dialog gets null texts and
        // any positive or negative result calls nothing.
        return buildFragmentButtonDialog(fragment, requestKey, (mask & 2) != 0 ? null : positiveButton, (mask & 4) != 0 ? null : negativeButton, (mask & 8) != 0 ? true : cancelable, (mask & 16) != 0 ? true : canceledOnTouchOutside);
    }

    public static ConfirmDialog buildActivityButtonDialogWithDefaults(FragmentActivity fragmentActivity, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside, int mask, Object marker) {
        // Same bit layout as the fragment form above; only the target builder differs, so the
        // listener lives on the activity's support fragment manager.
        return buildActivityButtonDialog(fragmentActivity, requestKey, (mask & 2) != 0 ? null : positiveButton, (mask & 4) != 0 ? null : negativeButton, (mask & 8) != 0 ? true : cancelable, (mask & 16) != 0 ? true : canceledOnTouchOutside);
    }

    public static ConfirmDialog buildFragmentNoticeDialogWithDefaults(Fragment fragment, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside, int mask, Object marker) {
        // Same bit layout again, ending in the notice builder; mask 24 keeps both buttons as given
        // but forces both cancel flags to true.
        return buildFragmentNoticeDialog(fragment, requestKey, (mask & 2) != 0 ? null : positiveButton, (mask & 4) != 0 ? null : negativeButton, (mask & 8) != 0 ? true : cancelable, (mask & 16) != 0 ? true : canceledOnTouchOutside);
    }

    /**
     * Input variants shift the flags by one. Bit 2 substitutes a default InputConfig (all three of its
     * defaults), and bits 4 to 32 cover the rest.
     */
    public static DialogBuilder buildFragmentInputDialogWithDefaults(Fragment fragment, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside, int mask, Object marker) {
        // Example: mask 6 swaps in a new InputConfig and drops the positive button, so a
        // "positive" result carrying text reaches no callback.
        return buildFragmentInputDialog(fragment, requestKey, (mask & 2) != 0 ? new InputConfig() : inputConfig, (mask & 4) != 0 ? null : positiveButton, (mask & 8) != 0 ? null : negativeButton, (mask & 16) != 0 ? true : cancelable, (mask & 32) != 0 ? true : canceledOnTouchOutside);
    }

    public static DialogBuilder buildActivityInputDialogWithDefaults(FragmentActivity fragmentActivity, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside, int mask, Object marker) {
        // Activity counterpart with the same flag bits as the fragment input variant above.
        return buildActivityInputDialog(fragmentActivity, requestKey, (mask & 2) != 0 ? new InputConfig() : inputConfig, (mask & 4) != 0 ? null : positiveButton, (mask & 8) != 0 ? null : negativeButton, (mask & 16) != 0 ? true : cancelable, (mask & 32) != 0 ? true : canceledOnTouchOutside);
    }

    public static ListDialog buildFragmentListDialogWithDefaults(Fragment fragment, String requestKey, List<String> items, boolean cancelable, boolean canceledOnTouchOutside, Function1<? super Integer, Unit> onClickItem, int mask, Object marker) {
        // Same layout as the single-choice variant: bit 4 forces cancelable, bit 8 forces
        // canceledOnTouchOutside, and items and onClickItem always pass through.
        return buildFragmentListDialog(fragment, requestKey, items, (mask & 4) != 0 ? true : cancelable, (mask & 8) != 0 ? true : canceledOnTouchOutside, onClickItem);
    }

    /**
     * The forms the Kotlin callers use with the trailing arguments left out: a missing button is
     * null, the dialog is cancelable and closes on an outside touch.
     */
    public static ConfirmDialog buildFragmentButtonDialog(Fragment fragment, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton) {
        return buildFragmentButtonDialog(fragment, requestKey, positiveButton, negativeButton, true, true);
    }

    public static ConfirmDialog buildActivityButtonDialog(FragmentActivity fragmentActivity, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton) {
        // Activity form of the overload above, with both cancel flags defaulting to true.
        return buildActivityButtonDialog(fragmentActivity, requestKey, positiveButton, negativeButton, true, true);
    }

    public static DialogBuilder buildFragmentInputDialog(Fragment fragment, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton) {
        // No negative button is given, so a "negative" result invokes nothing.
        return buildFragmentInputDialog(fragment, requestKey, inputConfig, positiveButton, null, true, true);
    }

    public static DialogBuilder buildFragmentInputDialog(Fragment fragment, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton, ButtonConfig negativeButton) {
        // Both buttons are given; the dialog stays cancelable and closes on an outside touch.
        return buildFragmentInputDialog(fragment, requestKey, inputConfig, positiveButton, negativeButton, true, true);
    }

    public static DialogBuilder buildActivityInputDialog(FragmentActivity fragmentActivity, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton) {
        // Activity form with no negative button and both cancel flags true.
        return buildActivityInputDialog(fragmentActivity, requestKey, inputConfig, positiveButton, null, true, true);
    }

    public static DialogBuilder buildActivityInputDialog(FragmentActivity fragmentActivity, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton, ButtonConfig negativeButton) {
        // Activity form with both buttons and both cancel flags true.
        return buildActivityInputDialog(fragmentActivity, requestKey, inputConfig, positiveButton, negativeButton, true, true);
    }

    public static ListDialog buildFragmentListDialog(Fragment fragment, String requestKey, List<String> items, Function1<? super Integer, Unit> onClickItem) {
        // List dialog that can be cancelled and closed by an outside touch.
        return buildFragmentListDialog(fragment, requestKey, items, true, true, onClickItem);
    }

    public static SingleChoiceDialog buildFragmentSingleChoiceDialog(Fragment fragment, String requestKey, List<String> options, Function1<? super Integer, Unit> onClickSingleChoice) {
        // Single-choice dialog with both cancel flags set to true.
        return buildFragmentSingleChoiceDialog(fragment, requestKey, options, true, true, onClickSingleChoice);
    }

    /**
     * Calls onClickSingleChoice with the chosen position only when "which" is "selection"; any
     * other value, including a missing one, is ignored. key is checked for null but not otherwise
     * used. Bundle.getInt yields 0 when "position" is absent.
     */
    public static final void handleSingleChoiceResult(Function1<? super Integer, Unit> onClickSingleChoice, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // areEqual tolerates null, so a bundle without "which" simply falls through.
        if (Intrinsics.areEqual(bundle.getString("which"), "selection")) {
            onClickSingleChoice.invoke(bundle.getInt("position"));
        }
    }

    /**
     * Routes a "positive" result to positiveButton's onClick and a "negative" one to
     * negativeButton's, passing null as the argument because these dialogs carry no value. A
     * missing button or a null onClick makes the click a no-op, and any other "which" value is
     * ignored.
     */
    public static final void handleButtonResult(ButtonConfig positiveButton, ButtonConfig negativeButton, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String which = bundle.getString("which");
        if (Intrinsics.areEqual(which, "positive")) {
            Function1 onClick;
            if (positiveButton != null) {
                onClick = positiveButton.getOnClick();
                if (onClick != null) {
                    onClick.invoke((Object) null);
                }
            }
        } else if (Intrinsics.areEqual(which, "negative") && negativeButton != null) {
            Function1 onClick = negativeButton.getOnClick();
            if (onClick != null) {
                onClick.invoke((Object) null);
            }
        }
    }

    /**
     * Same dispatch as handleButtonResult, used by the activity button builder.
     */
    public static final void handleActivityButtonResult(ButtonConfig positiveButton, ButtonConfig negativeButton, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String which = bundle.getString("which");
        if (Intrinsics.areEqual(which, "positive")) {
            Function1 onClick;
            if (positiveButton != null) {
                onClick = positiveButton.getOnClick();
                if (onClick != null) {
                    onClick.invoke((Object) null);
                }
            }
        } else if (Intrinsics.areEqual(which, "negative") && negativeButton != null) {
            Function1 onClick = negativeButton.getOnClick();
            if (onClick != null) {
                onClick.invoke((Object) null);
            }
        }
    }

    /**
     * Same dispatch as handleButtonResult, used by the notice builder.
     */
    public static final void handleNoticeResult(ButtonConfig positiveButton, ButtonConfig negativeButton, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String which = bundle.getString("which");
        if (Intrinsics.areEqual(which, "positive")) {
            Function1 onClick;
            if (positiveButton != null) {
                onClick = positiveButton.getOnClick();
                if (onClick != null) {
                    onClick.invoke((Object) null);
                }
            }
        } else if (Intrinsics.areEqual(which, "negative") && negativeButton != null) {
            Function1 onClick = negativeButton.getOnClick();
            if (onClick != null) {
                onClick.invoke((Object) null);
            }
        }
    }

    /**
     * Like handleButtonResult, except that a "positive" click hands onClick the text stored under
     * "input_text"; the negative callback still receives null.
     */
    public static final void handleInputResult(ButtonConfig positiveButton, ButtonConfig negativeButton, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String which = bundle.getString("which");
        if (Intrinsics.areEqual(which, "positive")) {
            // getString with a default returns "" when the key is absent or holds null, so a
            // positive click never passes null text.
            String inputText = bundle.getString("input_text", "");
            Function1 onClick;
            if (positiveButton != null) {
                onClick = positiveButton.getOnClick();
                if (onClick != null) {
                    onClick.invoke(inputText);
                }
            }
        } else if (Intrinsics.areEqual(which, "negative") && negativeButton != null) {
            Function1 onClick = negativeButton.getOnClick();
            if (onClick != null) {
                onClick.invoke((Object) null);
            }
        }
    }

    /**
     * Activity copy of handleInputResult with identical dispatch.
     */
    public static final void handleActivityInputResult(ButtonConfig positiveButton, ButtonConfig negativeButton, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        String which = bundle.getString("which");
        if (Intrinsics.areEqual(which, "positive")) {
            String inputText = bundle.getString("input_text", "");
            Function1 onClick;
            if (positiveButton != null) {
                onClick = positiveButton.getOnClick();
                if (onClick != null) {
                    onClick.invoke(inputText);
                }
            }
        } else if (Intrinsics.areEqual(which, "negative") && negativeButton != null) {
            Function1 onClick = negativeButton.getOnClick();
            if (onClick != null) {
                onClick.invoke((Object) null);
            }
        }
    }

    /**
     * Same rule as handleSingleChoiceResult: only "selection" results reach onClickItem, with
     * getInt giving 0 when "position" is missing.
     */
    public static final void handleListResult(Function1<? super Integer, Unit> onClickItem, String key, Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        if (Intrinsics.areEqual(bundle.getString("which"), "selection")) {
            onClickItem.invoke(bundle.getInt("position"));
        }
    }

    /**
     * The ButtonConfig objects stay captured in the listener lambda and only their texts go to the
     * dialog, so onClick runs through handleButtonResult, never inside the dialog. Registering
     * again under the same requestKey in this fragment manager replaces the earlier listener.
     */
    public static final ConfirmDialog buildFragmentButtonDialog(Fragment fragment, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // getViewLifecycleOwner throws when the fragment has no view, so this builder works only
        // while the view exists; the listener is dropped once that view lifecycle is destroyed.
        fragment.getChildFragmentManager().setFragmentResultListener(requestKey, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleButtonResult(positiveButton, negativeButton, resultKey, bundle));
        // An absent button becomes a null text, which ConfirmDialog receives as is.
        return ConfirmDialog.Factory.newInstance(requestKey, positiveButton != null ? positiveButton.getText() : null, negativeButton != null ? negativeButton.getText() : null, cancelable, canceledOnTouchOutside);
    }

    /**
     * Activity form: the listener sits on the support fragment manager and is tied to the
     * activity's own lifecycle rather than a view's.
     */
    public static final ConfirmDialog buildActivityButtonDialog(FragmentActivity fragmentActivity, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        fragmentActivity.getSupportFragmentManager().setFragmentResultListener(requestKey, fragmentActivity, (resultKey, bundle) -> handleActivityButtonResult(positiveButton, negativeButton, resultKey, bundle));
        return ConfirmDialog.Factory.newInstance(requestKey, positiveButton != null ? positiveButton.getText() : null, negativeButton != null ? negativeButton.getText() : null, cancelable, canceledOnTouchOutside);
    }

    /**
     * Builds the same ConfirmDialog type as the button builder; only the result handler differs.
     */
    public static final ConfirmDialog buildFragmentNoticeDialog(Fragment fragment, String requestKey, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        fragment.getChildFragmentManager().setFragmentResultListener(requestKey, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleNoticeResult(positiveButton, negativeButton, resultKey, bundle));
        return ConfirmDialog.Factory.newInstance(requestKey, positiveButton != null ? positiveButton.getText() : null, negativeButton != null ? negativeButton.getText() : null, cancelable, canceledOnTouchOutside);
    }

    /**
     * inputConfig must be non-null and goes to the dialog together with the button texts, while
     * the button objects stay in the listener.
     */
    public static final DialogBuilder buildFragmentInputDialog(Fragment fragment, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(inputConfig, "inputConfig");
        fragment.getChildFragmentManager().setFragmentResultListener(requestKey, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleInputResult(positiveButton, negativeButton, resultKey, bundle));
        // The dialog must send its result under requestKey, or the listener above never fires.
        return DialogBuilder.Companion.create(requestKey, inputConfig, positiveButton != null ? positiveButton.getText() : null, negativeButton != null ? negativeButton.getText() : null, cancelable, canceledOnTouchOutside);
    }

    /**
     * Activity form of the input builder, with the listener tied to the activity lifecycle.
     */
    public static final DialogBuilder buildActivityInputDialog(FragmentActivity fragmentActivity, String requestKey, InputConfig inputConfig, ButtonConfig positiveButton, ButtonConfig negativeButton, boolean cancelable, boolean canceledOnTouchOutside) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(inputConfig, "inputConfig");
        fragmentActivity.getSupportFragmentManager().setFragmentResultListener(requestKey, fragmentActivity, (resultKey, bundle) -> handleActivityInputResult(positiveButton, negativeButton, resultKey, bundle));
        return DialogBuilder.Companion.create(requestKey, inputConfig, positiveButton != null ? positiveButton.getText() : null, negativeButton != null ? negativeButton.getText() : null, cancelable, canceledOnTouchOutside);
    }

    /**
     * items and onClickItem must be non-null; the callback is held only by the listener, not
     * passed to the dialog.
     */
    public static final ListDialog buildFragmentListDialog(Fragment fragment, String requestKey, List<String> items, boolean cancelable, boolean canceledOnTouchOutside, Function1<? super Integer, Unit> onClickItem) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onClickItem, "onClickItem");
        fragment.getChildFragmentManager().setFragmentResultListener(requestKey, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleListResult(onClickItem, resultKey, bundle));
        return ListDialog.Companion.newInstance(requestKey, items, null, null, cancelable, canceledOnTouchOutside);
    }

    /**
     * Same wiring as the list builder, with the options shown by SingleChoiceDialog.
     */
    public static final SingleChoiceDialog buildFragmentSingleChoiceDialog(Fragment fragment, String requestKey, List<String> options, boolean cancelable, boolean canceledOnTouchOutside, Function1<? super Integer, Unit> onClickSingleChoice) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(onClickSingleChoice, "onClickSingleChoice");
        fragment.getChildFragmentManager().setFragmentResultListener(requestKey, fragment.getViewLifecycleOwner(), (resultKey, bundle) -> handleSingleChoiceResult(onClickSingleChoice, resultKey, bundle));
        return SingleChoiceDialog.Companion.newInstance(requestKey, options, null, null, cancelable, canceledOnTouchOutside);
    }
}
