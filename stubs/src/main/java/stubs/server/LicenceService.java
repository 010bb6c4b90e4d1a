/*
 * Stand-in: part of the local server (see LocalServer). Not part of the product.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public final class LicenceService {

    private final LocalServer server;

    LicenceService(LocalServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        LocalServer.answer(exchange, 404, "not served yet");
    }
}
