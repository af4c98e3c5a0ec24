/*
 * A shared singleton AbstractHolder built with a null argument, reached through INSTANCE.
 */
package unnamed;

public final class EmptyContext extends AbstractHolder {
	public static final EmptyContext INSTANCE = new EmptyContext();

	public EmptyContext() {
		super(null);
	}
}
