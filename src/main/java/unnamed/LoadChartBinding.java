/*
 * View binding for a RelativeLayout root that contains a progress bar. bind finds the progress bar
 * by id and throws if it is absent. The root itself is used as both rootView and layoutContainer.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class LoadChartBinding implements ViewBinding {

  public final RelativeLayout rootView;

  public final ProgressBar progressBar;

  public final RelativeLayout layoutContainer;

  public LoadChartBinding(
          RelativeLayout rootView,
          ProgressBar progressBar,
          RelativeLayout layoutContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.layoutContainer = layoutContainer;
  }

  /**
   * If the progress bar is missing, this throws NullPointerException with the id's resource name
   * in the message. The given view must itself be a RelativeLayout, or the cast below throws.
   */
  public static LoadChartBinding bind(View view) {
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.MusicPlayerLoadChartProgress);
    if (progressBar == null) {
      String resourceName = view.getResources().getResourceName(R.id.MusicPlayerLoadChartProgress);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // rootView and layoutContainer end up as the same object.
    RelativeLayout layout = (RelativeLayout) view;
    return new LoadChartBinding(layout, progressBar, layout);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
