// Stands in for the trainer API server (Config.BASE_URL), which cannot be reached here. Runs on
// this machine with the JDK's own HTTP server and answers from the files in trainer-api/:
//   GET /notice/v1               -> trainer-api/notice.json as it is
//   GET /video/parse?videoId=N   -> {"fileUrl": "http://<host>/video/N.mp4"} when videos.properties
//                                   holds N, else 404 {"code": 404, "message": ...}
//   GET /video/N.mp4             -> the video file videos.properties names for N
// Start it from the project folder: java -cp target/classes com.drarazo.stub.TrainerApiServer [port]
// (port 0 or none: any free port); it prints the port it listens on.
package com.drarazo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TrainerApiServer {

    /** The data folder, relative to the project folder the server is started in. */
    public static final String DATA_DIR = "stubs/com/drarazo/stub/trainer-api";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Trainer API stand-in listening on port " + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        File data = new File(DATA_DIR);
        final byte[] notice = Files.readAllBytes(new File(data, "notice.json").toPath());
        final Map<Integer, File> videos = readVideos(data);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/notice/v1", exchange -> send(exchange, 200, "application/json; charset=utf-8", notice));
        server.createContext("/video/parse", exchange -> {
            Integer id = videoId(exchange.getRequestURI().getRawQuery());
            if (id == null || !videos.containsKey(id)) {
                notFound(exchange);
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            String json = "{\"fileUrl\": \"http://" + host + "/video/" + id + ".mp4\"}";
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/video/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/video/".length());
            Integer id = name.endsWith(".mp4") ? number(name.substring(0, name.length() - 4)) : null;
            if (id == null || !videos.containsKey(id)) {
                notFound(exchange);
                return;
            }
            send(exchange, 200, "video/mp4", Files.readAllBytes(videos.get(id).toPath()));
        });
        server.start();
        return server;
    }

    /** videos.properties: "N" or "A-B" (video ids) = a file in the data folder. */
    private static Map<Integer, File> readVideos(File data) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(data, "videos.properties")), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        Map<Integer, File> videos = new HashMap<Integer, File>();
        for (String key : properties.stringPropertyNames()) {
            String[] range = key.split("-");
            int first = Integer.parseInt(range[0].trim());
            int last = Integer.parseInt(range[range.length - 1].trim());
            for (int id = first; id <= last; id++) {
                videos.put(id, new File(data, properties.getProperty(key).trim()));
            }
        }
        return videos;
    }

    private static Integer videoId(String query) {
        if (query == null) return null;
        for (String param : query.split("&")) {
            if (param.startsWith("videoId=")) return number(param.substring("videoId=".length()));
        }
        return null;
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        String json = "{\"code\": 404, \"message\": \"没有找到该动作的视频\"}";
        send(exchange, 404, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        try (InputStream request = exchange.getRequestBody(); OutputStream response = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            response.write(body);
        }
    }
}
