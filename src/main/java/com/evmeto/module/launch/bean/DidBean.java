/*
 * Serializable holder for the did and createTime strings; toString prints both single-quoted, as
 * DidBean{did='x', createTime='y'}, and a null field prints as 'null'.
 */
package com.evmeto.module.launch.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class DidBean implements Serializable {
    public String did;
    public String createTime;

    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        // When the proxy reports isSupport, its result is returned in place of the string built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "53f62d7c", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("DidBean{");
        sb.append("did='");
        sb.append(did);
        sb.append('\'');
        sb.append(", createTime='");
        sb.append(createTime);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
