/*
 * Indents a string's first line for a TextView by prefixing one space that carries a
 * leading-margin span.
 */
package tv.douyu.lib.ui.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * @description TextView相关辅助类
 *
 */
class TextViewUtil {

    companion object {

        /**
         * 构造首行缩进的文本内容\n
         * [indentPixels] 首行缩进宽度 \n
         * [content]
         */
        @JvmStatic
        fun indentText(content: String?, indentPixels: Int): CharSequence? {
            // Null or empty content comes back unchanged, with no added space or span.
            if (content == null || content.isEmpty()) {
                return content
            }

            // 添加 一个空格占位
            val ssb = SpannableStringBuilder(" $content")
            // 实现首行缩进
            ssb.setSpan(LeadingMarginSpan.Standard(indentPixels, 0), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // With indentPixels 40, the first line starts 40px in and later lines get margin 0.
            return ssb
        }
    }
}
