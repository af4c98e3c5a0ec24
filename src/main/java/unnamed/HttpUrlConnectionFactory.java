/*
 * Opens a GET connection to a URL string and wraps the connected HttpURLConnection in a fetch
 * result. A malformed URL or a failed connection surfaces as an IOException.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionFactory implements NetworkFetcher {
    @Override
    public FetchResult open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return (new HttpFetchResult(connection));
    }
}
