/*
 * Registers the launch routes on a StubServer and keeps every table in the server's shared state
 * map under "launch." keys, so tests and handlers see the same data. Device ids are random
 * dashless UUIDs, reused for a known androidId. Install reports count calls per did and mark only
 * the first as new. The landing page answers with the attribution of the last matching id, checked
 * in the order imei, oaid, androidId. Configs get sequential ids and a version that rises on each
 * publishConfig; checkUpdate lists them, and static/update returns those named by key or id.
 * Analytics uploads must be POSTs and their form fields are recorded; /download/ serves the files
 * a test stored, else 404.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's endpoints for the start-to-home part: device ids and the install report,
 * the landing page, server time, the config server (check update, static update), the patch
 * check, the analytics uploads and files to download. Answers use the app's envelope
 * {"error":0,"data":...}.
 */
public final class LaunchEndpoints {
    private LaunchEndpoints() {
    }

    /** One published config: id, version, status ("1" online, "2" offline) and data. */
    public static final class Config {
        public final String id;
        public int version;
        public String status = "1";
        public String data;

        Config(String id) {
            this.id = id;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T state(StubServer server, String name, java.util.function.Supplier<T> create) {
        return (T) server.state.computeIfAbsent("launch." + name, k -> create.get());
    }

    /** Device ids given out, by androidId ("#did" for a device that sent none). */
    public static Map<String, String> devices(StubServer server) {
        return state(server, "devices", ConcurrentHashMap::new);
    }

    /** Install reports received, by did. */
    public static Map<String, AtomicInteger> installReports(StubServer server) {
        return state(server, "installReports", ConcurrentHashMap::new);
    }

    /** The campaign link an install is attributed to, by device id (imei, oaid or androidId). */
    public static Map<String, String> attributions(StubServer server) {
        return state(server, "attributions", ConcurrentHashMap::new);
    }

    /** Landing page requests received, by androidId. */
    public static Map<String, AtomicInteger> landingRequests(StubServer server) {
        return state(server, "landingRequests", ConcurrentHashMap::new);
    }

    /** The config server's configs, by key. */
    public static Map<String, Config> configs(StubServer server) {
        return state(server, "configs", ConcurrentHashMap::new);
    }

    /** Patches published for the app (none unless a test publishes one). */
    public static java.util.List<JSONObject> patches(StubServer server) {
        return state(server, "patches", CopyOnWriteArrayList::new);
    }

    /** Analytics batches received: each the upload's form fields. */
    public static java.util.List<Map<String, String>> dotBatches(StubServer server) {
        return state(server, "dotBatches", CopyOnWriteArrayList::new);
    }

    /** Files served under /download/, by name. */
    public static Map<String, byte[]> files(StubServer server) {
        return state(server, "files", ConcurrentHashMap::new);
    }

    /** Publishes a config (or a new version of it). */
    public static void publishConfig(StubServer server, String key, String data) {
        Map<String, Config> configs = configs(server);
        synchronized (configs) {
            Config config = configs.get(key);
            if (config == null) {
                config = new Config(String.valueOf(configs.size() + 1));
                configs.put(key, config);
            }
            config.version++;
            config.status = "1";
            config.data = data;
        }
    }

    static StubServer.Response ok(Object data) {
        JSONObject body = new JSONObject();
        body.put("error", 0);
        body.put("msg", "ok");
        body.put("data", data);
        return StubServer.Response.json(body.toJSONString());
    }

    static StubServer.Response fail(int code, String msg) {
        JSONObject body = new JSONObject();
        body.put("error", code);
        body.put("msg", msg);
        body.put("data", "");
        return StubServer.Response.json(body.toJSONString());
    }

    static void register(StubServer server) {
        server.route("/japi/app/did/android", request -> {
            // a device known by its androidId keeps its id; one without gets a new id each time
            String androidId = request.param("androidId");
            String newId = UUID.randomUUID().toString().replace("-", "");
            String did = androidId == null || androidId.isEmpty() ? newId
                    : devices(server).computeIfAbsent(androidId, k -> newId);
            if (androidId == null || androidId.isEmpty()) {
                devices(server).put("#" + did, did);
            }
            JSONObject data = new JSONObject();
            data.put("did", did);
            data.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
            return ok(data);
        });

        server.route("/japi/adgrowth/report/imei", request -> {
            String did = request.param("did");
            if (did == null || did.isEmpty()) {
                return fail(1001, "did missing");
            }
            int count = installReports(server).computeIfAbsent(did, k -> new AtomicInteger()).incrementAndGet();
            JSONObject dotInfo = new JSONObject();
            dotInfo.put("_is_new", count == 1 ? "1" : "0");
            dotInfo.put("_new_dt", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            dotInfo.put("_startup_cnts_td", String.valueOf(count));
            JSONObject data = new JSONObject();
            data.put("isNew", count == 1 ? "1" : "0");
            data.put("dotInfo", dotInfo);
            return ok(data);
        });

        server.route("/japi/adgrowth/landingpage/android", request -> {
            String androidId = request.param("androidId");
            landingRequests(server).computeIfAbsent(String.valueOf(androidId), k -> new AtomicInteger()).incrementAndGet();
            String schemaUrl = null;
            for (String id : new String[]{request.param("imei"), request.param("oaid"), androidId}) {
                if (id != null && !id.isEmpty() && attributions(server).containsKey(id)) {
                    schemaUrl = attributions(server).get(id);
                }
            }
            JSONObject data = new JSONObject();
            if (schemaUrl != null) {
                data.put("schemaUrl", schemaUrl);
                JSONObject dotInfo = new JSONObject();
                dotInfo.put("_st_source", "landing");
                data.put("dotInfo", dotInfo);
            }
            return ok(data);
        });

        // the accounts' clock, which a test can move on (UserEndpoints.advanceClock)
        server.route("/lapi/authority/timestamp", request -> ok(String.valueOf(UserEndpoints.now(UserEndpoints.state(server)))));

        server.route("/venus/config/checkUpdate", request -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Config> entry : configs(server).entrySet()) {
                JSONObject info = new JSONObject();
                info.put("key", entry.getKey());
                info.put("id", entry.getValue().id);
                info.put("type", "1");
                info.put("status", entry.getValue().status);
                info.put("version", String.valueOf(entry.getValue().version));
                list.add(info);
            }
            return ok(list);
        });

        server.route("/venus/config/static/update", request -> {
            // the app asks by config ids (keySet) or by keys (keyCodeSet)
            String ids = request.param("keySet");
            String keys = request.param("keyCodeSet");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Config> entry : configs(server).entrySet()) {
                Config config = entry.getValue();
                boolean asked = keys != null && java.util.Arrays.asList(keys.split(",")).contains(entry.getKey())
                        || ids != null && java.util.Arrays.asList(ids.split(",")).contains(config.id);
                if (asked) {
                    JSONObject data = new JSONObject();
                    data.put("key", entry.getKey());
                    data.put("status", config.status);
                    data.put("version", String.valueOf(config.version));
                    data.put("data", config.data);
                    list.add(data);
                }
            }
            return ok(list);
        });

        server.route("/venus/android/multiPatch", request -> {
            JSONArray list = new JSONArray();
            String versionCode = request.param("versionCode");
            for (JSONObject patch : patches(server)) {
                if (versionCode == null || versionCode.equals(patch.getString("versionCode"))) {
                    list.add(patch);
                }
            }
            JSONObject data = new JSONObject();
            data.put("patchList", list);
            data.put("methodList", new JSONArray());
            return ok(data);
        });

        StubServer.Handler dots = request -> {
            if (!"POST".equals(request.method)) {
                return fail(405, "POST only");
            }
            dotBatches(server).add(request.form);
            return ok(JSON.parseObject("{}"));
        };
        server.route("/fish3/*", dots);
        server.route("/deliver/*", dots);

        server.route("/download/*", request -> {
            byte[] data = files(server).get(request.path.substring("/download/".length()));
            if (data == null) {
                return new StubServer.Response(404, "text/plain", "no such file".getBytes());
            }
            return StubServer.Response.bytes(data);
        });
    }
}
