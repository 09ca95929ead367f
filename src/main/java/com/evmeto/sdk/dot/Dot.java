/*
 * Describes one tracking event as a serializable bean with chainable setters. newInstace parses an
 * "action|page" or "action|page|type" tag, filling ac, pc and type. It then derives pro from the
 * page with getProCode and rid with getId. getId asks PointManager for a page id only on studio
 * and anchor pages. The constructor presets the client type, page type and several other fields,
 * so a fresh Dot already holds defaults before any setter runs.
 */
package com.evmeto.sdk.dot;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class Dot implements Serializable{
    /**
     * Redirect passed to PatchProxy.proxy by the static methods below.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * These match the values getProCode returns for video pages and for friend pages.
     */
    public static final String proVideo = "video";
    public static final String proVideoFriend = "vfriend";

    public String ac;
    public String av;
    public String ct;//客户端类型
    public String d;
    public String e;
    public String iden;
    public String net;
    public String oct;
    public String pc;//当前页面
    public String pro;// 页面类型
    public String pt;
    public String rpc;
    public String rid;

    public String i;
    public String dur;

    public String type;

    public String up;

    /**
     * page must not be null. "click_fmy_chat|page_fmy" gives ac "click_fmy_chat", pc "page_fmy",
     * pro "vfriend" and rid null. Any part count other than two or three returns null. split drops
     * trailing empty strings, so "a|b|" counts as two parts.
     */
    public static Dot newInstace(String page) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{page}, null, patch$Redirect, true, "7de08014", new Class[]{String.class}, Dot.class);
        if (proxy.isSupport) {
            return (Dot) proxy.result;
        }
        Dot dot = null;
        String[] pages = page.split("\\|");
        if(pages.length == 2){
            dot = new Dot().setAc(pages[0]).setPc(pages[1]).setPro(getProCode(pages[1])).setRid(getId(pages[1]));
        }else if(pages.length == 3){
            // The third part replaces the empty type set by the constructor.
            dot = new Dot().setType(pages[2]).setAc(pages[0]).setPc(pages[1]).setPro(getProCode(pages[1])).setRid(getId(pages[1]));
        }
        return dot;
    }

    public static String getProCode(String pc){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pc}, null, patch$Redirect, true, "d2a8c3d9", new Class[]{String.class}, String.class);

        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // The fallback for any unlisted page, null included, since equals on a literal and
        // TextUtils.equals both return false for null.
        String code = "host_site";

        // Video-related page codes map to "video". The four friend pages, the same codes listed in
        // EPDotConstant.EPPageCode, map to "vfriend".
        if("page_video".equals(pc) ||
                "page_vrecord".equals(pc) ||
                "page_studio_v".equals(pc) ||
                "page_vrecord_pre".equals(pc) ||
                "page_vrecord".equals(pc) ||
                "page_vhome".equals(pc) ||
                "page_topic".equals(pc) ||
                "com_module_video".equals(pc) ||
                "page_hotv".equals(pc) ||
                "page_omnibus".equals(pc) ||
                "page_bestv".equals(pc) ||
                "page_vranklist".equals(pc) ||
                "page_home_video".equals(pc) ||
                "page_follow_video".equals(pc) ||
                "page_collect".equals(pc) ||
                "page_videotape".equals(pc) ||
                "page_mwm".equals(pc) ||
                "page_livepart".equals(pc) ||
                "page_related".equals(pc) ||
                "page_live_video".equals(pc) ||
                "page_vertical_video".equals(pc) ||
                "page_godclip".equals(pc) ||
                "page_author".equals(pc)){
            code = "video";
        }else if (TextUtils.equals("page_fchat", pc)
                || TextUtils.equals("page_fhome", pc)
                || TextUtils.equals("page_fmatch", pc)
                || TextUtils.equals("page_fmy", pc)) {
            code = "vfriend";
        }
        return code;
    }

    public static String getId(String pc){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pc}, null, patch$Redirect, true, "034f2ee2", new Class[]{String.class}, String.class);

        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // Stays null for every other page, so newInstace fills rid only for these four page codes.
        String id = null;

        if("page_studio_v".equals(pc) ||
            "page_studio_l".equals(pc) ||
            "page_studio_p".equals(pc) ||
            "page_live_anchor".equals(pc)){
            id = PointManager.getInstance().getPageId();
        }

        return id;
    }

    public String getAc() {
        // The ac and pc getters turn null into ""; the other getters may return null.
        return ac == null ? "" : ac;
    }

    public String getAv() {
        return av;
    }

    public String getCt() {
        return ct;
    }

    public String getD() {
        return d;
    }

    public String getDur() {
        return dur;
    }

    public String getE() {
        return e;
    }

    public String getI() {
        return i;
    }

    public String getNet() {
        return net;
    }

    public String getOct() {
        return oct;
    }

    public String getPc() {
        return pc == null ? "" : pc;
    }

    public String getPro() {
        return pro;
    }

    public String getPt() {
        return pt;
    }

    public String getRid() {
        return rid;
    }

    public String getRpc() {
        return rpc;
    }

    public String getType() {
        return type;
    }

    public String getUp() {
        return up;
    }

    public Dot setAc(String ac) {
        this.ac = ac;
        return this;
    }

    public Dot setAv(String av) {
        this.av = av;
        return this;
    }

    public Dot setCt(String ct) {
        this.ct = ct;
        return this;
    }

    public Dot setD(String d) {
        this.d = d;
        return this;
    }

    /**
     * setDur and setRpc return void, unlike the other setters, so they cannot be used inside a
     * setter chain.
     */
    public void setDur(String dur) {
        this.dur = dur;
    }

    public Dot setE(String e) {
        this.e = e;
        return this;
    }

    public Dot setI(String i) {
        this.i = i;
        return this;
    }

    public Dot setNet(String net) {
        this.net = net;
        return this;
    }

    public Dot setOct(String oct) {
        this.oct = oct;
        return this;
    }

    public Dot setPc(String pc) {
        this.pc = pc;
        return this;
    }

    public Dot setPro(String pro) {
        this.pro = pro;
        return this;
    }

    public Dot setPt(String pt) {
        this.pt = pt;
        return this;
    }

    public Dot setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public void setRpc(String rpc) {
        this.rpc = rpc;
    }

    public Dot setType(String type) {
        this.type = type;
        return this;
    }

    public Dot setUp(String up) {
        this.up = up;
        return this;
    }

    /**
     * Defaults: ct "android", pro "host_site" (the same as getProCode's fallback), rpc and type
     * "", and dur "0". Every other field starts null.
     */
    public Dot() {
        super();
        ct = "android";
        pro = "host_site";
        rpc = "";
        dur = "0";
        type = "";
    }
}
