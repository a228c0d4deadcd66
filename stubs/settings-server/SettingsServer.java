// Stand-in for the app's settings backend, which can't be had here: a JDK-only HTTP server on this
// machine. Start it from the project's root with
//     java stubs/settings-server/SettingsServer.java [port, 8080] [folder, stubs/settings-server]
// POST ads_settings and POST settings read the form field package_name and answer {"data": {...}}
// with the keys under "ads_settings." or "settings." in <folder>/<package_name>.properties; a
// package with no such file gets 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;

public class SettingsServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/settings-server");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("Settings server listening on http://localhost:" + port + "/");
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String section = path.substring(path.lastIndexOf('/') + 1);
        String packageName = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "package_name");
        Path file = packageName == null || !packageName.matches("[\\w.]+") ? null : folder.resolve(packageName + ".properties");
        int status = 404;
        String json = "{\"error\":\"no settings for this package\"}";
        if (!"POST".equals(exchange.getRequestMethod()) || !(section.equals("ads_settings") || section.equals("settings"))) {
            json = "{\"error\":\"unknown request\"}";
        } else if (file != null && Files.isRegularFile(file)) {
            Properties settings = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                settings.load(in);
            }
            StringBuilder data = new StringBuilder();
            for (String key : new TreeSet<>(settings.stringPropertyNames())) {
                if (key.startsWith(section + ".")) {
                    data.append(data.length() == 0 ? "" : ",").append(quote(key.substring(section.length() + 1)))
                            .append(':').append(quote(settings.getProperty(key)));
                }
            }
            status = 200;
            json = "{\"data\":{" + data + "}}";
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " package_name=" + packageName + " -> " + status);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
