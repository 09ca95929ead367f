/*
 * Keeps one app-wide stack of activities in which the last pushed entry is the top. push and
 * remove change it, and the query and finish methods read the same stack, mostly while holding its
 * monitor. Activity kinds are told apart by the marker interfaces IDotMainActivityTag and
 * IDotPlayerTag, by exact class or isInstance, or by full class name. Most methods first ask
 * PatchProxy, and when the result has isSupport set, they return that result, or just return,
 * instead of running their own body.
 */
package com.evmeto.module.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYProcessUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.event.ActivityEvent;
import com.evmeto.sdk.dot.IDotClassTypeTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class DYActivityManager {
    public static PatchRedirect patchRedirect = null;
    /**
     * Lazily created by getInstance, which is synchronized on the class, so two threads calling it
     * at the same time still get one instance.
     */
    public static DYActivityManager instance = null;
    public static final String TAG = "ZC_DYActivityManager";
    /**
     * Index 0 holds the oldest entry and lastElement() is the top. Methods lock on this object
     * itself, so replacing it while another thread holds the lock would split the locking.
     */
    public Stack<Activity> activityStack = new Stack<>();

    public static synchronized DYActivityManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "633c58e7", new Class[0], DYActivityManager.class);
        if (result.isSupport) {
            return (DYActivityManager) result.result;
        }
        if (instance == null) {
            instance = new DYActivityManager();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "c67460dd", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Re-creates the stack if it is null, so the synchronized block below always has an object
        // to lock.
        if (this.activityStack == null) {
            this.activityStack = new Stack<>();
        }
        synchronized (this.activityStack) {
            this.activityStack.add(activity);
        }
    }

    public Activity getPlayerActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a5221a1e", new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        Stack<Activity> stack = this.activityStack;
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        synchronized (this.activityStack) {
            // Walks down from the top; the first player activity decides the result
            for (int i = this.activityStack.size() - 1; i >= 0; i--) {
                Activity activity = this.activityStack.get(i);
                if (activity instanceof IDotClassTypeTag.IDotPlayerTag) {
                    // Only the topmost player counts. For example, with [Main, PlayerA alive,
                    // PlayerB finishing], PlayerB is found first and null is returned, even though
                    // PlayerA is alive.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return null;
                    }
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Only drops the entry and does not call finish(); a null activity or an activity that is not
     * in the stack leaves the stack unchanged.
     */
    public void remove(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "b3c2998e", new Class[]{Activity.class}, Void.TYPE).isSupport || this.activityStack == null) {
            return;
        }
        synchronized (this.activityStack) {
            if (activity != null) {
                this.activityStack.remove(activity);
            }
        }
    }

    public void finishTopActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7b808e58", new Class[0], Void.TYPE).isSupport || this.activityStack == null) {
            return;
        }
        synchronized (this.activityStack) {
            // There is no emptiness check here, so on an empty stack lastElement() throws
            // NoSuchElementException to the caller.
            Activity lastElement = this.activityStack.lastElement();
            if (lastElement != null) {
                // Goes through finishActivityInstance, so the entry is removed before finish() is
                // called.
                finishActivityInstance(lastElement);
            }
        }
    }

    /**
     * Called by a page that closes itself: when it is the only screen left and no home is open,
     * the app's launch screen opens first, so closing the page does not leave the app.
     */
    public void beforeFinish() {
        Activity top = getTopActivity();
        // Example: with the stack [Detail] and no main-tagged entry, the count is 1 and
        // hasMainActivity is false, so the launch screen starts. With [Main, Detail], the count is
        // 2 and the method returns.
        if (top == null || getActivityCount() > 1 || hasMainActivity()) {
            return;
        }
        Intent intent = top.getPackageManager().getLaunchIntentForPackage(top.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and then
        // nothing is started.
        if (intent != null) {
            top.startActivity(intent);
        }
    }

    public void finishAll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "20f7ddf3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Stack<Activity> stack = this.activityStack;
        if (stack == null || stack.isEmpty()) {
            return;
        }
        synchronized (this.activityStack) {
            // finish() is called on a copy, so the loop does not walk the live stack while other
            // code may change it.
            Stack snapshot = new Stack();
            snapshot.addAll(this.activityStack);
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                Activity activity = (Activity) it.next();
                if (activity != null) {
                    activity.finish();
                }
            }
            snapshot.clear();
            // The stack is cleared right away, so finished activities do not stay listed until
            // their own remove call.
            this.activityStack.clear();
        }
    }

    /**
     * Reads the size without taking the lock, and returns 0 when the stack is null.
     */
    public int getActivityCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c0d25946", new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        Stack<Activity> stack = this.activityStack;
        if (stack != null) {
            return stack.size();
        }
        return 0;
    }

    public Activity getMainActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d46bfc4e", new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        synchronized (this.activityStack) {
            // Scans from the bottom, so when several main-tagged activities exist, the oldest one
            // is returned.
            Iterator<Activity> it = this.activityStack.iterator();
            while (it.hasNext()) {
                Activity next = it.next();
                if (next instanceof IDotClassTypeTag.IDotMainActivityTag) {
                    return next;
                }
            }
            return null;
        }
    }

    public boolean isMainActivityOnTop() {
        boolean hasTop = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "09d0d98e", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            Activity topActivity = getTopActivity();
            if (topActivity != null) {
                hasTop = true;
            }
            // The result is true only when a top exists and carries the main tag; any exception
            // while reading the top gives false.
            return (topActivity instanceof IDotClassTypeTag.IDotMainActivityTag) & hasTop;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isMainActivityOnTopSafe() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "96cd0589", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        synchronized (this.activityStack) {
            try {
                // On an empty stack lastElement() throws, and the catch turns that into false.
                if (!(this.activityStack.lastElement() instanceof IDotClassTypeTag.IDotMainActivityTag)) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean isPlayerActivityOnTop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f2dd82a9", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        Stack<Activity> stack = this.activityStack;
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        synchronized (this.activityStack) {
            // Emptiness was checked above, so lastElement() here expects at least one entry.
            if (!(this.activityStack.lastElement() instanceof IDotClassTypeTag.IDotPlayerTag)) {
                return false;
            }
            return true;
        }
    }

    public boolean hasMainActivity() {
        // found starts as true and is cleared only when the scan ends without a match. For
        // example, [Detail, Main] breaks at Main and returns true, while [Detail] returns false.
        boolean found = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e8f296ac", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        synchronized (this.activityStack) {
            if (this.activityStack != null) {
                // Taking the same monitor again is allowed because Java locks are reentrant.
                synchronized (this.activityStack) {
                    Iterator<Activity> it = this.activityStack.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (it.next() instanceof IDotClassTypeTag.IDotMainActivityTag) {
                                break;
                            }
                        } else {
                            found = false;
                            break;
                        }
                    }
                }
                return found;
            }
        }
        return false;
    }

    public Activity getTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2f698923", new Class[0], Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        // Returns null on a null or empty stack instead of letting lastElement() throw.
        Stack<Activity> stack = this.activityStack;
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        synchronized (this.activityStack) {
            return this.activityStack.lastElement();
        }
    }

    /**
     * Matches the exact runtime class, so subclasses of cls are left alone, unlike
     * getActivitiesByClass. Example with cls A and [A, B, A]: i=2 removes A to give [A, B], i=1
     * skips B, and i=0 removes A, leaving [B].
     */
    public synchronized void finishActivitiesByClass(Class<?> cls) {
        if (PatchProxy.proxy(new Object[]{cls}, this, patchRedirect, false, "d0919bc0", new Class[]{Class.class}, Void.TYPE).isSupport) {
            return;
        }
        if (this.activityStack != null && !this.activityStack.isEmpty()) {
            synchronized (this.activityStack) {
                // Walks backwards so removals do not skip the following entry
                for (int i = this.activityStack.size() - 1; i >= 0; i--) {
                    Activity activity = this.activityStack.get(i);
                    if (activity.getClass().equals(cls)) {
                        finishActivityInstance(activity);
                    }
                }
            }
        }
    }

    public void finishActivityInstance(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "4975d5d2", new Class[]{Activity.class}, Void.TYPE).isSupport || this.activityStack == null) {
            return;
        }
        synchronized (this.activityStack) {
            if (activity != null) {
                // finish() runs only when the entry was actually removed, so an untracked activity
                // is not finished, and a second call for the same activity does nothing.
                if (this.activityStack.remove(activity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Compares against the full class name from getClass().getName(), such as "a.b.FooActivity",
     * not the simple name; a null or empty name gives false.
     */
    public boolean hasActivityNamed(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "c63b1de0", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Stack<Activity> stack = this.activityStack;
            if (stack == null || stack.isEmpty()) {
                return false;
            }
            synchronized (this.activityStack) {
                Iterator<Activity> it = this.activityStack.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (TextUtils.equals(str, it.next().getClass().getName())) {
                            break;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * Returns null for an empty name or an empty stack, but returns an empty list when the stack
     * has entries and none match, so callers must handle both.
     */
    public List<Activity> getActivitiesByName(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "08cd0b86", new Class[]{String.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            Stack<Activity> stack = this.activityStack;
            if (stack != null && !stack.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                synchronized (this.activityStack) {
                    Iterator<Activity> it = this.activityStack.iterator();
                    while (it.hasNext()) {
                        Activity next = it.next();
                        if (TextUtils.equals(str, next.getClass().getName())) {
                            arrayList.add(next);
                        }
                    }
                }
                return arrayList;
            }
            return null;
        }
    }

    public void finishAllAndExitIfNeeded(boolean keepProcess, Context context) {
        // The boolean is passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(keepProcess ? (byte) 1 : (byte) 0), context}, this, patchRedirect, false, "c3091750", new Class[]{Boolean.TYPE, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            finishAll();
        } catch (Exception e) {
        } finally {
            // The finally block means the process is still killed when keepProcess is false, even
            // if finishAll threw and the exception was swallowed.
            if (!keepProcess) {
                DYProcessUtils.killCurrentProcess(context);
            }
        }
    }

    /**
     * Looks only at the given context and not at the stack; a context that is not an Activity,
     * such as the Application, counts as not alive.
     */
    public boolean isActivityAlive(Context context) {
        boolean alive = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "0f462a42", new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                alive = false;
            }
        } else {
            alive = false;
        }
        return alive;
    }

    /**
     * Uses isInstance, so subclasses and implementers of cls match. Returns null on an empty
     * stack, and a possibly empty list otherwise.
     */
    public <T> List<Activity> getActivitiesByClass(Class<T> cls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, this, patchRedirect, false, "cc9c4af5", new Class[]{Class.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        Stack<Activity> stack = this.activityStack;
        if (stack != null && !stack.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            synchronized (this.activityStack) {
                Iterator<Activity> it = this.activityStack.iterator();
                while (it.hasNext()) {
                    Activity next = it.next();
                    if (cls.isInstance(next)) {
                        arrayList.add(next);
                    }
                }
            }
            return arrayList;
        }
        return null;
    }

    public void dispatchEvent(ActivityEvent activityEvent) {
        if (PatchProxy.proxy(new Object[]{activityEvent}, this, patchRedirect, false, "46992b91", new Class[]{ActivityEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Events are delivered bottom to top, oldest first, and only to SoraActivity entries; this
        // loop takes no lock on the stack.
        Iterator<Activity> it = this.activityStack.iterator();
        while (it.hasNext()) {
            Activity next = it.next();
            if (next instanceof SoraActivity) {
                ((SoraActivity) next).onActivityEvent(activityEvent);
            }
        }
    }

    /**
     * Returns the first match from the bottom, so the oldest instance with that class name wins.
     */
    public Activity getActivityByName(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "f6cf72fc", new Class[]{String.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            Stack<Activity> stack = this.activityStack;
            if (stack == null || stack.isEmpty()) {
                return null;
            }
            synchronized (this.activityStack) {
                Iterator<Activity> it = this.activityStack.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Activity next = it.next();
                        if (TextUtils.equals(str, next.getClass().getName())) {
                            return next;
                        }
                    } else {
                        return null;
                    }
                }
            }
        }
    }
}
