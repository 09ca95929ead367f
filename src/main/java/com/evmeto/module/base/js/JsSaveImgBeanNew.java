/*
 * Same fields as JsSaveImgBean, but with only the implicit no-argument constructor, so callers set
 * the public fields after construction.
 */
package com.evmeto.module.base.js;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * 前端（H5）保存图片时的参数
 */
public class JsSaveImgBeanNew implements Serializable {

    public static final int TYPE_URL = 0;   //根据图片地址保存
    public static final int TYPE_BASE64 = 1;  //根据base64保存
    public static PatchRedirect patch$Redirect;

    /**
     * 保存方式：TYPE_URL 或 TYPE_BASE64
     */
    public int type;

    /**
     * 图片:当type=0是图片地址 type=1是base64编码
     */
    public String img;

    public String needCallBack;

}
