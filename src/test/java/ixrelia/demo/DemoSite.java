package ixrelia.demo;

import ixrelia.api.utilities.FileReaderManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves the demo pages from the classpath folder "demo" on localhost, at the port of the config
 * key "demoPortal".
 */
public class DemoSite {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        int port = URI.create(FileReaderManager.getInstance().getConfigReader().get("demoPortal")).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (InputStream page = DemoSite.class.getResourceAsStream("/demo" + exchange.getRequestURI().getPath());
                    OutputStream out = exchange.getResponseBody()) {
                if (page == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = page.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

}
