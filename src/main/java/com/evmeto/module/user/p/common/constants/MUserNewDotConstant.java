/*
 * Four string constants named as show and click pairs for anchor recruit and sign, each a fixed
 * dotted numeric string.
 */
package com.evmeto.module.user.p.common.constants;

import com.evmeto.lib.huskar.base.PatchRedirect;

@Deprecated
public interface MUserNewDotConstant {
    PatchRedirect patchRedirect = null;
    String VERSION_ANCHOR_RECRUIT_SHOW = "110202105.2.1";
    String VERSION_ANCHOR_RECRUIT_CLICK = "110202105.1.1";
    String VERSION_SIGN_SHOW = "120200504.1.1";
    String VERSION_SIGN_CLICK = "120200505.1.1";

}
