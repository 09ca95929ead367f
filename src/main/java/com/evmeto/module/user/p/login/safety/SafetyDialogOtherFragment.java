/*
 * Shows a dialog of security quiz questions, checks that each one has an answer, and submits the
 * answers for verification. showDialog or showDialogWithSource stores loginBean, the listener, the
 * type and optionally source, then shows the dialog. onInitView then turns loginBean.securityQuiz
 * into one SafetyQuestionView row per question. Pressing next serializes each row's answer to JSON
 * and submits the list; the type decides which request is made. When a submission fails,
 * CODE_VERIFY_FAILED closes the dialog through the listener, and any other code makes onPageHide
 * fetch a new quiz and render it again.
 */
package com.evmeto.module.user.p.login.safety;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPISubscriber;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.ProgressDialog;

/**
 * Description :安全设置-问题对话框
 *
 */
public class SafetyDialogOtherFragment extends SoraDialogFragment implements View.OnClickListener {

    public static PatchRedirect patchRedirect180;

    /**
     * onFailure2 in submitAnswers compares the failure code with this value: a match closes the
     * dialog, and any other code loads a new quiz.
     */
    public static final String CODE_VERIFY_FAILED = "50002"; //验证失败

    /**
     * With TYPE_QUIZ, the quiz is fetched and verified with loginBean.code. Every other value,
     * including the default 0 when type was never set, fetches the quiz by token and verifies it
     * with source.
     */
    public static final int TYPE_QUIZ = 913;

    /**
     * Only changes the title in onInitView; the requests treat it like any other value that is not
     * TYPE_QUIZ.
     */
    public static final int TYPE_OFFSIDE = 682;
    /**
     * Holds only SafetyQuestionView rows in quiz order, because onClick casts every child to that
     * class.
     */
    public LinearLayout questionContainer;
    public ScrollView scrollView;
    /**
     * Set only by showDialogWithSource and read only by the non-quiz verify request, so after
     * plain showDialog it stays at its previous value, null on a fresh instance.
     */
    public String source;
    /**
     * Must be set before the view is built: submitAnswers reads loginBean.securityQuiz.quizId with
     * no null check.
     */
    public OffsideLoginBean loginBean;
    public VerifyListener verifyListener;
    public int type;

    /**
     * Fetches a fresh quiz, stores it in loginBean, reports it to the listener and redraws the
     * rows. submitAnswers calls it after a failure that is not CODE_VERIFY_FAILED.
     */
    private void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect180, false, "f91589e4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MUserAPISubscriber<OffsideLoginBean.Quiz> call = new MUserAPISubscriber<OffsideLoginBean.Quiz>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess(OffsideLoginBean.Quiz securityQuiz) {
                if (PatchProxy.proxy(new Object[]{securityQuiz}, this, patchRedirect, false, "94fa502b", new Class[]{OffsideLoginBean.Quiz.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onSuccess(securityQuiz);
                // With no loginBean the fetched quiz is dropped and nothing is redrawn.
                if (loginBean != null) {
                    loginBean.securityQuiz = securityQuiz;
                    if (verifyListener != null) {
                        // The listener hears about the quiz before the redraw, and gets the same
                        // object that loginBean now holds.
                        verifyListener.onQuizLoaded(securityQuiz);
                    }
                    renderQuestions();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "c1c835b5", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onFailure2(code, msg);
                // A failed fetch only shows a toast, so the previous questions stay on screen.
                ToastUtils.show(msg);
            }
        };

        // The TYPE_QUIZ branch reads loginBean.code, so loginBean has to be non-null there.
        if (type == TYPE_QUIZ) {
            MUserAPIHelper.requestQuiz(getActivity(), loginBean.code, call);
        } else {
            MUserAPIHelper.requestQuizByToken(getActivity(), call);
        }
    }

    /**
     * Rebuilds every row from loginBean.securityQuiz. A null bean, quiz or content list leaves the
     * container empty.
     */
    private void renderQuestions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect180, false, "735a92fe", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clearing first means a refetch replaces the rows instead of adding to them, since
        // onClick reads every child.
        questionContainer.removeAllViews();
        if (loginBean != null && loginBean.securityQuiz != null && loginBean.securityQuiz.quizContent != null) {
            for (int i = 0; i < loginBean.securityQuiz.quizContent.size(); i++) {
                OffsideLoginBean.QuizContent quizContent = loginBean.securityQuiz.quizContent.get(i);
                // Labels are one-based: the item at index 2 gets the prefix "3.".
                SafetyQuestionView view = new SafetyQuestionView(getActivity(), quizContent, (i + 1) + ".");
                questionContainer.addView(view);
            }
        }
        //因为刷新的原因，重置滚动位置
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Reads type when the view is built, which is why the show methods assign type before show.
     */
    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect180, false, "cdcd9796", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();

        questionContainer = (LinearLayout) rootView.findViewById(R.id.ll_question);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        TextView title = (TextView) rootView.findViewById(R.id.tv_title);

        // For any other type the title stays as the layout sets it.
        if (type == TYPE_OFFSIDE) {
            title.setText(getString(R.string.m_user_dlg_title_offside_safety_verify));
        }

        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);

