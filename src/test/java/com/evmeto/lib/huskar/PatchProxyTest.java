/*
 * Shows that ChannelReader's static patchRedirect takes over only the methods whose names its
 * isSupport accepts. When the redirect is set to null, the original bodies run again.
 */
package com.evmeto.lib.huskar;

import static org.junit.Assert.assertEquals;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.ChannelReader.ChannelInfo;
import com.evmeto.lib.utils.ChannelReader.ChannelReader;

import org.junit.Test;

public class PatchProxyTest {

    @Test
    public void methodsRunTheirOwnBodyUntilAPatchTakesTheirId() {
        // With no redirect set, the method's own body gives "market".
        assertEquals("market", ChannelReader.defaultChannelInfo().getChannel());

        ChannelReader.patchRedirect = new PatchRedirect() {
            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                // The returned object replaces the method's result.
                return new ChannelInfo("patched", null);
            }

            @Override
            public boolean isSupport(String methodName, Object[] args) {
                // Accepts only method names that end with this suffix. Other methods keep running
                // their own bodies.
                return methodName.endsWith(":b56ae17c");
            }
        };
        assertEquals("patched", ChannelReader.defaultChannelInfo().getChannel());
        // callers of the patched method get the patched result too
        assertEquals("patched", ChannelReader.readChannelFromPath("/no/such.apk").getChannel());

        // Clearing the redirect restores the original bodies and keeps this static state out of
        // other tests.
        ChannelReader.patchRedirect = null;
        assertEquals("market", ChannelReader.defaultChannelInfo().getChannel());
    }
}
