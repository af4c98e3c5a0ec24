/*
 * Holds one shared ResumeToken instance labelled "RESUME_TOKEN".
 */
package unnamed;

public abstract class ResumeConstants {
   public static final ResumeToken RESUME_TOKEN = new ResumeToken("RESUME_TOKEN");
}
