/*
 * Both values are strings, so a card with no expiry arrives as the text "-1".
 */
package com.evmeto.module.user.p.login.identitycardbind.bean;

import java.io.Serializable;

/**
 * Answer to a back-side upload: the stored photo's id and the card's expiry (-1 for no expiry).
 */
public class IdentityCardBackBean implements Serializable {
    public String photoBackId;
    public String expireData;
}
