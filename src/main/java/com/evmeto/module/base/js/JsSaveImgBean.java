/*
 * Holds a web page's request to save an image. type says whether img is a URL (TYPE_URL, 0) or
 * base64 data (TYPE_BASE64, 1), and needCallBack is kept as a raw string.
 */
package com.evmeto.module.base.js;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class JsSaveImgBean implements Serializable {

    public static final int TYPE_URL = 0;
    public static final int TYPE_BASE64 = 1;
    public static PatchRedirect patch$Redirect;
    public int type;
    public String img;        //图片: type=0是图片地址 type=1是base64编码
    public String needCallBack;
    public JsSaveImgBean() {
    }

    public JsSaveImgBean(int type, String img) {
        this.type = type;
        this.img = img;
    }

    public JsSaveImgBean(int type, String img, String needCallBack) {
        this.type = type;
        this.img = img;
        this.needCallBack = needCallBack;
    }
}
