/*
 * Stand-in for the hotline server (https://hotline.city-services.example/api/), which can't be had
 * here: a small HTTP server on 127.0.0.1 that answers get_cities.php and get_subjects_sub.php from
 * its own data file, stubs/hotline/hotline.json. Once started, https URLs on the hotline's host
 * reach it inside this JVM, so the screens' base URL stays as written.
 */
package hotline;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HotlineServer {

    public static final String HOST = "hotline.city-services.example";

    /** Starts the server and maps the hotline's host to it, once a JVM. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("hotline.port") != null)
            return;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/hotline/hotline.json")), StandardCharsets.UTF_8));
        String cities = new JSONObject().put("cities", data.getJSONArray("cities")).toString();
        String subjects = new JSONObject().put("subjects", data.getJSONArray("subjects")).toString();
        String refused = new JSONObject().put("success", 0).put("message", "username and userpass are required").toString();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/get_cities.php", exchange -> reply(exchange, cities));
        server.createContext("/api/get_subjects_sub.php", exchange -> {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            boolean signed = !params.getOrDefault("username", "").isEmpty() && !params.getOrDefault("userpass", "").isEmpty();
            reply(exchange, signed ? subjects : refused);
        });
        server.start();
        int port = server.getAddress().getPort();
        // Made before the factory is set, so it keeps the JDK's own handler for every other host.
        URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().equals(HOST))
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                return new URL(jdkHttps, url.toExternalForm()).openConnection();
            }
        });
        System.setProperty("hotline.port", String.valueOf(port));
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}
