/*
 * Serves every path under the two page prefixes as a small UTF-8 HTML page that carries its path
 * in the title and the data-page attribute, and counts loads per path. It also keeps one JSON
 * object per token, which /h5/userData returns and, on a POST with a key, updates.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's endpoints for the H5, bridge, settings and payment part:
 * - "/pages/*" and "/h5/page/*": the app's H5 pages (the home tabs, the numbered pages), each a
 *   small HTML document naming its page; how often each was served is counted (the web
 *   accelerator preloads them).
 * - "/h5/userData": the pages' own data, kept per session token, that a page reads and writes
 *   through the bridge's Request.fetchData (GET reads, POST with "key"/"value" writes).
 */
final class H5Endpoints {
    private H5Endpoints() {
    }

    @SuppressWarnings("unchecked")
    static <T> T state(StubServer server, String name, java.util.function.Supplier<T> create) {
        return (T) server.state.computeIfAbsent("h5." + name, k -> create.get());
    }

    /** How often each page path was served. */
    public static Map<String, AtomicInteger> pageLoads(StubServer server) {
        return state(server, "pageLoads", ConcurrentHashMap::new);
    }

    /** Each token's stored data. */
    public static Map<String, JSONObject> userData(StubServer server) {
        return state(server, "userData", ConcurrentHashMap::new);
    }

    static void register(StubServer server) {
        StubServer.Handler page = request -> {
            pageLoads(server).computeIfAbsent(request.path, k -> new AtomicInteger()).incrementAndGet();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + request.path
                    + "</title></head><body data-page=\"" + request.path + "\"></body></html>";
            return new StubServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        };
        server.route("/pages/*", page);
        server.route("/h5/page/*", page);
        server.route("/h5/userData", request -> {
            String token = request.param("token");
            JSONObject answer = new JSONObject();
            if (token == null || token.isEmpty()) {
                answer.put("error", 401);
                answer.put("msg", "token required");
                return StubServer.Response.json(answer.toJSONString());
            }
            JSONObject data = userData(server).computeIfAbsent(token, k -> new JSONObject());
            if ("POST".equalsIgnoreCase(request.method) && request.param("key") != null) {
                data.put(request.param("key"), request.param("value"));
            }
            answer.put("error", 0);
            answer.put("data", data);
            return StubServer.Response.json(answer.toJSONString());
        });
    }
}
