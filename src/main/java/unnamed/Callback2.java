package unnamed;

public interface Callback2 {
   /**
    * Called with an AlbumFragment; the single method allows a lambda.
    */
   void onResult(final AlbumFragment albumFragment);
}
