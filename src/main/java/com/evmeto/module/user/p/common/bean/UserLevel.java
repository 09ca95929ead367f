/*
 * The level number is an int and the score fields are strings; each field is named exactly like
 * its JSON key.
 */
package com.evmeto.module.user.p.common.bean;

import java.io.Serializable;

/**
 * The user's level as the user-info answer carries it under "userlevel".
 */
public class UserLevel implements Serializable {
    public int lv;
    public String cur_socre;
    public String next_level_score;
    public String full_exp;
    public String is_full;
}
