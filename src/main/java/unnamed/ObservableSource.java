package unnamed;

/**
 * Single-method interface that takes an Observer3 to pass a result to.
 */
public interface ObservableSource {
    void onResult(Observer3 observer3);
}
