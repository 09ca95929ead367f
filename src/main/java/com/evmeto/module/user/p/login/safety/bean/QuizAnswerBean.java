/*
 * Both the id and the chosen index are strings, so the index is sent as text.
 */
package com.evmeto.module.user.p.login.safety.bean;

import java.io.Serializable;

/**
 * One answered security question: the question id and the chosen option index.
 */
public class QuizAnswerBean implements Serializable {
    public String id;
    public String answer;
}
