/*
 * Abstract BaseMapper that rejects a null mapper before the superclass constructor receives it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class MappingOperator extends BaseMapper {

    public interface Marker {
    }

    public MappingOperator(Function1 function1) {
        super(requireMapper(function1));
    }

    /**
     * A static helper is needed because no statement can run before super() in a constructor body.
     */
    private static Function1 requireMapper(Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "mapper");
        return function1;
    }
}
