package com.evmeto.lib.bridge.filter;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IBridgeFilterManager {
    /**
     * Interface fields are implicitly static final, so this stays null for every implementation.
     */
    PatchRedirect patchRedirect = null;

 /*
  * 绑定 Filter
  *
  * @param filter
  * */
    void addFilter(IBridgeFilter filter);

    /**
     * 解绑filter
     *
     * @param filter
     */
    void removeFilter(IBridgeFilter filter);

    /**
     * 使用filter对入参数据还有一些需要处理的数据进行过滤
     *
     * @param wrapper
     * @return true 表示由业务自己处理
     */
    boolean filter(ParamWrapper wrapper);

    void clear();
}
