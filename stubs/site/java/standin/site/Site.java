// Stand-in for the news site, which these machines cannot reach: serves the folder of sample pages
// that the JVM setting site.root names (read at each request), over HTTP on port 80 and HTTPS on
// port 443 with the certificate that the build makes (site.keystore). The site's host names reach
// it through the hosts file stubs/site/hosts (-Djdk.net.hosts.file), so the app's URLs stay as
// they are.
package standin.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Site {
    private static final char[] PASSWORD = "standin".toCharArray();

    private Site() {
    }

    /** Starts both servers, once per JVM: a port that is already bound means they are up. */
    public static synchronized void start() throws Exception {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            serve(http);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            serve(https);
        } catch (BindException alreadyUp) {
            // started by an earlier call in this JVM
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("site.keystore"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", exchange -> answer(exchange, new File(System.getProperty("site.root"))));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in site");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Maps /x to the file x, x/index.html or x.html of the folder; anything else is a 404. */
    private static void answer(HttpExchange exchange, File root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = null;
        if (!path.contains("..")) {
            for (String candidate : new String[] {path, path + "/index.html", path + ".html"}) {
                File f = new File(root, candidate);
                if (f.isFile()) {
                    file = f;
                    break;
                }
            }
        }
        try (OutputStream out = exchange.getResponseBody()) {
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "text/html; charset=utf-8";
    }
}
