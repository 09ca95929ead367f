/*
 * Holds string codes for new-app tracking dots; the E0V and E0W codes each come in two variants
 * that differ only in their middle dotted segment.
 */
package com.evmeto.module.launch.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface NewAppDotConstant {
    PatchRedirect patchRedirect = null;
    String dotCodeA01 = "100200A01.1.1";
    String dotCodeH06 = "150201H06.1.1";

    // 埋点编码
    String dotCodeB0Q = "110200B0Q.3.1";

    String dotCodeE0V1 = "100201E0V.1.1";
    String dotCodeE0V3 = "100201E0V.3.1";

    // 埋点编码
    String dotCodeE0W1 = "100201E0W.1.1";
    String dotCodeE0W3 = "100201E0W.3.1";
}
