/*
 * Phone-number field that, while phone mode is on, reformats typed digits into a 3-4-4 layout such
 * as "138 0013 8000", refuses a lone space or newline and caps the text at 13 characters;
 * getPhoneText returns the text without whitespace. Each constructor turns phone mode on through
 * initClearIcon. setEnable344 toggles phone mode by setting phoneFilterEnabled, which
 * onTextChanged reads, and by installing the matching InputFilter. For NICK_PWD, setLoginMethod
 * drops formatting and installs NicknameFilter instead.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZpPhoneEditText extends CleanableEditText implements TextWatcher {

    /**
     * Read by onTextChanged; false leaves the text unformatted. Set by setEnable344 and by the
     * NICK_PWD branch of setLoginMethod.
     */
    public boolean phoneFilterEnabled = true;
    public static PatchRedirect patchRedirect;

    public ZpPhoneEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "028e1186", new Class[0], void.class).isSupport) {
            return;
        }

        // Phone mode is the default before any setLoginMethod call.
        setEnable344( true );

    }

    public void setLoginMethod( NewLoginActivity.LoginMethod method, boolean hasFocus ) {
        if (PatchProxy.proxy(new Object[]{method, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "975d94db",
                new Class[]{NewLoginActivity.LoginMethod.class, boolean.class}, void.class).isSupport) {
            return;
        }

        // PHONE_CAPTCHA falls through to PHONE_PWD, so focus picks either phone mode or the plain
        // 11-character limit; the default branch keeps whatever filters are already set.
        switch (method) {
            case PHONE_CAPTCHA:

            case PHONE_PWD:

                setEnable344( hasFocus );

                break;

            case NICK_PWD:

                // Set directly rather than through setEnable344(false), so no LengthFilter(11) is
                // added; setFilters replaces the whole filter list with the nickname limit.
                phoneFilterEnabled = false;
                setFilters(new InputFilter[]{new NicknameFilter(MAX_NICKNAME_LENGTH)});

                break;

            default:

                break;

        }

    }

    public String getPhoneText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f4f3790d", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        return stripWhitespace( getText().toString() );
    }


    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
    }

    /**
     * Index 3 and 8 hold the spaces. A built length of 4 or 9 means a digit has just landed on one
     * of those positions, so a space is inserted before it.
     */
    public static final int FIRST_SPACE_INDEX = 3;
    public static final int FIRST_GROUP_LENGTH = 4;
    public static final int SECOND_SPACE_INDEX = 8;
    public static final int SECOND_GROUP_LENGTH = 9;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Object[] objArr1 = {s, new Integer(start), new Integer(before), new Integer(count)};
        Class[] clsArr = {CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr1, this, patchRedirect, false, "683c76cb", clsArr, Void.TYPE);
        if (proxyResult.isSupport) {
            return;
        }
        super.onTextChanged( s, start, before, count );
        if (!phoneFilterEnabled) {
            return;
        }
        if (s == null || s.length() == 0) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            int length = s.length();
            // The char at index 3 or 8 is kept whatever it is, and other spaces are dropped.
            // Typing a fourth digit into "138" gives s = "1381", which is rebuilt as "138 1".
            for (int i = 0; i < length; i++) {
                if (i == FIRST_SPACE_INDEX || i == SECOND_SPACE_INDEX || s.charAt(i) != ' ') {
                    sb.append( s.charAt( i ) );
                    if ((sb.length() == FIRST_GROUP_LENGTH || sb.length() == SECOND_GROUP_LENGTH) && sb.charAt( sb.length() - 1 ) != ' ') {
                        sb.insert( sb.length() - 1, ' ' );
                    }
                }
            }

            // 不相等则表示输入了新值
            if (!sb.toString().equals( s.toString() )) {

                // 根据插入的空格调整光标位置
                int index = start + 1;
                // index starts just after start. A separator now at start is stepped over when
                // typing (before == 0) and stepped back from when deleting. For "1381", start 3
                // and before 0 give index 5, the end of "138 1". Deleting the space of "138 1234"
                // gives s = "1381234"; sb restores the space, and index falls to 3, in front of
                // it.
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    // A single deleted digit leaves the cursor at start, where the removed
                    // character was.
                    if (before == 1) {
                        index--;
                    }
                }

                // setText re-enters onTextChanged; that pass finds sb equal to s and stops.
                setText( sb.toString() );

                // Clamped so the cursor never passes the end of the rebuilt text.
                setSelection( index > sb.length() ? sb.length() : index );

            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the typed text unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged( Editable s ) {
    }

    /**
     * 为 true 时过滤空格和换行并限制总长度不超过 13，否则限制最多 11 个字符
     *
     * @param phoneInputEnabled 是否按手机号格式输入
     */
    public void setEnable344( boolean phoneInputEnabled ) {
        if (PatchProxy.proxy(new Object[]{new Byte(phoneInputEnabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "abb7fd56",
                new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }

        phoneFilterEnabled = phoneInputEnabled;
        if (phoneInputEnabled) {
            setFilters( new InputFilter[]{new InputFilter() {
                public static PatchRedirect patchRedirect;

                @Override
                public CharSequence filter( CharSequence source, int start, int end, Spanned dest, int dstart, int dend ) {

                    Object[] objArr1 = {source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)};
                    Class[] clsArr = {CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE};
                    PatchProxyResult proxyResult = PatchProxy.proxy(objArr1, this, patchRedirect, false, "0413855d", clsArr, CharSequence.class);
                    if (proxyResult.isSupport) {
                        return (CharSequence) proxyResult.result;
                    }

                    // Returning "" drops the whole insertion, and null accepts it. The length
                    // check adds the source to the full current text, so pasting five digits into
                    // a 10-character field is refused outright rather than trimmed. The limit of
                    // 13 fits 11 digits and two spaces.
                    if ( " ".equals(source.toString())  || source.toString().contentEquals( "\n" ) || (TextUtils.isEmpty( dest ) ? 0 : dest.length()) + source.length() > 13) {
                        return "";
                    }
                    return null;

                }
            }} );

        } else {
            // Plain mode: no formatting, spaces allowed, at most 11 characters.
            setFilters( new InputFilter[]{new InputFilter.LengthFilter( 11 )} );
        }
    }

    private String stripWhitespace( String str ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "8761c488", new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        // A null input gives ""; otherwise all whitespace is removed, e.g. "138 0013 8000" becomes
        // "13800138000".
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher( str );
            boolean isFind = m.find();
            if (isFind) {
                dest = m.replaceAll( "" );
            }
        }
        return dest;
    }

    /**
     * 最大可用字数限制
     */
    public static final int MAX_NICKNAME_LENGTH = 30;

    /**
     * 自定义字节长度控制的InputFilter实现
     */
    public static class NicknameFilter implements InputFilter {
        public static PatchRedirect patchRedirect;

        /**
         * Budget in units: chars below 128 cost 1 and others cost 2, so a limit of 30 allows 30
         * ASCII letters or 15 Chinese characters.
         */
        public final int maxLength;

        /**
         * 初始化
         *
         * @param maxLength 字节最大长度限制
         */
        public NicknameFilter(final int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart,
                                   final int dend) {
            Object[] objArr1 = {source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)};
            Class[] clsArr = {CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE};
            PatchProxyResult proxyResult = PatchProxy.proxy(objArr1, this, patchRedirect, false, "59429550", clsArr, CharSequence.class);

            if (proxyResult.isSupport) {
                return (CharSequence) proxyResult.result;
            }

            final int destByteLength = TextUtils.isEmpty(dest) ? 0 : dest.length(); // 获取已有字符长度
            int destByteCount = 0; // 已有字符计数

            for (int i = 0; i < destByteLength; i++) {
                // 遍历每个字符，同时对每个字符所占字节数进行累加
                destByteCount += dest.charAt(i) < 128 ? 1 : 2;
            }

            // dstart 到 dend 之间被替换部分的字数(中文算两个，其他的算1个)
            int replaceDestLength;
            // When the whole text is replaced, the total is reused; otherwise only dstart..dend is
            // counted, since that part is being removed.
            if (dstart == 0 && dend == dest.length()) {
                replaceDestLength = destByteCount;
            } else {
                replaceDestLength = 0;
                for (int i = dstart; i < dend; i++) {
                    replaceDestLength += dest.charAt(i) < 128 ? 1 : 2;
                }
            }

            // Units left once the replaced part is given back; zero or less refuses the insertion.
            final int keep = maxLength - (destByteCount - replaceDestLength); // 计算剩余可用计数还能接收多少新的字符计数
            if (keep <= 0) {
                return "";
            }

            final int newCharLength = TextUtils.isEmpty(source) ? 0 : source.length(); // 获取新传入字符长度
            int newCharCount = 0; // 新输入字符计数

            // Keeps the longest prefix of source that fits. With maxLength 30 and 28 units in use,
            // keep is 2; "中文" reaches 2, then 4, so "中" is returned.
            for (int i = start; i < newCharLength; i++) {
                // 遍历每个字符，同时对每个字符所占字节数进行累加
                newCharCount += source.charAt(i) < 128 ? 1 : 2;
                if (newCharCount > keep) {
                    // 如果当前计数已超过剩余可用计数则截取对应子串为新的字符串
                    return source.subSequence(start, i);
                }
            }

            return null;
        }
    }



}
