/*
 * The quiz arrives as JSON text under "securityQuiz" and goes into securityQuizStr. securityQuiz
 * is excluded from fastjson in both directions and stays null until code parses the text into it.
 */
package com.evmeto.module.user.p.login.safety;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;

import java.io.Serializable;

/**
 * Answer to the account safety check: the masked phone and e-mail a code can go to, and the
 * security quiz as JSON text (parsed into securityQuiz by the dialog).
 */
public class AccountVerifyResultBean implements Serializable {
    /**
     * The isForeign value that marks a foreign number.
     */
    public static final String TYPE_FOREIGN = "1";

    public String phone;
    public String email;
    public String isForeign;
    @JSONField(name = "securityQuiz")
    public String securityQuizStr;
    @JSONField(serialize = false, deserialize = false)
    public OffsideLoginBean.Quiz securityQuiz;
}
