package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account back end's change-mobile calls (ChangeMobileActivity's steps): a change
 * opens a business id for the signed-in account, the old phone is proved by an SMS code, an e-mail
 * code or its number, and only then may a new phone be sent a code and bound. Accounts, tokens and
 * codes are the ones UserEndpoints keeps; answers use its envelope.
 */
public final class AccountEndpoints {
    static final int NO_PHONE = 1;
    static final int NOT_VERIFIED = 130016;
    static final int PHONE_TAKEN_SELF = 130017;
    static final int PHONE_BOUND = 130018;

    /** One phone change: whose it is and whether the old phone (or e-mail) has been proved. */
    static final class Change {
        final String uid;
        volatile boolean proved;

        Change(String uid) {
            this.uid = uid;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Change> changes(StubServer server) {
        return (Map<String, Change>) server.state.computeIfAbsent("useracct", k -> new ConcurrentHashMap<String, Change>());
    }

    /** The last code sent for the change bizId ("old", "email") or to the new phone ("new|area|phone"). */
    public static String sentCode(StubServer server, String bizId, String what) {
        UserEndpoints.Code code = UserEndpoints.state(server).codes.get("change|" + bizId + "|" + what);
        return code == null ? null : code.code;
    }

    static void register(StubServer server) {
        UserEndpoints.State st = UserEndpoints.state(server);
        Map<String, Change> changes = changes(server);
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
            if (!UserEndpoints.nz(r.param("phoneEncrypt")).equals(st.accounts.get(c.uid).phone)) {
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
    }

    /** The change named by biz_id, when it belongs to the token's account. */
    private static Change change(UserEndpoints.State st, Map<String, Change> changes, StubServer.Request r) {
        UserEndpoints.Account a = UserEndpoints.byToken(st, r.param("token"));
        Change c = changes.get(UserEndpoints.nz(r.param("biz_id")));
        return a == null || c == null || !c.uid.equals(a.uid) ? null : c;
    }

    private static StubServer.Response send(UserEndpoints.State st, String bizId, String what) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put("change|" + bizId + "|" + what, new UserEndpoints.Code(code, UserEndpoints.now(st) + UserEndpoints.CODE_TTL));
        return UserEndpoints.ok("\"\"");
    }

    private static boolean use(UserEndpoints.State st, String bizId, String what, String given) {
        String key = "change|" + bizId + "|" + what;
        UserEndpoints.Code code = st.codes.get(key);
        if (code == null || code.expiresAt <= UserEndpoints.now(st) || !code.code.equals(given)) {
            return false;
        }
        st.codes.remove(key);
        return true;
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
