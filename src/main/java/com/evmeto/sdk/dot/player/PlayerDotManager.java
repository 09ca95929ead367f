/*
 * Reports playback events for one video, sending each as a single-dot form POST. Callers set vid,
 * pid, surl and type, then call a report method. Each report method resets ec to "0" and passes an
 * event code and an ext string to send. send builds a PlayerDot from these fields and from
 * dotInterface, serialises it, and posts it without acting on the reply. Event codes: 0 success, 1
 * start and loading, 2 buffer, 3 errors, 4 warning and end, 5 status.
 */
package com.evmeto.sdk.dot.player;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot.DotInterface;
import com.evmeto.sdk.dot.net.DotHttpUtils;
import com.evmeto.sdk.dot.net.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerDotManager {
    public static PatchRedirect patchRedirect;


    public static final String TAG = "PlayerDotManager";

    /**
     * Supplies the session id, device id, channel, session key, target URL and JSON serialiser
     * that send uses; it must be non-null when a report is made.
     */
    public final DotInterface dotInterface;

    public String ec;
    /**
     * send reads these fields when it runs, so setters must come before the report they should
     * affect. The error reporters also overwrite vid with their argument, and that vid stays for
     * later reports.
     */
    public String vid;
    public String surl;
    public String pid;
    /**
     * Sent with every dot as "1" until setType changes it.
     */
    public String type = "1";

    public PlayerDotManager(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    public static PlayerDotManager create(DotInterface dotInterface) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dotInterface}, null, patchRedirect, true, "f8fcdf36", new Class[]{DotInterface.class}, PlayerDotManager.class);
        if (proxyResult.isSupport) {
            return (PlayerDotManager) proxyResult.result;
        }
        return new PlayerDotManager(dotInterface);
    }

    public void reportStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b856df97", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        send(1, "");
    }

    public void reportStatus(String ext) {
        if (PatchProxy.proxy(new Object[]{ext}, this, patchRedirect, false, "7227e95f", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        send(5, ext);
    }

    public void reportBuffer(String ext) {
        if (PatchProxy.proxy(new Object[]{ext}, this, patchRedirect, false, "8954384d", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        send(2, ext);
    }

    public void reportLoading(String ext) {
        if (PatchProxy.proxy(new Object[]{ext}, this, patchRedirect, false, "33adde24", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        send(1, ext);
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void reportSuccess(String ext) {
        if (PatchProxy.proxy(new Object[]{ext}, this, patchRedirect, false, "5b14ec49", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        send(0, ext);
    }

    public void reportWarning(String ext) {
        if (PatchProxy.proxy(new Object[]{ext}, this, patchRedirect, false, "125df706", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        send(4, ext);
    }

    /**
     * ext is a JSON object of two strings, e.g. specError 7 and errorNum 2 give
     * {"error_num":"2","spec_error":"7"}. The key order follows HashMap and is not guaranteed.
     */
    public void reportSpecError(String vid, int specError, int errorNum) {
        if (PatchProxy.proxy(new Object[]{vid, new Integer(specError), new Integer(errorNum)}, this, patchRedirect, false, "9106391e", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        this.vid = vid;
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("error_num", String.valueOf(errorNum));
        extMap.put("spec_error", String.valueOf(specError));
        String ext = JSON.toJSONString(extMap);
        send(3, ext);
    }

    public void reportSpecErrorWithExt(String vid, int specError, int errorNum, Map<String, String> extMap) {
        if (PatchProxy.proxy(new Object[]{vid, new Integer(specError), new Integer(errorNum), extMap}, this, patchRedirect, false, "3091efde", new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        this.vid = vid;
        Map<String, String> extMaps = new HashMap<>();
        extMaps.put("error_num", String.valueOf(errorNum));
        extMaps.put("spec_error", String.valueOf(specError));
        // Caller entries are added last, so a caller key named error_num or spec_error overrides
        // the computed value. A null or empty extMap leaves only the two computed fields.
        if (extMap != null && !extMap.isEmpty()) extMaps.putAll(extMap);
        send(3, JSON.toJSONString(extMaps));
    }

    public void reportErrorMessage(String vid, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{vid, errorMessage}, this, patchRedirect, false, "508e52ea", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        this.vid = vid;
        HashMap<String, String> extMap = new HashMap<>();
        // The error text goes under error_num, the same key reportSpecError uses for the error
        // count.
        extMap.put("error_num", errorMessage);
        String ext = JSON.toJSONString(extMap);
        send(3, ext);
    }

    public void reportErrorMessageWithExt(String vid, String errorMessage, Map<String, String> extMap) {
        if (PatchProxy.proxy(new Object[]{vid, errorMessage, extMap}, this, patchRedirect, false, "99191479", new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        this.vid = vid;
        Map<String, String> extMaps = new HashMap<>();
        extMaps.put("error_num", errorMessage);
        if (extMap != null && !extMap.isEmpty()) extMaps.putAll(extMap);
        send(3, JSON.toJSONString(extMaps));
    }

    public void reportEnd() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d0a43335", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ec = "0";
        // Same event code 4 as reportWarning, but with an empty ext.
        send(4, "");
    }

    private void send(int ps, String ext) {
        if (PatchProxy.proxy(new Object[]{new Integer(ps), ext}, this, patchRedirect, false, "d237a3f4", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Without a vid no dot is built and nothing is posted, so reports made before setVid are
        // dropped.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // A null pid or surl is sent as an empty string; uid comes from getSessionId and aver from
        // getChannel.
        PlayerDot playerDot = new PlayerDot()
                .setUid(dotInterface.getSessionId())
                .setVid(vid).setPid(pid == null ? "" : pid).setSurl(surl == null ? "" : surl)
                .setDid(dotInterface.getDeviceId())
                .setPs(ps).setAver(dotInterface.getChannel()).setEc(ec).setExt(ext)
                .setType(type);
        List<PlayerDot> dots = new ArrayList<>();
        dots.add(playerDot);
        // The list holds just this dot; dotInterface decides its JSON form, which is sent as the
        // multi field.
        String multi = dotInterface.playerDotsToJson(dots);

        Map<String, String> map = new HashMap<>();
        map.put("multi", multi);
        map.put("isRoom", "0");
        map.put("v", "2.0");
        Map<String, String> sessionKeyHeadermap = new HashMap<>();
        String sessionKey = dotInterface.getSessionKey();
        // The session key travels as the User-Device header, not in the form body.
        sessionKeyHeadermap.put("User-Device", sessionKey);

        // The target URL is whatever dotInterface.getNetType() returns. Both callback outcomes are
        // ignored, so a failed report is neither retried nor logged here.
        DotHttpUtils.postWithHeaders(dotInterface.getNetType(), map, sessionKeyHeadermap, new HttpCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int error, String msg) {
            }
        });
    }
}
