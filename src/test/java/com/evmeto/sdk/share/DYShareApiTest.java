/*
 * Exercises DYShareApi from its builder: showing the panel, picking an item, sharing to each
 * platform type, and the consent dialog of WxTencentBindHelper. There is no setUp, so each test
 * sets DYEnvConfig.application and builds its own activity. Outcomes go to a status callback as
 * strings and are compared as one list, so the order of start, success and failure callbacks is
 * part of what is checked. Dialogs are read through ShadowDialog.getLatestDialog, the one shown
 * last.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.share.dialog.CommonShareDialog;
import com.evmeto.sdk.share.view.DYShareDialog;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.share.util.WxTencentBindHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evmeto.sdk.share.model.DYShareType.*;

/** The share panel shows DYShareDialog, and a chosen platform is shared through DYShareHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYShareApiTest {

    @Test
    public void showsPanelAndSharesChosenPlatform() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // A one-element array lets the click listener reach the api built after it, since a local
        // captured by an anonymous class must be effectively final.
        final DYShareApi[] api = new DYShareApi[1];
        api[0] = new DYShareApi.Builder(activity)
                .setStatusCallback(new DYShareStatusCallback() {
                    public void onShareStart(DYShareType t) { results.add("start " + t); }
                    public void onShareSucceed(DYShareType t) { results.add("ok " + t); }
                    public void onShareFailed(DYShareType t, String msg) { results.add("failed " + t); }
                })
                .setClickListener(new DYShareClickListener() {
                    public void onShareClick(DYShareType type) {
                        // The listener shares at once with the chosen type and a fixed link, so
                        // the copy item below copies that link.
                        api[0].share(new DYShareBean.Builder().setShareType(type).setTitle("t")
                                .setTargetUrl("https://share.example/room/1").build());
                    }
                })
                .build();
        api[0].showWithStyle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DYShareDialog);

        // The item click is called directly rather than tapping the panel; DY_COPY_URL puts the
        // link on the clipboard.
        api[0].onShareItemClick(new DYShareTypeBean(DYShareType.DY_COPY_URL, "", 0));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/room/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying counts as a share: one start, then one ok.
        assertEquals("[start DY_COPY_URL, ok DY_COPY_URL]", results.toString());
    }

    /** The builder's title and link reach the new panel: the title shows, the copy row has the link. */
    @Test
    public void builderTitleAndLinkReachThePanel() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DYShareApi.Builder builder = new DYShareApi.Builder(activity).setShareUrl("https://share.example/box/7");
        // shareTitle is set as a field, not through a setter.
        builder.shareTitle = "Box";
        DYShareApi api = builder.build();
        // With direct share the panel is a CommonShareDialog, as the check below shows, not a
        // DYShareDialog.
        api.setDirectShare(true);
        api.showWithStyle();
        // The panel's views are filled through the main looper, so it is drained before the title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof CommonShareDialog);
        TextView title = panel.findViewById(R.id.tv_title);
        assertEquals("Box", title.getText().toString());
        assertTrue(title.isShown());
        assertEquals("https://share.example/box/7", ((TextView) panel.findViewById(R.id.tv_copy_url)).getText().toString());
    }

    /** WeChat and Moments go through the WeChat SDK; QQ, QZone and Weibo through Umeng to the platform's app. */
    @Test
    public void eachPlatformReachesItsApp() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the app id before any DY_WEIXIN share is tried.
        DYShareUtils.initWechat("wx0123456789abcdef", "");
        final List<String> results = new ArrayList<>();
        DYShareApi api = new DYShareApi.Builder(activity).setStatusCallback(new DYShareStatusCallback() {
            public void onShareStart(DYShareType t) { }
            public void onShareSucceed(DYShareType t) { results.add("ok " + t); }
            public void onShareFailed(DYShareType t, String msg) { results.add("failed " + t + " " + msg); }
        }).build();
        // Only these two packages are installed, so DY_SINA finds no app.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.signatures = new Signature[]{new Signature("0102")};
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // Every type shares the same bean, so the results list gets one outcome per type in this
        // order.
        for (DYShareType type : new DYShareType[]{DY_WEIXIN, DY_WEIXIN_CIRCLE, DY_QQ, DY_QZONE, DY_SINA}) {
            api.share(new DYShareBean.Builder().setShareType(type).setTitle("Box").setContent("open it")
                    .setTargetUrl("https://share.example/box/7").build());
        }
        // The WeChat SDK refuses an app that isn't signed as WeChat; Weibo isn't installed.
        assertEquals("[failed DY_WEIXIN WeChat refused the request, failed DY_WEIXIN_CIRCLE WeChat refused the request,"
                + " ok DY_QQ, ok DY_QZONE, failed DY_SINA SINA is not installed]", results.toString());
        // The next started activity is expected to be the DY_QQ one, aimed at its package.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // The text extra is the title and link joined by a newline; the content "open it" is not
        // in it.
        assertEquals("Box\nhttps://share.example/box/7", qq.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Full screen set after the panel was shown once gives the next panel the full-screen share view. */
    @Test
    public void fullScreenSetAfterAShowReachesTheNextPanel() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DYShareApi api = new DYShareApi.Builder(activity).build();
        api.showWithStyle();
        // Dismissed so the latest dialog read below is the one shown after setFullScreen.
        ShadowDialog.getLatestDialog().dismiss();
        api.setFullScreen(true);
        api.showWithStyle();
        shadowOf(Looper.getMainLooper()).idle();
        // share_view showing proves the flag set after the first show was used by the second.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_view).isShown());
    }

    /** Back on the bind consent dialog closes it and tells the waiting page, as refuse does. */
    @Test
    public void backOnBindConsentReportsCancel() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        // The KV store is initialised here, which the other tests in this class do not do.
        DYKV.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // The callback records each result as JSON text.
        WxTencentBindHelper.bindWithDialog(activity, new JSONObject(), r -> results.add(r.toJSONString()));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.findViewById(R.id.tv_ok).isShown());
        // Back is sent to the dialog itself, not to the activity.
        consent.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        // One callback, carrying an empty JSON object.
        assertEquals("[{}]", results.toString());
    }
}
