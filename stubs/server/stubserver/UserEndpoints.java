package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the passport and account back end that the user and login part calls: accounts
 * with passwords, SMS codes that expire, long and short tokens that refresh, user info, logout
 * with a remembered-account token, phone binding and change, the ID-card check and the
 * verification box's checks (GeeTest, SMS code, nine-grid picture). Answers use
 * the envelope the app's converter reads: {"error": code, "msg": text, "data": payload}.
 * Phone numbers and area codes arrive as the app's *Encrypt values and are kept as given.
 */
public final class UserEndpoints {
    static final long CODE_TTL = 300;
    static final long SHORT_TOKEN_TTL = 7 * 24 * 3600;
    static final long LONG_TOKEN_TTL = 30L * 24 * 3600;

    static final int WRONG_PASSWORD = 130009;
    static final int NO_ACCOUNT = 130008;
    static final int WRONG_CODE = 130010;
    static final int PHONE_TAKEN = 130011;
    static final int TOKEN_EXPIRED = 120012;
    static final int TOKEN_INVALID = 120013;
    static final int NOT_LOGGED_IN = 401;
    static final int NEEDS_PHONE = 130026;
    static final int UNUSUAL_LOGIN = 130014;
    static final int THIRD_PARTY_BOUND = 180003;

    static final class Account {
        String uid;
        String nickname;
        String areaCode;
        String phone;
        String password;
        String email = "";
        String identStatus = "0";
        String thirdParty = "";
        final Map<String, String> ident = new LinkedHashMap<>();
    }

    static final class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static final class Token {
        final String uid;
        final long expiresAt;

