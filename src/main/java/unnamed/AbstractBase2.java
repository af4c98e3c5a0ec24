/*
 * Abstract type that only combines four interfaces and adds no members.
 */
package unnamed;

public abstract class AbstractBase2 implements ComponentContract, ActivityComponentManager.EntryPoint, ComponentRegistry.Callback, Observer2 {}
