/*
 * Stand-in, not the real services: a small in-memory document store that answers the two HTTP
 * calls the agent's senders make, for trying the ELASTIC_SEARCH and MONGO_DB_ATLAS consumers where
 * neither Elasticsearch nor the MongoDB Atlas Data API can be had.
 *
 * - POST /<index>/_bulk (Elasticsearch bulk API): NDJSON pairs of an action line and a document
 *   line; each document is stored under the index and the answer lists the created items.
 * - POST .../action/insertMany (Atlas Data API): a JSON body with "dataSource", "database",
 *   "collection" and "documents"; needs the api-key header; each document is stored under
 *   database.collection and the answer lists the inserted ids.
 *
 * JDK only. Run: java stubs/DocumentStoreStub.java <port>  (binds to 127.0.0.1)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentStoreStub {

    private static final Map<String, List<String>> STORE = new ConcurrentHashMap<>();

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DocumentStoreStub::handle);
        server.start();
        System.out.println("Document store stand-in on http://127.0.0.1:" + port);
    }

    private static void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"only POST is served\"}");
        } else if (path.endsWith("/_bulk")) {
            final String index = path.length() > "/_bulk".length() ? path.substring(1, path.length() - 6) : "default";
            final List<String> items = new ArrayList<>();
            final String[] lines = body.split("\n");
            // Every two lines are taken as one action and one document, and the action line is
            // ignored. Elasticsearch reads _index and _id from it, and a delete action has no
            // document line.
            for (int i = 0; i + 1 < lines.length; i += 2) {
                final String id = store(index, lines[i + 1].trim());
                items.add("{\"index\":{\"_index\":\"" + index + "\",\"_id\":\"" + id + "\",\"result\":\"created\",\"status\":201}}");
            }
            answer(exchange, 200, "{\"took\":0,\"errors\":false,\"items\":[" + String.join(",", items) + "]}");
        } else if (path.endsWith("/insertMany")) {
            // Only the presence of the header is checked, and any value passes. The Atlas Data API
            // rejects an invalid key.
            if (exchange.getRequestHeaders().getFirst("api-key") == null) {
                answer(exchange, 401, "{\"error\":\"no authentication methods were specified\"}");
                return;
            }
            final String collection = field(body, "database") + "." + field(body, "collection");
            final List<String> ids = new ArrayList<>();
            for (final String document : documents(body)) {
                ids.add("\"" + store(collection, document) + "\"");
            }
            answer(exchange, 201, "{\"insertedIds\":[" + String.join(",", ids) + "]}");
        } else {
            answer(exchange, 404, "{\"error\":\"unknown path " + path + "\"}");
        }
    }

    private static String store(final String collection, final String document) {
        final String id = UUID.randomUUID().toString();
        STORE.computeIfAbsent(collection, name -> new ArrayList<>()).add(document);
        System.out.println(collection + " " + id + " " + document);
        return id;
    }

    private static String field(final String body, final String name) {
        final Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The elements of the "documents" array, found by bracket depth outside of strings.
     */
    private static List<String> documents(final String body) {
        final List<String> documents = new ArrayList<>();
        final Matcher matcher = Pattern.compile("\"documents\"\\s*:\\s*\\[").matcher(body);
        if (!matcher.find()) {
            return documents;
        }
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = matcher.end(); i < body.length(); i++) {
            final char c = body.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                if (depth++ == 0) {
                    start = i;
                }
            } else if (c == '}' || c == ']') {
                if (depth == 0) {
                    break;
                }
                if (--depth == 0) {
                    documents.add(body.substring(start, i + 1));
                }
            }
        }
        return documents;
    }

    private static void answer(final HttpExchange exchange, final int status, final String json) throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
