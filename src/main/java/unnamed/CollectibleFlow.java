/*
 * A Flow whose collect takes a FlowCollector and a Continuation2.
 */
package unnamed;

public interface CollectibleFlow extends Flow {
    @Override
    Object collect(FlowCollector flowCollector, Continuation2 continuation2);
}
