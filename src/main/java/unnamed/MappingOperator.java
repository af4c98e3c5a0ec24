package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class MappingOperator extends BaseMapper {

    public interface Marker {
    }

    public MappingOperator(Function1 function1) {
        // mapper must be non-null; it is checked before the superclass receives it.
        Intrinsics.checkNotNullParameter(function1, "mapper");
        super(function1);
    }
}
