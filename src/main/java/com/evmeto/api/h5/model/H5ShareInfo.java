/*
 * Builds a serializable bundle of share title, content, link and thumbnail. The Builder takes the
 * link in its constructor and starts the title and content with fixed default text. Its setters
 * can replace any of the three optional values, and build copies the builder's four fields into a
 * new H5ShareInfo through the private constructor. Each builder method first checks
 * PatchProxy.proxy and returns its result when isSupport is set.
 */
package com.evmeto.api.h5.model;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class H5ShareInfo implements Serializable{
    public static PatchRedirect patch$Redirect;
    public String shareTitle;
    public String shareContent;
    public String linkUrl;
    public String thumbUrl;

    /**
     * Only Builder.build calls this, so each instance reflects one builder's state at that moment.
     */
    private H5ShareInfo(Builder builder){
        this.shareTitle = builder.shareTitle;
        this.shareContent = builder.shareContent;
        this.linkUrl = builder.linkUrl;
        this.thumbUrl = builder.thumbUrl;
    }

    public static final class Builder{
        public static PatchRedirect patchRedirect;
        public String shareTitle = "咔咔语音";
        public String shareContent = "有咔咔·不孤单";
        /**
         * Set once in the constructor and never checked, so a null link reaches the built object
         * unchanged.
         */
        public final String linkUrl;
        /**
         * Has no default, so it stays null unless setThumbUrl gets a non-empty value.
         */
        public String thumbUrl;

        public Builder(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public Builder setShareTitle(String shareTitle){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareTitle}, this, patchRedirect, false, "2318a72c", new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport){
                return (Builder) proxyResult.result;
            }
            // Null or empty input is ignored, so setShareTitle("") keeps the default title; the
            // content and thumbnail setters follow the same rule.
            if (!TextUtils.isEmpty(shareTitle)){
                this.shareTitle = shareTitle;
            }
            return this;
        }

        public Builder setShareContent(String shareContent){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareContent}, this, patchRedirect, false, "a6fdb4c9", new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport){
                return (Builder) proxyResult.result;
            }
            if (!TextUtils.isEmpty(shareContent)){
                this.shareContent = shareContent;
            }
            return this;
        }

        public Builder setThumbUrl(String thumbUrl){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thumbUrl}, this, patchRedirect, false, "950754d5", new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport){
                return (Builder) proxyResult.result;
            }
            if (!TextUtils.isEmpty(thumbUrl)){
                this.thumbUrl = thumbUrl;
            }
            return this;
        }

        public H5ShareInfo build(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ec22892a", new Class[0], H5ShareInfo.class);
            if (proxyResult.isSupport){
                return (H5ShareInfo) proxyResult.result;
            }
            return new H5ShareInfo(this);
        }

    }
}
