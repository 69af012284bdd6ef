// Stand-in for the wallpaper app's content server (serves files from a local data folder).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class ContentServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("serving " + args[1] + " on http://127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                handle(ex, dataDir);
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex, File dataDir) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        List<File> cats = list(dataDir, true);
        StringBuilder json = new StringBuilder();
        if (path.equals("/atv3.php")) {
            File file = new File(dataDir, query.getOrDefault("pk", "") + ".properties");
            json.append("{\"HDwallact\":[");
            if (file.isFile()) {
                Properties props = new Properties();
                try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    props.load(in);
                }
                List<String> fields = new ArrayList<>();
                for (String key : new TreeSet<>(props.stringPropertyNames())) {
                    fields.add(str(key) + ":" + str(props.getProperty(key)));
                }
                json.append("{").append(String.join(",", fields)).append("}");
            }
            json.append("]}");
        } else if (path.equals("/api.php")) {
            List<String> items = new ArrayList<>();
            String catId = query.get("cat_id");
            if (catId != null) {
                int i = Integer.parseInt(catId.trim()) - 1;
                if (i >= 0 && i < cats.size()) {
                    for (File img : list(cats.get(i), false)) {
                        items.add("{\"image\":" + str(img.getName()) + "}");
                    }
                }
            } else {
                for (int i = 0; i < cats.size(); i++) {
                    String name = cats.get(i).getName();
                    List<File> imgs = list(cats.get(i), false);
                    String first = imgs.isEmpty() ? "" : name + "/" + imgs.get(0).getName();
                    items.add("{\"cid\":\"" + (i + 1) + "\",\"category_name\":" + str(name)
                            + ",\"category_image\":" + str(first) + "}");
                }
            }
            json.append("{\"HDwallpaper\":[").append(String.join(",", items)).append("]}");
        } else {
            File file = new File(dataDir, path);
            if (!file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String type = Files.probeContentType(file.toPath());
            send(ex, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            return;
        }
        send(ex, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<File> list(File dir, boolean folders) {
        File[] files = dir.listFiles(f -> folders ? f.isDirectory() : f.isFile());
        List<File> result = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        result.sort((a, b) -> a.getName().compareTo(b.getName()));
        return result;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
