/*
 * Builds serial element names by joining the current tag with each element's nested name;
 * subclasses decide both the name and the joining.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class NestedNameSerialBase extends NamedElementBase {
    public abstract String getNestedElementName(SerialDescriptor descriptor, int index);
    public abstract String joinNestedName(String current, String name);

    public final String appendNestedName(String nestedName) {
        Intrinsics.checkNotNullParameter(nestedName, "nestedName");
        // With no current tag the join starts from an empty string instead of null.
        String tag = (String) currentTagOrNull();
        return this.joinNestedName(tag != null ? tag : "", nestedName);
    }

    @Override
    public final String getElementName(SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        return this.appendNestedName(
                this.getNestedElementName(descriptor, index)
        );
    }
}
