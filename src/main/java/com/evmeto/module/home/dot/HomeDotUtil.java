/*
 * Sends analytics points through DYPointManager. Six tab-click and page-show methods each take a
 * DotExt from DotExt.obtain, fill the common params, set _b_name to the tab label and add the dot
 * under a fixed point id. For the same label, clicks use the suffix .1.1 and page shows use .2.1
 * on one shared prefix. reportDeviceInfo sends nothing itself: it requests the OAID and sends
 * brand, IMEI, model and OAID from the callback.
 */
package com.evmeto.module.home.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.identify.DYIdentifyHelper;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.secure.SysBuild;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.dot2.DotExtCommonHelper;

public class HomeDotUtil {

    public static PatchRedirect patchRedirect;

    public static void reportHomeTabClick() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "636dbbdf", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DotExtCommonHelper.fillCommonParams(dot);
        dot.putExt("_b_name", "首页");
        // Point id and label must stay paired with the matching show method, which uses the same
        // prefix with .2.1.
        DYPointManager.getInstance().addDot("2022002.1.1", dot);
    }

    public static void reportMallTabClick() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "98d0a228", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DotExtCommonHelper.fillCommonParams(dot);
        dot.putExt("_b_name", "商城");
        DYPointManager.getInstance().addDot("2022005.1.1", dot);
    }

    public static void reportMallPageShow() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "cc2154da", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DotExtCommonHelper.fillCommonParams(dot);
        dot.putExt("_b_name", "商城");
        DYPointManager.getInstance().addDot("2022005.2.1", dot);
    }

    public static void reportMineTabClick() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5f44520a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DotExtCommonHelper.fillCommonParams(dot);
        dot.putExt("_b_name", "我的");
        DYPointManager.getInstance().addDot("2022003.1.1", dot);
    }

    public static void reportHomePageShow() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9e39a035", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DotExtCommonHelper.fillCommonParams(dot);
        dot.putExt("_b_name", "首页");
        DYPointManager.getInstance().addDot("2022002.2.1", dot);
    }

    public static void reportMinePageShow() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9f2fd836", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DotExt dot = DotExt.obtain();
        DotExtCommonHelper.fillCommonParams(dot);
        dot.putExt("_b_name", "我的");
        DYPointManager.getInstance().addDot("2022003.2.1", dot);
    }

    public static void reportDeviceInfo() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "c2c848dd", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //获取oaid
        DYIdentifyHelper.getInstance().requestOaid(() -> {
            // The callback has its own PatchProxy guard, so it can be skipped separately from the
            // outer method.
            if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1ae89d03", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Unlike the tab dots, fillCommonParams is not called, so only the four fields below
            // are put on this dot.
            DotExt dotExt = DotExt.obtain();
            dotExt.putExt("_br", SysBuild.getBrand());
            dotExt.putExt("_imei", DYDeviceUtils.getImei());
            dotExt.putExt("_model", SysBuild.getModel());
            // The OAID is read inside the callback, after the request made above has completed,
            // rather than when reportDeviceInfo was called.
            dotExt.putExt("_oaid", DYIdentifyHelper.getInstance().getOaid());
            DYPointManager.getInstance().addDot("202200401006.3.1", dotExt);
        });
    }
}
