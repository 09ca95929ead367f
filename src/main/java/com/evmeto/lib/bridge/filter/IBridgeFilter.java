package com.evmeto.lib.bridge.filter;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IBridgeFilter {
    /**
     * Interface fields are implicitly static final, so this is always null.
     */
    PatchRedirect patchRedirect = null;

    /*
     * * 拦截执行 JS 绑定
     * *
     * * @param wrapper 参数的包装
     * * @return 返回布尔值，判断事件是否被拦截，true 为拦截。
     * */
    boolean filter(ParamWrapper wrapper);
}
