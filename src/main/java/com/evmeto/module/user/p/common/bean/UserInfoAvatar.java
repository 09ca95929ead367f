/*
 * Three public URL strings, one for each avatar size, filled by JSON parsing.
 */
package com.evmeto.module.user.p.common.bean;

import java.io.Serializable;

/**
 * The avatar URLs of the user-info answer, by size.
 */
public class UserInfoAvatar implements Serializable {
    public String small;
    public String middle;
    public String big;
}
