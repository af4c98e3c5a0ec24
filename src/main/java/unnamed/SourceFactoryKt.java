/*
 * Chooses ExtendedStringSource when the json configuration's isExtended is true, and a plain
 * StringSource otherwise.
 */
package unnamed;

public abstract class SourceFactoryKt {
    public static final StringSource createSource(BaseJson baseJson, String str) {
        Checks.checkParameter(baseJson, "json");
        Checks.checkParameter(str, "source");
        return !baseJson.getConfiguration().isExtended() ? new StringSource(str) : new ExtendedStringSource(str);
    }
}
