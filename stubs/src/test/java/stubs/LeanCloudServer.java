// Stand-in for the LeanCloud cloud's REST storage API (test-only): rows kept in memory, seeded from stubs/data/leancloud.json; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers the storage requests the LeanCloud Java SDK sends for this app:
 * GET/POST /1.1/classes/C, GET/PUT/DELETE /1.1/classes/C/id, plus GET /files/name.
 */
final class LeanCloudServer implements HttpHandler {
    private static final String CLASSES = "/1.1/classes/";
    private static final String FILES = "/files/";
    private static final DateTimeFormatter ISO_MILLIS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Path dataFile;
    private final Path filesDir;
    private final String lcUrl;
    private final String imgUrl;
    private final Random random = new Random();
    /** class name -> objectId -> row, in insertion order */
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();

    LeanCloudServer(Path dataDir, String lcUrl, String imgUrl) {
        this.dataFile = dataDir.resolve("leancloud.json");
        this.filesDir = dataDir.resolve("files");
        this.lcUrl = lcUrl;
        this.imgUrl = imgUrl;
        seed();
    }

    /** Loads every row of the data file. */
    private synchronized void seed() {
        JsonObject data;
        try {
            data = JsonParser.parseString(Http.readData(dataFile, lcUrl, imgUrl)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tables.clear();
        String now = now();
        for (String className : data.keySet()) {
            Map<String, JsonObject> table = table(className);
            for (JsonElement element : data.getAsJsonArray(className)) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                if (!row.has("objectId")) row.addProperty("objectId", newId());
                if (!row.has("createdAt")) row.addProperty("createdAt", now);
                if (!row.has("updatedAt")) row.addProperty("updatedAt", row.get("createdAt").getAsString());
                table.put(row.get("objectId").getAsString(), row);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Request headers are never read, so no app ID or key is checked. LeanCloud, by
            // contrast, refuses requests that lack valid credentials.
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(FILES) && ("GET".equals(method) || "HEAD".equals(method))) {
                Http.sendFile(exchange, filesDir, path.substring(FILES.length()));
                return;
            }
            String body = "GET".equals(method) || "DELETE".equals(method) ? "" : Http.body(exchange);
            Response response = dispatch(method, path, Http.query(exchange), body);
            Http.sendJson(exchange, response.status, response.json);
        } catch (RuntimeException e) {
            Http.sendJson(exchange, 400, error(107, "Bad request: " + e.getMessage()));
        }
    }

    private static final class Response {
        final int status;
        final JsonElement json;

        Response(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }
    }

    /** One storage request: method and path (under /1.1/classes/) with its parameters and body. */
    private Response dispatch(String method, String path, Map<String, String> params, String body) {
        if (!path.startsWith(CLASSES)) return notFound();
        String[] parts = path.substring(CLASSES.length()).split("/");
        String className = Http.decode(parts[0]);
        if (className.isEmpty() || parts.length > 2) return notFound();
        String objectId = parts.length == 2 ? Http.decode(parts[1]) : null;

        if (objectId == null) {
            switch (method) {
                case "GET":
                    return new Response(200, find(className, params));
                case "POST":
                    return create(className, parseObject(body));
                default:
                    return notFound();
            }
        }
        switch (method) {
            case "GET":
                return get(className, objectId);
            case "PUT":
                return update(className, objectId, parseObject(body));
            case "DELETE":
                return delete(className, objectId);
            default:
                return notFound();
        }
    }

    // ------------------------------------------------------------------ storage

    private synchronized JsonObject find(String className, Map<String, String> params) {
        // Only the where, skip, limit and count parameters are read. Order, keys and include are
        // ignored, and rows come back in insertion order; LeanCloud sorts by order and trims
        // fields by keys.
        JsonObject where = params.containsKey("where") && !params.get("where").isEmpty()
                ? JsonParser.parseString(params.get("where")).getAsJsonObject() : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(className).values()) {
            if (matches(row, where)) rows.add(row);
        }
        int skip = intParam(params, "skip", 0);
        int limit = intParam(params, "limit", 100);
        JsonObject result = new JsonObject();
        boolean count = "1".equals(params.get("count")) || "true".equals(params.get("count"));
        if (count) {
            result.addProperty("count", rows.size());
            if (limit <= 0) return result;
        }
        JsonArray results = new JsonArray();
        for (int i = Math.max(skip, 0); i < rows.size() && results.size() < limit; i++) {
            results.add(rows.get(i).deepCopy());
        }
        result.add("results", results);
        return result;
    }

