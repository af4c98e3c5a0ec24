/*
 * Header-carrying builder whose build step yields a ScopedRunner.
 */
package unnamed;

public interface RequestBuilder2 extends Headers2 {
   ScopedRunner build();
}
