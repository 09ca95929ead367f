/*
 * Checks the codes jump returns when no parser matches. With no host callback, an empty url and an
 * unknown host each give their own code. With a callback set, the back-up url is handed to
 * onOpenUrl and a third code comes back. PageSchemaSdk.callback is static, so the test clears it
 * both before and after.
 */
package com.evmeto.sdk.pageschema;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageSchemaJumperTest {

    @Test
    public void emptyUrlAndUnknownHostGiveTheirCodes() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the static callback first stops a value left by another test from changing the
        // first two results.
        PageSchemaSdk.callback = null;
        // no parser and nothing to fall back to
        assertEquals(3, PageSchemaJumper.Builder.create("", "").build().jump(context));
        // an unknown host falls back to the back-up url, which needs the host callback
        assertEquals(4, PageSchemaJumper.Builder.create("trendybox://nohost?x=1", "https://bk.example/p").build().jump(context));

        final List<String> opened = new ArrayList<>();
        PageSchemaSdk.setCallback(new PageSchemaCallback() {
            @Override
            public void onOpenUrl(Context c, String url) {
                opened.add(url);
            }

            @Override
            public boolean shouldHandleUrl(String url) {
                // Returning false here leaves the link to the parsers and then to the back-up url.
                return false;
            }

            @Override
            public boolean isPageSchemaEnabled() {
                return true;
            }

            @Override
            public void onPageSchemaInit(Context c) {
            }
        });
        assertEquals(2, PageSchemaJumper.Builder.create("trendybox://nohost?x=1", "https://bk.example/p").build().jump(context));
        // The callback receives the back-up url itself, not the trendybox link.
        assertEquals("https://bk.example/p", opened.get(0));
        PageSchemaSdk.callback = null;
    }
}
