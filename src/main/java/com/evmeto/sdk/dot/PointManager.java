/*
 * Builds tracking dots, fills them with session, device, timing and extra JSON data, and routes
 * each one into one of four event queues that are flushed to a DotInterface. The public submit and
 * send methods post work to a background Handler, which calls dispatchDot and then recordDot;
 * recordDot picks a queue and either flushes at once or leaves the dot to that queue's addDot. A
 * Timer started by startUploadTimer flushes all queues periodically. sendQuitDot saves every queue
 * as JSON into the interface's extras and stops the timer; restoreCachedDots, posted by
 * initialize, reads those extras back. Queue and lastAc access is serialized by synchronizing on
 * this instance.
 */
package com.evmeto.sdk.dot;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYBackgroundLooper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.misc.amp.ApmManager;

/**
 * 打点拓展 轻量 组件
 */
public class PointManager {

    /**
     * The upload task is created only here, and the Handler is bound to the shared background
     * looper, so all posted dot work runs one task at a time on that thread.
     */
    public PointManager() {
        this.generateSessionId();
        this.uploadTask = new UploadTimerTask();
        this.handler = new Handler(DYBackgroundLooper.getInstance().getLooper());
        this.findDotHelper = new FindDotHelper();
    }

    /**
     * The first timer flush runs after 10 s, and later flushes run every 120 s.
     */
    public static final long initialDelayMillis = 10000L;
    public static final long uploadPeriodMillis = 120000L;
    public static PointManager instance;
    public CommonDotEvent commonEvents;
    public KeyDotEvent keyEvents;
    public EdgeDotEvent edgeEvents;
    public LocalEdgeDotEvent localEdgeEvents;
    public DotInterface dotInterface;
    public String sessionId;
    public String pageId;
    public String channel;
    public UploadTimerTask uploadTask;
    public Timer uploadTimer;
    public final Handler handler;
    public final FindDotHelper findDotHelper;
    public final Object lock = new Object();
    /**
     * Holds the ac of the last dot built by addCommonDot or recordDot. Each new dot's extra JSON
     * stores it under "rac", so every dot refers to the one before it. It is empty until the first
     * dot is built.
     */
    public String lastAc = "";
    /**
     * Maps a tag to a start time as a string; cacheDotValue writes it, and resolveCachedValue
     * reads it using a dot's pc as the key.
     */
    public final Map<String, String> dotValues = new HashMap<>();


    /**
     * Uses a cached start time when one exists for the key. Otherwise it uses the interface's
     * current start time, or the wall clock before initialize. Example: if "a" is cached as
     * "1000", "a" returns "1000"; an uncached key with interface start time 2000 returns "2000".
     */
    private String resolveCachedValue(String key) {
        if (this.dotValues.containsKey(key)) {
            return this.dotValues.get(key);
        }
        return this.dotInterface != null ? String.valueOf(this.dotInterface.getStartTime()) : String.valueOf(System.currentTimeMillis());
    }

