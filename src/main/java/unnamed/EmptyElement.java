/*
 * One shared instance, built by passing null to the AbstractHolder constructor.
 */
package unnamed;

public final class EmptyElement
extends AbstractHolder {
    public static final EmptyElement instance = new EmptyElement();

    public EmptyElement() {
        super(null);
    }
}
