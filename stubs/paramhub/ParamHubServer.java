/*
 * Stand-in for the remote parameter server that hands each game its ad config: a small HTTP server
 * on 127.0.0.1 that answers GET /advertise/tab_json?appid=ID with the file ID.json of its folder,
 * 404 when there is none, and logs each request with its app id and country.
 */
package paramhub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ParamHubServer {
    public static final String PATH = "/advertise/tab_json";

    /** Starts serving the configs of folder on the given port (0: a free one). */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> answer(folder, exchange));
        server.start();
        return server;
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        String appId = query.getOrDefault("appid", "");
        File config = new File(folder, new File(appId).getName() + ".json");
        byte[] body = config.isFile() ? Files.readAllBytes(config.toPath()) : new byte[0];
        int status = config.isFile() ? 200 : 404;
        System.out.println("paramhub: " + exchange.getRequestMethod() + " appid=" + appId
                + " country=" + query.get("country") + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