    /**
     * 单例
     *
     * @return
     */
    public static PointManager getInstance() {
        // The first check skips the lock once the instance exists; the second check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PointManager.class) {
                if (instance == null) {
                    instance = new PointManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields are nulled here, and uploadTask is only created in the constructor, so after
     * this runs startUploadTimer cannot schedule anything on this instance again.
     */
    private void cancelUploadTimer() {
        if (this.uploadTask != null) {
            this.uploadTask.cancel();
            this.uploadTask = null;
        }
        if (this.uploadTimer != null) {
            this.uploadTimer.cancel();
            this.uploadTimer = null;
        }
    }

    /**
     * Asks each queue that exists to flush unless it is already running. The null checks allow a
     * timer run before initialize. It shares the monitor of this instance with recordDot, so a
     * flush never overlaps dot routing.
     */
    private synchronized void flushEvents() {
        if (commonEvents != null) {
            commonEvents.flushIfNotRunning();
        }
        if (keyEvents != null) {
            keyEvents.flushIfNotRunning();
        }
        if (edgeEvents != null) {
            edgeEvents.flushIfNotRunning();
        }
        if (localEdgeEvents != null) {
            localEdgeEvents.flushIfNotRunning();
        }
    }

    /**
     * Replaces all four queues with new ones tied to the given interface, and passes the interface
     * to the APM managers and the find-dot helper. The queues are assigned before the restore is
     * posted, so restoreCachedDots finds them non-null. Because the restore is posted, it runs on
     * the background thread after any dot tasks already queued there.
     */
    public void initialize(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
        keyEvents = new KeyDotEvent(dotInterface);
        commonEvents = new CommonDotEvent(dotInterface);
        edgeEvents = new EdgeDotEvent(dotInterface);
        localEdgeEvents = new LocalEdgeDotEvent(dotInterface);
        ApmPointManager.getInstance().setDotInterface(dotInterface);
        ApmManager amp = ApmManager.getInstance();
        amp.setDotInterface(dotInterface);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                restoreCachedDots();
            }
        });
        this.findDotHelper.setDotInterface(dotInterface);
    }

    /**
     * 按类型获取打点事件队列
     *
     * @param type
     */
    public BaseDotEvent getEvent(int type) {
        // Types 0 to 3 match the keys that sendQuitDot writes into the extras map; any other type
        // falls back to the common queue.
        BaseDotEvent event;
        switch (type) {
            case 0:
                event = commonEvents;
                break;
            case 1:
                event = this.keyEvents;
                break;
            case 2:
                event = this.edgeEvents;
                break;
            case 3:
                event = this.localEdgeEvents;
                break;
            default:
                event = this.commonEvents;
        }
        return event;
    }

    /**
     * 发送打点数据 携带房间号和扩展信息
     * 打点标记tag
     * 房间号
     * 打点补充数据
     */
    public void submitDotWithRoomAndExtra(final String tag, final String roomId, final String extra) {
        // Posting moves dot building off the caller's thread. The submit methods pass flushNow as
        // true, so the dot is added directly and all queues are flushed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDot(PointManager.this, tag, roomId, extra, true);
            }
        });
    }

    public void submitDot(final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDot(PointManager.this, tag, null, null, true);
            }
        });
    }

    public void submitDotWithExtra(final String tag, final String extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDot(PointManager.this, tag, null, extra, true);
            }
        });
    }

    /**
     * The send...Async methods pass false, so the dot goes through the chosen queue's addDot and
     * waits for that queue's own flushing or the timer.
     */
    public void sendDotAsync(final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDot(PointManager.this, tag, null, null, false);
            }
        });
    }

    public void sendDotWithExtraAsync(final String tag, final String extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDot(PointManager.this, tag, null, extra, false);
            }
        });
    }

    public void sendDotWithRoomAsync(final String tag, final String roomId, final String extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDot(PointManager.this, tag, roomId, extra, false);
            }
        });
    }

    //发送quite 打点
    public synchronized void sendQuitDot(String extra) {
        // Builds a fixed quit dot with rid "0" and adds it to the common queue. It then saves each
        // queue as a JSON array under keys 0 to 3 in the interface extras, so restoreCachedDots
        // can reload them later, and stops the timer. Any exception is printed and swallowed. It
        // does nothing before initialize, because dotInterface is still null.
        try {
            final Dot dot = Dot.newInstace("endup_quit|com_module");
            if (dot == null || dotInterface == null) {
                return;
            }
            // An empty extra becomes a new JSON object holding rac and avn. A non-empty extra is
            // parsed as an object and those two keys are overwritten. If parsing throws, the extra
            // is kept unchanged. Example: extra {"a":"1"} with lastAc "p1" becomes
            // {"a":"1","rac":"p1","avn":version code}.
            if (TextUtils.isEmpty(extra)) {
                HashMap<String, String> json = new HashMap<>();
                json.put("rac", lastAc);
                json.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
                extra = JSON.toJSONString(json);
            } else {
                try {
                    HashMap<String, String> json = JSON.parseObject(extra, HashMap.class);
                    if (json == null) {
                        json = new HashMap<>();
                    }
                    json.put("rac", lastAc);
                    json.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
                    extra = JSON.toJSONString(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The timestamps come from the interface's start time and from resolveCachedValue
            // keyed by the dot's pc; up is this manager's own generated sessionId.
            dot.setOct(dotInterface.getStartTime() + "")
                    .setPt(resolveCachedValue(dot.getPc()))
                    .setUp(sessionId)
                    .setRid("0")
                    .setE(TextUtils.isEmpty(extra) ? "" : extra)
                    .setE(extra)
                    .setAv(dotInterface.getChannel())
                    .setD(dotInterface.getDeviceId())
                    .setI(dotInterface.getSessionId())
                    .setNet(dotInterface.getRoomId());

            HashMap<Integer, Object> hashMap = new HashMap<>();
            // The common queue is always saved because it now holds at least the quit dot; the
            // other three queues are saved only when they are not empty.
            if (commonEvents.getDots() != null) {
                commonEvents.getDots().add(dot);
                hashMap.put(0, JSON.toJSONString(commonEvents.getDots()));
            }
            if (keyEvents.getDots() != null && keyEvents.getDots().size() > 0) {
                hashMap.put(1, JSON.toJSONString(keyEvents.getDots()));
            }
            if (edgeEvents.getDots() != null && edgeEvents.getDots().size() > 0) {
                hashMap.put(2, JSON.toJSONString(edgeEvents.getDots()));
            }
            if (localEdgeEvents.getDots() != null && localEdgeEvents.getDots().size() > 0) {
                hashMap.put(3, JSON.toJSONString(localEdgeEvents.getDots()));
            }
            dotInterface.setExtras(hashMap);
            cancelUploadTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化pageid
     */
    public void setPageId(String pageId) {
        //如果传入的是null, 就用空字符传代理, 这么做的原因是 防止后面调用的地方 不用做 null的处理
        this.pageId = TextUtils.isEmpty(pageId) ? "" : pageId;
    }

    //初始化channel
    public void setChannel(String channel) {
        this.channel = channel;
    }


    //恢复缓存的打点 注意线程安全问题
    public synchronized void restoreCachedDots() {
        // Each extras value should be a JSON array string of dots. A value that is not a string,
        // or not valid JSON, throws inside the try, leaves list null and is skipped. Keys other
        // than 0 to 3 are ignored. Dots are appended and the extras are not cleared here, so
        // restoring the same extras twice adds the same dots twice.
        if (dotInterface != null) {
            HashMap<Integer, Object> map = dotInterface.getExtras();
            if (map != null) {
                Iterator<Map.Entry<Integer, Object>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Object> entry = iterator.next();
                    int key = entry.getKey();
                    List<Dot> list = null;
                    Object extra = entry.getValue();
                    String value = null;
                    try {
                        // A ClassCastException from a value that is not a string is caught by the
                        // same catch block.
                        value = (String) extra;
                        list = JSON.parseArray(value, Dot.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (key == 0) {
                        if (list != null && !list.isEmpty()) {
                            commonEvents.getDots().addAll(list);
                        }
                    } else if (key == 1) {
                        if (list != null && !list.isEmpty()) {
                            keyEvents.getDots().addAll(list);
                        }
                    } else if (key == 2) {
                        if (list != null && !list.isEmpty()) {
                            edgeEvents.getDots().addAll(list);
                        }
                    } else if (key == 3) {
                        if (list != null && !list.isEmpty()) {
                            localEdgeEvents.getDots().addAll(list);
                        }
                    }
                }
            }
        }
    }

    //page id
    public String getPageId() {
        return pageId;
    }

    //channel
    public String getAppVersion() {
        // Returns the interface's channel, or "" before initialize.
        return dotInterface == null ? "" : dotInterface.getChannel();
    }

    //device
    public String getDeviceId() {
        return dotInterface == null ? "" : dotInterface.getDeviceId();
    }

    //session id
    public String getSessionId() {
        return sessionId;
    }

    //uid
    public String getUid() {
        // Returns the interface's getSessionId value, which is different from this manager's own
        // sessionId field.
        return dotInterface == null ? "" : dotInterface.getSessionId();
    }

    //roomid
    public String getNetworkType() {
        // Returns the interface's room id, or "" before initialize.
        return dotInterface == null ? "" : dotInterface.getRoomId();
    }


    //启动定时器
    public void startUploadTimer() {
        // Calling this again while a timer exists does nothing. The task runs on the Timer's own
        // thread, not on the Handler's thread.
        if (uploadTimer == null) {
            if (this.uploadTask != null) {
                this.uploadTimer = new Timer();
                this.uploadTimer.schedule(this.uploadTask, initialDelayMillis, uploadPeriodMillis);
            }
        }
    }

    public void generateSessionId() {
        // Math.random() * 900000 falls in [0, 900000), so after the cast and adding 100000 the
        // prefix is always six digits in [100000, 999999]. The addition happens before the string
        // concatenation. Example: 0.5 gives 450000 + 100000 = "550000", followed by the current
        // millis.
        int min = 100000;
        int max = 900000;
        String appendNum = (int) (Math.random() * max) + min + "";
        this.sessionId = appendNum + System.currentTimeMillis();
    }

    /**
     * Enriches the dot the same way recordDot does, but always puts it in the common queue
     * whatever its type. It skips the failed-dot check, putParam and the find-dot helper, and
     * calls flushBatch(true) on the common queue only. It runs on the caller's thread, not through
     * the Handler.
     */
    public void addCommonDot(final String tag, final String roomId, final String extra) {
        synchronized (this) {
            Dot dot = Dot.newInstace(tag);
            if (dot == null) {
                return;
            }
            if (dotInterface == null) {
                return;
            }
            String rid = roomId;
            // An explicit roomId wins. Otherwise the dot's own rid is used. Otherwise a logged-in
            // user gets the DYRoomInfoDotManager page id and anyone else gets "", which setRid
            // later turns into "0".
            if (TextUtils.isEmpty(rid)) {
                if (TextUtils.isEmpty(dot.getRid())) {
                    if (dotInterface.isLoggedIn()) {
                        rid = DYRoomInfoDotManager.getInstance().getPageId();
                    } else {
                        rid = "";
                    }
                } else {
                    rid = dot.getRid();
                }
            }
            String ext = extra;
            if (TextUtils.isEmpty(ext)) {
                HashMap<String, String> json = new HashMap<>();
                json.put("rac", lastAc);
                json.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
                ext = JSON.toJSONString(json);
            } else {
                try {
                    HashMap<String, String> json = JSON.parseObject(ext, HashMap.class);
                    if (json == null) {
                        json = new HashMap<>();
                    }
                    json.put("rac", lastAc);
                    json.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
                    ext = JSON.toJSONString(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dot.setOct(dotInterface.getStartTime() + "")
                    .setPt(resolveCachedValue(dot.getPc()))
                    .setUp(sessionId)
                    .setRid(TextUtils.isEmpty(rid) ? "0" : rid)
                    .setE(TextUtils.isEmpty(ext) ? "" : ext)
                    .setAv(dotInterface.getChannel())
                    .setD(dotInterface.getDeviceId())
                    .setI(dotInterface.getSessionId())
                    .setNet(dotInterface.getRoomId());
            // lastAc is updated only after this dot's extra is built, so its rac holds the
            // previous dot's ac.
            lastAc = dot.getAc();
            commonEvents.getDots().add(dot);
            commonEvents.flushBatch(true);
        }
    }

    /**
     * Runs on the Handler thread through dispatchDot. It enriches the dot, records a diagnostic
     * param, picks a queue, and finally hands the dot to the find-dot helper. It returns early,
     * without queueing, when the tag yields no dot or before initialize.
     */
    private void recordDot(final String tag, final String roomId, final String extra, final boolean flushNow) {
        synchronized (this) {
            Dot dot = Dot.newInstace(tag);
            if (dot == null) {
                return;
            }
            if (dotInterface == null) {
                return;
            }


            String rid = roomId;
            if (TextUtils.isEmpty(rid)) {
                if (TextUtils.isEmpty(dot.getRid())) {
                    if (dotInterface.isLoggedIn()) {
                        rid = DYRoomInfoDotManager.getInstance().getPageId();
                    } else {
                        rid = "";
                    }
                } else {
                    rid = dot.getRid();
                }
            }
            String ext = extra;
            if (TextUtils.isEmpty(ext)) {
                HashMap<String, String> json = new HashMap<>();
                json.put("rac", lastAc);
                json.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
                ext = JSON.toJSONString(json);
            } else {
                try {
                    HashMap<String, String> json = JSON.parseObject(ext, HashMap.class);
                    if (json == null) {
                        json = new HashMap<>();
                    }
                    json.put("rac", lastAc);
                    json.put("avn", String.valueOf(DYAppUtils.getVersionCode()));
                    ext = JSON.toJSONString(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dot.setOct(dotInterface.getStartTime() + "")
                    .setPt(resolveCachedValue(dot.getPc()))
                    .setUp(sessionId)
                    .setRid(TextUtils.isEmpty(rid) ? "0" : rid)
                    .setE(TextUtils.isEmpty(ext) ? "" : ext)
                    .setAv(dotInterface.getChannel())
                    .setD(dotInterface.getDeviceId())
                    .setI(dotInterface.getSessionId())
                    .setNet(dotInterface.getRoomId());
            lastAc = dot.getAc();
            // A dot whose ac is in the interface's failed list always goes to the edge queue,
            // whatever its type.
            List<String> edgePoints = dotInterface.getFailedDots();
            if (edgePoints != null && edgePoints.contains(dot.getAc())) {
                dotInterface.putParam("dy_edge_dot", "dot"
                        + " [tag] = " + tag
                        + " [roomid] = " + rid
                        + " [ext] = " + dot.getE()
                        + " [ct_code] = " + dot.getCt()
                        + " [pro_code] = " + dot.getPro());
                // With flushNow, the dot bypasses addDot and flushEvents flushes all four queues,
                // not just this one.
                if (flushNow) {
                    edgeEvents.getDots().add(dot);
                    flushEvents();
                } else {
                    edgeEvents.addDot(dot);
                }
            } else {
                // Type "2" goes to the local edge queue, "1" to the key queue, and anything else,
                // including null, to the common queue. TextUtils.equals compares null safely.
                if (TextUtils.equals("2", dot.getType())) {
                    dotInterface.putParam("dy_local_edge_dot", "dot"
                            + " [tag] = " + tag
                            + " [roomid] = " + rid
                            + " [ext] = " + dot.getE()
                            + " [ct_code] = " + dot.getCt()
                            + " [pro_code] = " + dot.getPro());
                    if (flushNow) {
                        localEdgeEvents.getDots().add(dot);
                        flushEvents();
                    } else {
                        localEdgeEvents.addDot(dot);
                    }
                } else if (TextUtils.equals("1", dot.getType())) {
                    dotInterface.putParam("dy_pivotal_dot", "dot"
                            + " [tag] = " + tag
                            + " [roomid] = " + rid
                            + " [ext] = " + dot.getE()
                            + " [ct_code] = " + dot.getCt()
                            + " [pro_code] = " + dot.getPro());
                    if (flushNow) {
                        keyEvents.getDots().add(dot);
                        flushEvents();
                    } else {
                        keyEvents.addDot(dot);
                    }
                } else {
                    dotInterface.putParam("dy_dot", "dot"
                            + " [tag] = " + tag
                            + " [roomid] = " + rid
                            + " [ext] = " + dot.getE()
                            + " [ct_code] = " + dot.getCt()
                            + " [pro_code] = " + dot.getPro());
                    if (flushNow) {
                        commonEvents.getDots().add(dot);
                        flushEvents();
                    } else {
                        commonEvents.addDot(dot);
                    }
                }
            }
            // Every dot that recordDot routes is also passed to the find-dot helper after it has
            // been queued.
            findDotHelper.upload(dot);
        }
    }

    /**
     * Static bridges used by the posted Runnables and by the timer task to reach the private
     * instance methods.
     */
    public static void dispatchDot(PointManager manager, String tag, String roomId, String extra, boolean flushNow) {
        manager.recordDot(tag, roomId, extra, flushNow);
    }

    public static void flushManager(PointManager manager) {
        manager.flushEvents();
    }

    /**
     * Each run flushes all four queues through flushEvents on the Timer thread, using the same
     * lock as recordDot.
     */
    public class UploadTimerTask extends TimerTask {

        private UploadTimerTask() {
        }

        @Override
        public void run() {
            flushManager(PointManager.this);
        }
    }

    /**
     * 缓存打点时的开始时间
     *
     * @param dotTag
     */
    public void cacheDotValue(String dotTag) {
        // Caches the interface's current start time under dotTag; resolveCachedValue later uses it
        // for dots whose pc equals that tag. Before initialize this does nothing.
        if (dotInterface != null) {
            dotValues.put(dotTag, String.valueOf(dotInterface.getStartTime()));
        }
    }

    /**
     * 是否开启找点
     *
     * @param findDotId
     * @param isNecessery
     */
    public void recordFindDot(String findDotId, boolean isNecessery, boolean isDev) {
        // Forwards the settings straight to the find-dot helper; this class stores none of them.
        findDotHelper.configure(findDotId, isNecessery, isDev);
    }
}
