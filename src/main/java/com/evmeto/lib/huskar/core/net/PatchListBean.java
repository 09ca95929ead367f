/*
 * Holds the "data" object of the patch list response: the patches plus a method list that
 * fetchNetPatch hands to PatchProxy.
 */
package com.evmeto.lib.huskar.core.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 网络拉取补丁数据
 */

public class PatchListBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public List<PatchBean> patchList;
    public List<String> methodList;

    /**
     * Returns true as soon as any patch has isPreload equal to 1. A null or empty list gives
     * false.
     */
    public boolean isPreload() {
        if(DYListUtils.isNotEmpty(patchList))
        {
            for(PatchBean bean : patchList)
            {
                if(bean.isPreload == 1)
                {
                    return true;
                }
            }
        }
        return false;
    }

}
