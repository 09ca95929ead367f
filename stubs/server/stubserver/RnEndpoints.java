/*
 * Keeps published React Native bundles per appCode in the server's state. publishBundle zips the
 * JS, the config JSON and any extra files, and stores the zip's lowercase hex MD5. The update list
 * returns a copy of each config whose minimum is at most the client's platformVersion and whose
 * maximum is 0 (no limit) or at least that version, adding the file URL and MD5. A missing or
 * unparsable platformVersion counts as 0. The file route strips an optional ".zip" to find the
 * bundle.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in server's endpoints for the React Native part: the RN bundle update list and the
 * bundle downloads. Bundles are published by a test's own call (publishBundle); the list gives
 * each published bundle whose platform range takes the client's platformVersion, with its
 * download URL and the zip's md5. Answers use the app's envelope {"error":0,"data":...}.
 */
public final class RnEndpoints {
    private RnEndpoints() {
    }

    /** One published bundle: its config (as the client reads it) and its zip. */
    public static final class Bundle {
        public final JSONObject config = new JSONObject();
        public byte[] zip;
        public String md5;
    }

    /** Published bundles, by appCode. */
    @SuppressWarnings("unchecked")
    public static Map<String, Bundle> bundles(StubServer server) {
        return (Map<String, Bundle>) server.state.computeIfAbsent("rn.bundles", k -> new ConcurrentHashMap<String, Bundle>());
    }

    /**
     * Publishes a bundle: a zip of moduleName.bundle (the JS), android.config.json (its config,
     * as the client keeps it on disk) and any other files given (e.g. routeMap.json), by name.
     */
    public static Bundle publishBundle(StubServer server, String appCode, String moduleName, int versionCode,
                                       int minPlatformVersion, int maxPlatformVersion, int priority, String js,
                                       Map<String, String> otherFiles) throws IOException {
        Bundle bundle = new Bundle();
        bundle.config.put("appCode", appCode);
        bundle.config.put("versionCode", versionCode);
        bundle.config.put("versionName", "1.0." + versionCode);
        bundle.config.put("platformOs", "android");
        bundle.config.put("minPlatformVersion", minPlatformVersion);
        bundle.config.put("maxPlatformVersion", maxPlatformVersion);
        bundle.config.put("priority", priority);
        bundle.config.put("dotID", moduleName + "-" + versionCode);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(moduleName + ".bundle"));
            zip.write(js.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("android.config.json"));
            zip.write(bundle.config.toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (Map.Entry<String, String> file : otherFiles.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        bundle.zip = out.toByteArray();
        bundle.md5 = md5(bundle.zip);
        bundles(server).put(appCode, bundle);
        return bundle;
    }

    static void register(StubServer server) {
        server.route("/rn/bundle/updateList", request -> {
            int platformVersion = parse(request.param("platformVersion"));
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Bundle> entry : bundles(server).entrySet()) {
                JSONObject config = entry.getValue().config;
                int min = config.getIntValue("minPlatformVersion");
                int max = config.getIntValue("maxPlatformVersion");
                if (min <= platformVersion && (max == 0 || platformVersion <= max)) {
                    JSONObject item = (JSONObject) config.clone();
                    item.put("aid", request.param("aid"));
                    item.put("fileUrl", server.baseUrl() + "/rn/bundle/file/" + entry.getKey() + ".zip");
                    item.put("fileMd5", entry.getValue().md5);
                    list.add(item);
                }
            }
            return envelope(list);
        });
        server.route("/rn/bundle/file/*", request -> {
            String name = request.path.substring("/rn/bundle/file/".length());
            Bundle bundle = bundles(server).get(name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name);
            if (bundle == null) {
                return new StubServer.Response(404, "text/plain", ("no bundle " + name).getBytes(StandardCharsets.UTF_8));
            }
            return StubServer.Response.bytes(bundle.zip);
        });
    }

    private static StubServer.Response envelope(Object data) {
        JSONObject body = new JSONObject();
        body.put("error", 0);
        body.put("data", data);
        return StubServer.Response.json(JSON.toJSONString(body));
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
