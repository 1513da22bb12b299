// Stand-in for the promoted-apps feed server at apps.example, which can't be had here. It serves
// /feed/k1.php and /feed/k2.php from k1.xml and k2.xml in this folder, the icons beside them, and
// records the text of each /feed/report.php?sys=... call. Callers point the JVM's http.proxyHost
// and http.proxyPort at it, so the app's URLs stay as they are.
package appsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedServer {

    private static final File FOLDER = new File("stubs/feed/appsfeed");

    private final HttpServer server;

    /** The sys values of the version reports received, in order. */
    public final List<String> reports = new CopyOnWriteArrayList<String>();

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feed/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/feed/".length());
        byte[] body = new byte[0];
        int status = 200;
        if (name.equals("report.php")) {
            String query = exchange.getRequestURI().getRawQuery();
            String sys = query != null && query.startsWith("sys=")
                    ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : "";
            reports.add(sys);
            System.out.println("feed: version report: " + sys);
        } else {
            File file = new File(FOLDER, name.replace(".php", ".xml"));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
