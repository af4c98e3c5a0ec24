/*
 * Lists the four runtime environments that the code distinguishes between.
 */
package unnamed;

public enum Platform {
   Jvm,
   Native,
   Browser,
   Node
}
