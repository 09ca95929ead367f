/*
 * Builds page urls from the hosts in DYHostAPI. buildUrl is the common path: it appends the given
 * query parameters and then, optionally, the client system and the app version name. buildH5Url
 * and getPageUrl feed it the numbered page path, while the fixed pages return host plus path with
 * no query.
 */
package com.evmeto.module.h5;

import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the urls of the app's H5 pages: the home tabs under baseUrl, the numbered pages
 * (WebPageType ids and the pages the bridge and the "Command" interface name by id) under the
 * mobile web host, each with its parameters in the query.
 */
public class MH5APIHelper {
    /**
     * The host of the home tabs' pages; MainActivity appends each tab's path.
     */
    public static String baseUrl = DYHostAPI.h5BuilderHost;

    public static String buildUrl(String url, boolean needAppendDeviceInfo, List<SdkNetParameterBean> params) {
        // A null url becomes an empty one; an existing query on the url is kept, and the new
        // parameters follow it.
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        if (params != null) {
            for (SdkNetParameterBean bean : params) {
                // Null beans and beans with an empty key are skipped; a null value is sent as an
                // empty string.
                if (bean != null && !TextUtils.isEmpty(bean.key)) {
                    builder.appendQueryParameter(bean.key, bean.value == null ? "" : bean.value);
                }
            }
        }
        // Device info comes after the caller's parameters, e.g. buildH5Url("115", true, bean a=1)
        // gives mobileWebHost/h5/page/115?a=1&client_sys=android&app_version=<version name>.
        if (needAppendDeviceInfo) {
            builder.appendQueryParameter("client_sys", "android");
            builder.appendQueryParameter("app_version", versionName());
        }
        return builder.build().toString();
    }

    /**
     * The page with the given id, e.g. "115" for the account deletion page.
     */
    public static String buildH5Url(String id, boolean needAppendDeviceInfo, SdkNetParameterBean... params) {
        // Called with no varargs, params is an empty array and the list is empty; only an explicit
        // null array passes null.
        return buildUrl(DYHostAPI.mobileWebHost + "/h5/page/" + id, needAppendDeviceInfo,
                params == null ? null : Arrays.asList(params));
    }

    /**
     * needToken is passed through unchanged as the device-info switch.
     */
    public static String getPageUrl(String id, boolean needToken, SdkNetParameterBean... params) {
        return buildH5Url(id, needToken, params);
    }

    public static String getFindPwdUrl() {
        return DYHostAPI.passportHost + "/h5/findPassword";
    }

    public static String getChangePwdUrl() {
        return DYHostAPI.passportHost + "/h5/changePassword";
    }

    public static String getIdentUrl() {
        return DYHostAPI.mobileWebHost + "/h5/ident";
    }

    public static String getRecruitAnchorUrl() {
        return DYHostAPI.mobileWebHost + "/h5/recruit";
    }

    public static String getCdkeyExchangeCenterUrl() {
        return DYHostAPI.mobileWebHost + "/h5/cdkey";
    }

    public static String getRegistrationAgreementUrl() {
        return DYHostAPI.mobileWebHost + "/h5/agreement/register";
    }

    public static String getPrivacyAgreementUrl() {
        return DYHostAPI.mobileWebHost + "/h5/agreement/privacy";
    }

    private static String versionName() {
        try {
            // Any failure, including a missing application, yields an empty app_version rather
            // than an exception.
            return DYEnvConfig.application.getPackageManager()
                    .getPackageInfo(DYEnvConfig.application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
