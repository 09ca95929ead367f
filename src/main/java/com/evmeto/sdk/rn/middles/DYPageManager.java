/*
 * Keeps a process-wide stack of DYNativePage entries and closes activities by popping or removing
 * entries from it. pushPage adds one entry per activity, and removePage drops an entry by name.
 * The pop, finish and close methods walk the stack from the top, call finish on the activities
 * they drop and, for activities that are not DYReactActivity, send open or close events through
 * JsEventHelper. In the pop methods, only entries whose level is 0 get their activity finished,
 * while other entries are discarded silently. Each method except getInstance first lets PatchProxy
 * take over and returns at once if it reports isSupport.
 */
package com.evmeto.sdk.rn.middles;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.IRnCallback;
import com.evmeto.sdk.rn.activity.DYReactActivity;
import com.evmeto.sdk.rn.common.DYRnViewType;
import com.evmeto.sdk.rn.helper.JsEventHelper;
import com.evmeto.sdk.rn.middles.model.DYNativePage;
import com.orhanobut.logger.MasterLog;

import java.util.Stack;

/**
 * 模块栈管理 - 单例
 */
public class DYPageManager {

    public static PatchRedirect patchRedirect;

    public static final String LOG_TAG = "ReactNativeJS";

    /**
     * Created eagerly when the class loads, and getInstance hands back this one object, so all
     * callers share one stack.
     */
    public static final DYPageManager INSTANCE = new DYPageManager();
    public static DYPageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The top of the stack is the most recently pushed page, and index 0 is the root that
     * finishPagesExceptRoot keeps. Stack extends Vector, so get(i) and remove(i) count from the
     * bottom.
     */
    public final Stack<DYNativePage> pages = new Stack<>();

    /**
     * 发送页面关闭事件
     */
    private void sendPageClosedEvent(DYNativePage page){
        if (PatchProxy.proxy(new Object[]{page}, this, patchRedirect, false, "3f42baca", new Class[]{DYNativePage.class}, Void.TYPE).isSupport){
            return;
        }

        // 如果是RN容器, 不需要发送生命周期事件
        if (page.getActivity() instanceof DYReactActivity) return;

        // This is reached only for activities that are not DYReactActivity, and it reports the
        // NATIVE view type with the page's name.
        JsEventHelper.sendCloseEvent(DYRnViewType.NATIVE.getType(), page.getName());
    }

    /**
     * 发送页面打开事件
     */
    private void sendPageOpenedEvent(DYNativePage page){
        if (PatchProxy.proxy(new Object[]{page}, this, patchRedirect, false, "833155f2", new Class[]{DYNativePage.class}, Void.TYPE).isSupport){
            return;
        }

        if (page.getActivity() instanceof DYReactActivity) return;

        JsEventHelper.sendOpenEvent(DYRnViewType.NATIVE.getType(), page.getName());
    }

