/*
 * Handles rn links that name a React Native screen in a screen query parameter written as
 * module.screen. prepareParams splits that value on dots into screenParts, and isParamsValid
 * accepts it only when the first two parts are non-empty. switchPage then opens that module and
 * screen, passing a Bundle that holds every query parameter. switchPage reads screenParts
 * directly, so prepareParams must have run and isParamsValid must have returned true before
 * switchPage is called.
 */
package com.evmeto.module.rn.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.pageschema.annotation.DYScheme;
import com.evmeto.sdk.pageschema.parser.BaseSchemeParser;
import com.evmeto.sdk.rn.helper.DYRnActivityHelper;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.util.Set;

/**
 * 负责解析rn://~
 *
 */
@DYScheme(host = "rn")
public class RnPageSchemeParser extends BaseSchemeParser {
    public static PatchRedirect patchRedirect;
    /**
     * Raw value of the screen query parameter, or null when the link has none.
     */
    public String screen;
    /**
     * Result of splitting screen on dots, left null when screen is null; for live.Room it is
     * [live, Room], and any parts after the second are ignored.
     */
    public String[] screenParts;

    public RnPageSchemeParser(@NonNull Context context, @NonNull Uri uri, @NonNull String nativeUrl, @Nullable String h5Url, @Nullable Bundle extras) {
        super(context, uri, nativeUrl, h5Url, extras);
        LogUtil.logDebug(true, "ReactNativeJS", "rn schema:" + nativeUrl);
    }

    @Override
    public boolean isParamsValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7e53bc6d", new Class[0], boolean.class);
        if (proxy.isSupport) {
            return (Boolean) proxy.result;
        }
        boolean valid = false;
        // screen must look like "module.screen"
        if (!TextUtils.isEmpty(screen) && screenParts != null && screenParts.length >= 2) {
            // Length alone is not enough: .Room splits into an empty string and Room, which fails
            // here, while live. splits into just [live] because split drops trailing empty
            // strings, so it fails the length check above.
            if (!TextUtils.isEmpty(screenParts[0]) && !TextUtils.isEmpty(screenParts[1])) {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public void switchPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a6362c96", new Class[0], void.class).isSupport) {
            return;
        }
        Bundle bundle = new Bundle();
        Set<String> names = uri.getQueryParameterNames();
        if (!names.isEmpty()) {
            for (String name : names) {
                // Every value is stored as a String, including screen itself; when a name repeats
                // in the query, only its first value is kept.
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }

        DYRnActivityHelper.openScreenWithBundle(this.context, this.screenParts[0], this.screenParts[1], bundle);
    }

    @Override
    public void prepareParams() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f64b0443", new Class[0], void.class).isSupport) {
            return;
        }
        this.screen = this.getQueryParam("screen");
        if (null != this.screen) {
            this.screenParts = this.screen.split("\\.");
        }

    }
}
