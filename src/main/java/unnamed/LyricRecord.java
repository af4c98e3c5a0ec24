/*
 * Lyric line with a time span, matched against text while ignoring case and one trailing carriage
 * return.
 */
package unnamed;

public class LyricRecord {
    public final float endTime;
    public final float startTime;
    public final String text;

    public LyricRecord(String text, float startTime, float endTime) {
        this.text = text;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    public boolean matchesText(String other) {
        if (this.text.equalsIgnoreCase(other)) {
            return true;
        }
        String text = this.text;
        if (!text.endsWith("\r")) {
            return false;
        }
        // Only the stored text is trimmed; e.g. stored "Hi\r" matches "hi", but stored "Hi" does
        // not match "hi\r".
        String trimmed = this.text.substring(0, text.length() - 1);
        return trimmed.equalsIgnoreCase(other);
    }
}
