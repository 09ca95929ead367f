/*
 * Builds a general-purpose dialog from values gathered on the nested Builder. The constructor
 * copies each builder field into the dialog, calls the onConfigure hook, then initView loads
 * either a checked custom layout or cm_dialog and fills in the title, the content text or content
 * view, the top-right icon, up to three buttons and a close icon. Any part whose value is null is
 * hidden with GONE. A click on the left, right or pass button dismisses the dialog unless that
 * button's listener returns true. In methods that first call PatchProxy.proxy, a result with
 * isSupport set replaces the rest of the method body.
 */
package tv.douyu.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.R;
import tv.douyu.lib.ui.utils.DensityUtils;
import tv.douyu.lib.ui.utils.WindowUtils;

/**
 * 一个普通弹框的实现
 */
public class CMDialog extends Dialog {

    /**
     * Static redirect handle passed to the PatchProxy.proxy calls in the dialog's methods and its
     * anonymous listeners; Builder passes its own field instead.
     */
    public static PatchRedirect patchRedirect;
    public final Context context;

    public final Object tag;
    public final int gravity;
    public final CharSequence content;
    public final String title, leftText, rightText, passText;
    /**
     * Treated as a drawable resource id; null hides the top-right image.
     */
    public final Integer topRightIcon;
    /**
     * When set and it returns true, the back press is consumed and the dialog stays open.
     */
    public final OnBackPressedListener backPressedListener;
    public final View contentView;
    /**
     * -1 means no custom layout, so initView falls back to cm_dialog.
     */
    public int layoutResId = -1;
    public final CMOnClickListener leftListener, rightListener, passListener;

    /**
     * Controls the top-right close icon, which dismisses the dialog without calling any listener.
     */
    public boolean showClose;
    public float dimAmount;
    public final boolean linkMovable;

    /**
     * 点击事件的监听，如果想取消dimiss请返回true，否则dimiss
     */
    public interface CMOnClickListener {
        boolean onClick(View v);
    }

    /**
     * 自定义back键监听
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    /**
     * 默认dimAmout 0.4
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;
        public final Context context;

        /**
         * NO_GRAVITY asks initView to choose the alignment from the measured text width instead of
         * using a fixed gravity.
         */
        public int gravity = Gravity.NO_GRAVITY;
        public String title, leftText, rightText, passText;
        public CharSequence content;
        public CMOnClickListener leftListener, rightListener, passListener;
        public Integer topRightIcon;
        public boolean showClose;
        public int layoutResId = -1;
        public boolean linkMovable;
        public Object tag;

        public OnBackPressedListener backPressedListener;

        public View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null iconId leaves the top-right image hidden; a non-null one is passed to
         * ImageView.setImageResource.
         */
        public Builder setTitleWithIcon(String title, @DrawableRes @Nullable @RawRes Integer iconId) {
            this.title = title;
            this.topRightIcon = iconId;
            return this;
        }

