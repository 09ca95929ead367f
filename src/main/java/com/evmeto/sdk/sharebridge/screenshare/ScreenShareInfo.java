/*
 * Mutable holder with public fields; every flag starts false and every text null until a caller
 * sets it.
 */
package com.evmeto.sdk.sharebridge.screenshare;

/**
 * What a screenshot share carries besides the picture: its texts and link, and how it is saved.
 */
public class ScreenShareInfo {
    public String title;
    public String description;
    public String link;
    public String sinaContent;
    public boolean showToastAfterSaveBitmap;
    public boolean showWaterMark;
    public boolean saveQrCodeAndTitleInfo;
}
