/*
 * Plain serializable holder; both public fields stay null until a caller fills them.
 */
package com.evmeto.sdk.sharebridge.card.bean;

import java.io.Serializable;

/** The anchor's certification shown on a share card: its type ("0" for none) and text. */
public class RoomAuthInfoBean implements Serializable {
    public String type;
    public String desc;
}
