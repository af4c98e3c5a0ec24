/*
 * Setters that write injected values straight into MainActivity fields: an UpdateChecker into
 * getAppUpdateRequirement and an OptionData into appDependency.
 */
package unnamed;

import com.dorvira.alsong.main.MainActivity;

public abstract class MainActivityFields {
  public static void setUpdateChecker(MainActivity instance, UpdateChecker value) {
    instance.getAppUpdateRequirement = value;
  }
  
  public static void setOptionData(MainActivity instance, OptionData value) {
    instance.appDependency = value;
  }
}
