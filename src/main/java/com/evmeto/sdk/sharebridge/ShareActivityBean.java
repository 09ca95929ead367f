/*
 * Plain data with no logic: four fields are private behind accessors that keep their underscore
 * names, and the rest are public. ShareWebWindow reads the title, content, link and image when it
 * shares.
 */
package com.evmeto.sdk.sharebridge;

import com.evmeto.sdk.sharebridge.card.bean.ShareCardDataBean;

/**
 * A share an H5 page asks for through the bridge (its params, parsed as they come): what to share,
 * on which platforms ("1,2,3" or "0" for the default set), the screenshot share's texts and the
 * page's options.
 */
public class ShareActivityBean {
    private String title;
    private String content;
    /**
     * Sent by ShareWebWindow.shareTo as the share's target URL.
     */
    private String link_url;
    /**
     * Sent as the thumbnail URL; while it is set and no bitmap exists yet,
     * ShareWebWindow.needsShareProgress returns true.
     */
    private String img_url;
    public String platform;
    public String yubadata;
    public String from;
    public int type;
    public String scrsurl;
    public String scrstitle;
    public String scrsdesc;
    public String customTitle;
    public String actExtParam;
    /**
     * Raw JSON text, not parsed here.
     */
    public String shareTool;
    public String userNickName;
    public String userAvatar;
    public boolean showToast;
    public boolean showWaterMark;
    public boolean saveQrInfo;
    public String defaultUrl;
    public String commonStyle;
    public ShareCardDataBean cardDataBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
