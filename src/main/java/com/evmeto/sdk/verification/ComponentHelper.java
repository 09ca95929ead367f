/*
 * Holds process-wide verification state in one eagerly created instance: the host Application, the
 * host's BusinessCallback, a cache of components keyed by int code, and the activity most recently
 * started or resumed. attachApplication registers an adapter that keeps that activity field
 * current. The token and message methods forward to the callback and do nothing, or return null or
 * false, while no callback is set. getComponent reads the cache and, on a miss, builds through
 * ComponentFactory and stores the result, all under a lock on the cache.
 */
package com.evmeto.sdk.verification;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ComponentHelper {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "ComponentHelper";
    public static final ComponentHelper INSTANCE = new ComponentHelper();
    public Application application;
    public DYVerification.BusinessCallback businessCallback;
    /**
     * Reads and writes happen while holding this array's monitor; loadComponent takes it again
     * inside getComponent, which Java allows because monitors are reentrant.
     */
    public final SparseArray<IVerificationComponent> components = new SparseArray<>();
    /**
     * Tracks the foreground activity: started or resumed sets it, while stopped or destroyed
     * clears it only if it is still the tracked one. Going from activity A to B, Android resumes B
     * before stopping A, so A's stop finds B stored and leaves it in place.
     */
    public final ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter() {
        public static PatchRedirect patchRedirect;
        @Override
        public void onActivityStarted(Activity activity) {
            // When PatchProxy.proxy reports isSupport the callback returns at once; each method in
            // this file opens with the same guard and returns the proxy's result instead of
            // running its body.
            if(PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "b6b0f5de", new Class[]{Activity.class}, Void.TYPE).isSupport) {
                return;
            }
            setActivityOf(ComponentHelper.this, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if(PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "e3d6b225", new Class[]{Activity.class}, Void.TYPE).isSupport) {
                return;
            }
            if (getActivityOf(ComponentHelper.this) == activity) {
                setActivityOf(ComponentHelper.this, (Activity) null);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "5f3fd2fe", new Class[]{Activity.class}, Void.TYPE).isSupport) {
                return;
            }
            setActivityOf(ComponentHelper.this, activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if(PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "64741d39", new Class[]{Activity.class}, Void.TYPE).isSupport) {
                return;
            }
            if (getActivityOf(ComponentHelper.this) == activity) {
                setActivityOf(ComponentHelper.this, (Activity) null);
            }
        }
    };
    /**
     * Written through setActivityOf by the adapter above; starts null.
     */
    public Activity activity;

    public static ComponentHelper getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return this.application;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eca7a421", new Class[0], String.class);
        if(result.isSupport) {
            return (String)result.result;
        }
        if (null != this.businessCallback) {
            return this.businessCallback.getToken();
        }
        return null;
    }

    public boolean isTokenAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c9b35904", new Class[0], Boolean.TYPE);
        if(result.isSupport) {
            return ((Boolean)result.result).booleanValue();
        }
        // True only when a callback is set and its token is neither null nor empty; the token is
        // fetched from the callback on every call, not cached.
        return (null != this.businessCallback) && !TextUtils.isEmpty(this.businessCallback.getToken());
    }

    public void attachApplication(Application application) {
        if(PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "7e8b4262", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Registration comes before storing the field, so a null application throws before any
        // state changes.
        application.registerActivityLifecycleCallbacks(this.lifecycleCallback);
        this.application = application;
    }

    public void notifyActivity() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5e326bca", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Skipped silently when no callback is set or no activity is tracked, for example after
        // the last activity stops.
        if (null != this.businessCallback && null != this.activity) {
            this.businessCallback.onActivityReady(this.activity);
        }
    }

    public void reportMessage(String message) {
        if(PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "ee120524", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (null != this.businessCallback) {
            this.businessCallback.onMessage(message);
        }
    }

    public void notifyActivityMessage(Activity activity, String message) {
        if(PatchProxy.proxy(new Object[]{activity, message}, this, patchRedirect, false, "ba074f80", new Class[]{Activity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (null != this.businessCallback) {
            this.businessCallback.onActivityMessage(activity, message);
        }
    }

    public IVerificationComponent getComponent(int riskVerificationCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{riskVerificationCode}, this, patchRedirect, false, "17f3cd71", new Class[]{Integer.TYPE}, IVerificationComponent.class);
        if(result.isSupport) {
            return (IVerificationComponent)result.result;
        }
        // Lookup and possible creation run under one lock, so two threads asking for the same code
        // cannot both build and store a component.
        synchronized (this.components) {
            IVerificationComponent component = this.components.get(riskVerificationCode);
            // Null results are not cached, so an unhandled code reaches the factory again on every
            // call and keeps returning null.
            if (null == component) {
                component = loadComponent(riskVerificationCode);
            }
            return component;
        }
    }

    public void clearComponents() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8e85d39a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // After clearing, the next getComponent builds fresh instances through the factory.
        synchronized (this.components) {
            this.components.clear();
        }
    }

    private IVerificationComponent loadComponent(int riskVerificationCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{riskVerificationCode}, this, patchRedirect, false, "a5627d7d", new Class[]{Integer.TYPE}, IVerificationComponent.class);
        if(result.isSupport) {
            return (IVerificationComponent)result.result;
        }
        IVerificationComponent component = ComponentFactory.createComponent(riskVerificationCode);
        if (null != component) {
            synchronized (this.components) {
                // Stored under the component's own getType value rather than the requested code,
                // so later lookups hit only for a code equal to that type.
                this.components.put(component.getType(), component);
            }
        }
        return component;
    }

    /**
     * Replaces any earlier callback; null makes isTokenAvailable false and the forwarding methods
     * no-ops.
     */
    public void setBusinessCallback(DYVerification.BusinessCallback callback) {
        this.businessCallback = callback;
    }

    /**
     * Static accessors that let the anonymous adapter reach this instance's activity field; the
     * setter returns the activity it stored.
     */
    public static Activity setActivityOf(ComponentHelper helper, Activity activity) {
        helper.activity = activity;
        return activity;
    }

    public static Activity getActivityOf(ComponentHelper helper) {
        return helper.activity;
    }
}
