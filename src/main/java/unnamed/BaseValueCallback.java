/*
 * Abstract subclass of AbstractValueCallback that declares no members of its own.
 */
package unnamed;

public abstract class BaseValueCallback extends AbstractValueCallback
{
}
