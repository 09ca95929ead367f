/*
 * Holds one shared bridge callback for a face-authentication session. startFaceAuth stores the
 * callback, onGotFaceAuthCode wraps a received code in a JSON object under the key "code" and
 * hands it to that callback, and endFaceAuth drops the callback. A code that arrives before start
 * or after end is ignored. The authInProgress flag is only stored and read through its setter and
 * getter; start and end leave it unchanged.
 */
package com.evmeto.module.user.p.login.faceauth;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class FaceAuthManager {

    public static PatchRedirect patchRedirect;

    /**
     * Shared by start, end and onGotFaceAuthCode; null means no session is listening.
     */
    public DYBridgeCallback bridgeCallback;

    public boolean authInProgress = false;


    public static FaceAuthManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "e1be5f30", new Class[0], FaceAuthManager.class);
        if (result.isSupport) {
            return (FaceAuthManager) result.result;
        }
        // The single instance lives in LazyHolder, so it is created when LazyHolder is first
        // initialized, under the JVM's class-initialization rules.
        return LazyHolder.getInstance();
    }

    public void startFaceAuth(DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "5b654af9", new Class[]{DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A second start replaces the earlier callback without notifying it.
        bridgeCallback = callback;
        DYLogSdk.debug("rnFaceAuth", "startFaceAuth");
    }

    public boolean isAuthInProgress() {
        return authInProgress;
    }


    public static class LazyHolder {

        public static PatchRedirect patchRedirect;

        public static final FaceAuthManager instance = new FaceAuthManager();

        public static FaceAuthManager getInstance() {
            return instance;
        }

    }

    private FaceAuthManager() {
    }

    public void endFaceAuth() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e9cb9b52", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        bridgeCallback = null;
        DYLogSdk.debug("rnFaceAuth", "endFacceAuth");
    }

    /**
     * 活体检测成功回调
     */
    public void onGotFaceAuthCode(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, patchRedirect, false, "a624bb1e", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no registered callback the code is dropped and nothing is logged.
        if (bridgeCallback == null) {
            return;
        }

        //生成RN所需要的参数实体类
        JSONObject params = new JSONObject();
        params.put("code", code);

        bridgeCallback.onSuccess(params);
        DYLogSdk.debug("rnFaceAuth", "onGotFaceAuthParams code:" + code);
    }

    public void setAuthInProgress(boolean inProgress) {
        this.authInProgress = inProgress;
    }

}
