/*
 * Runs the H5 bridge's modules under Robolectric. Each test dispatches a module call the way the
 * page would, then idles the main looper until the bridge evaluates its JavaScript answer in the
 * WebView, and reads the code and data from it. setUp gives each test a fresh activity, WebView
 * and bridge for PAGE. The call, invoke and answer helpers number the calls so that each answer is
 * matched to its own call. Flows that need another screen, such as the picker, crop or capture,
 * build it from the intent the bridge started and feed it results by hand.
 */
package com.evmeto.module.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.screenshot.ScreenShotService;
import com.evmeto.lib.screenshot.ShotActivity;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.webview.bridge.DYH5Bridge;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.module.h5.basic.params.WebActAttr;
import com.evmeto.module.rn.activity.RnInvocationActivity;
import com.evmeto.module.settings.activity.SetupActivity;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.verification.DYVerification;
import com.evmeto.trendybox.AppTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.LaunchEndpoints;
import stubserver.StubServer;
import tv.douyu.lib.ui.actionsheet.DYActionSheet;
import tv.douyu.lib.ui.imagecroppicker.imagecropper.UCropActivity;

/**
 * The page's "DYBridge" calls to the navigation (image picking too), UI, file and log modules,
 * each answered through DYBridge.__callback(id, type, code, msg, data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeModulesTest {
    private static final String PAGE = "https://m.streamsite.example/shop";
    private FragmentActivity activity;
    private WebView webView;
    private DYH5Bridge bridge;
    /**
     * Counter for call ids; JUnit makes a new instance for each test, so it starts at 0 in every
     * test.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        AppTestEnv.newFileProvider();
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // A started FragmentActivity hosts the WebView, and the activities the bridge starts are
        // read back from its shadow.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        webView = new WebView(activity);
        bridge = new DYH5Bridge(webView, PAGE);
    }

    /** The page's call; returns the code and data the page gets back. */
    private Object[] call(String module, String method, String json) throws InterruptedException {
        return answer(invoke(module, method, json));
    }

    /** Makes the page's call; returns its id. */
    private String invoke(String module, String method, String json) {
        // Ids are unique within a test: the first Router.h5 call gets "Router.h51". The quote that
        // answer adds after the id keeps "Router.h51" from matching "Router.h510".
        String id = module + "." + method + (++calls);
        bridge.dispatchInvocation(module, method, json, id);
        return id;
    }

    /** Waits for the answer to the call of the given id: its code and data. */
    private Object[] answer(String id) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before giving up with an AssertionError
        // that names the id.
        for (int i = 0; i < 500; i++) {
            // Idling runs the work posted to the main looper, so an answer made there is evaluated
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the most recently evaluated script is examined in each round.
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.contains("__callback('" + id + "'")) {
                // Skips past "'invoke'," (9 characters) and splits the rest into at most three
                // parts: code, message and data. Because of the limit, commas inside the data stay
                // in it. For a tail of 0,'ok',{"a":1,"b":2}) the parts are 0, 'ok' and
                // {"a":1,"b":2}).
                String[] parts = js.substring(js.indexOf("'invoke',") + 9).split(",", 3);
                // Drops the closing parenthesis of the call, which leaves {"a":1,"b":2} in that
                // example.
                String data = parts[2].substring(0, parts[2].lastIndexOf(')'));
                // The code is boxed as an Integer, so assertEquals(0, …) compares it as an object
                // equal to 0.
                return new Object[]{Integer.parseInt(parts[0].trim()), data};
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + id);
    }

    @Test
    public void routerOpensPagesSettingsAndSchemas() throws Exception {
        // A Router.h5 call with a url answers 0 and starts WebViewActivity with that url.
        assertEquals(0, call("Router", "h5", "{\"url\":\"https://m.streamsite.example/cart\"}")[0]);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.streamsite.example/cart", new WebActAttr(page).getUrl());
        // Without a url, the same call answers 10202.
        assertEquals(10202, call("Router", "h5", "{}")[0]);

        assertEquals(0, call("Router", "settings", "{}")[0]);
        assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The target url is percent-encoded inside the schema's url parameter, and
        // JSON.toJSONString below escapes the whole schema for the call's JSON.
        String schema = "trendybox://h5?url=" + Uri.encode("https://m.mainsite.example/act");
        // The default schema parsers are registered before the call so that the schema can be
        // resolved to a web page.
        com.evmeto.sdk.pageschema.PageSchemaSdk.registerDefaultParsers();
        assertEquals(0, call("Router", "schema", JSON.toJSONString(java.util.Collections.singletonMap("url", schema)))[0]);
        assertEquals("https://m.mainsite.example/act", new WebActAttr(shadowOf(activity).getNextStartedActivity()).getUrl());

        // the account pages: find password answers once open, change password opens for its result
        assertEquals(0, call("Router", "findPassword", "{}")[0]);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Both account pages are built on DYHostAPI.passportHost.
        assertEquals(DYHostAPI.passportHost + "/h5/findPassword", new WebActAttr(page).getUrl());
        // the page opens before Router adds its result listener to the RN host, which RN init makes at the app's start
        answer(invoke("Router", "changePassword", "{}"));
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        // The change-password page is started for a result, with Router's own request code.
        assertEquals(Router.REQUEST_CODE_CHANGE_PASSWORD, change.requestCode);
        assertEquals(DYHostAPI.passportHost + "/h5/changePassword", new WebActAttr(change.intent).getUrl());
    }

    /** The page pays with Alipay: the stand-in answers unpaid, then paid when told so. */
    @Test
    public void routerThirdpayAnswersAnUnpaidAlipayAsAFailAndAPaidOneAsSuccess() throws Exception {
        // The JSON carries a method number and the order data with its payment token and trade
        // number.
        String pay = "{\"method\":9,\"data\":{\"ext\":{\"payment_token\":\"tok-1\"},\"out_trade_no\":\"o-1\"}}";
        Object[] unpaid = call("Router", "thirdpay", pay);
        // The first pay is answered with the unknown-error code, and its data carries the pay
        // task's resultStatus.
        assertEquals(DYBridgeCallback.ERROR_UNKNOWN, unpaid[0]);
        assertTrue((String) unpaid[1], ((String) unpaid[1]).contains("\"resultStatus\":\"6001\""));
        // The pay task is given its next answer before the second call, which then answers 0.
        PayTask.answerNext("resultStatus={9000};memo={};result={paid}");
        assertEquals(0, call("Router", "thirdpay", pay)[0]);
    }

    /** The page's Router.pickImages: its screen, the sheet's item (0 camera, 1 gallery) tapped. */
    private RnInvocationActivity pick(String json, String id, int item) {
        // The bridge starts the picker screen; idling lets that start happen before the intent is
        // read.
        bridge.dispatchInvocation("Router", "pickImages", json, id);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is built from the intent the bridge started. The latest dialog, the action
        // sheet, then gets the tap on the given item.
        RnInvocationActivity picker = Robolectric.buildActivity(RnInvocationActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((DYActionSheet) ShadowDialog.getLatestDialog()).itemLayout.getChildAt(item).performClick();
        return picker;
    }

    /** The crop screen that the picker opened runs and hands its image back. */
    private static void crop(RnInvocationActivity picker) {
        // The crop screen comes from the picker's last start for a result. It is run with that
        // intent, and its result intent goes back to the picker under the same request code.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        picker.onActivityResult(crop.requestCode, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
    }

    @Test
    public void routerPicksAnImageOnceAllowedAsTheOptionsSayOrAnswersARefusalOrACancel() throws Exception {
        // a new install: the gallery asks the system for storage, which the user allows
        RnInvocationActivity picker = pick("{\"maxCount\":1,\"clipImage\":1,\"clipImageRatio\":1}", "p1", 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        // The grant goes into the app first so later permission checks pass; then the result is
        // delivered to the picker.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // The gallery asks for two permissions here, and both are answered as granted.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // the gallery hands back a 40x20 picture, which the crop cuts square
        File source = new File(activity.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is a file uri in the data of the result intent.
        picker.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        crop(picker);
        // With maxCount 1, clipImage 1 and ratio 1, the 40x20 picture is cropped to 20x20, its
        // shorter side.
        Object[] picked = answer("p1");
        assertEquals(0, picked[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded; the same options object is reused for the later size
        // checks.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(JSON.parseObject((String) picked[1]).getString("path"), bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(20, bounds.outHeight);
        assertTrue(picker.isFinishing());

        // the gallery left without a picture
        picker = pick("{}", "p2", 1);
        // A cancel with null data is answered with the unknown-error code.
        picker.onActivityResult(shadowOf(picker).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(DYBridgeCallback.ERROR_UNKNOWN, answer("p2")[0]);
        assertTrue(picker.isFinishing());

        // the camera refused: the page hears a fail and the screen closes
        picker = pick("{}", "p3", 0);
        asked = shadowOf(picker).getLastRequestedPermission();
        // The camera item asks for the camera permission before anything else.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(DYBridgeCallback.ERROR_PERMISSION, answer("p3")[0]);
        assertTrue(picker.isFinishing());

        // the camera allowed: it writes its 30x20 picture to the content:// file the app's
        // provider serves, and the page gets the picture
        picker = pick("{}", "p4", 0);
        asked = shadowOf(picker).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        // The camera gets its output location in EXTRA_OUTPUT, and the test writes the picture
        // there the way the camera would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the picker reads the picture from the uri it gave the
        // camera.
        picker.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        crop(picker);
        picked = answer("p4");
        assertEquals(0, picked[0]);
        BitmapFactory.decodeFile(JSON.parseObject((String) picked[1]).getString("path"), bounds);
        // With empty options, the crop keeps the camera picture's 30 px width.
        assertEquals(30, bounds.outWidth);
    }

    @Test
    public void uiAnswersScreenAndThemeState() throws Exception {
        // Under the test's default configuration, the page is told light mode and portrait.
        assertTrue(((String) call("UI", "getCurrentMode", "{}")[1]).contains("\"value\":\"light\""));
        assertTrue(((String) call("UI", "isLandscape", "{}")[1]).contains("\"value\":false"));
        Object[] top = call("UI", "safeEdgesTopHeight", "{}");
        assertEquals(0, top[0]);
        // Only checks that a number comes back for the top safe-area height.
        assertNotNull(JSON.parseObject((String) top[1]).getInteger("value"));
    }

    /** A page in the app's web screen asks to adapt to the soft keyboard: its screen stays open. */
    @Test
    public void uiAdaptsSoftInputOnItsWebScreen() throws Exception {
        // The flag is static, so it is reset in finally to keep it from reaching other tests.
        SoraActivity.skipLaunchCheck = true;
        try {
            Intent intent = new Intent(activity, WebViewActivity.class).putExtras(new H5ActParamsBuilder().setUrl(PAGE).build());
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            webView = page.webViewWrapper.getWebView();
            // This is the page's own bridge, registered as "DYBridge" on its WebView. The fields
            // are replaced so that call and answer work against this WebView.
            bridge = (DYH5Bridge) shadowOf(webView).getJavascriptInterface("DYBridge");
            assertEquals(0, call("UI", "adapteSoftInput", "{}")[0]);
            assertFalse(page.isFinishing());
            assertTrue(webView.isShown());
        } finally {
            SoraActivity.skipLaunchCheck = false;
        }
    }

    /**
     * On real bitmaps (native graphics): a picture is compressed to the limit, a picture is saved
     * to the album once storage is allowed, a file is downloaded and then opened in a viewer, and
     * the capture, once the user allows it, answers with the asked part of the screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileAndScreenShotCallsAnswerWithTheirFiles() throws Exception {
        File source = new File(activity.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 400x200 picture under a 100x100 limit keeps its 2:1 ratio: scaled by 0.25, it becomes
        // 100x50.
        Object[] compressed = call("File", "compressImage", "{\"path\":\"" + source.getAbsolutePath() + "\",\"maxWidth\":100,\"maxHeight\":100}");
        assertEquals(0, compressed[0]);
        JSONObject data = JSON.parseObject((String) compressed[1]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(data.getString("path"), bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(50, bounds.outHeight);

        // Storage is granted up front so saveImg can write to the album without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG goes in as Base64 without line breaks, inside a JSON string.
        Object[] saved = call("File", "saveImg", "{\"type\":1,\"img\":\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        assertEquals(0, saved[0]);
        // The saved file's path comes back in the data and decodes to the 30 px wide picture.
        BitmapFactory.decodeFile(JSON.parseObject((String) saved[1]).getString("path"), bounds);
        assertEquals(30, bounds.outWidth);

        // a file not yet downloaded is downloaded (1); asked again a second later, it opens (0)
        // in a viewer, which reads it through the app's provider
        StubServer server = StubServer.start();
        try {
            // The stub server serves these bytes under /download/manual.pdf.
            LaunchEndpoints.files(server).put("manual.pdf", "%PDF-1.4".getBytes());
            String file = "{\"name\":\"manual.pdf\",\"url\":\"" + server.baseUrl() + "/download/manual.pdf\"}";
            // The click check is called once here, and the clock is moved a second before each
            // openFile call, so the calls are spaced a second apart on the test clock.
            DYViewUtils.isFastClick(Long.MIN_VALUE);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // openFile's own code sits inside its data: 1 on the first call.
            assertEquals(1, JSON.parseObject((String) call("File", "openFile", file)[1]).getIntValue("code"));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            assertEquals(0, JSON.parseObject((String) call("File", "openFile", file)[1]).getIntValue("code"));
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            // The viewer is started with the PDF mime type and a uri the content resolver can
            // open, holding the downloaded bytes.
            assertEquals("application/pdf", viewer.getType());
            try (InputStream in = activity.getContentResolver().openInputStream(viewer.getData())) {
                assertEquals("%PDF-1.4", new String(in.readAllBytes()));
            }
        } finally {
            server.stop();
        }

        // invoke rather than call, because the answer only comes after the capture screen and
        // service below have run.
        String shot = invoke("System", "getScreenShot", "{\"x\":0,\"y\":0,\"width\":20,\"height\":10}");
        ShotActivity capture = Robolectric.buildActivity(ShotActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The capture screen's request is answered with RESULT_OK, as if the user allowed the
        // capture.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // the host starts the capture service that the screen asks for
        Robolectric.buildService(ScreenShotService.class, shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Object[] captured = answer(shot);
        assertEquals(0, captured[0]);
        byte[] jpg = Base64.decode(JSON.parseObject((String) captured[1]).getString("image"), Base64.DEFAULT);
        // The requested width of 20 comes back as dip2px(20) pixels, so the region is read in dp.
        assertEquals(DYDensityUtils.dip2px(20), BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getWidth());
    }

    @Test
    public void logAnswersAppInfoAndTakesErrors() throws Exception {
        JSONObject info = JSON.parseObject((String) call("Log", "getUploadLogAppInfo", "{}")[1]);
        assertNotNull(info.getString("version_code"));
        // An error message from the page is accepted with code 0.
        assertEquals(0, call("Log", "uploadBuglyLog", "{\"message\":\"TypeError: x is undefined\"}")[0]);
    }

    @Test
    public void systemAnswersDeviceQueries() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A package added to the shadow package manager is reported as installed; an unknown
        // package is not.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        assertTrue(((String) call("System", "isInstall", "{\"package\":\"com.tencent.mobileqq\"}")[1]).contains("\"install\":true"));
        assertTrue(((String) call("System", "isInstall", "{\"package\":\"com.absent.app\"}")[1]).contains("\"install\":false"));
        // An empty argument object answers 10202.
        assertEquals(10202, call("System", "isInstall", "{}")[0]);
        // 5 GBK bytes: two characters of 2 bytes and one of 1
        assertTrue(((String) call("System", "subGBKStr", "{\"originalStr\":\"盲盒abc\",\"length\":2.5}")[1]).contains("\"resultStr\":\"盲盒a\""));
        // The answer is not checked; what matters is that the clipboard holds the text afterwards.
        call("System", "copyText", "{\"text\":\"code 42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void toastTrackerSdkAndRoomAnswer() throws Exception {
        assertEquals(0, call("Toast", "showToast", "{\"msg\":\"已保存\",\"duration\":3,\"position\":2}")[0]);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // A duration of 3 comes out as Toast.LENGTH_LONG.
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(10202, call("Toast", "showToast", "{}")[0]);

        assertEquals(0, call("Tracker", "event", "{\"key\":\"12200001001.1.1\",\"ext\":{\"pos\":\"banner\",\"_isHasAdExt\":1}}")[0]);
        // Without the key, the event answers 10202.
        assertEquals(10202, call("Tracker", "event", "{\"ext\":{}}")[0]);

        // Alipay needs no app; WeChat is not installed
        assertEquals(0, call("SDK", "thirdpaySupport", "{\"method\":9}")[0]);
        // Only checks that the code is not 0.
        assertTrue(0 != (int) call("SDK", "thirdpaySupport", "{\"method\":8}")[0]);

        // a config the app keeps, read by key
        com.evmeto.init.api.utils.ConfigDataUtil.configCache.put("tb_room_notice", "{\"title\":\"开箱日\"}");
        // The value is read from ConfigDataUtil.configCache, filled directly above, and its JSON
        // comes back in the data.
        assertTrue(((String) call("Room", "configDataForKey", "{\"key\":\"tb_room_notice\"}")[1]).contains("\"title\":\"开箱日\""));
        assertEquals(10202, call("Room", "configDataForKey", "{}")[0]);
    }

    @Test
    public void homeTabAndVerificationCalls() throws Exception {
        assertEquals(0, call("Trendybox", "changeHomeTab", "{\"tab\":\"tab_shop\"}")[0]);
        Intent home = shadowOf(activity).getNextStartedActivity();
        // changeHomeTab starts an activity whose class is in the home module's package.
        assertTrue(home.getComponent().getClassName().startsWith("com.evmeto.module.home"));
        assertEquals(10202, call("Trendybox", "changeHomeTab", "{}")[0]);

        // DYVerification is set up with a callback whose getToken returns a fixed token; the other
        // callbacks do nothing.
        DYVerification.init(activity.getApplication(), new DYVerification.BusinessCallback() {
            @Override public void onActivityReady(Activity a) { }
            @Override public void onMessage(String message) { }
            @Override public String getToken() { return "10001_12_abc_1_def"; }
            @Override public void onActivityMessage(Activity a, String message) { }
        });
        bridge = new DYH5Bridge(webView, "https://m.alpha.example/order");
        // Sent through dispatchEvent rather than dispatchInvocation, with id v1. No answer is
        // read; the toast below is the check.
        bridge.dispatchEvent("Security", "startVerify", "{\"params\":{\"riskVerifyCode\":\"302\",\"riskDesc\":\"操作过于频繁\"}}", "v1");
        // The riskDesc from the params is shown as a toast, and AppTestEnv.waitFor polls until it
        // appears.
        assertTrue(AppTestEnv.waitFor(() -> "操作过于频繁".equals(ShadowToast.getTextOfLatestToast())));
    }
}
