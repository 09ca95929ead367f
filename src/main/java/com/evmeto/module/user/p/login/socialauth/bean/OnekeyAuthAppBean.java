/*
 * A serializable data holder filled by fastjson, which maps the JSON keys "app" and "user_info"
 * onto two nested objects that each carry two strings. Each toString first offers the call to
 * PatchProxy and returns its result when isSupport is set; otherwise it builds the text from the
 * fields.
 */
package com.evmeto.module.user.p.login.socialauth.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class OnekeyAuthAppBean implements Serializable {

    /**
     * Shared hook passed to every PatchProxy.proxy call in this class; the nested classes each
     * declare their own.
     */
    public static PatchRedirect patchRedirect;
    @JSONField(name = "app")
    public App app;
    @JSONField(name = "user_info")
    public UserInfo userInfo;

    public static class App implements Serializable {
        public static PatchRedirect patchRedirect;
        @JSONField(name = "logo")
        public String logo;
        @JSONField(name = "title")
        public String title;

        @Override
        public String toString() {
            // When the proxy reports isSupport, its result replaces the text built below.
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,"be9d06a8",new Class[0],String.class);
            if(result.isSupport){
                return (String) result.result;
            }
            return "App{" +
                    "logo='" + logo + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public static class UserInfo implements Serializable {
        public static PatchRedirect patchRedirect;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "nickname")
        public String nickname;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,"2d1b6eea",new Class[0],String.class);
            if(result.isSupport){
                return (String) result.result;
            }
            return "UserInfo{" +
                    "icon='" + icon + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The same proxy check as in the nested classes, under this class's own id string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,"0549482f",new Class[0],String.class);
        if(result.isSupport){
            return (String) result.result;
        }
        return "OnekeyAuthAppBean{" +
                "app=" + app.toString() +
                ", userInfo=" + userInfo.toString() +
                '}';
    }
}
