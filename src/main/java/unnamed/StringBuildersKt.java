/*
 * Empties a StringBuilder in place by zeroing its length and returns it.
 */
package unnamed;

public abstract class StringBuildersKt extends StringsBase {
    public static StringBuilder clear(StringBuilder sb) {
        Intrinsics.checkNotNullParameter(sb, "<this>");
        sb.setLength(0);
        return sb;
    }
}
