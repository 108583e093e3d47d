// Stand-in for the image-search web service (test-only): answers keyword searches from stubs/data/soimage.json and serves small generated images; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET /search?q=&page=&limit= -> {"total":N,"list":[{"title","cover","from"}]};
 * GET /img/name.png -> a 16x16 PNG of one colour derived from the name;
 * GET /page/name -> a tiny source page showing that image.
 */
final class ImageSearchServer implements HttpHandler {
    private static final String IMG = "/img/";
    private static final String PAGE = "/page/";
    private static final int SIZE = 16;

    private final List<JsonObject> entries = new ArrayList<>();

    ImageSearchServer(Path dataDir, String lcUrl, String imgUrl) {
        try {
            JsonArray data = JsonParser.parseString(
                    Http.readData(dataDir.resolve("soimage.json"), lcUrl, imgUrl)).getAsJsonArray();
            for (JsonElement element : data) {
                entries.add(element.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            notFound(exchange);
        } else if (path.equals("/search")) {
            search(exchange);
        } else if (path.startsWith(IMG) && path.endsWith(".png") && path.length() > IMG.length() + 4) {
            String name = path.substring(IMG.length(), path.length() - 4);
            Http.send(exchange, 200, "image/png", png(name));
        } else if (path.startsWith(PAGE) && path.length() > PAGE.length()) {
            String name = path.substring(PAGE.length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1><img src=\"" + IMG + name
                    + ".png\" width=\"160\" height=\"160\"></body></html>";
            Http.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            notFound(exchange);
        }
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.query(exchange);
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int page;
        int limit;
        try {
            page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            limit = Math.max(1, Integer.parseInt(params.getOrDefault("limit", "30")));
        } catch (NumberFormatException e) {
            Http.send(exchange, 400, "text/plain; charset=utf-8", "bad page or limit".getBytes(StandardCharsets.UTF_8));
            return;
        }

        List<JsonObject> hits = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonObject entry : entries) {
                if (contains(entry.get("title"), q) || contains(entry.get("keywords"), q)) {
                    hits.add(entry);
                }
            }
        }
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < hits.size() && i < from + limit; i++) {
            JsonObject hit = hits.get((int) i);
            JsonObject item = new JsonObject();
            item.add("title", hit.get("title"));
            item.add("cover", hit.get("cover"));
            item.add("from", hit.get("from"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", hits.size());
        result.add("list", list);
        Http.sendJson(exchange, 200, result);
    }

    /** True when the text (or any text of an array) contains q, ignoring case. */
    private static boolean contains(JsonElement value, String q) {
        if (value == null || value.isJsonNull()) return false;
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                if (contains(element, q)) return true;
            }
            return false;
        }
        return value.isJsonPrimitive() && value.getAsString().toLowerCase(Locale.ROOT).contains(q);
    }

    /** A solid 16x16 PNG whose colour comes from the name's hash. */
    private static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        Http.send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }
}
