/*
 * Shows one quiz question: its numbered title, and each answer as a tappable TextView in a
 * FlexboxLayout. A tap records the answer's index and marks only that view as selected. getAnswer
 * reports the question id and the chosen index as a string, and "-1" means nothing was chosen,
 * which SafetyDialogOtherFragment treats as unanswered.
 */
package com.evmeto.module.user.p.login.safety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.module.user.p.login.safety.bean.QuizAnswerBean;
import com.google.android.flexbox.FlexboxLayout;

public class SafetyQuestionView extends LinearLayout {
    public static PatchRedirect patchRedirect;
    /**
     * 题目
     */
    public TextView questionText;

    /**
     * 可选项，在FlexboxLayout里显示
     */
    public FlexboxLayout answersLayout;

    /**
     * 问题题号，如 “1.” “2.”
     */
    public String number;

    /**
     * 服务端传回的问题数据
     */
    public OffsideLoginBean.QuizContent quizContent;

    /**
     * 已选中的选项下标
     */
    public int selectedIndex = -1;


    /**
     * Built from layout XML with no quiz data, so bindData shows nothing.
     */
    public SafetyQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SafetyQuestionView(Context context, OffsideLoginBean.QuizContent quizContent, String number) {
        super(context);
        // Assigned before initView, because bindData reads quizContent and number.
        this.quizContent = quizContent;
        this.number = number;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1ab6c029", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Inflating with this as root attaches the layout directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.login_layout_safety_question, this);
        questionText = (TextView) findViewById(R.id.tv_question);
        answersLayout = (FlexboxLayout) findViewById(R.id.flexbox);
        bindData();
    }

    /**
     * Marks only the child whose position equals selectedIndex; with -1 nothing is selected. This
     * works because bindData adds the answer views in index order.
     */
    private void refreshSelection(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ad78546f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        for (int i = 0; i < answersLayout.getChildCount(); i++) {
            answersLayout.getChildAt(i).setSelected(selectedIndex == i);
        }
    }

    /**
     * The index is zero-based, so choosing the third option gives answer "2".
     */
    public QuizAnswerBean getAnswer(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b98f507", new Class[0], QuizAnswerBean.class);
        if (proxy.isSupport) {
            return (QuizAnswerBean) proxy.result;
        }
        QuizAnswerBean bean = new QuizAnswerBean();
        bean.id = quizContent.id;
        bean.answer = selectedIndex+"";
        return bean;
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "07e84eef", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (quizContent == null) {
            return;
        }
        // The number goes straight in front of the title, for example "1." followed by the
        // question text.
        questionText.setText(number + quizContent.title);

        for (int i = 0; i < quizContent.answers.size(); i++) {
            // Inflated with no parent, so the item's own root layout params are not applied. The
            // height is then set in code, with 24 dp converted to pixels.
            TextView answerView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.login_safety_answer_item, null);
            answerView.setHeight(DYDensityUtils.dip2px(24.0F));
            answerView.setText(quizContent.answers.get(i));
            // A final copy of the loop index, so each listener keeps its own position.
            final int index = i;
            answerView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "3f9ae477", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // A tap only overwrites the choice, so tapping the chosen answer again keeps
                    // it selected.
                    selectedIndex = index;
                    refreshSelection();
                }
            });
            answersLayout.addView(answerView);
        }
    }

}
