package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Server stand-in: the app's server can't be had, so this small JDK HTTP server answers the
 * endpoints that the app posts to (ConstantParam.IP + "module/action"), computing each answer from
 * the state in {@link Store}, and serves the few web pages that its answers link to (such as an
 * order's contract). Started once per JVM on a free loopback port; the system property
 * {@value #IP_PROPERTY} points the app at it.
 */
public final class StandInServer {
    public static final String IP_PROPERTY = "miaolaimiaowang.ip";
    public static final String WX_PROPERTY = "miaolaimiaowang.wx";

    /** One endpoint: reads the request and the store, answers with a reply of {@link Reply}. */
    public interface Endpoint {
        Map<String, Object> handle(Request request, Store store);
    }

    /** A web page that the stand-in serves (such as an order's contract): its HTML, or null when there is none. */
    public interface Page {
        String handle(Request request, Store store);
    }

    private static StandInServer instance;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Store store = new Store();
    private volatile boolean down;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        Apis.registerAll(this);
        server.start();
    }

    /** Starts the stand-in once, points the app at it and gives it a fresh state. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(IP_PROPERTY, instance.url());
            // WeChat's sign-in server (ConstantParam.WX_IP) is answered here too
            System.setProperty(WX_PROPERTY, instance.url());
        }
        instance.store.reset();
        instance.down = false;
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** While down, every request fails with HTTP 503, as when the server can't be reached. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void registerPage(String path, Page page) {
        pages.put(path, page);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(path);
        Page page = pages.get(path);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if (down) {
            status = 503;
            body = "down".getBytes(StandardCharsets.UTF_8);
        } else if (page != null) {
            Request request = parse(exchange);
            String html;
            synchronized (store) {
                store.log(path, request);
                html = page.handle(request, store);
            }
            status = html == null ? 404 : 200;
            body = (html == null ? "no page " + path : html).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (endpoint == null) {
            status = 404;
            body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Request request = parse(exchange);
            Map<String, Object> reply;
            synchronized (store) {
                store.log(path, request);
                reply = endpoint.handle(request, store);
            }
            body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request);
        }
        byte[] data = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(data, "--" + type.substring(type.indexOf("boundary=") + 9), request);
        } else if (data.length > 0) {
            parseForm(new String(data, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            request.params.put(key, value);
        }
    }

    /** Text parts become params, file parts are kept as bytes under their field name. */
    private static void parseMultipart(byte[] data, String boundary, Request request) {
        String all = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String header = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(header, "name=\"", "\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (header.contains("filename=\"")) {
                request.files.put(name, bytes);
                request.fileNames.put(name, between(header, "filename=\"", "\""));
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }
}
