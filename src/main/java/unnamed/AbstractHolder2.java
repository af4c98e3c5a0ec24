/*
 * Abstract Observable that also implements Observer3, adding no members.
 */
package unnamed;

public abstract class AbstractHolder2 extends Observable implements Observer3 {}
