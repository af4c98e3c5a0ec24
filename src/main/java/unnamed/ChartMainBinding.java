package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvira.alsong.R;

public final class ChartMainBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final Button chartButton;
    public final LottieAnimationView emptyAnimation;

    public ChartMainBinding(ConstraintLayout constraintLayout, Button button, LottieAnimationView lottieAnimationView) {
        this.root = constraintLayout;
        this.chartButton = button;
        this.emptyAnimation = lottieAnimationView;
    }

    /**
     * Looks up both required children in a fixed order and names the first missing one in the
     * exception. The root must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static ChartMainBinding bind(View view) {
        int i = R.id.btn_chart_main_Button;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.btn_chart_main_Button);
        if (button != null) {
            // i is moved to the next ID before each lookup so the error message names the view
            // that was actually missing.
            i = R.id.empty_LottieAnimationView;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, R.id.empty_LottieAnimationView);
            if (lottieAnimationView != null) {
                return new ChartMainBinding((ConstraintLayout) view, button, lottieAnimationView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
