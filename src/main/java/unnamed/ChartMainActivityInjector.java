/*
 * One-method interface that receives a ChartMainActivity to inject into.
 */
package unnamed;

import com.dorvira.alsong.chart.ChartMainActivity;

public interface ChartMainActivityInjector {
    void inject(ChartMainActivity activity);
}
