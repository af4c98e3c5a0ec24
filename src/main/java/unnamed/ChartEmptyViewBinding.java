/*
 * Binds the chart_empty_view layout, whose root is a LinearLayout, to a holder that exposes its
 * go_chart_button. Both inflate variants end in bind, which finds the button by id or throws a
 * NullPointerException that names the missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the chart_empty_view layout.
 */
public final class ChartEmptyViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button goChartButton;

    private ChartEmptyViewBinding(LinearLayout rootView, Button goChartButton) {
        this.rootView = rootView;
        this.goChartButton = goChartButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params are not resolved against any container.
     */
    public static ChartEmptyViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChartEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the call returns the layout's own root rather than
        // the parent. When attaching is asked for, the root is added afterwards, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.chart_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChartEmptyViewBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A missing view breaks out of this labelled block to the shared error path below, with id
        // still holding the id that failed.
        missingId: {
            id = R.id.go_chart_button;
            Button goChartButton = ViewBindings.findChildViewById(rootView, id);
            if (goChartButton == null) {
                break missingId;
            }
            // The cast relies on the layout's root being a LinearLayout.
            return new ChartEmptyViewBinding((LinearLayout) rootView, goChartButton);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
