/*
 * Holds a shared DEFAULT value, built once in the static block by wrapping the suspended marker in
 * Result. resolveValue runs a ValueResolver over a provider's source and the given object.
 */
package unnamed;

public abstract class DefaultValues {
  public static final Object DEFAULT;

  public static final Object getDEFAULT() {
    return DEFAULT;
  }

  public static final Object resolveValue(ValueProvider receiver, Object obj) {
    Intrinsics.checkNotNullParameter(receiver, "<this>");
    return new ValueResolver(receiver.getSource(), obj).resolve();
  }
  static {
      Result.Companion companion = Result.COMPANION;
      DEFAULT = Result.wrap(CoroutineIntrinsics.getSuspendedMarker());
  }
}
