/*
 * Carries the local photo paths next to the ids the uploads returned, plus the name, number,
 * address and expiry, all as strings.
 */
package com.evmeto.module.user.p.login.identitycardbind.bean;

import java.io.Serializable;

/**
 * What the edit page collects for a submit: both photos (local path and uploaded id) and the
 * card details.
 */
public class IdentCommitBean implements Serializable {
    public String photoFrontPath;
    public String photoBackPath;
    public String photoFrontId;
    public String photoBackId;
    public String name;
    public String identNo;
    public String identAddr;
    public String expireData;
}
