/*
 * Holds the privacy-consent helpers. It opens policy pages through the H5 module, and falls back
 * to a local page when there is no network. It keeps a comma-separated list of up to ten disagree
 * timestamps in one DYKV file, and keeps the last start time in another, which isStartTimeExpired
 * compares against a 14-day limit. buildPrivacyLinkText puts the policy titles into a string
 * resource and turns each title into a colored clickable span that calls openPrivacyUrl.
 */
package com.evmeto.module.launch.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.launch.privacy.bean.PrivacyJumpUrl;
import com.evmeto.module.launch.privacy.bean.PrivacyLocalStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivacyUtil {
    public static PatchRedirect patchRedirect;
    public static final String disagreeFileName = "privacy_disagree_file_v1";
    public static final String startTimeFileName = "file_mmkv_start_time_v1";
    public static final String disagreeTimeListKey = "disagree_time_list";

    public static final String lastStartTimeKey = "k_lst";

    /**
     * 86,400,000 ms, computed in int before widening; it fits in int's range.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static void openPrivacyUrl(Context context, PrivacyJumpUrl jumpUrl) {
        if (PatchProxy.proxy(new Object[]{context, jumpUrl}, null, patchRedirect, true, "9f25e7d4", new Class[]{Context.class, PrivacyJumpUrl.class}, Void.TYPE).isSupport) {
            return;
        }
        openH5OrLocalUrl(context, jumpUrl);
    }

    public static void openH5OrLocalUrl(Context context, PrivacyJumpUrl jumpUrl) {
        if (PatchProxy.proxy(new Object[]{context, jumpUrl}, null, patchRedirect, true, "4674df82", new Class[]{Context.class, PrivacyJumpUrl.class}, Void.TYPE).isSupport) {
            return;
        }
        // The H5 provider is looked up through DYRouter each time; if none is found, nothing
        // opens.
        IModuleH5Provider module = (IModuleH5Provider) DYRouter.getInstance().navigation(IModuleH5Provider.class);
        if (null == module) {
            return;
        }
        // With network, the remote url is opened as given; an empty url opens nothing.
        if (DYNetUtils.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(jumpUrl.url)) {
                H5ActParamsBuilder builder = new H5ActParamsBuilder()
                        .setUrl(jumpUrl.url)
                        .setPageAnaEnabled(false).setAutoTitle(true);
                module.startH5ActivityWithParams(context, builder);
            }
        } else {
            // 无网络时打开本地页面
            if (jumpUrl.type != 0 && DYAppUtils.getVersionCode() >= jumpUrl.typeAndroidVersion) {
                // The local page comes from PrivacyLocalStore for that type, not from jumpUrl; a
                // null result or an empty localUrl opens nothing.
                PrivacyJumpUrl url = PrivacyLocalStore.buildJumpUrl(jumpUrl.type);
                if (url != null && !TextUtils.isEmpty(url.localUrl)) {

                    H5ActParamsBuilder builder = new H5ActParamsBuilder()
                            .setUrl(url.localUrl)
                            .setPageAnaEnabled(false).setAutoTitle(true);
                    module.startH5ActivityWithParams(context, builder);
                }
            }
        }
    }

    public static void clearDisagreeTimes() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "b16b9f1a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYKV kv = DYKV.getInstance(disagreeFileName);
        // Storing null clears the list, so the next recordDisagreeTime starts from an empty list.
        kv.putString(disagreeTimeListKey, null);
    }

    public static String getDisagreeTimeList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "868647a0", new Class[0], String.class);
        // Raw stored value: millisecond timestamps joined by commas, in the order they were
        // recorded.
        return result.isSupport ? (String) result.result : DYKV.getInstance(disagreeFileName).getString(disagreeTimeListKey);
    }

    public static boolean isStartTimeExpired() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "fe8118b6", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        } else {
            long lastStartTime = DYKV.getInstance(startTimeFileName).getLong(lastStartTimeKey);
            // Expired only if a start time was ever stored (> 0) and more than 1,209,600,000 ms
            // (14 days) have passed since then; a missing key reads as 0, which gives false.
            return lastStartTime > 0 && System.currentTimeMillis() - lastStartTime > ONE_DAY_MILLIS * 14;
        }
    }

    public static void recordDisagreeTime() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d9d0abaa", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            DYKV kv = DYKV.getInstance(disagreeFileName);
            String times = null;
            // The key is checked first, so a missing entry leaves times null and the list starts
            // empty.
            if (kv.containsKey(disagreeTimeListKey)) {
                times = kv.getString(disagreeTimeListKey);
            }
            List<String> timeList = new ArrayList<>();
            if (!TextUtils.isEmpty(times)) {
                // The split strings go into a new ArrayList because the fixed-size list from
                // Arrays.asList cannot have items removed.
                List<String> allTimes = Arrays.asList(times.split(","));
                timeList.addAll(allTimes);
            }
            // 最多保留10条记录
            if (timeList.size() >= 10) {
                timeList.remove(0);
            }
            timeList.add(String.valueOf(System.currentTimeMillis()));
            kv.putString(disagreeTimeListKey, joinTimes(timeList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordStartTime() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "35536428", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Overwrites the previous value; isStartTimeExpired measures from this time.
        DYKV.getInstance(startTimeFileName).putLong(lastStartTimeKey, System.currentTimeMillis());
    }

    public static String joinTimes(List<String> timeList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeList}, null, patchRedirect, true, "6192fe41", new Class[]{List.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Null or empty yields ""; ["1","2","3"] yields "1,2,3", with no trailing comma.
        if (timeList == null || timeList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < timeList.size(); i++) {
            builder.append(timeList.get(i));
            if (i != timeList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


    /**
     * 将各文档标题填入文案，并为标题设置颜色和点击跳转
     */
    public static SpannableStringBuilder buildPrivacyLinkText(final Context context, int res, final List<PrivacyJumpUrl> jumpUrls) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(res), jumpUrls}, null, patchRedirect, true, "cfc35ee8", new Class[]{Context.class, Integer.TYPE, List.class}, SpannableStringBuilder.class);
        if (result.isSupport) {
            return (SpannableStringBuilder) result.result;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < jumpUrls.size(); i++) {
            PrivacyJumpUrl jumpUrl = jumpUrls.get(i);
            if (jumpUrl == null || TextUtils.isEmpty(jumpUrl.title)) {
                continue;
            }
            // Separators follow list position: titles A, B, C become "A、B及C", with "及" only before
            // the entry at the last index.
            if (i != 0) {
                if (i != jumpUrls.size() - 1) {
                    builder.append("、");
                } else {
                    builder.append("及");
                }
            }
            builder.append(jumpUrls.get(i).title);
        }
        String replaceText = builder.toString();
        String text = context.getString(res, replaceText);
        // Title searches start at the inserted text, so a title word that also appears earlier in
        // the template is not matched there.
        int startSearch = text.indexOf(replaceText);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        for (PrivacyJumpUrl jumpUrl : jumpUrls) {
            if (null == jumpUrl || TextUtils.isEmpty(jumpUrl.title)) {
                continue;
            }
            // Each title is searched from the same start point, so if two titles are equal, both
            // spans land on the first match.
            int start = text.indexOf(jumpUrl.title, startSearch);
            int end = start + jumpUrl.title.length();
            int linkColor = Color.parseColor("#FF4823");
            // The foreground span sets Color.RED, and the clickable span below repaints the text
            // in linkColor when it is drawn.
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new ClickableSpan() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(@NonNull View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "d006bd4d", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The captured context and the entry are passed on, so a tap opens that
                    // title's page online, or its local page offline.
                    openPrivacyUrl(context, jumpUrl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, "115d7c10", new Class[]{TextPaint.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    ds.setColor(linkColor);
                    // Sets the link color and removes the default underline that ClickableSpan
                    // would draw.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }
}
