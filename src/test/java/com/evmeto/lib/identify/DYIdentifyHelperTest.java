/*
 * Seeds the OAID cache, then shows that DYIdentifyHelper answers from the cache at once even
 * though no supplier exists. It also shows that a value delivered later through onSuccess is
 * written back to the same cache.
 */
package com.evmeto.lib.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYIdentifyHelperTest {

    @Test
    public void cachedOaidAnswersAtOnceAndNewOnesAreCached() {
        Application app = RuntimeEnvironment.getApplication();
        DYEnvConfig.application = app;
        DYKV.initialize(app);
        // The cache is seeded before the helper is used, so its first answer comes from the stored
        // value.
        DYKV.getInstance(Constants.OAID_CACHE_NAME).putString(Constants.OAID_CACHE_KEY, "oaid-cached");

        DYIdentifyHelper helper = DYIdentifyHelper.getInstance();
        // the host's manufacturer has no OAID supplier
        assertEquals(-1, helper.initialize(app));
        final boolean[] completed = {false};
        // The assert right after the call shows the callback runs synchronously when a cached
        // value exists.
        helper.requestOaid(() -> completed[0] = true);
        assertTrue(completed[0]);
        assertEquals("oaid-cached", helper.getOaid());

        // A new OAID replaces the cached one under the same name and key.
        helper.onSuccess("oaid-new");
        assertEquals("oaid-new", DYKV.getInstance(Constants.OAID_CACHE_NAME).getString(Constants.OAID_CACHE_KEY));
    }
}
