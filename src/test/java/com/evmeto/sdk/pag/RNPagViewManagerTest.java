/*
 * Each test builds views through a package's view managers on a recording context, so every event
 * sent to JS lands in the js list as a string. The PAG view gets the id "gift-1", which each event
 * carries. The stub server serves a four-byte body at /anim/gift.pag for the path prop. The last
 * test reuses the same context for DYNativeViewPackage's text input manager.
 */
package com.evmeto.sdk.pag;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.rn.nativeviews.DYNativeViewPackage;
import com.evmeto.sdk.rn.nativeviews.input.RnTextInputViewManager;
import com.evmeto.sdk.rn.RnNativeMapShadows;
import com.evmeto.trendybox.AppTestEnv;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "RNPAGPlayer" view as JS drives it: the path prop downloads the file and plays it, the
 * pause and play commands stop and restart it, and each change reaches JS as a PagPlayEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.facebook.react.bridge",
        shadows = {RnNativeMapShadows.ShadowReactBridge.class, RnNativeMapShadows.ShadowReadableNativeMap.class,
                RnNativeMapShadows.ShadowWritableNativeMap.class})
public class RNPagViewManagerTest {
    private StubServer server;
    private ReactApplicationContext context;
    // Filled by the recording context in emit order; the tests compare its entries as strings.
    private final List<String> js = new ArrayList<>();
    private RNPagViewManager manager;
    private RNPagImageView view;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the server and package are made, for code that reads the global application.
        DYEnvConfig.application = app;
        server = AppTestEnv.start();
        // The tests check only events and the path suffix, not what is played.
        server.route("/anim/gift.pag", request -> StubServer.Response.bytes(new byte[]{'P', 'A', 'G', 1}));
        context = RnNativeMapShadows.jsRecordingContext(app, js);
        // get(0) takes the first view manager of the package as the PAG one.
        manager = new RNPagReactPackage().createViewManagers(context).get(0);
        view = manager.createViewInstance(new ThemedReactContext(context, app));
        // The id set here is echoed in each PagPlayEvent, as the expected strings show.
        manager.setId(view, "gift-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pathDownloadsAndPlaysAndCommandsPauseAndPlay() throws Exception {
        manager.setPath(view, server.baseUrl() + "/anim/gift.pag");
        // The download is asynchronous; one event means playback has started.
        assertTrue(AppTestEnv.waitFor(() -> js.size() == 1));
        assertTrue(view.getPath().endsWith(".pag"));
        // Commands go by name with no arguments; pause yields onCancel and play a new onStart,
        // three events in order.
        manager.receiveCommand(view, "pause", null);
        manager.receiveCommand(view, "play", null);

        assertEquals("emit PagPlayEvent {event=onStart, id=gift-1}", js.get(0));
        assertEquals("emit PagPlayEvent {event=onCancel, id=gift-1}", js.get(1));
        assertEquals("emit PagPlayEvent {event=onStart, id=gift-1}", js.get(2));
    }

    @Test
    public void pathSetAgainThenUnsetReportsEachChangeOnce() throws Exception {
        manager.setPath(view, server.baseUrl() + "/anim/gift.pag");
        // The same path set twice must give only one onStart, as the final list shows.
        manager.setPath(view, server.baseUrl() + "/anim/gift.pag");
        assertTrue(AppTestEnv.waitFor(() -> !js.isEmpty()));
        // JS drops the prop
        manager.setPath(view, null);
        // With the path cleared, pause still reports one onCancel, leaving exactly two events.
        manager.receiveCommand(view, "pause", null);

        assertEquals("[emit PagPlayEvent {event=onStart, id=gift-1}, emit PagPlayEvent {event=onCancel, id=gift-1}]", js.toString());
    }

    /** The app's text input with JS's filterChars: a listed "?" or "." is dropped from what is typed, nothing else. */
    @Test
    public void textInputDropsOnlyTheListedCharacters() {
        // The input manager is found by type among the package's managers; get() fails the test if
        // none is there.
        RnTextInputViewManager input = (RnTextInputViewManager) new DYNativeViewPackage().createViewManagers(context).stream()
                .filter(RnTextInputViewManager.class::isInstance).findFirst().get();
        // as the RN host does when it makes its context
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        ReactEditText edit = input.createViewInstance(new ThemedReactContext(context, RuntimeEnvironment.getApplication()));
        // The filter list is a JS array of one-character strings.
        input.setFilterChars(edit, JavaOnlyArray.of("?", "."));
        // Emoji filtering is also on; the text below has no emoji, so only the listed characters
        // are affected.
        input.setFilterEmoji(edit, 1);
        edit.getText().append("why? a.b");
        // "why? a.b" loses the ? and the . but keeps the space, giving "why ab".
        assertEquals("why ab", edit.getText().toString());
    }
}
