package unnamed;

import com.dorvira.alsong.common.BaseFragmentActivity;

/**
 * Injection entry point that the component implements for BaseFragmentActivity.
 */
public interface ActivityEntryPoint {
    void injectActivity(BaseFragmentActivity activity);
}
