package unnamed;

import com.dorvira.alsong.widget.WidgetOptionActivity;

/**
 * Injection entry point that the activity component implements for WidgetOptionActivity.
 */
public interface WidgetOptionActivityInjector {
    void injectWidgetOptionActivity(WidgetOptionActivity activity);
}
