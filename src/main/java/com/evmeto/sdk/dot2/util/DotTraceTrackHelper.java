/*
 * Each tracked dot writes one line tagged "dy_dot_trace", for example "A -> B" for previous dot A
 * and current key B.
 */
package com.evmeto.sdk.dot2.util;

import com.evmeto.sdk.dot2.Dot;
import com.evmeto.sdk.dot2.DotInit;

/**
 * Logs the trail of page and click dots, each with the dot before it (pac), through the dot
 * init's log.
 */
public class DotTraceTrackHelper {
    public final DotInit init;

    public DotTraceTrackHelper(DotInit init) {
        this.init = init;
    }

    public void track(Dot dot) {
        init.log("dy_dot_trace", dot.pac + " -> " + dot.getKey());
    }
}
