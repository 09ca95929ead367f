/*
 * Names the DYKV store and the key under which JsInterfaceChecker reads its JSON host allow list.
 */
package com.evmeto.lib.webview;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * H5模块内使用的KV参数 和 键值
 */
public class H5DyKV {
    public static PatchRedirect patchRedirect;

    public static final String kvName = "H5";
    //可添加JS接口的白域名列表的键
    public static final String whiteDomainListKey = "js_white_domain_list";
}
