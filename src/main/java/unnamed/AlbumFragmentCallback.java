/*
 * Callback that receives an AlbumFragment through its single onResult method.
 */
package unnamed;

public interface AlbumFragmentCallback {
   void onResult(final AlbumFragment albumFragment);
}
