/*
 * Holds one downloadable app entry as fastjson fills it from keys such as apk_package and url. It
 * also carries client-side download state. It is Serializable, so the whole entry can be passed
 * along as one object.
 */
package com.evmeto.module.base.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class DownloadBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "apk_package")
    public String apkPackage;
    @JSONField(name = "apk_version")
    public String apkVersion;
    @JSONField(name = "chan2_id")
    public String chan2Id = "";
    /**
     * The JSON key is spelled icon_samll, and renaming it to match the field would stop this value
     * from being filled.
     */
    @JSONField(name = "icon_samll")
    public String icon_small;
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "pos")
    public String pos;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "apk_no")
    public String apkNo;
    /**
     * The type key lands in gametype, which stays an empty string, like chan2Id, when the JSON
     * omits it.
     */
    @JSONField(name = "type")
    public String gametype = "";
    /**
     * Client-side fields with fixed starting values: Status is 1, curprogress is 0 and isInit is
     * false.
     */
    public int Status = 1;
    public int curprogress = 0;
    public boolean isInit = false;
}
