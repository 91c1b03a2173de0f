/*
 * Stand-in for the football game's web server, which is not here. Run: java stubs/GameServer.java [port]
 * It listens on localhost (port 8080 unless given), serves a start page whose six buttons buy a point
 * product for a user through the app's JavaScript bridge (Android.buyPoint), and answers
 * pay_google_point_ok.asp by printing the id, purchaseToken and r_kind that it received.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {
    static final String[] PRODUCTS = {"point1000", "point5000", "point10000", "point30000", "point50000", "point100000"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/pay_google_point_ok.asp", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String line = "purchase report: id=" + query.get("id") + " purchaseToken=" + query.get("purchaseToken")
                    + " r_kind=" + query.get("r_kind");
            System.out.println(line);
            send(exchange, "text/plain", "OK");
        });
        server.createContext("/", exchange -> {
            String user = query(exchange.getRequestURI().getRawQuery()).getOrDefault("user", "guest");
            StringBuilder page = new StringBuilder("<html><body><h1>Point shop</h1><p>User: " + escape(user) + "</p>\n");
            for (String product : PRODUCTS) {
                page.append("<button onclick=\"Android.buyPoint('").append(escape(user.replace("\\", "\\\\").replace("'", "\\'")))
                        .append("', '")
                        .append(product).append("')\">").append(product).append("</button><br>\n");
            }
            send(exchange, "text/html; charset=utf-8", page.append("</body></html>").toString());
        });
        server.start();
        System.out.println("game server stand-in on http://localhost:" + port + "/");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
