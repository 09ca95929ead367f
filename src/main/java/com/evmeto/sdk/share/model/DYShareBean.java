/*
 * Carries everything one share needs: the target platform, text, links, an image, mini-program
 * routing for two platforms, an emoji URL and an optional GIF source. Callers fill a Builder
 * through chained setters and call build, which passes every collected value into the single
 * constructor. Any setter left uncalled leaves its field null, or leaves the bean with no GifInfo
 * at all. GifInfo marks which of its three source fields applies through its type constant. Each
 * Builder GIF setter replaces the whole GifInfo, so only the last one called counts.
 */
package com.evmeto.sdk.share.model;

import android.graphics.Bitmap;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

public class DYShareBean {

    public static PatchRedirect patchRedirect;
    public DYShareType shareType; //平台类型
    public String title;
    public String content;
    public String thumbUrl; //icon
    public String targetUrl; //跳转链接
    public Bitmap bitmap; //分享图片
    public String wxMiniPath; // 跳转小程序
    public String qqMiniPath; // 跳转小程序
    public String wxMiniUserName; // 跳转小程序
    public String qqMiniUserName; // 跳转小程序
    public String wxEmojiUrl; // wx表情包
    public GifInfo gifInfo;

    /**
     * The parameter order differs from the field order: the two mini user names, the emoji URL and
     * the GIF come before qqMiniPath, which is last. Positional callers must follow this order, as
     * build does.
     */
    public DYShareBean(DYShareType shareType,
                       String title, String content, String thumbUrl,
                       String targetUrl, Bitmap bitmap, String wxMiniPath,
                       String wxMiniUserName, String qqMiniUserName, String wxEmojiUrl, GifInfo gifInfo, String qqMiniPath) {
        this.shareType = shareType;
        this.title = title;
        this.content = content;
        this.thumbUrl = thumbUrl;
        this.targetUrl = targetUrl;
        this.bitmap = bitmap;
        this.wxMiniPath = wxMiniPath;
        this.wxMiniUserName = wxMiniUserName;
        this.qqMiniUserName = qqMiniUserName;
        this.wxEmojiUrl = wxEmojiUrl;
        this.gifInfo = gifInfo;
        this.qqMiniPath = qqMiniPath;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "95797f30", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // gifInfo is left out of this text, and the bitmap is printed through its own toString.
        return "DYShareBean{" +
                "shareType=" + shareType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", bitmap=" + bitmap +
                ", wxMiniPath='" + wxMiniPath + '\'' +
                ", qqMiniPath='" + qqMiniPath + '\'' +
                ", wxMiniUserName='" + wxMiniUserName + '\'' +
                ", qqMiniUserName='" + qqMiniUserName + '\'' +
                ", wxEmojiUrl='" + wxEmojiUrl + '\'' +
                '}';
    }

    /**
     * A mutable collector of values; reusing one Builder for several builds gives the resulting
     * beans the same values and the same Bitmap and GifInfo instances.
     */
    public static class Builder {

        public static PatchRedirect patchRedirect;

        public DYShareType shareType;
        public String title;
        public String content;
        public String thumbUrl;
        public String targetUrl;
        public Bitmap bitmap;
        public GifInfo gifInfo;
        public String wxMiniPath;
        public String qqMiniPath;
        public String wxMiniUserName;
        public String qqMiniUserName;
        public String wxEmojiUrl; // wx表情包

        public Builder setShareType(DYShareType shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {

            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Sets only url and TYPE_URL; in the new GifInfo, resId stays 0 and file stays null.
         */
        public Builder setGifUrl(String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "8b5b8e20", new Class[]{String.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            // A fresh GifInfo each time drops any earlier resource or file source; for example,
            // setGifResId followed by setGifUrl leaves a URL-type GIF with resId 0.
            GifInfo newGIF = new GifInfo();
            newGIF.url = url;
            newGIF.type = GifInfo.TYPE_URL;
            this.gifInfo = newGIF;
            return this;
        }

        /**
         * Sets only resId and TYPE_RES; in the new GifInfo, url and file stay null.
         */
        public Builder setGifResId(int res) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(res)}, this, patchRedirect, false, "118322d5", new Class[]{Integer.TYPE}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            GifInfo newGIF = new GifInfo();
            newGIF.resId = res;
            newGIF.type = GifInfo.TYPE_RES;
            this.gifInfo = newGIF;
            return this;
        }

        /**
         * Sets only file and TYPE_FILE; in the new GifInfo, url stays null and resId stays 0.
         */
        public Builder setGifFile(File file) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, "e83790e9", new Class[]{File.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }
            GifInfo newGIF = new GifInfo();
            newGIF.file = file;
            newGIF.type = GifInfo.TYPE_FILE;
            this.gifInfo = newGIF;
            return this;
        }

        public Builder setWxMiniPath(String wxMiniPath) {
            this.wxMiniPath = wxMiniPath;
            return this;
        }

        public Builder setQqMiniPath(String qqMiniPath) {
            this.qqMiniPath = qqMiniPath;
            return this;
        }


        public Builder setWxMiniUserName(String wxMiniUserName) {
            this.wxMiniUserName = wxMiniUserName;
            return this;
        }

        public Builder setQqMiniUserName(String qqMiniUserName) {
            this.qqMiniUserName = qqMiniUserName;
            return this;
        }

        /**
         * Stored as wxEmojiUrl, the only emoji field the bean has.
         */
        public Builder setEmojiUrl(String emojiUrl) {
            this.wxEmojiUrl = emojiUrl;
            return this;
        }

        /**
         * No field is checked, so a bean can be built with a null shareType or with nothing set at
         * all.
         */
        public DYShareBean build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fc8e8e3c", new Class[0], DYShareBean.class);
            if (result.isSupport) {
                return (DYShareBean) result.result;
            }
            // The arguments follow the constructor's order, with qqMiniPath last.
            return new DYShareBean(this.shareType, title, content, thumbUrl, targetUrl,
                    bitmap, wxMiniPath, wxMiniUserName, qqMiniUserName, wxEmojiUrl, gifInfo, qqMiniPath);
        }
    }

    /**
     * Holds one GIF source; type tells which of url, resId or file to read.
     */
    public static class GifInfo {
        public static PatchRedirect patchRedirect;

        /**
         * A GifInfo created outside the Builder keeps 0 here until type is assigned, and 0 matches
         * none of the TYPE_ constants.
         */
        public int type;
        public String url;
        public int resId;
        public File file;
        public static final int TYPE_URL = 1;
        public static final int TYPE_RES = 2;
        public static final int TYPE_FILE = 3;
    }
}
