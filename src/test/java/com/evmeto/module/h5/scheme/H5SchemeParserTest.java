/*
 * Registers the default schema parsers and jumps a trendybox h5 link that wraps an encoded
 * own-site URL and a title. The jump returns 1 and starts WebViewActivity, whose WebActAttr reads
 * the URL and title back from the intent. A second link to another host starts nothing. Uri.encode
 * keeps the inner URL's own query characters from splitting the outer query.
 */
package com.evmeto.module.h5.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.module.h5.basic.params.WebActAttr;
import com.evmeto.sdk.pageschema.PageSchemaJumper;
import com.evmeto.sdk.pageschema.PageSchemaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * "trendybox://h5?url=..." reaches H5SchemeParser, which opens the site's own pages only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5SchemeParserTest {

    @Test
    public void ownSitePageOpensWithItsTitleOtherHostsDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        // The parsers must be registered before any jump, or no parser takes the h5 link.
        PageSchemaSdk.registerDefaultParsers();
        String page = "https://m.mainsite.example/act/spring";
        // The application is the jump's context, so the started activity is read from the
        // application shadow.
        int code = PageSchemaJumper.Builder.create("trendybox://h5?url=" + Uri.encode(page) + "&title=Spring", "").build().jump(app);
        assertEquals(1, code);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebActAttr attr = new WebActAttr(intent);
        assertEquals(page, attr.getUrl());
        assertEquals("Spring", attr.title);

        // a page of another host is refused, and with no back-up url nothing opens
        PageSchemaSdk.callback = null;
        PageSchemaJumper.Builder.create("trendybox://h5?url=" + Uri.encode("https://evil.example/x"), "").build().jump(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
