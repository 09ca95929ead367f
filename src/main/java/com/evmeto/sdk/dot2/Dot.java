/*
 * Holds one tracking event as a flat, serializable record and builds it from a dotted key plus an
 * optional DotExt. getDot splits the key with getKeys into three segments and fills ac, e and t
 * from them. It then adds the device, app, session, network, channel and boost-id values, copies
 * the DotExt fields and recycles the DotExt. clone makes a field-by-field copy with its own ext
 * map, and equals compares dots through their toString text.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.boostid.BoostIdManager;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;

import java.io.Serializable;

public class Dot implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * 设备ID
     */
    public String d;

    public String i;

    public String ac;

    public short e;

    public short t;

    /**
     * 版本号
     */
    public String ver;

    public long ot;

    /**
     * 会话id
     */
    public String sid;

    public String bst_id;

    /**
     * 网络类型
     */
    public String net;

    /**
     * 打点参数描述
     */
    public ArrayMap<String, String> ext;

    public String r;

    /**
     * 渠道值
     */
    public String cha;

    public String cid;
    public String tid;
    public String chid;
    public String u;
    public String ru;
    public String p;
    public String pac;
    public String iden;
    public String pid;

    public String dur;

    public interface EventId {
        short EVENT_ENTER = 1;
        short EVENT_EXIT = 2;
        short EVENT_CLICK = 3;
        short EVENT_VIEW = 4;
        short EVENT_SCROLL = 5;
        short EVENT_SWIPE = 6;
        short EVENT_INPUT = 7;
        short EVENT_SHARE = 8;
        short EVENT_ERROR = 9;
    }

    public interface Type {

        short TYPE_EVENT = 1;
        short TYPE_PAGE = 2;
        short TYPE_STATE = 4;

    }

    /**
     * Any exception, such as a segment that is not a number, makes this return null instead of
     * throwing; DispatchThread skips null dots. Example: key "ab2.3.1" gives ac "ab2", e 3 and t
     * 1, while "ab2.x.1" fails in parseShort and yields null.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static Dot getDot(SessionObserver sessionObserver, @NonNull String key,
                             @Nullable DotExt extData, String deviceId, String uid, String appVersion,
                             long cacheExpireTime, String channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionObserver, key, extData, deviceId, uid, appVersion, new Long(cacheExpireTime), channel}, null, patch$Redirect, true, "9c9f35ca", new Class[]{SessionObserver.class, String.class, DotExt.class, String.class, String.class, String.class, Long.TYPE, String.class}, Dot.class);
        if (proxy.isSupport) {
            return (Dot) proxy.result;
        }

        try {
            String[] codes = getKeys(key);
            if (codes == null) {
                return null;
            }

            Dot dot = new Dot();
            dot.d = deviceId;
            dot.i = uid;
            dot.ac = codes[0];
            // The second and third segments must fit in a short, from -32768 to 32767, so
            // "ab2.40000.1" also ends in null.
            dot.e = Short.parseShort(codes[1]);
            dot.t = Short.parseShort(codes[2]);
            dot.ver = appVersion;
            dot.ot = cacheExpireTime;
            // A null observer leaves sid null rather than failing.
            dot.sid = sessionObserver == null ? null : sessionObserver.getSessionId();
            dot.net = DYNetUtils.getNetworkTypeName();
            dot.cha = channel;
            dot.bst_id = BoostIdManager.INSTANCE.getBoostId();

            // Without a DotExt, the per-call fields and ext stay null.
            if (extData != null) {
                dot.pid = extData.pid;
                dot.r = extData.r;
                dot.u = extData.u;
                dot.ru = extData.ru;
                dot.cid = extData.cid;
                dot.tid = extData.tid;
                dot.chid = extData.chid;
                dot.p = extData.p;
                dot.dur = extData.dur;
                dot.pac = extData.pac;
                dot.iden = extData.iden;
                dot.ext = extData.getExt();
                // Every value, including the ext map, is read from extData before recycle() is
                // called on it.
                extData.recycle();
            }
            DYLogSdk.info("Dot", "getDot = " + dot.toString());
            return dot;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null unless the key splits into exactly three parts on '.'. String.split drops
     * trailing empty strings, so "ab2.1." gives two parts and null. "ab2..1" keeps an empty middle
     * part and passes here, only to fail later in parseShort.
     */
    public static String[] getKeys(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patch$Redirect, true, "050f9389", new Class[]{String.class}, String[].class);
        if (proxy.isSupport) {
            return (String[]) proxy.result;
        }

        if (key == null || !key.contains(".")) {
            return null;
        }

        String[] codes = key.split("\\.");
        return codes.length != 3 ? null : codes;
    }

    @Override
    public Object clone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c79ab66e", new Class[0], Object.class);
        if (proxy.isSupport) {
            return proxy.result;
        }

        // Copies every field and gives ext a new ArrayMap, so changes to the clone's map do not
        // reach this dot; the strings are shared, which is harmless because they are immutable.
        Dot dot = new Dot();
        dot.d = d;
        dot.i = i;
        dot.ac = ac;
        dot.e = e;
        dot.t = t;
        dot.ver = ver;
        dot.ot = ot;
        dot.sid = sid;
        dot.net = net;
        dot.r = r;
        dot.cha = cha;
        dot.u = u;
        dot.ru = ru;
        dot.cid = cid;
        dot.tid = tid;
        dot.chid = chid;
        dot.p = p;
        dot.dur = dur;
        dot.pac = pac;
        dot.iden = iden;
        dot.bst_id = bst_id;
        dot.pid = pid;
        dot.ext = new ArrayMap<>(ext);

        return dot;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patch$Redirect, false, "d32011af", new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }

        if (!(obj instanceof Dot)) {
            return false;
        }

        // Two dots are equal when their toString texts match, which covers every field including
        // ext.
        return TextUtils.equals(((Dot) obj).toString(), toString());
    }

    /**
     * Excluded from fastjson serialization, so the derived key is not written as an extra
     * property. Rebuilds the dotted key from ac, e and t: "ab2.03.1" comes back as "ab2.3.1"
     * because e is stored as a number.
     */
    @JSONField(serialize = false)
    public String getKey() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "64344714", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        return ac + "." + e + "." + t;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "562d1229", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // Lists all fields; equals relies on this text, so a field left out here would no longer
        // count toward equality.
        return "Dot{" +
                "d='" + d + '\'' +
                ", i='" + i + '\'' +
                ", ac='" + ac + '\'' +
                ", e=" + e +
                ", t=" + t +
                ", ver='" + ver + '\'' +
                ", ot=" + ot +
                ", sid=" + sid +
                ", bst_id='" + bst_id + '\'' +
                ", net=" + net +
                ", r='" + r + '\'' +
                ", cha='" + cha + '\'' +
                ", u='" + u + '\'' +
                ", ru='" + ru + '\'' +
                ", cid='" + cid + '\'' +
                ", tid='" + tid + '\'' +
                ", chid='" + chid + '\'' +
                ", p='" + p + '\'' +
                ", pid='" + pid + '\'' +
                ", dur='" + dur + '\'' +
                ", pac='" + pac + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
