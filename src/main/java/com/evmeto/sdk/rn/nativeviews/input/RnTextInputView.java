/*
 * An EditText for React Native that limits input length, can strip emoji, caps how many divider
 * characters the text holds, and removes listed strings, all through one InputFilter appended to
 * the view's filters. It also reports the measured text length to JavaScript after each change.
 * The setters only store settings in public fields, and the filter reads those fields on every
 * edit. setMaxLength2 and setFilterEmoji(true) install the filter once, guarded by
 * filterInstalled, so the divider and filter-list settings act only after one of those two calls.
 * Lengths come from measureLength, which ignores divider characters.
 */
package com.evmeto.sdk.rn.nativeviews.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.emoji.EmojiUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RnTextInputView extends ReactEditText {

    /**
     * Passed to every PatchProxy.proxy call in this class, including the anonymous filter's; when
     * the proxy reports isSupport, the method returns early with the proxy's result.
     */
    public static PatchRedirect patchRedirect;
    /**
     * 最大输入长度
     */
    public float maxLength2;
    /**
     * 分割符
     */
    public String dividerChar;
    /**
     * 分割符允许的数量
     */
    public int dividerLength;
    /**
     * 是否过滤emoji输入
     */
    public boolean filterEmoji;
    /**
     * 过滤列表
     */
    public List<String> filterChars;
    /**
     * 是否已安装了过滤器
     */
    public boolean filterInstalled = false;

    public RnTextInputView(Context context) {
        super(context);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, "e39a6ccd", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onTextChanged(text, start, before, count);
        // The whole current text is measured and reported, not just the changed range, so
        // JavaScript always receives the total length.
        final Editable inputE = getText();
        if (inputE != null) {
            emitTextLength(inputE.toString());
        }
    }

    /**
     * Only stores the value; this does not install the filter, and the filter picks up the new
     * value on the next edit.
     */
    public void setDividerChar(String dividerChar) {
        this.dividerChar = dividerChar;
    }


    public void setDividerLength(int dividerLength) {
        this.dividerLength = dividerLength;
    }

    public void setFilterChars(List<String> filterChars) {
        this.filterChars = filterChars;
    }

    /**
     * The filter reads maxLength2 on each edit, so a later change takes effect without
     * reinstalling; installFilter returns early once filterInstalled is true.
     */
    public void setMaxLength2(float maxLength2) {
        if (PatchProxy.proxy(new Object[]{new Float(maxLength2)}, this, patchRedirect, false, "9b0225cd", new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.maxLength2 = maxLength2;
        installFilter();
    }

    /**
     * 过滤emoji
     */
    public void setFilterEmoji(boolean filterEmoji) {
        if (PatchProxy.proxy(new Object[]{new Byte(filterEmoji ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "10d21fc5", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Passing false leaves an installed filter in place; the filter then skips only its emoji
        // step.
        this.filterEmoji = filterEmoji;
        if (filterEmoji) {
            installFilter();
        }
    }

    private void installFilter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f082673f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (filterInstalled) {
            return;
        }
        // Existing filters are kept in order and this one is appended last, so Android runs it on
        // the output of the earlier filters.
        List<InputFilter> filters = new ArrayList<>();
        InputFilter[] oldFilters = getFilters();
        if (oldFilters != null && oldFilters.length > 0) {
            filters.addAll(Arrays.asList(oldFilters));
        }
        filters.add(inputFilter);
        setFilters(filters.toArray(new InputFilter[0]));
        filterInstalled = true;
    }

    /**
     * Works on the text as it would read after the edit and applies its checks in this order:
     * length cap, whitespace, emoji, dividers, listed strings, then truncation. Returning null
     * keeps the original source with its spans, and a String replaces it.
     */
    public final InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, patchRedirect, false, "eb13e012", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            if (proxy.isSupport) {
                return (CharSequence) proxy.result;
            }
            // Lengths are in half units, matching measureLength: a maxLength2 of 10 gives 20, and
            // 2.5 gives 5. A maxLength2 that is not positive means no length limit.
            final int maxLength = maxLength2 > 0 ? (int) Math.ceil(maxLength2 * 2) : Integer.MAX_VALUE;
            // Deletions (an empty source over a non-empty dest range) are accepted as they are.
            // Returning null keeps source, and returning "" rejects it.
            if (dend > dstart && start == end) {
                return null;
            }
            // With no destination text there is nothing to measure against, so the input is
            // accepted unchanged.
            if (dest == null) {
                return null;
            }
            String result;
            try {
                // Removes the replaced range from dest: for dest "abcd" with dstart 1 and dend 3,
                // destStr is "ad".
                String destStr = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                int destLen = measureLength(destStr);
                // At the cap, the only thing accepted is a source equal to the divider while dest
                // holds fewer than dividerLength of them; this works because measureLength does
                // not count dividers.
                if (destLen >= maxLength) {
                    //已经达到最大长度
                    if (!TextUtils.isEmpty(dividerChar)
                            && dividerChar.contentEquals(source)
                            && countOccurrencesIn(destStr, dividerChar) < dividerLength) {
                        return null;
                    }
                    return "";
                }
                String src = source.toString();
                // Whitespace-only input is accepted only inside existing text, so a blank can
                // never begin the field.
                if (TextUtils.isEmpty(src.trim())) {
                    //空白输入只能出现在非开头位置
                    if (!TextUtils.isEmpty(destStr) && dstart != 0) {
                        return null;
                    }
                    return "";
                }
                //过滤emoji
                if (filterEmoji) {
                    // After EmojiUtil removes emoji, U+200D and U+FE0F are also removed, since
                    // they can remain from joined or styled emoji; if nothing is left, the input
                    // is rejected.
                    src = EmojiUtil.removeEmoji(src).replaceAll("\\u200d", "")
                            .trim().replaceAll("\\ufe0f", "").trim();
                    if (TextUtils.isEmpty(src)) {
                        return "";
                    }
                }
                //分隔符处理
                if (!TextUtils.isEmpty(dividerChar)) {
                    //内容为空时不能输入分隔符
                    if (TextUtils.isEmpty(destStr) && src.startsWith(dividerChar)) {
                        return "";
                    }
                    // Example: with dividerLength 3, dest holding 2 dividers and src holding 2,
                    // objCount is 4, so only the first divider in src is kept.
                    int objCount = countOccurrencesIn(destStr, dividerChar) + countOccurrencesIn(src, dividerChar);
                    // 不能超过分隔符最大数目
                    if (objCount > dividerLength) {
                        src = removeOccurrencesUpTo(src, dividerLength - countOccurrencesIn(destStr, dividerChar), dividerChar);
                    }
                }
                //过滤指定字符
                if (filterChars != null && !filterChars.isEmpty()) {
                    src = removeListedChars(src, filterChars);
                }
                //超出最大长度时截取
                int destLen2 = measureLength(destStr + src);
                // Characters are added one at a time: a prefix that measures exactly maxLength is
                // returned, and one that overshoots loses its last character.
                if (destLen2 > maxLength) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < src.length(); i++) {
                        char c = src.charAt(i);
                        sb.append(c);
                        String temp = sb.toString();
                        int len = measureLength(destStr + temp);
                        if (len == maxLength) {
                            return temp;
                        } else if (len > maxLength) {
                            if (temp.length() > 0) {
                                return temp.substring(0, temp.length() - 1);
                            }
                        }
                    }
                }
                // Returning null when nothing was changed keeps the spans of the original source.
                if (TextUtils.equals(src, source)) {
                    return null;
                }
                result = src;
            } catch (Exception e) {
                e.printStackTrace();
                DYLog.error("RNInput", e.getMessage());
                return null;
            }
            return result;
        }
    };

    /**
     * Sends nothing unless maxLength2 is positive or when the measured length exceeds the cap.
     * textLength is half the measured value, so 7 is reported as 3.5. The event name must match
     * the one the view manager registers.
     */
    private void emitTextLength(String input) {
        if (PatchProxy.proxy(new Object[]{input}, this, patchRedirect, false, "9854edc8", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (maxLength2 > 0) {
            int length = measureLength(input);
            if (length > maxLength2 * 2.0F) {
                return;
            }
            WritableMap event = Arguments.createMap();
            event.putDouble("textLength", 1.0 * length / 2);
            // The manager's prop setters act only when the view's context is a ReactContext, which
            // this cast relies on.
            ReactContext reactContext = (ReactContext) getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onTextLengthChanged", event);
        }
    }

    private int measureLength(String src) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{src}, this, patchRedirect, false, "373e466a", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Every divider is removed before counting, so dividers never count toward the length
        // limit.
        if (!TextUtils.isEmpty(dividerChar)) {
            // dividerChar is removed as literal text here.
            src = src.replace(dividerChar, "");
        }
        return EmojiUtil.getTextLength(src);
    }


    //统计分隔符出现次数
    private int countOccurrencesIn(String v, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, key}, this, patchRedirect, false, "44cdbbd1", new Class[]{String.class, String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        int count = 0;
        // Each character is compared as a one-character string with key, so a match needs key to
        // be exactly that character.
        for (int i = 0; i < v.length(); i++) {
            if (TextUtils.equals(String.valueOf(v.charAt(i)), key)) {
                count++;
            }
        }
        return count;
    }

    //只保留前i个分隔符
    private String removeOccurrencesUpTo(String v, int i, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(i), key}, this, patchRedirect, false, "1c3315a2", new Class[]{String.class, Integer.TYPE, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A zero or negative allowance drops every occurrence, key taken as literal text.
        if (i <= 0) {
            return v.replace(key, "");
        }
        // Keeps the first i occurrences and drops the rest, so for v "a,b,c" with i 1 and key ","
        // the result is "a,bc".
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (int j = 0; j < v.length(); j++) {
            char o = v.charAt(j);
            if (TextUtils.equals(String.valueOf(o), key)) {
                if (count < i) {
                    sb.append(o);
                }
                count++;
                continue;
            }
            sb.append(o);
        }
        return sb.toString();
    }

    private String removeListedChars(String inputText, List<String> filterList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputText, filterList}, this, patchRedirect, false, "bb8c6a43", new Class[]{String.class, List.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Runs after divider trimming, so a listed string that contains the divider can still
        // remove dividers.
        for (String item : filterList) {
            // Each item is removed as literal text, in list order.
            inputText = inputText.replace(item, "");
        }
        return inputText;
    }
}
