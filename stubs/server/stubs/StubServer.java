package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * What every stand-in server here shares: an HTTP server on 127.0.0.1 at the given port (0 = any
 * free port), its port, and its stop.
 */
public abstract class StubServer {
    final HttpServer server;

    StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
