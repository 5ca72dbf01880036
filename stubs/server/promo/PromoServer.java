// Stand-in for the promo server behind https://apps.example/topapps/ and https://games.example/topapps/,
// which can't be had here. It serves <data folder>/<host>/<path> over TLS, read on each request (404 when
// missing), with a certificate for both hosts that keytool makes once. Point the app at it with the JVM's
// proxy setting: https.proxyHost=127.0.0.1 and https.proxyPort=<getPort()>; that port answers the
// client's CONNECT and passes the TLS bytes on. start() makes HttpsURLConnection trust the certificate.
package promo;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PromoServer {
    private static final char[] PASSWORD = "promo-stand-in".toCharArray();

    private static SSLContext context;

    private final HttpsServer server;

    private final ServerSocket proxy;

    private PromoServer(HttpsServer server, ServerSocket proxy) {
        this.server = server;
        this.proxy = proxy;
    }

    public static PromoServer start(final File dataFolder) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context()));
        // The default is JVM-wide and stays in place after stop(); its trust store holds only the
        // generated certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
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
                // A missing file gets 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        final PromoServer promo = new PromoServer(server, new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        new Thread(() -> {
            while (!promo.proxy.isClosed()) {
                try {
                    Socket client = promo.proxy.accept();
                    new Thread(() -> promo.tunnel(client)).start();
                } catch (IOException closed) {
                }
            }
        }).start();
        return promo;
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private static synchronized SSLContext context() throws Exception {
        if (context == null) {
            File store = File.createTempFile("promo", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                    "-alias", "promo", "-keyalg", "RSA", "-dname", "CN=apps.example",
                    "-ext", "SAN=dns:apps.example,dns:games.example", "-validity", "2").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return context;
    }

    // Reads the CONNECT request up to its empty line, answers it and joins the client to the TLS server.
    private void tunnel(Socket client) {
        // Whatever host the CONNECT names, the tunnel always connects to the local TLS server,
        // unlike a real proxy; the Host header then picks the data folder.
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            // Each byte read shifts into last, which keeps the four most recent bytes, so the loop
            // stops right after the header's blank line.
            for (int last = 0; last != 0x0d0a0d0a;) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            new Thread(() -> pipe(in, to)).start();
            pipe(to.getInputStream(), from);
        } catch (IOException closed) {
        }
    }

    private static void pipe(InputStream in, Socket out) {
        try {
            in.transferTo(out.getOutputStream());
            out.shutdownOutput();
        } catch (IOException closed) {
        }
    }
}
