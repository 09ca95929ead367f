/*
 * Appends text to a SpannableStringBuilder and makes just the appended range clickable. The span
 * forwards clicks to a listener and paints that range in one fixed color with no underline.
 */
package tv.douyu.lib.ui.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYLibUtilsConfig;
import com.orhanobut.logger.MasterLog;

public class ClickableSpanUtil {

    /**
     * Append clickable {@link android.text.Spannable} in a {@link SpannableStringBuilder}, with the
     * specified colorful text and an attached {@link android.view.View.OnClickListener}.
     *
     * @param texts     to append {@link android.text.Spannable}
     * @param text      text to append
     * @param textColor text color
     * @param listener  {@link android.view.View.OnClickListener}
     */
    public static SpannableStringBuilder appendClickableSpan(SpannableStringBuilder texts,
                                                             CharSequence text,
                                                             @ColorInt int textColor,
                                                             View.OnClickListener listener) {
        // A null builder or null or empty text adds nothing, and the builder is returned as given,
        // null included.
        if (null != texts && !TextUtils.isEmpty(text)) {
            // Appending "link" to "Hi " gives start 3 and end 7, so the span covers exactly the
            // four new characters.
            int start = texts.length();
            int end = start + text.length();
            texts.append(text);
            // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge outside the span, so a
            // following append is not clickable; the context comes from DYLibUtilsConfig rather
            // than from the caller.
            texts.setSpan(new DYClickableSpan(DYLibUtilsConfig
                    .getContext(), textColor, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return texts;
    }

    public static class DYClickableSpan extends ClickableSpan {
        public final int textColor;
        public final Context context;
        public final View.OnClickListener clickListener;

        public DYClickableSpan(@NonNull Context context,
                               @ColorInt int textColor, View.OnClickListener clickListener) {
            this.context = context;
            this.textColor = textColor;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(@NonNull View view) {
            // A null listener is allowed, and the click then only logs.
            if (null != clickListener) {
                clickListener.onClick(view);
            }
            // Logged only when the debug environment flag is set.
            if (DYEnvConfig.debug) {
                MasterLog.debug("DYClickableSpan", "onClick");
            }
        }

        /**
         * Replaces ClickableSpan's default link styling whenever the span's text is drawn.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 取消下划线
            ds.setUnderlineText(false);
            // 设置字体颜色
            ds.setColor(textColor);
        }
    }
}
