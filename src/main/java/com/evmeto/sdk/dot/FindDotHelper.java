/*
 * Sends single dots straight to a fixed collection endpoint, one HTTP POST per dot, with no queue
 * or retry. configure sets the identifier and the two switches, and setDotInterface supplies the
 * encoder and the session key. upload does nothing unless enabled is true and the interface is
 * set. The request outcome is only logged, together with the dot's getAc() value.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot.net.DotHttpUtils;
import com.evmeto.sdk.dot.net.HttpCallback;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindDotHelper {
    public static PatchRedirect patchRedirect;
    public DotInterface dotInterface;
    public String identifier;
    public boolean enabled;
    public boolean testEnv;

    public void configure(String identifier, boolean enabled, boolean testEnv) {
        this.identifier = identifier;
        this.enabled = enabled;
        this.testEnv = testEnv;
    }

    public void setDotInterface(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    public void upload(final Dot dot) {
        if (PatchProxy.proxy(new Object[]{dot}, this, patchRedirect, false, "084be9a5", new Class[]{Dot.class}, Void.TYPE).isSupport) {
            return;
        }
        if (enabled && dotInterface != null) {
            HttpCallback callback = new HttpCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dbfb33d6", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.debug("FindDotHelper", "finddot upload success:" + dot.getAc());
                }

                @Override
                public void onError(int code, String message) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, patchRedirect, false, "518e493f", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    MasterLog.debug("FindDotHelper", "finddot upload failed:" + dot.getAc());
                }
            };
            List<Dot> list = new ArrayList<>();
            list.add(dot);
            // The identifier is set on the dot only while it is serialized and is cleared right
            // after, so the caller's dot is left without it. If dotsToJson throws, the field stays
            // set.
            dot.iden = this.identifier;
            String json = dotInterface.dotsToJson(list);
            dot.iden = null;
            Map<String, String> params = new HashMap<>();
            // The body has the same shape as the batch managers use: multi holds the JSON of a
            // one-element list and v is fixed at 2.0. The User-Device header carries the session
            // key.
            params.put("multi", json);
            params.put("v", "2.0");
            Map<String, String> headers = new HashMap();
            headers.put("User-Device", dotInterface.getSessionKey());
            DotHttpUtils.postWithHeaders(getUploadUrl(), params, headers, callback);
        }
    }

    private String getUploadUrl() {
        // testEnv picks the https test endpoint; otherwise the plain http internal endpoint is
        // used.
        if (testEnv) {
            return "https://dot-experiment.example/deliver/fish2";
        }
        return "http://dot-experiment-internal.example/deliver/fish2";
    }
}