        /**
         * Sets the text and also replaces the automatic NO_GRAVITY alignment with a fixed gravity.
         */
        public Builder setContentTextWithGravity(String content, int gravity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{content, new Integer(gravity)}, this, patchRedirect, false, "f2909810", new Class[]{String.class, int.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            setContentText(content);
            this.gravity = gravity;
            return this;
        }

        /**
         * Writes the same field as setContent, so whichever of the two is called last wins.
         */
        public Builder setContentText(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentWithGravity(CharSequence content, int gravity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{content, new Integer(gravity)}, this, patchRedirect, false, "57b7b899", new Class[]{CharSequence.class, int.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            setContent(content);
            this.gravity = gravity;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        /**
         * A null listener still gives a dismissing button, but a null leftText hides the button,
         * so its listener never runs.
         */
        public Builder setLeftButton(String leftText, CMOnClickListener leftListener) {
            this.leftText = leftText;
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightButton(String rightText, CMOnClickListener rightListener) {
            this.rightText = rightText;
            this.rightListener = rightListener;
            return this;
        }

        public Builder setPassButton(String passText, CMOnClickListener passListener) {
            this.passText = passText;
            this.passListener = passListener;
            return this;
        }

        public Builder setPassText(String passText) {
            this.passText = passText;
            return this;
        }

        public Builder showCloseButton() {
            this.showClose = true;
            return this;
        }

        /**
         * 如果自定义layout，layout需要包含主要元素的id，不然报错
         *
         * @param layoutId layout
         */
        public Builder setLayoutId(@LayoutRes int layoutId) {
            // If findMissingViewId reports a missing id, debug builds throw and other builds
            // silently use the default layout.
            this.layoutResId = layoutId;
            return this;
        }

        public Builder setOnBackPressedListener(OnBackPressedListener backPressedListener) {
            this.backPressedListener = backPressedListener;
            return this;
        }

        /**
         * Content views are placed into the scroll view in place of its default child, and cannot
         * be combined with text content.
         */
        public Builder setContentView2(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setContentLayout(@LayoutRes int layoutRes) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutRes)}, this, patchRedirect, false, "f89ac4a4", new Class[]{int.class}, Builder.class);
            if (result.isSupport) {
                return (Builder) result.result;
            }

            // Inflating with a null parent drops the layout_ attributes of the root element of
            // layoutRes.
            this.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder setLinkMovable(boolean linkMovable) {
            this.linkMovable = linkMovable;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public CMDialog build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b027738f", new Class[0], CMDialog.class);
            if (result.isSupport) {
                return (CMDialog) result.result;
            }

            // The constructor already inflates and fills every view, so the returned dialog only
            // needs show().
            return new CMDialog(this);
        }
    }

    /**
     * Fields are copied before onConfigure and initView run, because initView reads them all. As a
     * result, the views exist before the caller ever calls show().
     */
    public CMDialog(@NonNull Builder builder) {
        super(builder.context, R.style.CMDialog);
        this.context = builder.context;
        this.linkMovable = builder.linkMovable;
        this.title = builder.title;
        this.content = builder.content;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.passText = builder.passText;
        this.leftListener = builder.leftListener;
        this.rightListener = builder.rightListener;
        this.topRightIcon = builder.topRightIcon;
        this.passListener = builder.passListener;
        this.showClose = builder.showClose;
        this.gravity = builder.gravity;
        this.layoutResId = builder.layoutResId;
        this.backPressedListener = builder.backPressedListener;
        this.tag = builder.tag;
        this.contentView = builder.contentView;
        onConfigure(builder);
        initView();
    }

    /**
     * Subclass hook that runs from the super constructor, after the fields are copied and before
     * initView. Because it runs before the subclass's own field initializers, any value it stores
     * in a subclass field that has an initializer is overwritten afterwards.
     */
    public <T extends Builder> void onConfigure(T builder) {

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "48978561", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // With no listener, or when the listener returns false, Dialog's default back handling
        // runs.
        if (backPressedListener == null || !backPressedListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7370286a", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        WindowUtils.prepareWindow(context, this);
        if (getWindow() != null) {
            // The window is attached by super.show() while it cannot take focus. The flag is
            // cleared right after, so the window can receive key input such as back.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Shows the view and returns true for any non-null value, including an empty string. For null
     * it sets GONE, which keeps no space, and returns false. Callers fill the view only when this
     * returns true.
     */
    private <T> boolean setVisibleIfNotNull(View view, T t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, t}, this, patchRedirect, false, "5945b4f1", new Class[]{View.class, Object.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        if (t == null) {
            view.setVisibility(View.GONE);
            return false;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Returns an inflated custom layout only when layoutResId is set and all required ids are
     * present; otherwise it returns null, or throws in debug builds.
     */
    private View inflateCustomLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5c1233c7", new Class[0], View.class);
        if (result.isSupport) {
            return (View) result.result;
        }

        if (layoutResId != -1) {
            View lv = getLayoutInflater().inflate(layoutResId, null);
            int missId = findMissingViewId(lv);
            if (missId < 0) {
                return lv;
            } else {
                if (DYEnvConfig.debug) {
                    throw new RuntimeException("找不到需要的id: " + getContext().getResources().getResourceName(missId));
                }
            }
        }
        return null;
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ea6d004", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        View lv = inflateCustomLayout();
        if (lv != null) {
            // The view inflated above serves only as the id check; setContentView inflates
            // layoutResId again for the dialog.
            setContentView(layoutResId);
        } else {
            setContentView(R.layout.cm_dialog);
        }
        // Fixed at 0.4 on every dialog; the unused dimAmount field does not affect this.
        getWindow().setDimAmount(0.4f);

        //border start
        TextView textView = (TextView) findViewById(R.id.cm_dialog_title_tv);
        View borderView = findViewById(R.id.cm_dialog_bg_content_view);
        // The body background drawable is chosen by whether a title is shown.
        if (setVisibleIfNotNull(textView, title)) {
            textView.setText(title);
            borderView.setBackgroundResource(R.drawable.white_shape_cm_dialog_bottom);
        } else {
            borderView.setBackgroundResource(R.drawable.white_shape_cm_dialog);
        }
        //border end

        //content start
        TextView contentTv = (TextView) findViewById(R.id.cm_dialog_content_tv);

        // Set before the text so that clickable spans in the content respond to taps.
        if (linkMovable) {
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (setVisibleIfNotNull(contentTv, content)) {
            contentTv.setText(content);
            // Posted so the check runs after layout, when getWidth() returns the real width;
            // during construction it is still 0.
            contentTv.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "24870e4f", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    if (Gravity.NO_GRAVITY == gravity) {
                        // measureText gives the width of the whole string on one line. For
                        // example, 180px of text in a 300px-wide view counts as one line and is
                        // centered, while 420px wraps and is left-aligned.
                        float textLen = contentTv.getPaint().measureText(content.toString());
                        boolean isSingleLine = textLen < contentTv.getWidth();
                        contentTv.setGravity(isSingleLine ? Gravity.CENTER : Gravity.LEFT);
                    } else {
                        contentTv.setGravity(gravity);
                    }
                }
            });
        }

        // Content and contentView are mutually exclusive. With both set, debug builds throw and
        // other builds keep the text and ignore contentView.
        if (contentView != null) {
            if (content != null) {
                if (DYEnvConfig.debug) {
                    throw new IllegalArgumentException("content与contentView不能同时设置!");
                }
            } else {
                //removeAllViews不可删
                CMDialogScrollView scrollView = (CMDialogScrollView) findViewById(R.id.cm_dialog_content_srv);
                // A ScrollView may host only one direct child, so the layout's own child must be
                // removed first or addView throws.
                scrollView.removeAllViews();
                scrollView.addView(contentView);
            }
        }

        // Reads the title visibility set earlier in this method. The cast requires the scroll
        // view's parent to be a ConstraintLayout, in custom layouts too. Without a title, the top
        // margin becomes 22dp converted to px.
        if (content != null || contentView != null) {
            if (textView.getVisibility() != View.VISIBLE) {
                CMDialogScrollView scrollView = (CMDialogScrollView) findViewById(R.id.cm_dialog_content_srv);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dip2px(getContext(), 22.0f);
                scrollView.setLayoutParams(layoutParams);
            }
        }

        ImageView topImage = (ImageView) findViewById(R.id.cm_dialog_top_right_img);
        if (setVisibleIfNotNull(topImage, topRightIcon)) {
            // Unboxes topRightIcon, which is non-null here because setVisibleIfNotNull returned
            // true.
            topImage.setImageResource(topRightIcon);
        }
        //content end

        //left button start
        View leftView = findViewById(R.id.cm_dialog_left_btn_parent);
        Button leftButton = (Button) findViewById(R.id.cm_dialog_left_btn);
        // Visibility is set on the *_parent container while the text and click handling go to the
        // button inside it, so a custom layout also needs the three *_btn_parent ids.
        if (setVisibleIfNotNull(leftView, leftText)) {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "02e7116b", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (leftListener == null || !leftListener.onClick(v)) {
                        dismiss();
                    }
                }
            });
        }
        //left button end

        //right start
        View rightView = findViewById(R.id.cm_dialog_right_btn_parent);
        Button rightButton = (Button) findViewById(R.id.cm_dialog_right_btn);
        if (setVisibleIfNotNull(rightView, rightText)) {
            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "df04d484", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (rightListener == null || !rightListener.onClick(v)) {
                        dismiss();
                    }
                }
            });
        }
        //right end

        //pass button start
        View passView = findViewById(R.id.cm_dialog_pass_btn_parent);
        Button passButton = (Button) findViewById(R.id.cm_dialog_pass_btn);
        if (setVisibleIfNotNull(passView, passText)) {
            passButton.setText(passText);
            passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "e847c99d", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    if (passListener == null || !passListener.onClick(v)) {
                        dismiss();
                    }
                }
            });
        }
        //pass button end

        ImageView closeView = (ImageView) findViewById(R.id.cm_dialog_top_right_close);
        // Set on every build, so the close icon's visibility depends only on showClose.
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        if (showClose) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "90534e37", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    dismiss();
                }
            });
        }
    }

    /**
     * Checks eight ids in a fixed order and returns the first one missing, or -1 when all are
     * present; app resource ids are positive, so callers test missId < 0. The button parents and
     * the scroll view are not part of this check.
     */
    private int findMissingViewId(View root) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{root}, this, patchRedirect, false, "9ff81f68", new Class[]{View.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }

        if (root.findViewById(R.id.cm_dialog_title_tv) == null) {
            return R.id.cm_dialog_title_tv;
        }
        if (root.findViewById(R.id.cm_dialog_top_right_img) == null) {
            return R.id.cm_dialog_top_right_img;
        }
        if (root.findViewById(R.id.cm_dialog_bg_content_view) == null) {
            return R.id.cm_dialog_bg_content_view;
        }
        if (root.findViewById(R.id.cm_dialog_top_right_close) == null) {
            return R.id.cm_dialog_top_right_close;
        }
        if (root.findViewById(R.id.cm_dialog_content_tv) == null) {
            return R.id.cm_dialog_content_tv;
        }
        if (root.findViewById(R.id.cm_dialog_left_btn) == null) {
            return R.id.cm_dialog_left_btn;
        }
        if (root.findViewById(R.id.cm_dialog_right_btn) == null) {
            return R.id.cm_dialog_right_btn;
        }
        if (root.findViewById(R.id.cm_dialog_pass_btn) == null) {
            return R.id.cm_dialog_pass_btn;
        }
        return -1;
    }

    /**
     * Returns the builder's tag unchanged, which lets callers tell dialogs apart.
     */
    public Object getTag() {
        return tag;
    }

}