    private synchronized Response get(String className, String objectId) {
        JsonObject row = table(className).get(objectId);
        return row == null ? notFound() : new Response(200, row.deepCopy());
    }

    private synchronized Response create(String className, JsonObject fields) {
        JsonObject row = new JsonObject();
        String now = now();
        row.addProperty("objectId", newId());
        applyFields(row, fields);
        row.addProperty("createdAt", now);
        row.addProperty("updatedAt", now);
        table(className).put(row.get("objectId").getAsString(), row);

        JsonObject result = new JsonObject();
        result.add("objectId", row.get("objectId"));
        result.add("createdAt", row.get("createdAt"));
        return new Response(201, result);
    }

    private synchronized Response update(String className, String objectId, JsonObject fields) {
        JsonObject row = table(className).get(objectId);
        if (row == null) return notFound();
        applyFields(row, fields);
        row.addProperty("updatedAt", now());

        JsonObject result = new JsonObject();
        result.add("objectId", row.get("objectId"));
        result.add("updatedAt", row.get("updatedAt"));
        return new Response(200, result);
    }

    private synchronized Response delete(String className, String objectId) {
        if (table(className).remove(objectId) == null) return notFound();
        return new Response(200, new JsonObject());
    }

    private Map<String, JsonObject> table(String className) {
        return tables.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    /** Copies the sent fields into a row; keeps the row's own keys and the SDK's "__" bookkeeping out. */
    private static void applyFields(JsonObject row, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            String key = field.getKey();
            if (key.startsWith("__") || key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt")) {
                continue;
            }
            // Values are stored exactly as sent, so an operation object such as
            // {"__op":"Increment"} becomes the field's value. LeanCloud instead applies the
            // operation to the stored value.
            row.add(key, field.getValue().deepCopy());
        }
    }

    // ------------------------------------------------------------------ where

    /** Equality and the operators $ne and $in. */
    static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            String key = condition.getKey();
            // Only plain equality, $ne and $in are understood. Any other operator throws,
            // including top-level $or and $and and comparisons such as $gt, and handle then
            // answers 400 with code 107. LeanCloud supports these operators.
            if (key.startsWith("$")) throw new IllegalArgumentException("unsupported operator " + key);
            JsonElement value = row.get(key);
            JsonElement test = condition.getValue();
            if (isOperatorObject(test)) {
                for (Map.Entry<String, JsonElement> op : test.getAsJsonObject().entrySet()) {
                    if (!matchesOperator(value, op.getKey(), op.getValue())) return false;
                }
            } else if (!valueEquals(value, test)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOperatorObject(JsonElement test) {
        if (!test.isJsonObject() || test.getAsJsonObject().size() == 0) return false;
        for (String key : test.getAsJsonObject().keySet()) {
            if (!key.startsWith("$")) return false;
        }
        return true;
    }

    private static boolean matchesOperator(JsonElement value, String op, JsonElement arg) {
        switch (op) {
            case "$ne":
                return !valueEquals(value, arg);
            case "$in":
                return inArray(value, arg.getAsJsonArray());
            default:
                throw new IllegalArgumentException("unsupported operator " + op);
        }
    }

    private static boolean inArray(JsonElement value, JsonArray array) {
        for (JsonElement element : array) {
            if (valueEquals(value, element)) return true;
        }
        return false;
    }

    /** A missing field equals only null. */
    private static boolean valueEquals(JsonElement value, JsonElement test) {
        if (value == null || value.isJsonNull()) return test == null || test.isJsonNull();
        return sameJson(value, test);
    }

    private static boolean sameJson(JsonElement a, JsonElement b) {
        if (isNumber(a) && isNumber(b)) return a.getAsDouble() == b.getAsDouble();
        return a.equals(b);
    }

    private static boolean isNumber(JsonElement e) {
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject parseObject(String body) {
        if (body == null || body.trim().isEmpty()) return new JsonObject();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static int intParam(Map<String, String> params, String name, int defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
    }

    private String newId() {
        return String.format("%08x%016x", (int) (System.nanoTime() & 0xffffffffL), random.nextLong());
    }

    private static String now() {
        return ISO_MILLIS.format(Instant.now());
    }

    private static Response notFound() {
        return new Response(404, error(101, "Object not found."));
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("error", message);
        return error;
    }
}
