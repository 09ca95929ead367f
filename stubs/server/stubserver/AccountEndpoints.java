package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account back end's change-mobile and account-safety calls. Change mobile
 * (ChangeMobileActivity's steps): a change opens a business id for the signed-in account, the old
 * phone is proved by an SMS code, an e-mail code or its number, and only then may a new phone be
 * sent a code and bound. Account safety (the safety dialogs): the account's masked phone and
 * e-mail, a GeeTest start, a code sent to the phone or e-mail, a security quiz, and the check of
 * that code, of the GeeTest answer or of the quiz's answers. Accounts, tokens and codes are the
 * ones UserEndpoints keeps; answers use its envelope.
 */
public final class AccountEndpoints {
    static final int NO_PHONE = 1;
    static final int NOT_VERIFIED = 130016;
    static final int PHONE_TAKEN_SELF = 130017;
    static final int PHONE_BOUND = 130018;
    /** The safety dialogs' code for answers that fail the quiz (SafetyDialogOtherFragment.CODE_VERIFY_FAILED). */
    static final int QUIZ_FAILED = 50002;

    /** One phone change: whose it is and whether the old phone (or e-mail) has been proved. */
    static final class Change {
        final String uid;
        volatile boolean proved;

        Change(String uid) {
            this.uid = uid;
        }
    }

    private AccountEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Change> changes(StubServer server) {
        return (Map<String, Change>) server.state.computeIfAbsent("useracct", k -> new ConcurrentHashMap<String, Change>());
    }

    /** Quizzes put to accounts: quiz id -> {uid, question id, index of the right option}. */
    @SuppressWarnings("unchecked")
    static Map<String, String[]> quizzes(StubServer server) {
        return (Map<String, String[]>) server.state.computeIfAbsent("useracctquiz", k -> new ConcurrentHashMap<String, String[]>());
    }

    /** The last code sent to bind a mobile to the account signed in under tokenKey (MobileBindActivity). */
    public static String sentBindCode(StubServer server, String tokenKey) {
        return UserEndpoints.lastCode(server, "bindMobile|" + tokenKey);
    }

    /** The last safety code sent to the account uid's phone ("1") or e-mail ("2"). */
    public static String sentSafetyCode(StubServer server, String uid, String mode) {
        return UserEndpoints.lastCode(server, "safety|" + mode + "|" + uid);
    }

    /** The last code sent for the change bizId ("old", "email") or to the new phone ("new|area|phone"). */
    public static String sentCode(StubServer server, String bizId, String what) {
        return UserEndpoints.lastCode(server, "change|" + bizId + "|" + what);
    }

    static void register(StubServer server) {
        UserEndpoints.State st = UserEndpoints.state(server);
        Map<String, Change> changes = changes(server);
        Map<String, String[]> quizzes = quizzes(server);
        server.route("/Livenc/phone/info", r -> {
            UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
            if (a == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            if (UserEndpoints.empty(a.phone)) {
                return UserEndpoints.error(NO_PHONE, "请先绑定手机");
            }
            String bizId = UserEndpoints.random(16);
            changes.put(bizId, new Change(a.uid));
            return UserEndpoints.ok("{\"bizId\":\"" + bizId + "\",\"status\":\"0\"}");
        });
        server.route("/Livenc/phone/sendOldPhoneSms", r -> {
            if (change(st, changes, r) == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请重新进入");
            }
            return send(st, r.param("biz_id"), "old");
        });
        server.route("/Livenc/phone/validateOldPhoneCode", r -> prove(st, changes, r, "old"));
        server.route("/Livenc/phone/sendEmail", r -> {
            Change c = change(st, changes, r);
            if (c == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请重新进入");
            }
            if (UserEndpoints.empty(st.accounts.get(c.uid).email)) {
                return UserEndpoints.error(NOT_VERIFIED, "未绑定邮箱");
            }
            return send(st, r.param("biz_id"), "email");
        });
        server.route("/Livenc/phone/validateEmailCode", r -> prove(st, changes, r, "email"));
        // a real-named account is high grade (proves itself another way); others give the old number
        server.route("/Livenc/phone/userGrade", r -> {
            Change c = change(st, changes, r);
            if (c == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请重新进入");
            }
            boolean real = !"0".equals(st.accounts.get(c.uid).identStatus);
            return UserEndpoints.ok("{\"userGrade\":\"" + (real ? "2" : "1") + "\"}");
        });
        server.route("/Livenc/phone/validateOldPhone", r -> {
            Change c = change(st, changes, r);
            if (c == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请重新进入");
            }
            if (!UserEndpoints.nullToEmpty(r.param("phoneEncrypt")).equals(st.accounts.get(c.uid).phone)) {
                return UserEndpoints.error(UserEndpoints.WRONG_CODE, "手机号不正确");
            }
            c.proved = true;
            return UserEndpoints.ok("\"\"");
        });
        server.route("/Livenc/phone/sendPhoneSms2", r -> {
            Change c = change(st, changes, r);
            if (c == null || !c.proved) {
                return UserEndpoints.error(NOT_VERIFIED, "请先完成身份验证");
            }
            String area = r.param("area_codeEncrypt");
            String phone = r.param("phoneEncrypt");
            UserEndpoints.Account holder = UserEndpoints.findByPhone(st, area, phone);
            if (holder != null && holder.uid.equals(c.uid)) {
                return UserEndpoints.error(PHONE_TAKEN_SELF, "新手机号不能与原手机号相同");
            }
            if (holder != null && !"1".equals(r.param("confirm"))) {
                return UserEndpoints.error(PHONE_BOUND, "该手机号已绑定其他账号，继续将解除其绑定");
            }
            return send(st, r.param("biz_id"), "new|" + area + "|" + phone);
        });
        server.route("/Livenc/phone/modifyPhone", r -> {
            Change c = change(st, changes, r);
            if (c == null || !c.proved) {
                return UserEndpoints.error(NOT_VERIFIED, "请先完成身份验证");
            }
            String area = r.param("area_codeEncrypt");
            String phone = r.param("phoneEncrypt");
            if (!use(st, r.param("biz_id"), "new|" + area + "|" + phone, r.param("code"))) {
                return UserEndpoints.error(UserEndpoints.WRONG_CODE, "验证码错误或已过期");
            }
            UserEndpoints.Account holder = UserEndpoints.findByPhone(st, area, phone);
            if (holder != null) {
                holder.phone = null;
                holder.areaCode = null;
            }
            UserEndpoints.Account a = st.accounts.get(c.uid);
            a.areaCode = area;
            a.phone = phone;
            changes.remove(r.param("biz_id"));
            return UserEndpoints.ok("\"\"");
        });
        // account safety: who may be asked, a GeeTest start, codes by phone or e-mail, a quiz, the check
        server.route("/livenc/accountVerify/verifyInfo", r -> {
            UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
            if (a == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            boolean foreign = !UserEndpoints.empty(a.areaCode) && !a.areaCode.endsWith("86");
            return UserEndpoints.ok("{\"phone\":\"" + mask(a.phone) + "\",\"email\":\"" + mask(a.email) + "\",\"isForeign\":\""
                    + (foreign ? "1" : "0") + "\",\"securityQuiz\":\"" + quiz(quizzes, a).replace("\"", "\\\"") + "\"}");
        });
        server.route("/livenc/accountVerify/securityQuiz", r -> {
            UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
            if (a == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            return UserEndpoints.ok(quiz(quizzes, a));
        });
        server.route("/api/v1/getGeeStatus", r -> {
            if (UserEndpoints.byToken(st, r.param("token")) == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            String challenge = UserEndpoints.random(32);
            st.verifications.put("safety|" + challenge, new String[]{r.param("token"), challenge, "0"});
            return UserEndpoints.ok("\"{\\\"success\\\":\\\"1\\\",\\\"gt\\\":\\\"" + UserEndpoints.random(32)
                    + "\\\",\\\"challenge\\\":\\\"" + challenge + "\\\"}\"");
        });
        server.route("/livenc/accountVerify/sendPhoneCaptcha", r -> safetySend(st, r, "1"));
        server.route("/livenc/accountVerify/sendEmail", r -> safetySend(st, r, "2"));
        server.route("/livenc/accountVerify/verifyValidate", r -> {
            UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
            if (a == null) {
                return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请先登录");
            }
            String challenge = UserEndpoints.nullToEmpty(r.param("geetest_challenge"));
            if (!challenge.isEmpty()) {
                String[] v = st.verifications.get("safety|" + challenge);
                String validate = challenge + "_validate";
                if (v == null || !v[0].equals(r.param("token")) || !validate.equals(r.param("geetest_validate"))
                        || !(validate + "|jordan").equals(r.param("geetest_seccode"))) {
                    return UserEndpoints.error(UserEndpoints.WRONG_CODE, "验证未通过");
                }
                st.verifications.remove("safety|" + challenge);
                return UserEndpoints.ok("\"验证成功\"");
            }
            String quizId = UserEndpoints.nullToEmpty(r.param("quizId"));
            if (!quizId.isEmpty()) {
                String[] q = quizzes.remove(quizId);
                if (q == null || !q[0].equals(a.uid)) {
                    return UserEndpoints.error(UserEndpoints.WRONG_CODE, "问题已失效");
                }
                // the answers as the dialog sends them: [{"answer":"1","id":"..."}]
                for (String item : UserEndpoints.nullToEmpty(r.param("code")).split("}")) {
                    if (item.contains("\"id\":\"" + q[1] + "\"") && item.contains("\"answer\":\"" + q[2] + "\"")) {
                        return UserEndpoints.ok("\"验证成功\"");
                    }
                }
                return UserEndpoints.error(QUIZ_FAILED, "答案错误");
            }
            String mode = UserEndpoints.nullToEmpty(r.param("verify"));
            if (!UserEndpoints.spendCode(st, "safety|" + mode + "|" + a.uid, r.param("code"))) {
                return UserEndpoints.error(UserEndpoints.WRONG_CODE, "验证码错误或已过期");
            }
            return UserEndpoints.ok("\"验证成功\"");
        });
    }

    /** The change named by biz_id, when it belongs to the token's account. */
    private static Change change(UserEndpoints.State st, Map<String, Change> changes, StubServer.Request r) {
        UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
        Change c = changes.get(UserEndpoints.nullToEmpty(r.param("biz_id")));
        return a == null || c == null || !c.uid.equals(a.uid) ? null : c;
    }

    private static StubServer.Response safetySend(UserEndpoints.State st, StubServer.Request r, String mode) {
        UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
        if (a == null) {
            return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请先登录");
        }
        if (UserEndpoints.empty("1".equals(mode) ? a.phone : a.email)) {
            return UserEndpoints.error(NOT_VERIFIED, "1".equals(mode) ? "未绑定手机" : "未绑定邮箱");
        }
        UserEndpoints.issueCode(st, "safety|" + mode + "|" + a.uid);
        return UserEndpoints.ok("\"\"");
    }

    /** A new quiz for the account, as JSON: which of three nicknames is its own. */
    private static String quiz(Map<String, String[]> quizzes, UserEndpoints.Account a) {
        String quizId = UserEndpoints.random(16);
        String questionId = UserEndpoints.random(8);
        int right = Integer.parseInt(UserEndpoints.random(2), 16) % 3;
        String[] options = {UserEndpoints.random(8), UserEndpoints.random(8), UserEndpoints.random(8)};
        options[right] = a.nickname;
        quizzes.put(quizId, new String[]{a.uid, questionId, String.valueOf(right)});
        return "{\"quizId\":\"" + quizId + "\",\"quizContent\":[{\"id\":\"" + questionId
                + "\",\"title\":\"账号的昵称是？\",\"answers\":[\"" + String.join("\",\"", options) + "\"]}]}";
    }

    /** A phone or e-mail with its middle hidden, as the dialogs show it. */
    static String mask(String text) {
        if (UserEndpoints.empty(text) || text.length() < 5) {
            return UserEndpoints.nullToEmpty(text);
        }
        return text.substring(0, 3) + "****" + text.substring(text.length() - 2);
    }

    private static StubServer.Response send(UserEndpoints.State st, String bizId, String what) {
        UserEndpoints.issueCode(st, "change|" + bizId + "|" + what);
        return UserEndpoints.ok("\"\"");
    }

    private static boolean use(UserEndpoints.State st, String bizId, String what, String given) {
        return UserEndpoints.spendCode(st, "change|" + bizId + "|" + what, given);
    }

    private static StubServer.Response prove(UserEndpoints.State st, Map<String, Change> changes, StubServer.Request r, String what) {
        Change c = change(st, changes, r);
        if (c == null) {
            return UserEndpoints.error(UserEndpoints.NOT_LOGGED_IN, "请重新进入");
        }
        if (!use(st, r.param("biz_id"), what, r.param("code"))) {
            return UserEndpoints.error(UserEndpoints.WRONG_CODE, "验证码错误或已过期");
        }
        c.proved = true;
        return UserEndpoints.ok("\"\"");
    }
}
