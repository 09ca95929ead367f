/*
 * Builds a serializable record of an id, a needToken flag and an optional map of extra string
 * pairs. The Builder collects values through chained setters, and build hands them to the private
 * constructor. Only putExt and build consult PatchProxy.proxy first.
 */
package com.evmeto.api.h5.model;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WelcomePageInfo implements Serializable {
    public String id;
    public boolean needToken;
    public static PatchRedirect patch$Redirect;
    //其他额外的字段
    public Map<String, String> extMap;

    private WelcomePageInfo(Builder builder) {
        this.id = builder.id;
        this.needToken = builder.needToken;
        this.extMap = builder.extMap;
    }

    public static final class Builder {
        public static PatchRedirect patchRedirect;
        public String id;
        /**
         * Defaults to false when setNeedToken is never called.
         */
        public boolean needToken;
        public Map<String, String> extMap;

        public Builder setId(String id){
            this.id = id;
            return this;
        }

        public Builder setNeedToken(boolean needToken){
            this.needToken = needToken;
            return this;
        }

        public Builder putExt(String key, String value){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "f35217d8", new Class[]{String.class, String.class}, Builder.class);
            if (proxyResult.isSupport){
                return (Builder) proxyResult.result;
            }
            // The map is made on first use, so a builder with no putExt calls yields a null
            // extMap; a repeated key replaces the earlier value.
            if (extMap == null){
                extMap = new HashMap<>();
            }
            extMap.put(key, value);
            return this;
        }

        public WelcomePageInfo build(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "defdf8bb", new Class[0], WelcomePageInfo.class);
            if (proxyResult.isSupport){
                return (WelcomePageInfo) proxyResult.result;
            }
            // The new object holds the builder's own map, not a copy, so a later putExt on the
            // same builder also changes it.
            return new WelcomePageInfo(this);
        }

    }
}
