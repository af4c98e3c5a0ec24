/*
 * Keeps a root view and finds its toolbar, title, subtitle, result view and two buttons only when
 * they are first asked for. Each field is a Lazy whose initializer calls a static find method on
 * root. Each getter reads its Lazy, throws through checkNotNullExpressionValue if the lookup gave
 * null, then casts to the widget type. The lookups run at the first getter call, not in the
 * constructor, so root must hold these views by the time a getter is called.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.altoolslogin.ui.custom.CustomFindAccountResultView;

public final class FindAccountViewHolder {

    /**
     * The single view that every find method searches. No child lookup happens in the constructor.
     */
    public final View root;
    public final Lazy toolbarLazy;
    public final Lazy titleViewLazy;
    public final Lazy subtitleViewLazy;
    public final Lazy resultViewLazy;
    public final Lazy positiveButtonLazy;
    public final Lazy negativeButtonLazy;

    /**
     * Passing this into the lambdas from the constructor is fine, because each lambda runs only
     * when its Lazy's getValue is first called, after construction has finished.
     */
    public FindAccountViewHolder(View root) {
        Intrinsics.checkNotNullParameter(root, "root");
        this.root = root;
        this.toolbarLazy = LazyFactory.lazy(() -> findToolbar(this));
        this.titleViewLazy = LazyFactory.lazy(() -> findTitleView(this));
        this.subtitleViewLazy = LazyFactory.lazy(() -> findSubtitleView(this));
        this.resultViewLazy = LazyFactory.lazy(() -> findResultView(this));
        this.positiveButtonLazy = LazyFactory.lazy(() -> findPositiveButton(this));
        this.negativeButtonLazy = LazyFactory.lazy(() -> findNegativeButton(this));
    }

    /**
     * The first call runs findToolbar through the Lazy. A missing toolbar id surfaces here as an
     * exception, not in the constructor.
     */
    public final Toolbar getToolbar() {
        Object value = toolbarLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Toolbar) value;
    }

    public final TextView getTitleView() {
        Object value = titleViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }

    public final CustomFindAccountResultView getResultView() {
        Object value = resultViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (CustomFindAccountResultView) value;
    }

    public final Button getPositiveButton() {
        Object value = positiveButtonLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Button) value;
    }

    public final Button getNegativeButton() {
        Object value = negativeButtonLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Button) value;
    }

    /**
     * findViewById returns null for an absent id, and the getter catches that. If the id names a
     * view of another type, this cast throws ClassCastException.
     */
    public static final Toolbar findToolbar(FindAccountViewHolder holder) {
        return (Toolbar) holder.root.findViewById(ViewIds.toolbar);
    }

    public static final TextView findTitleView(FindAccountViewHolder holder) {
        return (TextView) holder.root.findViewById(ViewIds.titleText);
    }

    public static final TextView findSubtitleView(FindAccountViewHolder holder) {
        return (TextView) holder.root.findViewById(ViewIds.subtitleText);
    }

    public static final CustomFindAccountResultView findResultView(FindAccountViewHolder holder) {
        return (CustomFindAccountResultView) holder.root.findViewById(ViewIds.resultView);
    }

    public static final Button findPositiveButton(FindAccountViewHolder holder) {
        return (Button) holder.root.findViewById(ViewIds.positiveButton);
    }

    public static final Button findNegativeButton(FindAccountViewHolder holder) {
        return (Button) holder.root.findViewById(ViewIds.negativeButton);
    }
}
