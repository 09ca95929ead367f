/*
 * Single callback that receives a named special script event along with a raw Map of parameters.
 */
package com.evmeto.api.h5.face;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

/**
 * 特殊js事件的实现，用名字和param来区分。
 *
 */

public interface ISepicalJsEventListener {
    public static PatchRedirect patch$Redirect = null;

    void onSpecialJsEvent(String name, Map params);
}
