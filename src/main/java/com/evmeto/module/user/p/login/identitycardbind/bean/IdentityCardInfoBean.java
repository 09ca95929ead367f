/*
 * The server's fields arrive as strings. currentLocal is a plain boolean and is false unless
 * something sets it.
 */
package com.evmeto.module.user.p.login.identitycardbind.bean;

import java.io.Serializable;

/**
 * The stored real-name record: its id, review status and card details; currentLocal marks a record
 * filled on this device and not yet sent.
 */
public class IdentityCardInfoBean implements Serializable {
    public String id;
    public String status;
    public String name;
    public String identNo;
    public String identAddr;
    public String expireData;
    public String photoFront;
    public String photoBack;
    public boolean currentLocal;
}
