package com.evmeto.trendybox;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubserver.StubServer;

/**
 * Shared test setup: starts the stand-in server and points the app at it through the host
 * settings the app reads, DYHostAPI's host fields (every non-final one holding an http(s) URL
 * gets the server's scheme and host, keeping its path).
 * Call it in a test before the job's first request.
 */
public final class AppTestEnv {
    private AppTestEnv() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start();
        pointAt(server);
        return server;
    }

    public static void pointAt(StubServer server) throws Exception {
        for (Field field : Class.forName("com.evmeto.sdk.net.DYHostAPI").getFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) && !Modifier.isFinal(mods) && field.getType() == String.class) {
                Object value = field.get(null);
                if (value instanceof String && ((String) value).startsWith("http")) {
                    // scheme and host give way to the server's; a path in the URL stays
                    field.set(null, ((String) value).replaceFirst("^https?://[^/]+", server.baseUrl()));
                }
            }
        }
    }
}
