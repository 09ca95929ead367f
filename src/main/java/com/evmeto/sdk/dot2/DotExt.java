/*
 * Carries the optional extension fields of one tracking event as public strings plus a string map,
 * set through chained setters that each return the same instance. Instances come from a shared
 * synchronized pool: obtain reuses an idle instance or creates one, then lets DYFindDotHelper
 * apply identity data. recycle nulls every field before handing the instance back. Callers must
 * stop using an instance after recycle, because a later obtain may give it to someone else.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;
import androidx.core.util.Pools;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public final class DotExt implements Serializable {
    public static PatchRedirect patch$Redirect;
    /**
     * Keeps at most five idle instances. Releasing one while the pool is full leaves it out of the
     * pool, and acquire on an empty pool yields null, which obtain handles by creating a new
     * instance.
     */
    public static Pools.SynchronizedPool<DotExt> sDotExtPool = new Pools.SynchronizedPool<>(5);

    public String r;
    public String u;
    public String ru;
    public String cid;
    public String tid;
    public String chid;
    public String p;
    public String dur;
    public String pac;
    public String iden;
    public String pid;

    public ArrayMap<String, String> ext;

    public DotExt setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public static DotExt obtain() {
        // When the proxy reports isSupport, its result is returned and pooling is skipped; the
        // same guard opens the other methods.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, patch$Redirect, true, "af6f72c3", new Class[]{}, DotExt.class);
        if (result.isSupport) {
            return (DotExt) result.result;
        }
        DotExt pt = sDotExtPool.acquire();
        if (pt == null) {
            pt = new DotExt();
        }
        // Runs for both reused and new instances, so identity is refilled after recycle cleared
        // the previous user's values.
        DYFindDotHelper.getInstance().applyIdentity(pt);
        return pt;
    }

    public ArrayMap<String, String> getExt() {
        return ext;
    }

    public DotExt putExt(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, patch$Redirect, false, "7fa313fb", new Class[]{String.class, String.class}, DotExt.class);
        if (result.isSupport) {
            return (DotExt) result.result;
        }

        // The map is created on first use, so getExt returns null until a key is put or setExt is
        // called. Putting an existing key replaces its value, and null values are stored as given.
        if (ext == null) {
            ext = new ArrayMap<>();
        }
        ext.put(key, value);
        return this;
    }

    public DotExt set_room_id(String r) {
        this.r = r;
        return this;
    }

    /**
     * Writes the deprecated cha field, not chid.
     */
    public DotExt set_chan_id(String cha) {
        this.cha = cha;
        return this;
    }

    public DotExt set_url(String u) {
        this.u = u;
        return this;
    }

    public DotExt set_ref_url(String ru) {
        this.ru = ru;
        return this;
    }

    public DotExt set_cate_id(String cid) {
        this.cid = cid;
        return this;
    }

    public DotExt set_tag_id(String tid) {
        this.tid = tid;
        return this;
    }

    public DotExt set_child_id(String chid) {
        this.chid = chid;
        return this;
    }

    public DotExt set_pos(String p) {
        this.p = p;
        return this;
    }

    public DotExt set_duration(String dur) {
        this.dur = dur;
        return this;
    }

    public DotExt set_pre_action_code(String pac) {
        this.pac = pac;
        return this;
    }

    public DotExt set_iden(String iden) {
        this.iden = iden;
        return this;
    }


    public void recycle() {
        if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "2f1b372c", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        // Every field, ext included, must be reset here, because obtain hands the pooled instance
        // out again without clearing it.
        r = null;
        cha = null;
        u = null;
        ru = null;
        cid = null;
        tid = null;
        chid = null;
        p = null;
        dur = null;
        pac = null;
        iden = null;
        pid=null;
        ext = null;
        // Androidx pools throw when an instance already in the pool is released again, so calling
        // recycle twice on the same object fails.
        sDotExtPool.release(DotExt.this);
    }

    /*****************************************自定义扩展字段*****************************************/
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setExt(ArrayMap<String, String> verifyExt) {
        // Replaces the map reference instead of copying entries, so later putExt calls write into
        // the caller's map.
        ext = verifyExt;
    }

    /*****************************************废弃的字段**********************************************/
    /*****************************************请不要使用**********************************************/
    @Deprecated
    public String cha; //频道ID

    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "95dcf68c", new Class[]{}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("DotExt{");
        // Null and empty fields are left out. Fields print in the order r, cha, u, ru, cid, tid,
        // chid, p, dur, pac, pid, iden, and ext is appended whenever its map exists, even if it is
        // empty.
        if (!TextUtils.isEmpty(r)) {
            sb.append("r='" + r + "'");
        }
        if (!TextUtils.isEmpty(cha)) {
            sb.append("  cha='" + cha + "'");
        }
        if (!TextUtils.isEmpty(u)) {
            sb.append(" u='" + u + "'");
        }
        if (!TextUtils.isEmpty(ru)) {
            sb.append("  ru='" + ru + "'");
        }
        if (!TextUtils.isEmpty(cid)) {
            sb.append("  cid='" + cid + "'");
        }
        if (!TextUtils.isEmpty(tid)) {
            sb.append("  tid='" + tid + "'");
        }
        if (!TextUtils.isEmpty(chid)) {
            sb.append("  chid='" + chid + "'");
        }
        if (!TextUtils.isEmpty(p)) {
            sb.append("  p='" + p + "'");
        }
        if (!TextUtils.isEmpty(dur)) {
            sb.append("  dur='" + dur + "'");
        }
        if (!TextUtils.isEmpty(pac)) {
            sb.append("  pac='" + pac + "'");
        }
        if (!TextUtils.isEmpty(pid)) {
            sb.append("  pid='" + pid + "'");
        }
        if (!TextUtils.isEmpty(iden)) {
            sb.append("  iden='" + iden + "'");
        }
        if (ext != null) {
            sb.append("  ext='" + ext + "'");
        }

        return sb.toString();
    }
}
