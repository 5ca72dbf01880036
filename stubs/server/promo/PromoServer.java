// Stand-in for the promo server behind http://apps.example/topapps/ and http://games.example/topapps/,
// which can't be had here. It serves <data folder>/<host>/<path>, read on each request (404 when
// missing). Point the app at it with the JVM's proxy setting: http.proxyHost=127.0.0.1 and
// http.proxyPort=<getAddress().getPort() of the server start() returns>.
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {

    public static HttpServer start(final File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
            File file = new File(new File(dataFolder, host), exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
