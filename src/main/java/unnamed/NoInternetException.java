/*
 * An IOException whose getMessage always returns the fixed text "No Internet Connection".
 */
package unnamed;

import java.io.IOException;

public final class NoInternetException extends IOException {

    @Override
    public String getMessage() {
        return ("No Internet Connection");
    }
}