    /**
     * 从页面栈移除页面
     */
    public void removePage(Activity activity){
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "b4633183", new Class[]{Activity.class}, Void.TYPE).isSupport){
            return;
        }

        // Matches the entry whose name equals activity.toString(), and only the first match is
        // removed. The break is required, because removing from the stack inside this for-each
        // loop would make the iterator throw ConcurrentModificationException on its next step.
        for (DYNativePage page : pages) {
            if (page.getName().equals(activity.toString()) && pages.remove(page)){
                sendPageClosedEvent(page);
                break;
            }
        }
    }

    /**
     * 压页面
     */
    public void pushPage(Activity activity){
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "6a25652e", new Class[]{Activity.class}, Void.TYPE).isSupport){
            return;
        }

        DYNativePage page = new DYNativePage(activity);
        // Stack.add is Vector.add, which always returns true, so the open event goes out for every
        // push, duplicates included.
        if (pages.add(page)){
            sendPageOpenedEvent(page);
        }
    }

    /**
     * 关闭栈底以外的所有页面
     */
    public void finishPagesExceptRoot(int enter, int exit) {
        if (PatchProxy.proxy(new Object[]{new Integer(enter), new Integer(exit)}, this, patchRedirect, false, "b5d00e33", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        if (pages.isEmpty()) return;
        
        // Pops until one entry is left, so a stack of 4 pops 3 and keeps the root. Popped entries
        // with a non-zero level or a null activity are dropped without finishing anything or
        // sending an event.
        while (pages.size() > 1) {
            DYNativePage page = pages.pop();
            MasterLog.warn(LOG_TAG, page.getName());

            if (page.getLevel() == 0) {
                Activity activity = page.getActivity();
                if (activity != null){
                    activity.finish();
                    // overridePendingTransition is called right after finish so that the given
                    // enter and exit animation resources replace the default closing transition.
                    activity.overridePendingTransition(enter, exit); // 关闭动画

                    sendPageClosedEvent(page);
                }
            }
        }
    }

    public void popPage(int enter, int exit) {
        if (PatchProxy.proxy(new Object[]{new Integer(enter), new Integer(exit)}, this, patchRedirect, false, "3be4a0d7", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        // An empty stack makes this a no-op. Otherwise exactly one entry is popped, whatever its
        // level, and only a level-0 entry is logged and finished.
        if (pages.isEmpty()) return;

        DYNativePage page = pages.pop();
        if (page.getLevel() == 0){
            MasterLog.warn(LOG_TAG, page.getName());
            Activity activity = page.getActivity();
            if (activity != null){
                activity.finish();
                activity.overridePendingTransition(enter, exit); // 关闭动画

                sendPageClosedEvent(page);
            }
        }
    }

    public void popPages(int items, int enter, int exit){
        if (PatchProxy.proxy(new Object[]{new Integer(items), new Integer(enter), new Integer(exit)}, this, patchRedirect, false, "e6896b03", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        if (pages.isEmpty()) return;

        // stoppedIndex becomes 1 only when the callback's server URL is the string "1", and it
        // sets how many pops the loop makes. With 0 it pops items + 1 entries; with 1 it pops
        // items entries.
        int stoppedIndex = 0;
        IRnCallback rnCallback = DYReactApplication.getInstance().getCallback();
        if (rnCallback != null && "1".equals(rnCallback.getServerUrl())){
            stoppedIndex = 1;
        }

        // For example, items = 2 with stoppedIndex 0 runs for items 2, 1 and 0, popping three
        // entries. With stoppedIndex 1 it runs for 2 and 1, popping two. The loop also ends early
        // once the stack is empty.
        while (items >= stoppedIndex){
            if (pages.isEmpty()) break;

            DYNativePage page = pages.pop();
            if (page.getLevel() == 0){
                Activity activity = page.getActivity();
                if (activity != null){
                    activity.finish();
                    activity.overridePendingTransition(enter, exit); // 关闭动画

                    sendPageClosedEvent(page);
                }
            }

            items--;
        }
    }

    /**
     * 移除指定名字内的所有页面
     */
    public void closePagesByName(String moduleName){
        if (PatchProxy.proxy(new Object[]{moduleName}, this, patchRedirect, false, "be8f2bd9", new Class[]{String.class}, Void.TYPE).isSupport){
            return;
        }

        if (TextUtils.isEmpty(moduleName)) return;

        // Walking indices from the top down means remove(i) only shifts entries already visited.
        // Every matching DYReactActivity is removed, at any depth, with no level check and no
        // transition override.
        for (int i = pages.size() - 1; i >= 0; i--) { // 调倒序遍历方法, 移除Collection集合的元素
            DYNativePage page = pages.get(i);
            Activity activity = page.getActivity();
            if (activity instanceof DYReactActivity && moduleName.equals(((DYReactActivity)activity).getModuleName())){
                pages.remove(i);

                // An activity that is already finishing is not finished again, but its entry is
                // still removed.
                if (!activity.isFinishing()){
                    activity.finish();
                }
                
                sendPageClosedEvent(page);
            }
        }
    }

    public void popUntil(Activity activity, int enter, int exit){
        if (PatchProxy.proxy(new Object[]{activity, new Integer(enter), new Integer(exit)}, this, patchRedirect, false, "8147c79f", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        if (pages.isEmpty() || activity == null) return;

        // The target is looked up first because the pop loop below would otherwise empty the whole
        // stack when the activity is absent. Only a level-0 entry holding that exact activity
        // counts.
        boolean pageExist = false;
        for (int i = pages.size() - 1; i >= 0; i--) {
            DYNativePage page = pages.get(i);
            if (page != null && page.getLevel() == 0 && page.getActivity() == activity){
                pageExist = true;
                break;
            }
        }

        if (!pageExist){
            DYLogSdk.error(LOG_TAG, "页面栈中不存在对应的activity");
            return;
        }

        while (!pages.isEmpty()){
            // Every page above the target is popped; the loop stops once the target page is on top.
            DYNativePage top = pages.peek();
            if (top.getLevel() == 0 && top.getActivity() == activity) break;
            // Entries above the target are popped whatever their level, but only level-0 entries
            // with an activity are finished and reported. The target entry itself stays on the
            // stack.
            DYNativePage page = pages.pop();
            if (page.getLevel() == 0){
                Activity activity1 = page.getActivity();
                if (activity1 != null){
                    activity1.finish();
                    activity1.overridePendingTransition(enter, exit); // 关闭动画

                    sendPageClosedEvent(page);

                    // 已经回到了指定的页面
                    if (activity1 == activity) break;
                }
            }
        }
    }

    public void finishDuplicatePages(String moduleName){
        if (PatchProxy.proxy(new Object[]{moduleName}, this, patchRedirect, false, "4c83f0d6", new Class[]{String.class}, Void.TYPE).isSupport){
            return;
        }

        // An empty or null module name makes this a no-op.
        if (TextUtils.isEmpty(moduleName)) return;

        // The first matching page met while scanning from the top becomes the reference, so the
        // newest instance of the module survives and older ones below it are removed.
        boolean hasCompareTarget = false;
        int targetActivity = 0;

        for (int i = pages.size() - 1; i >= 0; i--) { // 调倒序遍历方法, 移除Collection集合的元素
            DYNativePage page = pages.get(i);
            Activity activity = page.getActivity();
            if (activity instanceof DYReactActivity && moduleName.equals(((DYReactActivity)activity).getModuleName())){
                if (!hasCompareTarget) {
                    targetActivity = activity.hashCode();
                    hasCompareTarget = true;
                } else{
                    // For example, with bottom-to-top [A1, B, A2] where A1 and A2 run the module,
                    // A2 sets the reference and B is skipped. A1 has a different hash code, so it
                    // is removed and finished. An entry whose activity has the reference's hash
                    // code is kept.
                    if (targetActivity != activity.hashCode()){
                        pages.remove(i);

                        if (!activity.isFinishing()){
                            activity.finish();
                        }
                        
                        sendPageClosedEvent(page);
                    }
                }
            }
        }
    }
}
