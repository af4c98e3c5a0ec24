/*
 * Exposes a search state through getters only: query, item list, position, error code and four
 * flags.
 */
package unnamed;

import java.util.List;

public interface LyricsSearchState {

    List getItems();

    int getErrorCode();

    int getPosition();

    String getQuery();

    boolean isEnabled();

    boolean isError();

    boolean isLoading();

    boolean isVisible();
}
