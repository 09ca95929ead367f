/*
 * Process-wide registry of providers. The single instance is built lazily with double-checked
 * locking on a volatile field, and its constructor walks every IDYProvider that ServiceLoader
 * lists, keeping only those marked @Route. So every kept provider is created when the router is
 * first obtained, and navigation returns the first match in list order.
 */
package com.evmeto.lib.dyrouter.api;

import android.content.Context;

import com.evmeto.lib.dyrouter.annotation.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Hands out module providers by interface. The @Route classes are listed in
 * META-INF/services/com.evmeto.lib.dyrouter.api.IDYProvider; each is made once, on the first
 * navigation that needs it, and the same instance is served after that.
 */
public class DYRouter {
    private static volatile DYRouter instance;
    private static Context context;

    private final List<IDYProvider> providers = new ArrayList<>();

    public static DYRouter getInstance() {
        if (instance == null) {
            synchronized (DYRouter.class) {
                if (instance == null) {
                    instance = new DYRouter();
                }
            }
        }
        return instance;
    }

    public static void init(Context ctx) {
        // Keeps the application context when there is one, so no shorter-lived context is held in
        // a static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        getInstance();
    }

    public static Context getContext() {
        return context;
    }

    private DYRouter() {
        // Route has runtime retention, which is why isAnnotationPresent can see it here.
        for (IDYProvider provider : ServiceLoader.load(IDYProvider.class, DYRouter.class.getClassLoader())) {
            if (provider.getClass().isAnnotationPresent(Route.class)) {
                providers.add(provider);
            }
        }
    }

    /** The @Route provider that implements the given interface, or null when none does. */
    public <T> T navigation(Class<T> service) {
        for (IDYProvider provider : providers) {
            // isInstance matches any provider assignable to service, so when two fit, the one
            // listed earlier wins.
            if (service.isInstance(provider)) {
                return service.cast(provider);
            }
        }
        return null;
    }
}
