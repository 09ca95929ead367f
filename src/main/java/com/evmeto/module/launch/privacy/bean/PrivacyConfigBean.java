/*
 * Holds one privacy dialog's data, either parsed from saved JSON by PrivacyMgr or built from
 * bundled resources by PrivacyLocalStore; PrivacyMgr compares version to decide what is shown.
 */
package com.evmeto.module.launch.privacy.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class PrivacyConfigBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public int androidVersion;
    public String content;
    public String title;
    public int version;
    public List<PrivacyJumpUrl> highlight;
    /**
     * 二次确认开关
     */
    public int secondConfirm;
    public String confirmContent;
}
