package com.evmeto.sdk.share.dot;

/**
 * Dot codes used for haggle sharing.
 */
public interface HaggleShareDot {

    /**
     * Interface fields are implicitly public static final constants.
     */
    String dotCodeT00BFirst = "10020072T00B.1.1";
    String dotCodeT00BSecond = "10020072T00B.2.1";
    String dotCodeT009First = "10020072T009.1.1";
    String dotCodeT009Second = "10020072T009.2.1";
}
