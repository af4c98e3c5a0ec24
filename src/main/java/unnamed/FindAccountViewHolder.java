package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.altoolslogin.ui.custom.CustomFindAccountResultView;

/**
 * Each view is looked up under root through its Lazy on first getter access, not in the
 * constructor.
 */
public final class FindAccountViewHolder {

    public final View root;
    public final Lazy toolbar$delegate;
    public final Lazy titleView$delegate;
    public final Lazy subtitleView$delegate;
    public final Lazy resultView$delegate;
    public final Lazy positiveButton$delegate;
    public final Lazy negativeButton$delegate;

    /**
     * A wrong or missing ID fails only when that view's getter is first called.
     */
    public FindAccountViewHolder(View root) {
        Intrinsics.checkNotNullParameter(root, "root");
        this.root = root;
        this.toolbar$delegate = LazyFactory.lazy(() -> findToolbar$lambda$0(this));
        this.titleView$delegate = LazyFactory.lazy(() -> titleView_delegate$lambda$1(this));
        this.subtitleView$delegate = LazyFactory.lazy(() -> subtitleView_delegate$lambda$2(this));
        this.resultView$delegate = LazyFactory.lazy(() -> resultView_delegate$lambda$3(this));
        this.positiveButton$delegate = LazyFactory.lazy(() -> positiveButton_delegate$lambda$4(this));
        this.negativeButton$delegate = LazyFactory.lazy(() -> negativeButton_delegate$lambda$5(this));
    }

    public final Toolbar getToolbar() {
        // A null lookup result is rejected here, and a view of another type fails the cast below.
        Object value = toolbar$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Toolbar) value;
    }

    public final TextView getTitleView() {
        Object value = titleView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }

    public final CustomFindAccountResultView getResultView() {
        Object value = resultView$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (CustomFindAccountResultView) value;
    }

    public final Button getPositiveButton() {
        Object value = positiveButton$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Button) value;
    }

    public final Button getNegativeButton() {
        Object value = negativeButton$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Button) value;
    }

    /**
     * Each lookup helper takes the holder explicitly so the Lazy lambdas can call it statically.
     */
    public static final Toolbar findToolbar$lambda$0(FindAccountViewHolder holder) {
        return (Toolbar) holder.root.findViewById(ViewIds.toolbar);
    }

    public static final TextView titleView_delegate$lambda$1(FindAccountViewHolder holder) {
        return (TextView) holder.root.findViewById(ViewIds.titleText);
    }

    public static final TextView subtitleView_delegate$lambda$2(FindAccountViewHolder holder) {
        return (TextView) holder.root.findViewById(ViewIds.subtitleText);
    }

    public static final CustomFindAccountResultView resultView_delegate$lambda$3(FindAccountViewHolder holder) {
        return (CustomFindAccountResultView) holder.root.findViewById(ViewIds.resultView);
    }

    public static final Button positiveButton_delegate$lambda$4(FindAccountViewHolder holder) {
        return (Button) holder.root.findViewById(ViewIds.positiveButton);
    }

    public static final Button negativeButton_delegate$lambda$5(FindAccountViewHolder holder) {
        return (Button) holder.root.findViewById(ViewIds.negativeButton);
    }
}
