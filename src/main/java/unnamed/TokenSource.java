/*
 * Supplies a token string on demand to whoever needs one.
 */
package unnamed;

public interface TokenSource {
   String getToken();
}
