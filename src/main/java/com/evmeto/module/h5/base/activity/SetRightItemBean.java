/*
 * Three independent flags, each false unless the page's JSON sets it; the class is Serializable so
 * it can travel in a Bundle or Intent.
 */
package com.evmeto.module.h5.base.activity;

import java.io.Serializable;

/**
 * The page's choice of the toolbar's right-hand items (JSON from the page): which entries of the
 * "more" popup are hidden.
 */
public class SetRightItemBean implements Serializable {
    public boolean hideAll;
    public boolean hideShare;
    public boolean hideRefresh;
}
