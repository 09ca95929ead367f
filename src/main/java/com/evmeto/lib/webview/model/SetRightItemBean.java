/*
 * Serializable holder of three flags, all false until set, so it can be put in a Bundle.
 */
package com.evmeto.lib.webview.model;

import java.io.Serializable;

/**
 * The page's choice of the toolbar's right-hand items in DYH5CompActivity.
 */
public class SetRightItemBean implements Serializable {
    public boolean hideAll;
    public boolean hideShare;
    public boolean hideRefresh;
}