        Token(String uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    /** The part's state, kept in the server's state map under "user". */
    static final class State {
        final Map<String, Account> accounts = new ConcurrentHashMap<>();
        final Map<String, Code> codes = new ConcurrentHashMap<>();
        final Map<String, Token> longTokens = new ConcurrentHashMap<>();
        final Map<String, Token> shortTokens = new ConcurrentHashMap<>();
        final Map<String, Token> memoryTokens = new ConcurrentHashMap<>();
        /** verifyCert -> {token it was issued to, GeeTest challenge, "1" once passed}. */
        final Map<String, String[]> verifications = new ConcurrentHashMap<>();
        /** Accounts whose next password login is held as unusual, and the held logins: check code -> uid. */
        final Map<String, Boolean> unusual = new ConcurrentHashMap<>();
        final Map<String, String> heldLogins = new ConcurrentHashMap<>();
        /** token -> {area code, phone} waiting for the bind code. */
        final Map<String, String[]> pendingPhones = new ConcurrentHashMap<>();
        /** Seconds added to the clock, so a test can let codes and tokens run out. */
        volatile long clockOffset;
        int nextUid = 10001;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserEndpoints() {
    }

    static State state(StubServer server) {
        return (State) server.state.computeIfAbsent("user", k -> new State());
    }

    /** The last code sent for purpose ("login", "register", ...) to the (encrypted) phone. */
    public static String sentCode(StubServer server, String purpose, String areaCode, String phone) {
        return lastCode(server, purpose + "|" + areaCode + "|" + phone);
    }

    /** True once the check issued under verifyCert has been passed. */
    public static boolean verificationPassed(StubServer server, String verifyCert) {
        String[] v = state(server).verifications.get(verifyCert);
        return v != null && "1".equals(v[2]);
    }

    /**
     * The risk check decides that the holder of token must confirm by an SMS code sent to phone
     * (308, sent down); returns the check's verifyCert.
     */
    public static String requireSmsCheck(StubServer server, String token, String phone) {
        String cert = random(16);
        state(server).verifications.put(cert, new String[]{token, "sms:" + phone, "0"});
        return cert;
    }

    /**
     * The risk check asks the holder of token to pick, in order, the nine-grid cells that answer
     * names (311, e.g. "2705"); the check as the verification box hands it to a page.
     */
    public static String requireNineGridCheck(StubServer server, String token, String answer) throws IOException {
        String cert = random(16);
        state(server).verifications.put(cert, new String[]{token, "grid:" + answer, "0"});
        return "{\"riskVerifyCode\":\"311\",\"verifyCert\":\"" + cert + "\"," + gridData(answer) + "}";
    }

    /**
     * A nine-grid check's "verifyData" entry: a PNG, in Base64, of nine 55x40 cells of random
     * colours and below them the hint strip with the colours of the cells to pick, in order.
     */
    static String gridData(String answer) throws IOException {
        BufferedImage image = new BufferedImage(165, 160, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        Color[] cells = new Color[9];
        for (int i = 0; i < 9; i++) {
            cells[i] = new Color(RANDOM.nextInt(0x1000000));
            graphics.setColor(cells[i]);
            graphics.fillRect(i % 3 * 55, i / 3 * 40, 55, 40);
        }
        for (int k = 0; k < answer.length(); k++) {
            graphics.setColor(cells[answer.charAt(k) - '0']);
            graphics.fillRect(k * 40, 120, 40, 40);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "\"verifyData\":\"{\\\"verifyData\\\":\\\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\\\"}\"";
    }

    /** Opens an account (area code and phone as the app sends them, password as its MD5); its uid. */
    public static String addAccount(StubServer server, String areaCode, String phone, String nickname, String passwordMd5) {
        Account account = newAccount(state(server), areaCode, phone);
        account.nickname = nickname;
        account.password = passwordMd5;
        return account.uid;
    }

    /** Links the account uid to a third-party platform's account ("wechat:" and its union id), as its login does. */
    public static void linkThirdParty(StubServer server, String uid, String platformAccount) {
        state(server).accounts.get(uid).thirdParty = platformAccount;
    }

    /** The risk check holds the account's next password login as unusual until a code sent to its phone confirms it. */
    public static void requireUnusualLoginCheck(StubServer server, String uid) {
        state(server).unusual.put(uid, true);
    }

    /** The code sent to the phone for a held login (its check code as the app got it). */
    public static String sentCheckCode(StubServer server, String checkCode) {
        return lastCode(server, "unusual||" + checkCode);
    }

    /** Moves the server's clock on, e.g. past a code's or a token's expiry. */
    public static void advanceClock(StubServer server, long seconds) {
        state(server).clockOffset += seconds;
    }

    static void register(StubServer server) {
        State st = state(server);
        server.route("/app/loginCaptcha2", r -> sendCode(st, "login", r, false));
        server.route("/app/registerCaptcha2", r -> sendCode(st, "register", r, true));
        server.route("/app/login", r -> login(st, r));
        server.route("/app/loginCheck3", r -> login(st, r));
        server.route("/app/register", r -> {
            String area = r.param("areaCodeEncrypt");
            String phone = r.param("phoneNumEncrypt");
            if (findByPhone(st, area, phone) != null) {
                return error(PHONE_TAKEN, "该手机号已注册");
            }
            if (!useCode(st, "register", area, phone, r.param("phoneCaptcha"))) {
                return error(WRONG_CODE, "验证码错误或已过期");
            }
            if (empty(r.param("password"))) {
                return error(WRONG_PASSWORD, "请设置密码");
            }
            Account account = newAccount(st, area, phone);
            account.password = r.param("password");
            return ok(sso(st, account, "1", null));
        });
        server.route("/app/getShortToken", r -> {
            Token longToken = st.longTokens.get(nullToEmpty(r.param("long_token")));
            if (longToken == null) {
                return error(TOKEN_INVALID, "登录信息已失效，请重新登录");
            }
            if (longToken.expiresAt <= now(st)) {
                return error(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            return ok(tokenPair(st, st.accounts.get(longToken.uid), r.param("long_token")));
        });
        server.route("/mgapi/livenc/mcenter/myinfo", r -> userInfo(st, r.param("token")));
        server.route("/my_info", r -> userInfo(st, r.param("token")));
        server.route("/japi/interactnc/app/getOpenStatus", r -> {
            Account account = byToken(st, r.header("token"));
            if (account == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            return ok("{\"phone_status\":\"" + (empty(account.phone) ? "0" : "1") + "\",\"is_own_room\":\"0\",\"ident_status\":\""
                    + account.identStatus + "\",\"virtualSwitch\":\"0\"}");
        });
        server.route("/app/memoryLogout", r -> {
            Token client = st.longTokens.remove(nullToEmpty(r.param("long_token")));
            Token live = st.longTokens.remove(nullToEmpty(r.param("long_token2")));
            Token token = client != null ? client : live;
            if (token == null) {
                return error(TOKEN_INVALID, "登录信息已失效");
            }
            st.shortTokens.values().removeIf(t -> t.uid.equals(token.uid));
            String memory = random(32);
            long expire = now(st) + LONG_TOKEN_TTL;
            st.memoryTokens.put(memory, new Token(token.uid, expire));
            return ok("{\"memory_token\":\"" + memory + "\",\"expire_in\":\"" + expire + "\"}");
        });
        server.route("/app/memoryLogin", r -> {
            Token memory = st.memoryTokens.get(nullToEmpty(r.param("long_token")));
            if (memory == null || memory.expiresAt <= now(st)) {
                return error(TOKEN_EXPIRED, "记住的登录已失效，请重新登录");
            }
            return ok(sso(st, st.accounts.get(memory.uid), "0", null));
        });
        server.route("/japi/universe/verificationBox/bizApi", r -> {
            String token = r.param("token");
            if (empty(token)) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            String cert = random(16);
            String challenge = random(32);
            st.verifications.put(cert, new String[]{token, challenge, "0"});
            String verifyData = "{\\\"success\\\":\\\"1\\\",\\\"gt\\\":\\\"" + random(32) + "\\\",\\\"challenge\\\":\\\"" + challenge
                    + "\\\",\\\"gt_version\\\":\\\"v3\\\"}";
            return ok("{\"riskVerifyCode\":\"301\",\"riskDesc\":\"请完成安全验证\",\"verifyCert\":\"" + cert
                    + "\",\"verifyData\":\"" + verifyData + "\"}");
        });
        server.route("/japi/universe/verificationBox/doVerify", r -> {
            String[] v = st.verifications.get(nullToEmpty(r.param("verifyCert")));
            if (v == null || !v[0].equals(r.param("token"))) {
                return error(NOT_LOGGED_IN, "验证已失效");
            }
            String data = nullToEmpty(r.param("verifyResultData"));
            if (v[1].startsWith("grid:")) {
                if (!data.contains("\"captcha\":\"" + v[1].substring(5) + "\"")) {
                    return error(WRONG_CODE, "验证未通过");
                }
                v[2] = "1";
                return ok("\"\"");
            }
            if (v[1].startsWith("sms:")) {
                if (!useCode(st, "verify", "", v[1].substring(4), data.replaceFirst("^.*\"captcha\":\"([^\"]*)\".*$", "$1"))) {
                    return error(WRONG_CODE, "验证码错误或已过期");
                }
                v[2] = "1";
                return ok("\"\"");
            }
            String validate = v[1] + "_validate";
            if (!data.contains("\"gtChallenge\":\"" + v[1] + "\"") || !data.contains("\"gtValidate\":\"" + validate + "\"")
                    || !data.contains("\"gtSeccode\":\"" + validate + "|jordan\"")) {
                return error(WRONG_CODE, "验证未通过");
            }
            v[2] = "1";
            return ok("\"\"");
        });
        // the SMS check's code, sent to the phone the check names; a new picture for a nine-grid check
        server.route("/japi/universe/verificationBox/getVerifyData", r -> {
            String[] v = st.verifications.get(nullToEmpty(r.param("verifyCert")));
            if (v == null || !v[0].equals(r.param("token")) || !v[1].matches("(sms|grid):.*")) {
                return error(NOT_LOGGED_IN, "验证已失效");
            }
            if (v[1].startsWith("grid:")) {
                return ok("{" + gridData(v[1].substring(5)) + "}");
            }
            issueCode(st, "verify||" + v[1].substring(4));
            return ok("\"\"");
        });
        // carrier one-click login: the carrier's token names the SIM's number (see OneLoginHelper)
        server.route("/App/loginQuick2", r -> {
            String token = nullToEmpty(r.param("gm_token"));
            if (!token.startsWith("carrier:")) {
                return error(TOKEN_INVALID, "一键登录失败，请使用其他方式登录");
            }
            String phone = token.substring("carrier:".length());
            Account account = findByPhone(st, "0086", phone);
            boolean created = account == null;
            if (created) {
                account = newAccount(st, "0086", phone);
            }
            return ok(sso(st, account, created ? "1" : "0", null));
        });
        // third-party login: a platform account gets an account, which must bind a phone before its
        // first login
        server.route("/app/unionLoginNew", r -> {
            if (!empty(r.param("uniqueKey"))) {
                // the bind step of a third-party login (PhoneBinderActivity)
                return bindPhone(st, r);
            }
            String key = r.param("provider") + ":" + (empty(r.param("union_id")) ? r.param("openid") : r.param("union_id"));
            if (empty(r.param("access_token"))) {
                return error(TOKEN_INVALID, "授权失败");
            }
            Account account = null;
            for (Account a2 : st.accounts.values()) {
                if (key.equals(a2.thirdParty)) {
                    account = a2;
                }
            }
            if (account == null) {
                account = newAccount(st, null, null);
                account.thirdParty = key;
            }
            if (empty(account.phone)) {
                // a phone must be bound first (PhoneBinder reads the key from the message)
                return error(NEEDS_PHONE, "{\"uniqueKey\":\"" + account.uid + "\"}");
            }
            return ok(sso(st, account, "0", null));
        });
        // an unusual login held by the risk check: a code to the account's phone, then the login
        server.route("/app/sendPhoneCaptcha", r -> {
            if (!st.heldLogins.containsKey(nullToEmpty(r.param("code")))) {
                return error(TOKEN_INVALID, "验证已失效，请重新登录");
            }
            issueCode(st, "unusual||" + r.param("code"));
            return ok("\"\"");
        });
        server.route("/app/remoteLogin", r -> {
            String uid = st.heldLogins.get(nullToEmpty(r.param("code")));
            if (uid == null) {
                return error(TOKEN_INVALID, "验证已失效，请重新登录");
            }
            if (!useCode(st, "unusual", "", r.param("code"), r.param("phoneCaptcha"))) {
                return error(WRONG_CODE, "验证码错误或已过期");
            }
            st.heldLogins.remove(r.param("code"));
            st.unusual.remove(uid);
            return ok(sso(st, st.accounts.get(uid), "0", null));
        });
        server.route("/app/bindPhoneCaptcha", r -> {
            // a third-party account can't take a phone whose account is linked on the same platform
            Account binding = st.accounts.get(nullToEmpty(r.param("uniqueKey")));
            Account holder = findByPhone(st, r.param("areaCodeEncrypt"), r.param("phoneNumEncrypt"));
            String platform = binding == null ? "" : binding.thirdParty.replaceFirst(":.*", "");
            if (holder != null && !platform.isEmpty() && holder.thirdParty.startsWith(platform + ":")) {
                return error(THIRD_PARTY_BOUND, "{\"phoneNumber\":\"" + r.param("phoneNumEncrypt") + "\",\"thirdType\":\"" + platform + "\"}");
            }
            return sendCode(st, "bind", r, false);
        });
        server.route("/app/bindPhoneLogin", r -> bindPhone(st, r));
        // bind a mobile to the signed-in account (MobileBindActivity)
        server.route("/sendPhoneCaptcha2", r -> {
            if (byToken(st, r.param("token")) == null) {
                return resultError(NOT_LOGGED_IN, "请先登录");
            }
            issueCode(st, "bindMobile|" + r.param("token"));
            st.pendingPhones.put(r.param("token"), new String[]{r.param("areaCodeEncrypt"), r.param("bindphonenumEncrypt")});
            return StubServer.Response.json("{\"result\":0,\"msg\":\"\",\"data\":\"\"}");
        });
        server.route("/bindphone2", r -> {
            Account account = byToken(st, r.param("token"));
            Code code = st.codes.get("bindMobile|" + r.param("token"));
            String[] phone = st.pendingPhones.get(nullToEmpty(r.param("token")));
            if (account == null || code == null || phone == null || code.expiresAt <= now(st) || !code.code.equals(r.param("yzphonenum"))) {
                return resultError(WRONG_CODE, "验证码错误或已过期");
            }
            account.areaCode = phone[0];
            account.phone = phone[1];
            return StubServer.Response.json("{\"result\":0,\"msg\":\"\",\"data\":\"\"}");
        });
        // real-name check (IdentityCardActivity)
        server.route("/mgapi/ordnc/live/member/identCertify/info", r -> {
            Account a2 = byToken(st, r.param("token"));
            if (a2 == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            return ok("{\"id\":\"" + (a2.ident.isEmpty() ? "0" : a2.uid) + "\",\"status\":\"" + a2.identStatus + "\",\"name\":\""
                    + nullToEmpty(a2.ident.get("name")) + "\",\"identNo\":\"" + nullToEmpty(a2.ident.get("identNo")) + "\"}");
        });
        server.route("/mgapi/ordnc/live/member/identCertify/uploadFront", r -> byToken(st, r.param("token")) == null
                ? error(NOT_LOGGED_IN, "请先登录") : ok("{\"photoFrontId\":\"" + random(12) + "\"}"));
        server.route("/mgapi/ordnc/live/member/identCertify/uploadBack", r -> byToken(st, r.param("token")) == null
                ? error(NOT_LOGGED_IN, "请先登录") : ok("{\"photoBackId\":\"" + random(12) + "\",\"expireData\":\"-1\"}"));
        server.route("/mgapi/ordnc/live/member/identCertify/submit", r -> {
            Account a2 = byToken(st, r.param("token"));
            if (a2 == null) {
                return error(NOT_LOGGED_IN, "请先登录");
            }
            if (empty(r.param("photoFrontId")) || empty(r.param("photoBackId")) || empty(r.param("name")) || empty(r.param("identNo"))) {
                return error(WRONG_CODE, "请完整填写身份信息");
            }
            a2.ident.put("name", r.param("name"));
            a2.ident.put("identNo", r.param("identNo"));
            a2.identStatus = "1";
            return ok("\"\"");
        });
        server.route("/app/logout", r -> {
            Token token = st.longTokens.remove(nullToEmpty(r.param("long_token")));
            if (token != null) {
                st.shortTokens.values().removeIf(t -> t.uid.equals(token.uid));
            }
            return ok("\"\"");
        });
    }

    /** Binds the phone whose code was sent to the account named by uniqueKey, and signs it in. */
    private static StubServer.Response bindPhone(State st, StubServer.Request r) {
        Account account = st.accounts.get(nullToEmpty(r.param("uniqueKey")));
        if (account == null) {
            return error(TOKEN_INVALID, "绑定信息已失效");
        }
        if (!useCode(st, "bind", r.param("areaCodeEncrypt"), r.param("phoneNumEncrypt"), r.param("captcha"))) {
            return error(WRONG_CODE, "验证码错误或已过期");
        }
        if (findByPhone(st, r.param("areaCodeEncrypt"), r.param("phoneNumEncrypt")) != null) {
            return error(130027, "该手机号已绑定其他账号");
        }
        account.areaCode = r.param("areaCodeEncrypt");
        account.phone = r.param("phoneNumEncrypt");
        return ok(sso(st, account, "0", null));
    }

    private static StubServer.Response sendCode(State st, String purpose, StubServer.Request r, boolean mustBeNew) {
        String area = r.param("areaCodeEncrypt");
        String phone = r.param("phoneNumEncrypt");
        if (empty(phone)) {
            return error(WRONG_CODE, "请输入手机号");
        }
        if (mustBeNew && findByPhone(st, area, phone) != null) {
            return error(PHONE_TAKEN, "该手机号已注册");
        }
        issueCode(st, purpose + "|" + nullToEmpty(area) + "|" + phone);
        return ok("{\"tips\":\"\"}");
    }

    private static boolean useCode(State st, String purpose, String area, String phone, String given) {
        return spendCode(st, purpose + "|" + nullToEmpty(area) + "|" + nullToEmpty(phone), given);
    }

    /** Sends a fresh six-digit code under key, good for CODE_TTL seconds. */
    static void issueCode(State st, String key) {
        st.codes.put(key, new Code(String.format("%06d", RANDOM.nextInt(1000000)), now(st) + CODE_TTL));
    }

    /** True when given is the unexpired code sent under key; the code is then spent. */
    static boolean spendCode(State st, String key, String given) {
        Code code = st.codes.get(key);
        if (code == null || code.expiresAt <= now(st) || !code.code.equals(given)) {
            return false;
        }
        st.codes.remove(key);
        return true;
    }

    /** The code last sent under key, or null. */
    static String lastCode(StubServer server, String key) {
        Code code = state(server).codes.get(key);
        return code == null ? null : code.code;
    }

    private static StubServer.Response login(State st, StubServer.Request r) {
        String nickname = r.param("nickname");
        String password = r.param("password");
        String area = r.param("areaCodeEncrypt");
        String phone = r.param("phoneNumEncrypt");
        String captcha = r.param("phoneCaptcha");
        if (!empty(captcha)) {
            if (!useCode(st, "login", area, phone, captcha)) {
                return error(WRONG_CODE, "验证码错误或已过期");
            }
            Account account = findByPhone(st, area, phone);
            boolean created = account == null;
            if (created) {
                account = newAccount(st, area, phone);
            }
            return ok(sso(st, account, created ? "1" : "0", null));
        }
        Account account = !empty(nickname) ? findByNickname(st, nickname) : findByPhone(st, area, phone);
        if (account == null) {
            return error(NO_ACCOUNT, "账号不存在");
        }
        if (account.password == null || !account.password.equals(password)) {
            return error(WRONG_PASSWORD, "账号或密码错误");
        }
        if (st.unusual.containsKey(account.uid)) {
            String check = random(16);
            st.heldLogins.put(check, account.uid);
            String bound = nullToEmpty(account.phone);
            String hidden = bound.length() < 7 ? bound : bound.substring(0, 3) + "****" + bound.substring(bound.length() - 4);
            return error(UNUSUAL_LOGIN, "{\"code\":\"" + check + "\",\"hidePhone\":\"" + hidden + "\",\"hideEmail\":\"\",\"isForeignTel\":\"0\"}");
        }
        return ok(sso(st, account, "0", empty(account.phone) ? account.uid : null));
    }

    private static StubServer.Response userInfo(State st, String tokenKey) {
        Account a = byToken(st, tokenKey);
        if (a == null) {
            return error(NOT_LOGGED_IN, "请先登录");
        }
        String avatar = "/avatar/" + a.uid;
        return ok("{\"uid\":\"" + a.uid + "\",\"username\":\"" + a.nickname + "\",\"nickname\":\"" + a.nickname
                + "\",\"email\":\"" + a.email + "\",\"mobile_phone\":\"" + nullToEmpty(a.phone) + "\",\"phone_status\":\""
                + (empty(a.phone) ? "0" : "1") + "\",\"email_status\":\"" + (empty(a.email) ? "0" : "1")
                + "\",\"has_room\":\"0\",\"ident_status\":\"" + a.identStatus + "\",\"gold\":\"0\",\"gold1\":\"0\""
                + ",\"lastlogin\":\"" + now(st) + "\",\"avatar\":{\"small\":\"" + avatar + "/s\",\"middle\":\"" + avatar
                + "/m\",\"big\":\"" + avatar + "/b\"},\"userlevel\":{\"lv\":1,\"cur_socre\":\"0\",\"next_level_score\":\"100\"}}");
    }

    /** The account whose token key (uid_biz_short_client_longid) holds a live short token. */
    static Account byToken(State st, String tokenKey) {
        if (empty(tokenKey)) {
            return null;
        }
        String[] parts = tokenKey.split("_");
        if (parts.length < 3) {
            return null;
        }
        Token token = st.shortTokens.get(parts[2]);
        if (token == null || !token.uid.equals(parts[0]) || token.expiresAt <= now(st)) {
            return null;
        }
        return st.accounts.get(token.uid);
    }

    static Account findByPhone(State st, String area, String phone) {
        for (Account a : st.accounts.values()) {
            if (!empty(phone) && phone.equals(a.phone) && nullToEmpty(area).equals(nullToEmpty(a.areaCode))) {
                return a;
            }
        }
        return null;
    }

    static Account findByNickname(State st, String nickname) {
        for (Account a : st.accounts.values()) {
            if (nickname.equals(a.nickname)) {
                return a;
            }
        }
        return null;
    }

    static synchronized Account newAccount(State st, String area, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(st.nextUid++);
        a.nickname = "user" + a.uid;
        a.areaCode = area;
        a.phone = phone;
        st.accounts.put(a.uid, a);
        return a;
    }

    /** A login answer: a client and a live token pair for the account. */
    static String sso(State st, Account a, String autoReg, String uniqueKey) {
        return "{\"client\":" + tokenPair(st, a, null) + ",\"live\":" + tokenPair(st, a, null)
                + ",\"is_auto_reg\":\"" + autoReg + "\",\"nickname\":\"" + a.nickname + "\""
                + (uniqueKey == null ? "" : ",\"unique_key\":\"" + uniqueKey + "\"") + "}";
    }

    /** A new short token for the account, under longToken, or a new long token when null. */
    static String tokenPair(State st, Account a, String longToken) {
        long now = now(st);
        if (longToken == null) {
            longToken = random(32);
            st.longTokens.put(longToken, new Token(a.uid, now + LONG_TOKEN_TTL));
        }
        String shortToken = random(24);
        st.shortTokens.put(shortToken, new Token(a.uid, now + SHORT_TOKEN_TTL));
        return "{\"long_token\":\"" + longToken + "\",\"short_token\":{\"uid\":\"" + a.uid + "\",\"short_token\":\""
                + shortToken + "\",\"biz_type\":\"12\",\"long_token_id\":\"" + md5(longToken).substring(0, 8)
                + "\",\"client_type\":\"1\",\"expire_in\":\"" + (now + SHORT_TOKEN_TTL) + "\"}}";
    }

    static long now(State st) {
        return System.currentTimeMillis() / 1000 + st.clockOffset;
    }

    static StubServer.Response ok(String dataJson) {
        return StubServer.Response.json("{\"error\":0,\"msg\":\"\",\"data\":" + dataJson + "}");
    }

    /** An error in the envelope of the calls that read "result" (@Code("result")). */
    static StubServer.Response resultError(int code, String message) {
        return StubServer.Response.json("{\"result\":" + code + ",\"msg\":\"" + message + "\",\"data\":\"\"}");
    }

    static StubServer.Response error(int code, String message) {
        String quoted = "\"" + message.replace("\"", "\\\"") + "\"";
        return StubServer.Response.json("{\"error\":" + code + ",\"msg\":" + quoted + ",\"data\":" + quoted + "}");
    }

    static String random(int hexLength) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexLength) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
