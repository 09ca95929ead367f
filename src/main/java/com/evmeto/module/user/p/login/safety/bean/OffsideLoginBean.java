/*
 * Refusal data parsed from JSON, with the quiz nested as a Quiz that holds a list of QuizContent
 * questions, each with its id, title and answer options.
 */
package com.evmeto.module.user.p.login.safety.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data of an unusual-login refusal: the verification code token, the masked phone and e-mail
 * to send a code to, and the security quiz offered instead.
 */
public class OffsideLoginBean implements Serializable {
    public String code;
    public String hidePhone;
    public String hideEmail;
    public String isForeignTel;
    public Quiz securityQuiz;

    public static class Quiz implements Serializable {
        public String quizId;
        public String securityMsg;
        public List<QuizContent> quizContent;
    }

    /**
     * An answer sent back as a QuizAnswerBean names this id and the index of the chosen option.
     */
    public static class QuizContent implements Serializable {
        public String id;
        public String title;
        public List<String> answers;
    }
}
