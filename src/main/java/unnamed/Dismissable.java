/*
 * Combines CoroutineContextProvider and FlowCollector2 into one type without adding members.
 */
package unnamed;

public interface Dismissable extends CoroutineContextProvider, FlowCollector2 {
}
