/*
 * Runs a login through YJYZ in two phases that share the LoginConfig. preGetToken starts an
 * asynchronous login and, unless the config is already marked timed out, records the elapsed time
 * and either stores the fake mobile and the result in config or reports failure. requestToken
 * later reads that stored result back, fills opToken and token, and reports success. preGetToken
 * must therefore have completed successfully before requestToken, which casts
 * config.getCuccResult() to JYLoginResult.
 */
package com.geetest.onelogin.login;

import com.geetest.onelogin.bean.LoginConfig;
import com.geetest.onelogin.operator.jyapi.JYException;
import com.geetest.onelogin.operator.jyapi.JYLoginCallback;
import com.geetest.onelogin.operator.jyapi.JYLoginResult;
import com.geetest.onelogin.operator.jyapi.YJYZ;
import com.geetest.onelogin.operator.jymanager.LoginManager2;
import com.geetest.onelogin.util.DebugLog;
import com.geetest.onelogin.util.Logger2;
import com.geetest.onelogin.util.TimeTracker;

import org.json.JSONObject;

/**
 * 极验登录处理
 */
public class JyLoginTask extends BaseLoginTask {


    public JyLoginTask(LoginConfig config) {
        super(config);
        logTag = "";

        // Initialises the shared LoginManager2 instance with this config's token id, key and SDK
        // timeout before any login call is made.
        LoginManager2.getInstance().init(config.getTokenId(), config.getTokenKey(), config.getSdkTimeout());
    }

    public static JyLoginTask create(LoginConfig config) {
        return new JyLoginTask(config);
    }

    @Override
    public void preGetToken() {
        // startTime is the base for setPreGetTokenTime in both callbacks; for example, a start at
        // 1000 ms and an answer at 1350 ms gives 350.
        startTime = System.currentTimeMillis();
        YJYZ.login(new JYLoginCallback() {
            @Override
            public void onFailure(JYException e) {
                Logger2.logInfo("preToken isTimeout=" + config.isTimeout());

                // A callback arriving after the timeout changes nothing in config and reports
                // nothing.
                if (config.isTimeout()) {
                    return;
                }

                config.setPreGetTokenTime(System.currentTimeMillis() - startTime);

                DebugLog.logMessage(logTag + "" + e);

                config.setMessage("Failure");
                config.setOpCode(((e.getCode()) + ""));
                JSONObject jsonObject = LoginManager2.toErrorJson(e);

                // If building the failure report throws, an error is still reported under the same
                // code, carrying the original exception's text.
                try {
                    reportFailure("-40201", jsonObject, true);
                } catch (Exception e1) {
                    reportError("-40201", e.toString());
                }
            }

            @Override
            public void onComplete(JYLoginResult jyLoginResult) {
                Logger2.logInfo("preToken isTimeout=" + config.isTimeout());

                if (config.isTimeout()) {
                    return;
                }

                config.setPreGetTokenTime(System.currentTimeMillis() - startTime);
                Logger2.logInfo(logTag + "" + jyLoginResult);

                // A null result counts as a failure with the same code that onFailure uses.
                if (jyLoginResult == null) {
                    config.setMessage("Failure");
                    reportError("-40201", "result is null");
                } else {
                    DebugLog.logMessage(logTag + "" + jyLoginResult.getFakeMobile() + "'}");

                    config.setMessage("Success");
                    config.setNumber(jyLoginResult.getFakeMobile());
                    // The whole result is kept in config so that requestToken can read it back.
                    config.setCuccResult(jyLoginResult);

                    // This call passes true and requestToken passes false, which separates the
                    // pre-token report from the token report.
                    reportSuccess(true);
                }
            }
        });
    }

    @Override
    public void requestToken() {
        startTime = System.currentTimeMillis();
        Logger2.logInfo("request oneLoginBean=" + config);
        JYLoginResult gtLoginResult = (JYLoginResult) config.getCuccResult();
        Logger2.logInfo("request isTimeout=" + config.isTimeout());
        // Timing ends before the timeout and abort checks, so it is closed even when the method
        // returns early.
        TimeTracker.getInstance().endTiming("requestToken");

        if (config.isTimeout()) {
            return;
        }

        if (isAborted()) {
            return;
        }

        config.setRequestTokenTime(System.currentTimeMillis() - startTime);

        DebugLog.logMessage(logTag + "" + gtLoginResult);

        try {
            config.setOpToken(gtLoginResult.getOpToken());
            // The token is built by buildToken from the operator key in getOpBean and the token of
            // the stored result.
            config.setToken(buildToken(config.getOpBean().getKey(), gtLoginResult.getToken()));

            config.setGwAuth("0000");

            reportSuccess(false);
        } catch (Exception e) {
            reportException("-40202", gtLoginResult.toString());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
