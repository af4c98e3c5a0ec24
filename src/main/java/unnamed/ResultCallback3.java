package unnamed;

/**
 * Single-method callback that is handed an Observer3.
 */
public interface ResultCallback3 {
    void onResult(Observer3 observer3);
}
