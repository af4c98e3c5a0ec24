/*
 * Work handle that can also expose its StreamDecoder scope.
 */
package unnamed;

public abstract interface ScopeProvider extends WorkHandle {
   public abstract StreamDecoder getScope();
}
