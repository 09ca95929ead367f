/*
 * Holds no logic; every field is public and starts at null or 0, and a friendCycleDiff of 0 counts
 * as the poster case for Moments.
 */
package com.evmeto.sdk.share.model;

/**
 * The share tool a page hands over as JSON (shareTool): the activity alias for dots, the poster
 * image, the QR code's content, and whether Moments shares the poster (any value but 1) or a link.
 */
public class ShareToolBean {
    public String actAlias;
    public String posterImage;
    public String qrContent;
    public int friendCycleDiff;
}
