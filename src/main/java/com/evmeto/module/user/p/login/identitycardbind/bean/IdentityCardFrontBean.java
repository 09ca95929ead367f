/*
 * The photo id and the three details read from the photo, all strings and filled by JSON parsing.
 */
package com.evmeto.module.user.p.login.identitycardbind.bean;

import java.io.Serializable;

/**
 * Answer to a front-side upload: the stored photo's id and the details read from it.
 */
public class IdentityCardFrontBean implements Serializable {
    public String photoFrontId;
    public String name;
    public String identNo;
    public String identAddr;
}
