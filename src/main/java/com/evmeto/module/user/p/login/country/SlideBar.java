/*
 * Draws a vertical strip of 27 index symbols, # followed by A to Z, and turns touches on it into
 * letter callbacks. dispatchTouchEvent maps the touch's y position to an index into sLetter,
 * stores it in mItemSelectedIndex and reports that letter to the listener. It then invalidates the
 * view, so onDraw highlights the entry and fills the background while mSelected is true. Releasing
 * the finger clears the highlight and reports one final letter with the pressed flag false.
 */
package com.evmeto.module.user.p.login.country;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.user.R;

public class SlideBar extends View {

    public static PatchRedirect patchRedirect;
    /**
     * Order matters: slot i on screen shows sLetter[i], and the touch maths splits the height into
     * sLetter.length equal slots.
     */
    public static String[] sLetter = new String[]{"#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public final Paint mPaint = new Paint();
    /**
     * True between ACTION_DOWN and ACTION_UP; onDraw uses it to fill the background, and MOVE
     * passes it to the listener.
     */
    public boolean mSelected = false;

    /**
     * 选中的Item的索引
     */
    public int mItemSelectedIndex = -1;

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                event
        }, this, patchRedirect, false, "6806b8e9", new Class[]{
                MotionEvent.class
        }, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example: with a height of 540 and y of 100, (100/540)*27 = 5, the slot for E. A zero
        // height maps every touch to 0. While dragging, y can fall outside the view, which gives
        // negative or too-large indexes.
        final float y = event.getY();
        // 算出点击的字母索引
        final int letterIndex = getHeight() != 0 ? (int) ((y / getHeight()) * sLetter.length) : 0;
        // Comparing with the previous index means each letter is reported once while the finger
        // stays inside its slot.
        int oldIndex = mItemSelectedIndex;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSelected = true;
                if (oldIndex != letterIndex) {
                    // Index 0, the # slot, is never reported on down or move, and out-of-range
                    // indexes are dropped, which leaves the previous selection in place.
                    if (listener != null && letterIndex > 0 && letterIndex < sLetter.length) {
                        mItemSelectedIndex = letterIndex;
                        listener.onLetterChanged(mSelected, sLetter[letterIndex]);
                        // 重绘
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != letterIndex) {
                    if (listener != null && letterIndex > 0 && letterIndex < sLetter.length) {
                        mItemSelectedIndex = letterIndex;
                        listener.onLetterChanged(mSelected, sLetter[letterIndex]);
                        // 重绘
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mSelected = false;
                mItemSelectedIndex = -1;
                if (listener != null) {
                    // On release the letter is clamped: index 0 or below reports A, and an index
                    // past the last slot reports Z.
                    if (letterIndex <= 0) {
                        listener.onLetterChanged(false, "A");
                    } else if (letterIndex > 0 && letterIndex < sLetter.length) {
                        listener.onLetterChanged(false, sLetter[letterIndex]);
                    } else if (letterIndex >= sLetter.length) {
                        listener.onLetterChanged(mSelected, "Z");
                    }
                }
                // 重绘
                invalidate();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{
                canvas
        }, this, patchRedirect, false, "c5e5ddec", new Class[]{
                Canvas.class
        }, Void.TYPE).isSupport) {
            return;
        }
        super.onDraw(canvas);

        final int viewWidth = getWidth();
        // Integer division: a height of 550 gives 20 px per slot, and the 10 px remainder is left
        // unused at the bottom.
        final int perItemHeight = getHeight() / sLetter.length;

        if (mSelected) {
            // Filled only while pressed, and drawn before the letters so it sits behind them.
            canvas.drawColor(Color.parseColor("#55000000"));
        }
        for (int i = 0; i < sLetter.length; i++) {
            mPaint.setColor(BaseThemeUtils.getAttrColor(getContext(),R.attr.ft_midtitle_02));
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setAntiAlias(true);
            mPaint.setTextSize(DYDensityUtils.dpToPx(12f));
            // The touched slot gets the main theme colour and fake bold.
            if (i == mItemSelectedIndex) {
                mPaint.setColor(BaseThemeUtils.getAttrColor(getContext(),R.attr.ft_maincolor));
                mPaint.setFakeBoldText(true);
            }

            // x坐标等于中间-字符串宽度的一半.
            float paintX = viewWidth / 2 - mPaint.measureText(sLetter[i]) / 2;
            // The baseline sits at the bottom of slot i: with 20 px slots, A (i = 1) is drawn at y
            // 40.
            float paintY = perItemHeight * i + perItemHeight;

            canvas.drawText(sLetter[i], paintX, paintY, mPaint);
            // The reset clears the highlight settings so they do not carry over to the next
            // letter; the base settings are applied again at the top of each pass.
            mPaint.reset();
        }
    }

    /**
     * 快速导航字母表改变监听器
     */
    public OnTouchLetterChangeListenner listener;

    /**
     * 设置监听
     */
    public void setOnTouchLetterChangeListenner(
            OnTouchLetterChangeListenner listener) {
        // Only one listener is held: setting another replaces it, and null stops all callbacks,
        // since each call site checks for null.
        this.listener = listener;
    }

    public interface OnTouchLetterChangeListenner {
        PatchRedirect patchRedirect = null;

        /**
         * 当手指按下、滑动或松开时回调
         *
         * @param ismSelected 手指是否仍按在字母栏上
         * @param letter 当前字母
         */
        void onLetterChanged(boolean ismSelected, String letter);

    }
}
