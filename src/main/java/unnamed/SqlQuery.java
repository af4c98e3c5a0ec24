/*
 * A query object holding a statement's id, SQL text, keys, driver, file name and label. execute
 * runs the stored SQL through the driver with whatever mapper it is given, and toString prints
 * fileName:label.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SqlQuery extends MappingOperator {
    public final int queryId;
    public final String[] queryKeys;
    public final SqlDriver driver;
    public final String fileName;
    public final String label;
    public final String query;
    
    public SqlQuery(final int queryId, final String[] queryKeys, final SqlDriver driver, final String fileName, final String label, final String query, final Function1 mapper) {
        super(mapper);
        Intrinsics.i((Object)queryKeys, "queryKeys");
        Intrinsics.i((Object)driver, "driver");
        Intrinsics.i((Object)fileName, "fileName");
        Intrinsics.i((Object)label, "label");
        Intrinsics.i((Object)query, "query");
        Intrinsics.i((Object)mapper, "mapper");
        this.queryId = queryId;
        this.queryKeys = queryKeys;
        this.driver = driver;
        this.fileName = fileName;
        this.label = label;
        this.query = query;
    }
    
    @Override
    public Row execute(final Function1 mapper) {
        Intrinsics.i((Object)mapper, "mapper");
        // Uses the mapper passed to this call, not the one given to the constructor, and passes
        // the fixed arguments 0 and null to the driver.
        return this.driver.K(this.queryId, this.query, mapper, 0, null);
    }
    
    @Override
    public String toString() {
        // For example, fileName Songs.sq with label selectAll prints as Songs.sq:selectAll.
        return this.fileName + ':' + this.label;
    }
}
