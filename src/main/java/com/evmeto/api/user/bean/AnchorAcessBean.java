/*
 * Serializable holder with a single status string, left null until assigned.
 */
package com.evmeto.api.user.bean;

import java.io.Serializable;

/**
 * Whether the user may open a room, as part of the anchor relation info.
 */
public class AnchorAcessBean implements Serializable {
    public String status;
}
