package com.evmeto.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.share.view.DYShareDialog;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;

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
import static org.junit.Assert.assertTrue;

/** The share panel shows DYShareDialog, and a chosen platform is shared through DYShareHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYShareApiTest {

    @Test
    public void showsPanelAndSharesChosenPlatform() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        final DYShareApi[] api = new DYShareApi[1];
        api[0] = new DYShareApi.Builder(activity)
                .setStatusCallback(new DYShareStatusCallback() {
                    public void onShareStart(DYShareType t) { results.add("start " + t); }
                    public void onShareSucceed(DYShareType t) { results.add("ok " + t); }
                    public void onShareFailed(DYShareType t, String msg) { results.add("failed " + t); }
                })
                .setClickListener(new DYShareClickListener() {
                    public void onShareClick(DYShareType type) {
                        api[0].share(new DYShareBean.Builder().setShareType(type).setTitle("t")
                                .setTargetUrl("https://share.example/room/1").build());
                    }
                })
                .build();
        api[0].showWithStyle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DYShareDialog);

        api[0].onShareItemClick(new DYShareTypeBean(DYShareType.DY_COPY_URL, "", 0));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/room/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[start DY_COPY_URL, ok DY_COPY_URL]", results.toString());
    }
}
