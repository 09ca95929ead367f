/*
 * Drives a multi-step phone-number change flow. It fetches a business id for the account first,
 * then shows a verification page that can branch to email, lost-phone or face-auth checks. Every
 * path leads to a bind-new-phone page and finally a bind-confirmation page. Each page is a
 * fragment pushed through the view, and its anonymous callback object calls back into this
 * presenter's show methods. The presenter keeps bizId, mobile, identCode and the faceAuth flag as
 * shared state, so these must be set before the pages that read them are built. Each method first
 * asks PatchProxy and returns early when it reports isSupport.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.p.login.faceauth.FaceAuthBean;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.callback.APISubscriber2;
import com.evmeto.sdk.user.UserInfoManger;

public class ChangeMobileActPresenter extends MvpRxPresenter<IChangeMobileActView> {

    public static PatchRedirect redirect;
    public static final String LOG_TAG = "ChangeMobile";

    /**
     * Action ids a verification page reports through JumpToBindMobile.onAction; only the
     * verify-mobile callback dispatches on them.
     */
    public static final int ACTION_VERIFY_EMAIL = 0;
    public static final int ACTION_LOSE_MOBILE = 1;
    public static final int ACTION_VERIFY_BIND = 2;
    public static final int ACTION_FACE_AUTH = 3;

    // Source type handed to the bind-new-phone page
    public static final int SOURCE_VERIFY_MOBILE = 1;
    public static final int SOURCE_VERIFY_EMAIL = 2;

    private ChangeMobileFragment changeMobileFragment;
    /**
     * Each fragment field holds the latest instance shown for that step; of these, only
     * bindNewPhoneFragment is read back, by forwardActivityResult.
     */
    private VerifyMobileFragment verifyMobileFragment;
    private VerifyLoseMobileFragment verifyLoseMobileFragment;
    private BindNewPhoneFragment bindNewPhoneFragment;

    private VerifyMobileNumberFragment verifyMobileNumberFragment;
    private VerifyEmailFragment verifyEmailFragment;

    private VerifyBindFragment verifyBindFragment;

    private ChangeMobileApi api;
    /**
     * Filled by the phone-info response; while it is null or empty, showVerifyMobile requests it
     * instead of showing a page.
     */
    private String bizId;
    /**
     * Set by startCountDown and cancelled by cancelCountDown when the activity is destroyed.
     */
    private CountDownTimer countDownTimer;
    private String mobile;
    /**
     * Code from a successful face-auth response; stays null until then and is passed to the bind
     * page as an empty string in that case.
     */
    private String identCode;

    /**
     * True only when the phone-info response has status "1"; passed to the verify-mobile page.
     */
    private boolean faceAuth = false;

    /**
     * Builds the Retrofit-style service on first use and caches it in api, so every later call
     * reuses one instance.
     */
    private ChangeMobileApi getApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, "b8015a6c", new Class[0],
                ChangeMobileApi.class);
        if (result.isSupport) {
            return (ChangeMobileApi) result.result;
        }
        if (null == api) {
            api = ServiceGenerator.createService(ChangeMobileApi.class);
        }
        return api;
    }

    /**
     * Reads the current number passed by the caller; later pages receive this value through their
     * arguments.
     */
    public void readMobileFromIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, redirect, false, "820ceb14", new Class[]{Intent.class},
                void.class).isSupport) {
            return;
        }
        mobile = intent.getStringExtra(ChangeMobileActivity.KEY_MOBILE);
    }

    /**
     * Asks the server for the account's phone info and, on success, stores bizId and faceAuth and
     * opens the verify-mobile page.
     */
    public void requestBizId() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "37bb7b17", new Class[0], void.class).isSupport) {
            return;
        }
        APISubscriber apiSubscriber = new APISubscriber() {
            public static PatchRedirect redirect;

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, redirect, false,
                        "ce386832", new Class[]{int.class, String.class, Throwable.class}, void.class).isSupport) {
                    return;
                }
                // Every error is shown to the user as a toast before the code-specific handling
                // below.
                ToastUtils.show(message);
                // Code 1 records an analytics event and starts a 2-second countdown whose finish
                // calls dismissProgress, which closes the activity.
                if (code == 1) {
                    PointManager.getInstance().sendDotAsync("show_phone_mlesseight_fail|page_my");
                    startCountDown();
                }
            }

            @Override
            public void onNext(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, redirect, false, "6f922b6b",
                        new Class[]{Object.class}, void.class).isSupport) {
                    return;
                }
                handleBizId((BizIdBean) response);
            }

            private void handleBizId(BizIdBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, redirect, false, "1dc4bc68",
                        new Class[]{BizIdBean.class}, void.class).isSupport) {
                    return;
                }
                // TextUtils.equals is null-safe, so a missing status simply leaves faceAuth false.
                bizId = bean.bizId;
                faceAuth = TextUtils.equals(bean.status, "1");
                // Re-enters showVerifyMobile, which now finds bizId set and builds the page rather
                // than requesting again.
                showVerifyMobile();

            }
        };
        // The token key authenticates the request; the subscriber is also registered with the base
        // presenter through addSubscriber.
        getApi().getPhoneInfo(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey()).subscribe(apiSubscriber);
        addSubscriber(apiSubscriber);
    }

    /**
     * Entry page of the flow; it is also reached again from the email page's action callback,
     * which pushes a fresh instance.
     */
    public void showVerifyMobile() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "65c8b987", new Class[0], void.class).isSupport) {
            return;
        }
        // Without a bizId the page cannot be built, so the request runs first and its success path
        // calls back here.
        if (TextUtils.isEmpty(bizId)) {
            requestBizId();
            return;
        }
        Bundle args = new Bundle();
        args.putString(ChangeMobileActivity.KEY_BIZ_ID, bizId);
        args.putString(ChangeMobileActivity.KEY_MOBILE, mobile);
        args.putBoolean(ChangeMobileActivity.KEY_FACE_AUTH, faceAuth);
        verifyMobileFragment = VerifyMobileFragment.newInstance(args, new JumpToBindMobile() {
            public static PatchRedirect redirect;

            @Override
            public void setTitle(int resId) {
                if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, redirect, false, "ffd430e1",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                getView().setTitle(resId);
            }

            @Override
            public void next() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "a0efe204", new Class[0],
                        void.class).isSupport) {
                    return;
                }
                // A normal, not-lost path into binding, tagged as coming from mobile verification.
                showBindNewPhone(false, SOURCE_VERIFY_MOBILE);
            }

            @Override
            public void onAction(int action) {
                if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, redirect, false, "1e8dbb9e",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                // Routes the page's alternative links; an id that is none of the four constants is
                // ignored.
                if (action == ACTION_FACE_AUTH) {
                    requestFaceAuthUrl();
                } else if (action == ACTION_VERIFY_EMAIL) {
                    showVerifyEmail();
                } else if (action == ACTION_LOSE_MOBILE) {
                    showVerifyLoseMobile();
                } else if (action == ACTION_VERIFY_BIND) {
                    // Opens the bind-confirmation page in lost mode directly, skipping the
                    // bind-new-phone step.
                    showVerifyBind(true);
                }
            }
        });
        getView().showFragment(verifyMobileFragment);
    }

    public void showVerifyLoseMobile() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "5a3bf34a", new Class[0], void.class).isSupport) {
            return;
        }
        // Path for a user who no longer has the old phone; its next step opens binding with isLose
        // set to true.
        verifyLoseMobileFragment = VerifyLoseMobileFragment.newInstance(mobile, bizId, new JumpToBindMobile() {
            public static PatchRedirect redirect;

            @Override
            public void next() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "d9650a87", new Class[0],
                        void.class).isSupport) {
                    return;
                }
                showBindNewPhone(true, SOURCE_VERIFY_MOBILE);
            }

            @Override
            public void setTitle(int redId) {
                if (PatchProxy.proxy(new Object[]{new Integer(redId)}, this, redirect, false, "6081cc67",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                getView().setTitle(redId);
            }

            // This page reports no alternative actions, so onAction does nothing.
            @Override
            public void onAction(int action) {

            }
        });
        getView().showFragment(verifyLoseMobileFragment);
    }

    public void showVerifyEmail() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "6d4b9f98", new Class[0], void.class).isSupport) {
            return;
        }
        verifyEmailFragment = VerifyEmailFragment.newInstance(bizId, new JumpToBindMobile() {
            public static PatchRedirect redirect;

            @Override
            public void setTitle(int redId) {
                if (PatchProxy.proxy(new Object[]{new Integer(redId)}, this, redirect, false, "33e49b94",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                getView().setTitle(redId);
            }

            @Override
            public void next() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "89a6a855", new Class[0],
                        void.class).isSupport) {
                    return;
                }
                // Tags the bind page as reached through email verification rather than the mobile
                // check.
                showBindNewPhone(false, SOURCE_VERIFY_EMAIL);
            }

            @Override
            public void onAction(int action) {
                if (PatchProxy.proxy(new Object[]{new Integer(action)}, this, redirect, false, "ca8ca871",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                // Any action from the email page, whatever its id, returns to the verify-mobile
                // page.
                showVerifyMobile();
            }
        });
        getView().showFragment(verifyEmailFragment);
    }

    /**
     * 显示绑定手机页面
     */
    public void showBindNewPhone(boolean isLose, int entrance) {
        // isLose selects lost-phone binding and entrance is one of the SOURCE_ constants; the
        // boolean is boxed as a Byte of 1 or 0 for the proxy call.
        if (PatchProxy.proxy(new Object[]{new Byte(isLose ? (byte) 1 : (byte) 0), new Integer(entrance)}, this,
                redirect, false, "0f246e3b", new Class[]{boolean.class, int.class}, void.class).isSupport) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ChangeMobileActivity.KEY_BIZ_ID, bizId);
        args.putBoolean("key_lost_type", isLose);
        args.putInt("key_source_type", entrance);
        // A null identCode (no face auth done) becomes "", so the bind page always receives a
        // non-null string.
        args.putString("key_ident_code", identCode == null ? "" : identCode);
        bindNewPhoneFragment = BindNewPhoneFragment.newInstance(args, new TitleChange() {
            public static PatchRedirect redirect;

            @Override
            public void setTitle(int resId) {
                if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, redirect, false, "b814c870",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                getView().setTitle(resId);
            }

            @Override
            public void onMobileUpdated() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "8f906d22", new Class[0],
                        void.class).isSupport) {
                    return;
                }
                // Reloads the number from the "mobile_phone" preference so the confirmation page
                // shows the newly bound number rather than the old one.
                mobile = UserInfoManger.getInstance().getStringPref("mobile_phone");
                showVerifyBind(false);
            }
        });
        getView().showFragment(bindNewPhoneFragment);
    }

    /**
     * Fetches a face-verification link for this bizId and opens it through the view's showMessage,
     * which launches it as a web page.
     */
    private void requestFaceAuthUrl() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "f0cd417c", new Class[0], void.class).isSupport) {
            return;
        }
        APISubscriber2<FaceAuthBean> faceAuthSubscriber = new APISubscriber2<FaceAuthBean>() {
            public static PatchRedirect redirect;

            @Override
            public void onServerError(int code, String message, String msg_show) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, msg_show}, this, redirect, false,
                        "7b7ba4a8", new Class[]{int.class, String.class, String.class}, void.class).isSupport) {
                    return;
                }
                DYLogSdk.info(LOG_TAG, "人脸，请求Url连接接口调用失败：code=" + code + "_message:" + message);
                ToastUtils.show(message);
            }

            @Override
            public void onNext(FaceAuthBean faceAuth) {
                if (PatchProxy.proxy(new Object[]{faceAuth}, this, redirect, false, "385e57a9",
                        new Class[]{FaceAuthBean.class}, void.class).isSupport) {
                    return;
                }
                // A null bean or empty linkUrl is silently ignored; neither identCode nor the view
                // is touched.
                if (faceAuth != null && !TextUtils.isEmpty(faceAuth.linkUrl)) {
                    // Kept so the later bind page can pass the face-auth code through
                    // "key_ident_code".
                    identCode = faceAuth.code;
                    DYLogSdk.info(LOG_TAG, "人脸，请求Url连接接口调用成功：" + faceAuth);
                    // Appends a query parameter with "&", relying on the link already having a
                    // query string; for example a link ending in "?t=5" becomes "...?t=5&from=1".
                    String url = faceAuth.linkUrl + "&from=1";
                    getView().showMessage(url);
                }
            }
        };
        getApi().getFaceCertifyUrl(DYHostAPI.mobileApiHost, "changePhone", bizId, UserBox.getInstance().getToken())
                .subscribe(faceAuthSubscriber);
        addSubscriber(faceAuthSubscriber);

    }

    /**
     * lostMode is captured by the callback and returned from isLostMode, so the page can read it
     * either from its arguments or from the callback.
     */
    public void showVerifyBind(boolean lostMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(lostMode ? (byte) 1 : (byte) 0)}, this, redirect, false,
                "781125dd", new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        verifyBindFragment = VerifyBindFragment.newInstance(mobile, lostMode, new ITitleBind() {
            public static PatchRedirect redirect;

            @Override
            public void setTitle(int resId) {
                if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, redirect, false, "dabd779c",
                        new Class[]{int.class}, void.class).isSupport) {
                    return;
                }
                getView().setTitle(resId);
            }

            @Override
            public boolean isLostMode() {
                return lostMode;
            }
        });
        getView().showFragment(verifyBindFragment);

    }

    /**
     * Only the bind-new-phone step consumes activity results; before that page exists, results are
     * dropped.
     */
    public void forwardActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode), new Integer(resultCode), data}, this,
                redirect, false, "57e8cfc0", new Class[]{Context.class, int.class, int.class, Intent.class},
                void.class).isSupport) {
            return;
        }
        if (null != bindNewPhoneFragment) {
            ((BindNewPhonePresenter) bindNewPhoneFragment.getPresenter()).onActivityResult(context, requestCode,
                    resultCode, data);
        }
    }

    /**
     * Called when the activity resumes after a silent login, and reopens the bind page as a normal
     * mobile-verified flow.
     */
    public void onAccountResumed() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "c3b3de94", new Class[0], void.class).isSupport) {
            return;
        }
        showBindNewPhone(false, SOURCE_VERIFY_MOBILE);
    }

    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "c9f3504f", new Class[0], void.class).isSupport) {
            return;
        }
        // Runs for 2000 ms with 1000 ms ticks; only onFinish acts, so this is a 2-second delay
        // before the page is closed.
        countDownTimer = new CountDownTimer(2000, 1000) {
            public static PatchRedirect redirect;

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, "0d165836", new Class[0],
                        void.class).isSupport) {
                    return;
                }
                // The view may already be detached when the timer fires, so a null view skips the
                // call.
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }
        };
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, "12cbf45f", new Class[0], void.class).isSupport) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Callback for verification pages: next advances to binding, onAction carries an ACTION_ id,
     * setTitle forwards a title string resource to the activity.
     */
    public interface JumpToBindMobile {
        void next();

        void onAction(int actionId);

        void setTitle(int resId);
    }

    public interface JumpToVerifyMobile {
        void next();

        void setTitle(int resId);
    }

    public interface JumpToVerifyEmail {
        void next();

        void setTitle(int resId);
    }

    /**
     * Callback for the bind-new-phone page; onMobileUpdated signals that the new number was saved
     * and the confirmation page should follow.
     */
    public interface TitleChange {
        void setTitle(int resId);

        void onMobileUpdated();
    }

    /**
     * Callback for the bind-confirmation page, exposing whether it was opened in lost mode.
     */
    public interface ITitleBind {
        boolean isLostMode();

        void setTitle(int resId);
    }
}
