/*
 * Connects each process to PatchManagerService and relays patch events through it. Events produced
 * before the connection exists wait in pending and are replayed once it opens. Non-main processes
 * also register listener, which loads a patch dex into a fresh class loader and sets each patched
 * class's redirect field. applied remembers those classes so a withdrawal can null their fields
 * again. Until bind has connected, events only pile up in the queue.
 */
package com.evmeto.lib.huskar.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.service.PatchManagerService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * Keeps the app's processes on the same patches. The main process's loader reports each loaded
 * patch dex, the end of loading and withdrawals to PatchManagerService; every other process
 * listens there and loads the same dex into its own classes (or drops it on withdrawal).
 */
public class MultiPatchProcessor implements PatchServiceCallBack {
    public static final String TAG = "MultiPatchProcessor";

    private final List<PatchEvent> pending = new ArrayList<>();
    private final List<PatchClassInfo> applied = new ArrayList<>();
    private IPatchStatelInterface service;
    private String processName;
    private Context context;

    public void bind(Context context, final boolean isMainProcess, String processName) {
        // Holds the application context, so the long-lived connection does not keep a
        // shorter-lived one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.processName = processName;
        this.context.bindService(new Intent(this.context, PatchManagerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The queue is copied and cleared under the lock, then sent outside it, so a
                // racing send either queues before the swap or goes straight to the service.
                List<PatchEvent> queued;
                synchronized (MultiPatchProcessor.this) {
                    service = IPatchStatelInterface.Stub.asInterface(binder);
                    queued = new ArrayList<>(pending);
                    pending.clear();
                }
                try {
                    // The main process never registers, so it never loads patches through this
                    // path.
                    if (!isMainProcess) {
                        service.registerPatchListener(listener);
                    }
                    for (PatchEvent event : queued) {
                        service.notifyEvent(event);
                    }
                } catch (RemoteException e) {
                    DYLogSdk.error(TAG, "patch service call failed: " + e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (MultiPatchProcessor.this) {
                    // Later events queue in pending again until a reconnect replays them.
                    service = null;
                }
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reads service under the lock but calls it outside, so a slow binder call does not block
     * other threads from queueing.
     */
    private void send(PatchEvent event) {
        IPatchStatelInterface target;
        synchronized (this) {
            target = service;
            if (target == null) {
                pending.add(event);
                return;
            }
        }
        try {
            target.notifyEvent(event);
        } catch (RemoteException e) {
            DYLogSdk.error(TAG, "notifyEvent failed: " + e);
        }
    }

    @Override
    public void onLoadPatch(Patch patch, String dexFile) {
        // Each event is stamped with this process's name, so receivers can skip their own.
        send(new PatchEvent(PatchEvent.TYPE_LOAD_PATCH, processName, new HuskarPatch(patch, dexFile)));
    }

    @Override
    public void onLoadEnd() {
        send(new PatchEvent(PatchEvent.TYPE_LOAD_END, processName, null));
    }

    @Override
    public void onRetrieve() {
        send(new PatchEvent(PatchEvent.TYPE_RETRIEVE, processName, null));
    }

    public final IPatchStateListener.Stub listener = new IPatchStateListener.Stub() {
        @Override
        public void notifyEvents(List<PatchEvent> events) {
            for (PatchEvent event : events) {
                notifyEvent(event);
            }
        }

        @Override
        public void notifyEvent(PatchEvent event) {
            // Skips null events and those this process sent itself; load-end events fall through
            // below and do nothing here.
            if (event == null || TextUtils.equals(event.processName, processName)) {
                return;
            }
            if (event.type == PatchEvent.TYPE_LOAD_PATCH && event.patch != null) {
                loadDex(event.patch);
            } else if (event.type == PatchEvent.TYPE_RETRIEVE) {
                withdraw();
            }
        }
    };

    /**
     * Synchronized with withdraw, so a load and a withdrawal never interleave over applied.
     */
    private synchronized void loadDex(HuskarPatch patch) {
        try {
            File dexOutputDir = PatchExecutor.getPatchCacheDirPath(context, patch.getName() + patch.getMd5());
            // The parent is this class's loader, so patch code resolves the app's classes through
            // it.
            ClassLoader cl = new DexClassLoader(patch.getDexPath(), dexOutputDir.getAbsolutePath(), null, MultiPatchProcessor.class.getClassLoader());
            PatchInfos infos = (PatchInfos) cl.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
            List<PatchClassInfo> classes = infos.getPatchedClassesInfo();
            // A patch listing no classes changes nothing and is not logged as loaded.
            if (classes == null) {
                return;
            }
            for (PatchClassInfo info : classes) {
                Field field = redirectField(cl.loadClass(info.patchedClassName.trim()));
                if (field != null) {
                    // The field is static, so null is passed as the instance; from here on, the
                    // class's redirect points at the patch object.
                    field.set(null, cl.loadClass(info.patchClassName).newInstance());
                    // Recorded only when a field was set, so withdraw resets just those classes.
                    applied.add(info);
                }
            }
            DYLogSdk.info(TAG, processName + " loaded patch " + patch.getName());
        } catch (Throwable e) {
            DYLogSdk.error(TAG, processName + " could not load patch " + patch.getName() + ": " + e);
        }
    }

    private synchronized void withdraw() {
        for (PatchClassInfo info : applied) {
            try {
                // Each class is reset on its own; a failure on one is swallowed, so the rest are
                // still reset and applied is cleared.
                Field field = redirectField(Class.forName(info.patchedClassName.trim()));
                if (field != null) {
                    field.set(null, null);
                }
            } catch (Throwable ignored) {
            }
        }
        applied.clear();
    }

    private static Field redirectField(Class<?> cls) {
        // The first declared field of type PatchRedirect is taken as the hook; the result is null
        // when a class has none.
        for (Field field : cls.getDeclaredFields()) {
            if (field.getType() == PatchRedirect.class) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }
}
