/*
 * Holds one fetch request as page script describes it: target url, query and form maps, callback
 * names, token and extra maps. authType takes the string codes declared here, the same "0", "1"
 * and "2" that FrontEndNetWorkUtils uses.
 */
package com.evmeto.module.base.js;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.Map;

public class JsFetchDataBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public static final String AUTHTYPE_NO_AUTH = "0";
    public static final String AUTHTYPE_NORMAL = "1";
    public static final String AUTHTYPE_HEADER = "2";
    public static final String NEED_TOKEN = "true";
    public String url;
    public Map<String, String> getParams;
    public Map<String, String> postParams;
    public String callback;
    public String bindMethod;
    public String action;
    public Map<String, String> ext;
    public String token;
    public Map<String, String> imageParams;


    public String authType;
}
