/*
 * Each test builds a FragmentActivity, points DYEnvConfig and DYKV at its application, and
 * registers a QQ package so that a share can target it. It then feeds a JSON request to
 * DYH5Bridge.dispatchInvocation together with a callback id. Results come back as JavaScript that
 * the bridge evaluates in the web view; the tests read it from the shadow by the id they sent, and
 * the started Intent shows which app received the share. Dialog checks read ShadowDialog's latest
 * dialog, so each step dismisses it and resets the shadow before the next.
 */
package com.evmeto.sdk.sharebridge;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.webview.bridge.DYH5Bridge;
import com.evmeto.sdk.share.dialog.CommonShareDialog;
import com.evmeto.sdk.share.dialog.CommonShareView;
import com.evmeto.sdk.share.view.DYShareDialog;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

import tv.douyu.nf.core.WrapperModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page's "Share.share" call shares its link to the platform it names and hears the outcome;
 * with several platforms it opens the panel its commonStyle picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBridgeTest {
    /**
     * Fresh for each test from setUp; the bridge answers through webView, and shares start
     * activities from this activity.
     */
    private FragmentActivity activity;
    private WebView webView;

    /** A page in a web view, with QQ installed. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DYEnvConfig.application = activity.getApplication();
        DYKV.initialize(activity.getApplication());
        // A PackageInfo with QQ's package name, installed on the shadow package manager, makes the
        // package exist for the app; the tests later expect the started Intent to target it.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        webView = new WebView(activity);
    }

    @Test
    public void pageSharesItsLinkToQq() throws Exception {

        new DYH5Bridge(webView, "https://m.streamsite.example/box").dispatchInvocation("Share", "share",
                "{\"title\":\"Box\",\"content\":\"open it\",\"link_url\":\"https://share.example/box/7\",\"platform\":\"4\",\"type\":1,\"userNickName\":\"Ann\",\"userAvatar\":\"\"}", "s1");

        // Up to 250 rounds of 20 ms, about 5 s, of running the main looper; the loop keeps only
        // JavaScript that names 's1', so any other evaluation in between is ignored.
        String answer = null;
        for (int i = 0; i < 250 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            answer = js != null && js.contains("'s1'") ? js : null;
            Thread.sleep(20);
        }
        // The callback carries code 0, an empty message and the platform's type. Here platform "4"
        // is reported as "DY_QQ", while the panel tap in the next test reports the same platform
        // as "4".
        assertEquals("javascript:DYBridge.__callback('s1','invoke',0,'',{\"type\":\"DY_QQ\"});", answer);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // EXTRA_TEXT holds the title and the link joined by a newline; the content field is not
        // part of it.
        assertEquals("Box\nhttps://share.example/box/7", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commonStyleOneShowsTheNewPanelAndNoneTheOld() throws Exception {
        DYH5Bridge bridge = new DYH5Bridge(webView, "https://m.streamsite.example/box");
        // The JSON is left unclosed so each request below can append its own fields before the
        // closing brace.
        String page = "{\"title\":\"Box\",\"link_url\":\"https://share.example/box/7\",\"type\":1,\"userNickName\":\"Ann\",\"userAvatar\":\"\"";
        String share = page + ",\"platform\":\"1,4\"";

        bridge.dispatchInvocation("Share", "share", share + ",\"commonStyle\":\"1\"}", "s1");
        assertTrue(AppTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof CommonShareDialog);
        // adapter and recyclerView are read straight from the view's fields.
        CommonShareView view = panel.findViewById(com.evmeto.sdk.share.R.id.share_view);
        // the page's two platforms in the panel's list, on the screen
        assertEquals(2, view.adapter.getItemCount());
        assertTrue(view.isShown());
        // a tap on QQ shares there, and the page hears success with QQ's code
        view.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppTestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("'s1'")));
        assertEquals("javascript:DYBridge.__callback('s1','invoke',0,'',{\"type\":\"4\"});", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getPackage());

        // a page that names no style gets the old panel
        panel.dismiss();
        // reset clears the latest dialog, so the wait below can only end on a dialog opened by the
        // next call.
        ShadowDialog.reset();
        bridge.dispatchInvocation("Share", "share", share + "}", "s2");
        assertTrue(AppTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DYShareDialog);

        // openSharePanel asks for the new panel; a page that names no platform gets the default five
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        // page has no platform field, so the panel must fall back to its defaults.
        bridge.dispatchInvocation("Share", "openSharePanel", page + "}", "s3");
        assertTrue(AppTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        CommonShareView defaults = ShadowDialog.getLatestDialog().findViewById(com.evmeto.sdk.share.R.id.share_view);
        // The adapter's models are WrapperModel instances; they are unwrapped to their objects and
        // compared as one list string, so both the members and their order are checked.
        assertEquals("[DY_WEIXIN, DY_WEIXIN_CIRCLE, DY_SINA, DY_QQ, DY_QZONE]", defaults.adapter.dataProvider.getModels().stream()
                .map(WrapperModel::getObject).collect(Collectors.toList()).toString());
    }
}
