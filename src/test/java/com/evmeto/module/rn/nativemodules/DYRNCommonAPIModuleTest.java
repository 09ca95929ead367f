/*
 * Drives DYRNCommonAPIModule methods directly, with a recording React context whose current
 * activity is set through onHostResume. The first test checks, in order, the promise from
 * getAppInfo, the clipboard after setCopyText and the start-for-result from
 * jumpChangePasswordPage. The second test checks that dyShareInfo with no platform shows
 * DYShareDialog on a FragmentActivity and resolves. Both tests set DYEnvConfig and DYKV before the
 * module is created.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.h5.basic.params.WebActAttr;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.rn.RnNativeMapShadows;
import com.evmeto.sdk.share.view.DYShareDialog;
import com.evmeto.trendybox.AppTestEnv;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JS calls "DYRNCommonAPI": the app's info comes back through the promise, copied text lands on the clipboard, the change-password page opens for its result, a share opens the share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.facebook.react.bridge",
        shadows = {RnNativeMapShadows.ShadowReactBridge.class, RnNativeMapShadows.ShadowReadableNativeMap.class,
                RnNativeMapShadows.ShadowWritableNativeMap.class})
public class DYRNCommonAPIModuleTest {

    @Test
    public void appInfoResolvesCopyTextFillsTheClipboardAndChangePasswordOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        ReactApplicationContext context = RnNativeMapShadows.jsRecordingContext(app, new ArrayList<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The module reaches its activity through the context; the clipboard and the
        // start-for-result are both read back from this same activity.
        context.onHostResume(activity);
        DYRNCommonAPIModule module = new DYRNCommonAPIModule(context);

        List<Map<String, Object>> resolved = new ArrayList<>();
        // toHashMap is copied right away so the map can be read after the call; the reject
        // callback does nothing, so a rejection leaves the list empty and get(0) throws.
        module.getAppInfo(new PromiseImpl(args -> resolved.add(new HashMap<>(((ReadableMap) args[0]).toHashMap())), args -> {
        }));
        Map<String, Object> info = resolved.get(0);
        assertEquals("com.evmeto.trendybox", info.get("bundleID"));
        // base64Did must be the did's bytes Base64-encoded without line breaks; for example, a did
        // of "abc" gives "YWJj".
        assertEquals(new String(Base64.encode(((String) info.get("did")).getBytes(), Base64.NO_WRAP)), info.get("base64Did"));

        module.setCopyText(JavaOnlyMap.of("copyText", "coupon A7"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is checked.
        assertEquals("coupon A7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        module.jumpChangePasswordPage(JavaOnlyMap.of());
        // The page must be started for a result on the host activity; a plain start would leave
        // this null.
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DYRNCommonAPIModule.PersonalConstants.CHANGE_PASSWORD_REQUEST_CODE, change.requestCode);
        // The URL, read back through WebActAttr, is the passport host followed by
        // /h5/changePassword.
        assertEquals(DYHostAPI.passportHost + "/h5/changePassword", new WebActAttr(change.intent).getUrl());
    }

    @Test
    public void shareInfoWithoutAPlatformOpensThePanelAndResolves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        ReactApplicationContext context = RnNativeMapShadows.jsRecordingContext(app, new ArrayList<>());
        // The share test uses a FragmentActivity as its host, and the panel is expected to show on
        // it.
        context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        List<Object> answers = new ArrayList<>();
        new DYRNCommonAPIModule(context).dyShareInfo(JavaOnlyMap.of("title", "Box", "content", "open it", "link", "https://share.example/box/7"),
                new PromiseImpl(args -> answers.add("resolved"), args -> answers.add("rejected")));

        // no platform named: the panel of the default platforms, and JS hears the call went through
        assertTrue(AppTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // The latest dialog must be the share panel itself, and its window must be on screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DYShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().isShown());
        // Exactly one answer: resolved once and never rejected.
        assertEquals("[resolved]", answers.toString());
    }
}
