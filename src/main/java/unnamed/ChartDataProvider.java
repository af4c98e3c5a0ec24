/*
 * List adapter whose data source is a new IntegerKeyframeAnimation built over the adapter's items.
 */
package unnamed;

import java.util.List;

public class ChartDataProvider extends ListAdapterBase {

    public ChartDataProvider(List list) {
        super(list);
    }

    @Override
    public Session createDataSource() {
        return new IntegerKeyframeAnimation(this.items);
    }
}
