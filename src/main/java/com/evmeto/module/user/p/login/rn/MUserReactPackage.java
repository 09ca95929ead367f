/*
 * React Native package that registers five native modules, each built lazily. getNativeModules
 * pairs every module class with a Provider whose get() constructs the module from the captured
 * ReactApplicationContext, so LazyReactPackage can create a module only when it is requested. The
 * sourceType given to the constructor is passed on only to DYRCTModule. getReactModuleInfoProvider
 * supplies the module metadata by reflection instead of from a list written here.
 */
package com.evmeto.module.user.p.login.rn;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRCTLocationModule;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRCTModule;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRCTPageResultModule;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRCTWBCloudVerify;
import com.evmeto.module.user.p.login.rn.nativemodules.DYRNUserModule;
import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class MUserReactPackage extends LazyReactPackage {

    public static PatchRedirect patchRedirect;
    /**
     * Stored at construction and read only when the DYRCTModule provider runs.
     */
    private final int sourceType;

    /**
     * Each package instance carries one sourceType, so packages built with different values give
     * their DYRCTModule instances different values.
     */
    public MUserReactPackage(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns a fixed-size list from Arrays.asList in the order DYRCTLocationModule,
     * DYRCTWBCloudVerify, DYRCTPageResultModule, DYRCTModule, DYRNUserModule. When PatchProxy
     * reports isSupport, its result is cast to List and returned instead.
     */
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, "2f4b43e5", new Class[]{ReactApplicationContext.class}, List.class);
        if (proxyResult.isSupport) {
            return (List) proxyResult.result;
        }
        // No module is constructed here, only the specs. reactContext is final so the anonymous
        // providers can capture it and use it later in get().
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(
                        DYRCTLocationModule.class,
                        new Provider<NativeModule>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public NativeModule get() {
                                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fa19cc85", new Class[0], NativeModule.class);
                                if (proxyResult2.isSupport) {
                                    return (NativeModule) proxyResult2.result;
                                }
                                // Each get() call builds a fresh instance, and this provider
                                // caches nothing.
                                return new DYRCTLocationModule(reactContext);
                            }
                        }
                ),
                ModuleSpec.nativeModuleSpec(
                        DYRCTWBCloudVerify.class,
                        new Provider<NativeModule>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public NativeModule get() {
                                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "81362e79", new Class[0], NativeModule.class);
                                if (proxyResult2.isSupport) {
                                    return (NativeModule) proxyResult2.result;
                                }
                                // Like the location module, this one needs only the React context.
                                return new DYRCTWBCloudVerify(reactContext);
                            }
                        }
                ),
                ModuleSpec.nativeModuleSpec(
                        DYRCTPageResultModule.class,
                        new Provider<NativeModule>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public NativeModule get() {
                                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this,
                                        patchRedirect, false, "29ccd232", new Class[0],
                                        NativeModule.class);
                                if (proxyResult2.isSupport) {

                                    return (NativeModule) proxyResult2.result;
                                }
                                // The proxy check here follows the same pattern: a supported patch
                                // result replaces the newly built module.
                                return new DYRCTPageResultModule(reactContext);
                            }
                        }
                ),
                ModuleSpec.nativeModuleSpec(
                        DYRCTModule.class,
                        new Provider<NativeModule>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public NativeModule get() {
                                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c0f9082b", new Class[0], NativeModule.class);
                                if (proxyResult2.isSupport) {
                                    return (NativeModule) proxyResult2.result;
                                }
                                // Unlike the other four modules, DYRCTModule also receives the
                                // package's sourceType.
                                return new DYRCTModule(reactContext, sourceType);
                            }
                        }
                ),
                ModuleSpec.nativeModuleSpec(
                        DYRNUserModule.class,
                        new Provider<NativeModule>() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public NativeModule get() {
                                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cb27b643", new Class[0], NativeModule.class);
                                if (proxyResult2.isSupport) {
                                    return (NativeModule) proxyResult2.result;
                                }
                                // This is the last spec in the list, and it is built from the
                                // context alone.
                                return new DYRNUserModule(reactContext);
                            }
                        }
                )

        );
    }

    /**
     * When PatchProxy reports isSupport, its result is cast and returned instead of the reflection
     * lookup.
     */
    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0bb748bd", new Class[0], ReactModuleInfoProvider.class);
        if (proxyResult.isSupport) {
            return (ReactModuleInfoProvider) proxyResult.result;
        }
        // LazyReactPackage's reflection helper finds the module info for this package, so nothing
        // here lists the modules a second time.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
