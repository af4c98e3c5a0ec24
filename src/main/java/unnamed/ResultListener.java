/*
 * Declares one callback, onResult, that receives a PlaylistFragment.
 */
package unnamed;

public interface ResultListener {
    void onResult(PlaylistFragment fragment);
}
