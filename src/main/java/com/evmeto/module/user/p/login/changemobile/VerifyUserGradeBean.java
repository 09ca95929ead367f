/*
 * Holds the grade text and two checks that compare it with "1" and with "2"; any other value, null
 * included, makes both checks false.
 */
package com.evmeto.module.user.p.login.changemobile;

import java.io.Serializable;

/**
 * The user's grade for a phone change: "1" a low-level user (verify by SMS), "2" a high-level user
 * (verify by face or e-mail).
 */
public class VerifyUserGradeBean implements Serializable {
    public String userGrade;

    public boolean isLowLevelUser() {
        return "1".equals(userGrade);
    }

    public boolean isHeighLevelUser() {
        return "2".equals(userGrade);
    }
}
