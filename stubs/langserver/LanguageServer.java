// Stand-in for the language-list proxy behind NetworkUtils' base URL (a plain local server, not the
// real service): GET /proxy?url=.../languages/?target=xx lists a few languages named in xx.
package langserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LanguageServer {
    private static final String[] CODES = {"en", "fr", "de", "es", "it", "vi"};
    private static final Pattern TARGET = Pattern.compile("[?&]target=([A-Za-z]{2,8})(?:&|$)");

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the running server. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LanguageServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String url = null, query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith("url=")) url = URLDecoder.decode(p.substring(4), StandardCharsets.UTF_8);
            }
        }
        if (!"GET".equals(ex.getRequestMethod()) || !"/proxy".equals(ex.getRequestURI().getPath())
                || url == null || !url.matches("https?://[^?]*/languages/?(\\?.*)?")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Matcher m = TARGET.matcher(url);
        byte[] body = languages(m.find() ? m.group(1) : "en").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String languages(String target) {
        Locale in = new Locale(target);
        StringBuilder json = new StringBuilder("{\"data\":{\"languages\":[");
        for (int i = 0; i < CODES.length; i++) {
            String name = new Locale(CODES[i]).getDisplayLanguage(in);
            name = name.isEmpty() ? CODES[i] : name.substring(0, 1).toUpperCase(in) + name.substring(1);
            json.append(i == 0 ? "" : ",").append("{\"language\":\"").append(CODES[i])
                    .append("\",\"name\":\"").append(name.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"code\":\"").append(CODES[i]).append("\"}");
        }
        return json.append("]}}").toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
