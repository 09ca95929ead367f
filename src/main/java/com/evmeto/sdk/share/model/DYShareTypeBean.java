/*
 * Immutable once built; the constructor copies the one given type into both type fields, so the
 * two always hold the same value.
 */
package com.evmeto.sdk.share.model;

/**
 * One entry of the share panel: where it shares to, its name and its icon.
 */
public class DYShareTypeBean {
    public final DYShareType shareType;
    /** The same type, under the name the panel's adapter reads. */
    public final DYShareType type;
    public final String name;
    public final int iconRes;

    public DYShareTypeBean(DYShareType shareType, String name, int iconRes) {
        this.shareType = shareType;
        this.type = shareType;
        this.name = name;
        this.iconRes = iconRes;
    }
}
