/*
 * Helpers for sets. newSetBuilder returns a mutable SetBuilder typed as Set, and build finishes
 * it. singletonSet wraps Collections.singleton.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class SetBuilderKt {
  public static Set build(Set builder) {
    Intrinsics.checkNotNullParameter(builder, "builder");
    // Only sets from newSetBuilder work here; any other Set throws ClassCastException.
    return ((SetBuilder)builder).build();
  }

  public static Set newSetBuilder() {
    return new SetBuilder();
  }

  public static Set singletonSet(Object element) {
    Set set = Collections.singleton(element);
    Intrinsics.checkNotNullExpressionValue(set, "singleton(...)");
    return set;
  }
}
