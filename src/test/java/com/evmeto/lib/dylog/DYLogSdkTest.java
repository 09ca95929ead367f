/*
 * Drives the logging entry points and reads back what Robolectric's ShadowLog captured for each
 * tag, checking the level of each line, its text and how debug fills its format.
 */
package com.evmeto.lib.dylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.evmeto.lib.dylog.log.StepLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYLogSdkTest {

    @Test
    public void linesReachTheLogAtTheirLevel() {
        DYLogSdk.info("pay", "order 12 paid");
        DYLogSdk.error("pay", "order 13 failed");
        // An info call with a null message adds no line for the tag, so "pay" ends up with only
        // the two lines from the calls above.
        DYLogSdk.info("pay", null);
        // Step lines are logged under "Step-" followed by the step name, which is why the lookup
        // below uses "Step-login".
        StepLog.log("login", "sms sent");

        List<ShadowLog.LogItem> pay = ShadowLog.getLogsForTag("pay");
        assertEquals(2, pay.size());
        assertEquals(Log.INFO, pay.get(0).type);
        assertEquals("order 12 paid", pay.get(0).msg);
        assertEquals(Log.ERROR, pay.get(1).type);
        assertTrue(ShadowLog.getLogsForTag("Step-login").get(0).msg.equals("sms sent"));
    }

    @Test
    public void debugFillsItsFormatFromTheArguments() {
        DYLogSdk.debug("order", "order %s paid by %s", "12", "card");

        ShadowLog.LogItem line = ShadowLog.getLogsForTag("order").get(0);
        // debug writes at INFO level, not DEBUG, and fills each %s in order: "12" first, then
        // "card".
        assertEquals(Log.INFO, line.type);
        assertEquals("order 12 paid by card", line.msg);
    }
}