        renderQuestions();
    }

    /**
     * Used as the "type" extra of every dot this dialog sends: "1" for TYPE_QUIZ and "2" for any
     * other type.
     */
    public String getTitleSafe(){
        if(type == TYPE_QUIZ){
            return "1";
        }
        return "2";
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect180, false, "62fb3191", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Answers are collected in row order. With no rows the loop is skipped and "[]" is
        // submitted.
        if(v.getId() == R.id.btn_next){
            ArrayList<String> answers = new ArrayList<>();
            for (int i = 0; i < questionContainer.getChildCount(); i++) {
                SafetyQuestionView childAt = (SafetyQuestionView) questionContainer.getChildAt(i);
                // A row with no choice reports selectedIndex -1 as the string "-1", so the first
                // such row stops submission.
                if (TextUtils.equals(childAt.getAnswer().answer, "-1")){
                    ToastUtils.show("请完成所有问题之后再提交");
                    return;
                }
                // Each answer is serialized on its own, and ArrayList.toString joins them, so two
                // rows give "[{...}, {...}]".
                answers.add(JSON.toJSONString(childAt.getAnswer()));
            }
            MasterLog.debug("safety-", "answers: " + answers.size());
            submitAnswers(answers.toString());
        }else if(v.getId() == R.id.iv_close || v.getId() == R.id.btn_close){
            PointManager.getInstance().sendDotWithExtraAsync("click_sequestion_back|com_module", DYDotUtils.pairsToJson("type",getTitleSafe()));
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect180, false, "31839ecc", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.error_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect180, false, "44bcee98", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        // createView is given this dialog's layout, and the base class's rootView is returned.
        createView(inflater, container, null, R.layout.login_dialog_safety_other);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect180, false, "34a81818", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return null;
    }

    private void submitAnswers(String answers) {
        if (PatchProxy.proxy(new Object[]{answers}, this, patchRedirect180, false, "953990b0", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        PointManager.getInstance().sendDotWithExtraAsync("click_sequestion_confirm|com_module", DYDotUtils.pairsToJson("type",getTitleSafe()));
        // Uses the platform FragmentManager of the activity. The subscriber's onStart below
        // dismisses this progress dialog once the request starts.
        final ProgressDialog dialog = (ProgressDialog) DialogUtil.showProgressDialog(getActivity().getFragmentManager(), getString(R.string.m_user_phone_verification_loading), true);

        // TYPE_QUIZ gets tokens back; any other type gets the check's message, and its listener
        // then gets no tokens.
        MUserAPISubscriber<Object> call = new MUserAPISubscriber<Object>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSuccess(Object beans) {
                if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "17709df8", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onSuccess(beans);
                // A null body is ignored. The dialog stays open and no success dot is sent.
                if (beans == null) {
                    return;
                }
                if (verifyListener != null) {
                    verifyListener.onVerifySuccess(beans instanceof SsoTokenBeans ? (SsoTokenBeans) beans : null);
                }
                // The dialog is dismissed before the success dot is sent.
                dismiss();
                PointManager.getInstance().sendDotWithExtraAsync("show_sequestion_succ|com_module",
                        DYDotUtils.pairsToJson("type", getTitleSafe()));
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b9a09110", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                super.onStart();
                dialog.dismiss();
            }

            @Override
            public void onFailure2(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "f3442d50", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onFailure2(code, msg);

                ToastUtils.show(msg); //这里可以显示网络异常的提示

                if (!TextUtils.equals(code, CODE_VERIFY_FAILED)) {
                    //code：50002 验证答案错误，其他code，重新拉一次问题
                    onPageHide();
                }else{
                    //答案有错误时关闭弹窗
                    if(verifyListener!=null) {
                        verifyListener.onVerifyFailed(msg);
                    }
                    dismiss();
                }
                // The fail dot is sent for both branches, with the server message as "em".
                PointManager.getInstance().sendDotWithExtraAsync("show_sequestion_fail|com_module", DYDotUtils.pairsToJson("em",msg,"type",getTitleSafe()));
            }
        };
        // Both branches pass "3" and loginBean.securityQuiz.quizId, so a quiz must be loaded or
        // passed in before any submission.
        if (type == TYPE_QUIZ) {
            // This path reads loginBean.code and loginBean.securityQuiz.quizId, so both must be
            // set.
            MUserAPIHelper.requestOffsideLoginVerify(getActivity(), loginBean.code, answers, "3", loginBean.securityQuiz.quizId, call);
        } else {
            // Any other type answers the quiz fetched by token, under the dialog's source.
            MUserAPIHelper.requestBlackVerify(getActivity(), source, answers, "3", loginBean.securityQuiz.quizId, null, call);
        }
    }

    /**
     * 异地登录，上一个跳转传递消息
     *
     * @param manager
     * @param tag
     * @param loginBean
     * @param verifyListener
     */
    public void showDialog(FragmentManager manager, String tag, OffsideLoginBean loginBean, VerifyListener verifyListener, int type) {
        if (PatchProxy.proxy(new Object[]{manager, tag, loginBean, verifyListener, new Integer(type)}, this, patchRedirect180, false, "70be7be2", new Class[]{FragmentManager.class, String.class, OffsideLoginBean.class, VerifyListener.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // All fields are assigned before show, because onInitView reads type and loginBean.
        this.loginBean = loginBean;
        this.verifyListener = verifyListener;
        this.type = type;
        super.show(manager, tag);
    }

    public void showDialogWithSource(FragmentManager manager, String tag, OffsideLoginBean loginBean, VerifyListener verifyListener, String source, int type) {
        if (PatchProxy.proxy(new Object[]{manager, tag, loginBean, verifyListener, source, new Integer(type)}, this, patchRedirect180, false, "e2364e98", new Class[]{FragmentManager.class, String.class, OffsideLoginBean.class, VerifyListener.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Same as showDialog, but also stores source, which the non-quiz verify request needs.
        this.loginBean = loginBean;
        this.verifyListener = verifyListener;
        this.source = source;
        this.type = type;
        super.show(manager, tag);
    }

    /**
     * 验证完成监听
     */
    public interface VerifyListener {


        PatchRedirect patchRedirect = null;

        /**
         * Called only for a non-null success body, just before the dialog is dismissed.
         */
        void onVerifySuccess(SsoTokenBeans beans);

        /**
         * Called after each successful quiz fetch by onPageHide, as long as loginBean is set.
         */
        void onQuizLoaded(OffsideLoginBean.Quiz quiz);

        /**
         * Called only when the failure code equals CODE_VERIFY_FAILED, with the server message,
         * right before dismiss.
         */
        void onVerifyFailed(String msg);

    }
}
