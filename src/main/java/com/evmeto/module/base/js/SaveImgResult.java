/*
 * Carries the file path of a saved image in one public field, set through the constructor or
 * directly.
 */
package com.evmeto.module.base.js;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * 保存图片的结果
 */
public class SaveImgResult implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String path;

    public SaveImgResult() {
    }

    public SaveImgResult(String path) {
        this.path = path;
    }
}
