/*
 * Runs a login through UniAccountHelper over the shared LoginConfig. The constructor sets the
 * helper's logging from SdkConfig and initialises it with the token id and key. preGetToken starts
 * a login bounded by the SDK timeout and passes the raw string result to handlePreTokenResult.
 * requestToken later hands config.getCuPreResult() to handleTokenResult under the key accessCode,
 * so it depends on the earlier pre-fetch having stored that result.
 */
package com.geetest.onelogin.login;

import com.geetest.onelogin.bean.LoginConfig;
import com.geetest.onelogin.sdk.SdkConfig;
import com.geetest.onelogin.sdk.SdkContext;
import com.unigeetest.xiaowo.account.shield.ResultListener;
import com.unigeetest.xiaowo.account.shield.UniAccountHelper;

/**
 * 联通相关实现
 */
public class UnicomLoginTask extends BaseLoginTask {

    public UnicomLoginTask(LoginConfig config) {
        super(config);
        logTag = "";

        UniAccountHelper.getInstance().setLogEnable(SdkConfig.getInstance().isLogEnabled());
        UniAccountHelper.getInstance().init(SdkContext.getContext(), config.getTokenId(), config.getTokenKey());
    }

    public static UnicomLoginTask create(LoginConfig config) {
        return new UnicomLoginTask(config);
    }

    /**
     * 发起预取号，结果交给 handlePreTokenResult
     */
    @Override
    public void preGetToken() {
        // The base class step runs before the asynchronous login is started.
        super.preGetToken();
        UniAccountHelper.getInstance().login(config.getSdkTimeout(), new ResultListener() {
            @Override
            public void onResult(String data) {
                handlePreTokenResult(data);
            }
        });
    }

    /**
     * 处理 cu 预取结果
     */
    @Override
    public void requestToken() {
        super.requestToken();
        // No new request is made here; the token is taken from the result stored during
        // preGetToken.
        handleTokenResult(config.getCuPreResult(), "accessCode");
    }

    @Override
    public void finish() {
        super.finish();
    }


}
