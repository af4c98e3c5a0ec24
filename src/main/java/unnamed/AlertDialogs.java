/*
 * Builds and shows AltoolsDialogBuilder dialogs for a Fragment. Each public show method resolves
 * its string resources, builds a dialog with a title, an optional message and an OK button, then
 * calls create2().show(). The OK button's Function1 is sent to a static run...Callback helper,
 * which calls the caller's Function0 and returns Unit. showAccountListDialog also passes a layout
 * id and a view lambda, so bindAccountList fills the inflated result view with the searched item
 * and accounts. Each method calls requireContext, so the fragment must be attached when it is
 * called.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvira.altoolslogin.domain.entity.SocialAccount;
import com.dorvira.altoolslogin.ui.custom.CustomFindAccountResultView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class AlertDialogs {

    /**
     * The title string goes both to the builder constructor and to setTitle. The message resource
     * is resolved only for the constructor.
     */
    public static final void showOkDialog(Fragment fragment, int titleRes, int okRes, int messageRes, Function0<Unit> onOkClick) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(onOkClick, "onOkClick");
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        String title = fragment.getString(titleRes);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String message = fragment.getString(messageRes);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        AltoolsDialogBuilder dialogBuilder = new AltoolsDialogBuilder(requireContext, title, message).setTitle(fragment.getString(titleRes)).setOkButton(fragment.getString(okRes), (Function1<AlertDialog, Unit>) dialog -> runPlainOkCallback(onOkClick, dialog));
        dialogBuilder.create2().show();
    }

    /**
     * This variant is the same as showOkDialog but has no message: the builder gets only the
     * context and the title.
     */
    public static final void showTitledDialog(Fragment fragment, int titleRes, int okRes, Function0<Unit> onOkClick) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(onOkClick, "onOkClick");
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        String title = fragment.getString(titleRes);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        AltoolsDialogBuilder dialogBuilder = new AltoolsDialogBuilder(requireContext, title).setTitle(fragment.getString(titleRes)).setOkButton(fragment.getString(okRes), (Function1<AlertDialog, Unit>) dialog -> runTitledOkCallback(onOkClick, dialog));
        dialogBuilder.create2().show();
    }

    /**
     * Here the message resource becomes the dialog title, and the OK label always comes from
     * MessageStringIds.ok. Unlike the other show methods, onOkClick is not null-checked, because
     * runOptionalOkCallback skips a null callback.
     */
    public static final void showMessageDialog(Fragment fragment, int messageRes, Function0<Unit> onOkClick) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        AltoolsDialogBuilder dialogBuilder = new AltoolsDialogBuilder(requireContext).setTitle(requireContext.getString(messageRes)).setOkButton(requireContext.getString(MessageStringIds.ok), (Function1<AlertDialog, Unit>) dialog -> runOptionalOkCallback(onOkClick, dialog));
        dialogBuilder.create2().show();
    }

    /**
     * Passes a null callback, so pressing OK runs no caller code.
     */
    public static final void showMessageDialog(Fragment fragment, int messageRes) {
        showMessageDialog(fragment, messageRes, null);
    }

    /**
     * This is a default-argument bridge. When bit value 2 is set in mask, function0 is replaced
     * with null before delegating. For example, mask 2 gives a null callback, and mask 0 keeps the
     * given one.
     */
    public static void showMessageDialogDefault(Fragment fragment, int messageRes, Function0<Unit> function0, int mask, Object handler) {
        if ((mask & 2) != 0) {
            function0 = null;
        }
        showMessageDialog(fragment, messageRes, function0);
    }

    /**
     * The long constructor gets an empty string, three nulls, the find-account layout id and a
     * lambda that receives a View. searchItem and accounts are captured and passed to
     * bindAccountList unchanged.
     */
    public static final void showAccountListDialog(Fragment fragment, int titleRes, int okRes, int messageRes, Function0<Unit> onOkClick, String searchItem, List accounts) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(onOkClick, "onOkClick");
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        String title = fragment.getString(titleRes);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String message = fragment.getString(messageRes);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        AltoolsDialogBuilder dialogBuilder = new AltoolsDialogBuilder(requireContext, title, message, "", null, null, null, LayoutIds.findAccountResultDialog, (Function1<View, Unit>) view -> bindAccountList(searchItem, accounts, view)).setTitle(fragment.getString(titleRes)).setOkButton(fragment.getString(okRes), (Function1<AlertDialog, Unit>) dialog -> runOkCallback(onOkClick, dialog));
        dialogBuilder.create2().show();
    }

    /**
     * The dialog argument is only null-checked, and the callback runs without using it.
     * runTitledOkCallback and runOkCallback follow the same steps.
     */
    public static final Unit runPlainOkCallback(Function0 tmp0, AlertDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        tmp0.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit runTitledOkCallback(Function0 tmp0, AlertDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        tmp0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Null-tolerant: a null function0 means OK only returns Unit.
     */
    public static final Unit runOptionalOkCallback(Function0<Unit> function0, AlertDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }

    public static final Unit runOkCallback(Function0<Unit> function0, AlertDialog it) {
        Intrinsics.checkNotNullParameter(it, "it");
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Looks up dialogContent first, then resultView inside it. checkNotNullExpressionValue throws
     * if either id is missing. The cast requires resultView to be a CustomFindAccountResultView.
     */
    public static final Unit bindAccountList(String searchItem, List list, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(ViewIds.dialogContent);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        View resultView = findViewById.findViewById(ViewIds.resultView);
        Intrinsics.checkNotNullExpressionValue(resultView, "findViewById(...)");
        ((CustomFindAccountResultView) resultView).showLoginAccounts(searchItem, list);
        return Unit.INSTANCE;
    }
}
