/*
 * Builds a dialog that extends CMDialog with an optional top image, a repositionable close button
 * and a check box that can hold the pass and right buttons disabled until it is ticked. Callers
 * chain setters on Builder, then build() or buildCheckBoxDialog() constructs the dialog from that
 * builder. onConfigure copies the builder's extra settings into the dialog's fields and picks a
 * default layout, and initView later applies them to views looked up by id. Each overridden base
 * setter forwards to a companion Typed method that calls the base setter and casts the result
 * back, so a chain keeps this Builder type. Many methods first ask PatchProxy and return its
 * result whenever it reports isSupport, skipping their own body.
 */
package tv.douyu.lib.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.R;

/**
 * Dialog whose extra settings arrive only through its Builder; the fields below stay at Java
 * defaults until onConfigure copies them in.
 */
public class CMCheckBoxDialog extends CMDialog {

    /**
     * Handed to every PatchProxy.proxy call in this class as the redirect argument.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Height applied to the top image's layout params, which takes effect only when topImageRes is
     * not -1.
     */
    private int topImageHeight;
    /**
     * Drawable resource for the top image, or -1 to leave the top image and top layout as the
     * layout defines them.
     */
    private int topImageRes;
    /**
     * Top margin, in pixels, put on top_layout's ConstraintLayout params when a top image is set.
     */
    private int topMarginTop;
    private CharSequence checkBoxText;
    /**
     * Set by setCheckBox; the check box row is shown only when this is true and checkBoxText is
     * non-null.
     */
    private boolean checkBoxEnabled;
    private OnCheckedChangedListener checkedChangedListener;
    /**
     * When true and a check listener exists, the pass and right buttons start disabled and then
     * follow the check box state.
     */
    private boolean disableButtonsUntilChecked;
    /**
     * Non-null switches the close control to the alternative button and supplies its margins; only
     * positive values are used.
     */
    private ViewGroup.MarginLayoutParams closeMargins;
    /**
     * Consulted before any close button dismisses; returning true from its onClick keeps the
     * dialog open.
     */
    private CMOnClickListener closeListener;

    /**
     * Collects settings for CMCheckBoxDialog; closeListener and closeMargins are package-private
     * while the rest are private, and onConfigure reads all of them directly.
     */
    public static class Builder extends CMDialog.Builder {

        public static PatchRedirect patchRedirect;
        CMOnClickListener closeListener;
        /**
         * -1 means no top image; initView tests for exactly this value.
         */
        private int topImageRes = -1;
        /**
         * Defaults to WRAP_CONTENT so the image keeps its natural height unless setTopImage
         * supplies another.
         */
        private int topImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int topMarginTop;
        private CharSequence checkBoxText;
        private boolean checkBoxEnabled;
        private boolean disableButtonsUntilChecked;
        private OnCheckedChangedListener checkedChangedListener;
        ViewGroup.MarginLayoutParams closeMargins;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Sets resource, height and top margin together, so passing only an image also overwrites
         * the height and margin with whatever is given.
         */
        public CMCheckBoxDialog.Builder setTopImage(int resId, int height, int topMarginTop) {
            this.topImageRes = resId;
            this.topImageHeight = height;
            this.topMarginTop = topMarginTop;
            return this;
        }

        /**
         * Enables the check box even when text is null, but initView then still hides it because
         * it requires non-null text. A null listener shows the row without any toggle handling or
         * button gating.
         */
        public CMCheckBoxDialog.Builder setCheckBox(CharSequence text, OnCheckedChangedListener listener) {
            this.checkBoxEnabled = true;
            this.checkBoxText = text;
            this.checkedChangedListener = listener;
            return this;
        }

        /**
         * Stores the caller's object as given; initView later reads its four margin fields.
         */
        public CMCheckBoxDialog.Builder setCloseMargins(ViewGroup.MarginLayoutParams margins) {
            closeMargins = margins;
            return this;
        }

        public CMCheckBoxDialog.Builder setCloseListener(CMOnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        @Override
        public CMDialog.Builder setLayoutId(int resId) {
            // If the proxy reports isSupport its result is returned as is, and the forwarding
            // below is skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, "51fb8699", new Class[]{Integer.TYPE}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to the typed variant so a caller holding the base type still runs this
            // class's logic and gets this Builder back.
            return setTextResTyped(resId);
        }

        public CMCheckBoxDialog.Builder setTextResTyped(int resId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, patchRedirect, false, "51fb8699", new Class[]{Integer.TYPE}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            // The cast requires the base setter to return this builder; any other builder instance
            // would throw ClassCastException here.
            return (CMCheckBoxDialog.Builder) super.setLayoutId(resId);
        }

        @Override
        public CMDialog.Builder setPassText(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "85ff2777", new Class[]{String.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Same forwarding pattern as setLayoutId: proxy check, then the typed method that
            // calls the base setter.
            return setTitleTyped(text);
        }

        public CMCheckBoxDialog.Builder setTitleTyped(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "85ff2777", new Class[]{String.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            // The cast back to this Builder lets the chain continue with setCheckBox or
            // setTopImage after this call.
            return (CMCheckBoxDialog.Builder) super.setPassText(text);
        }

        @Override
        public CMDialog.Builder setContentText(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "ae5efa92", new Class[]{String.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setTitleTextTyped, which reaches the base setContentText.
            return setTitleTextTyped(text);
        }

        public CMCheckBoxDialog.Builder setTitleTextTyped(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "ae5efa92", new Class[]{String.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setContentText(text);
        }

        @Override
        public CMDialog.Builder setContent(CharSequence text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "703538b8", new Class[]{CharSequence.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setContentTextTyped, which reaches the base setContent.
            return setContentTextTyped(text);
        }

        public CMCheckBoxDialog.Builder setContentTextTyped(CharSequence text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "703538b8", new Class[]{CharSequence.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setContent(text);
        }

        /**
         * Typed partner of setContentWithGravity below; the two share the proxy key, differing
         * only in the declared return class.
         */
        public CMCheckBoxDialog.Builder setContentTextResTyped(CharSequence text, int gravity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(gravity)}, this, patchRedirect, false, "ead45ccc", new Class[]{CharSequence.class, Integer.TYPE}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setContentWithGravity(text, gravity);
        }

        @Override
        public CMDialog.Builder setTitle(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "978d9c05", new Class[]{String.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setMessageTyped, which reaches the base setTitle.
            return setMessageTyped(text);
        }

        public CMCheckBoxDialog.Builder setMessageTyped(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "978d9c05", new Class[]{String.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setTitle(text);
        }

        @Override
        public CMDialog.Builder setContentTextWithGravity(String text, int gravity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(gravity)}, this, patchRedirect, false, "5cb3131d", new Class[]{String.class, Integer.TYPE}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setTextWithColorTyped, which reaches the base setContentTextWithGravity.
            return setTextWithColorTyped(text, gravity);
        }

        public CMCheckBoxDialog.Builder setTextWithColorTyped(String text, int gravity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(gravity)}, this, patchRedirect, false, "5cb3131d", new Class[]{String.class, Integer.TYPE}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setContentTextWithGravity(text, gravity);
        }

        @Override
        public CMDialog.Builder setContentWithGravity(CharSequence text, int gravity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(gravity)}, this, patchRedirect, false, "ead45ccc", new Class[]{CharSequence.class, Integer.TYPE}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Routes through setContentTextResTyped, whose body calls the base
            // setContentWithGravity.
            return setContentTextResTyped(text, gravity);
        }

        @Override
        public CMDialog.Builder setTitleWithIcon(String text, @Nullable Integer resId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, resId}, this, patchRedirect, false, "a961eed3", new Class[]{String.class, Integer.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // resId may be null; it is passed through unchanged to the base setTitleWithIcon.
            return setTextWithIconTyped(text, resId);
        }

        public CMCheckBoxDialog.Builder setTextWithIconTyped(String text, @Nullable Integer resId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, resId}, this, patchRedirect, false, "a961eed3", new Class[]{String.class, Integer.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setTitleWithIcon(text, resId);
        }

        @Override
        public CMDialog.Builder setOnBackPressedListener(CMDialog.OnBackPressedListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "08b8bddb", new Class[]{CMDialog.OnBackPressedListener.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to the typed variant, which registers the listener on the base builder.
            return setOnBackPressedListenerTyped(listener);
        }

        public CMCheckBoxDialog.Builder setOnBackPressedListenerTyped(CMDialog.OnBackPressedListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, "08b8bddb", new Class[]{CMDialog.OnBackPressedListener.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setOnBackPressedListener(listener);
        }

        @Override
        public CMDialog.Builder setTag(Object tag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, "ff4ed547", new Class[]{Object.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setTagTyped; the tag object is handed to the base builder unchanged.
            return setTagTyped(tag);
        }

        public CMCheckBoxDialog.Builder setTagTyped(Object tag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, "ff4ed547", new Class[]{Object.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setTag(tag);
        }

        @Override
        public CMDialog.Builder showCloseButton() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2b59f292", new Class[0], CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setCancelableTyped, whose body calls the base showCloseButton; that base
            // call is what makes initView's showClose check pass.
            return setCancelableTyped();
        }

        public CMCheckBoxDialog.Builder setCancelableTyped() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2b59f292", new Class[0], CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.showCloseButton();
        }

        @Override
        public CMDialog.Builder setPassButton(String text, CMOnClickListener onClickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onClickListener}, this, patchRedirect, false, "d93d9d4b", new Class[]{String.class, CMDialog.CMOnClickListener.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setPositiveButtonTyped, which reaches the base setPassButton; the
            // resulting cm_dialog_pass_btn is one of the buttons that check box gating can
            // disable.
            return setPositiveButtonTyped(text, onClickListener);
        }

        public CMCheckBoxDialog.Builder setPositiveButtonTyped(String text, CMOnClickListener onClickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onClickListener}, this, patchRedirect, false, "d93d9d4b", new Class[]{String.class, CMDialog.CMOnClickListener.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setPassButton(text, onClickListener);
        }


        @Override
        public CMDialog.Builder setLeftButton(String text, CMOnClickListener onClickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onClickListener}, this, patchRedirect, false, "fc6a68a6", new Class[]{String.class, CMDialog.CMOnClickListener.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setNeutralButtonTyped, which reaches the base setLeftButton; the left
            // button is never disabled by the check box.
            return setNeutralButtonTyped(text, onClickListener);
        }

        public CMCheckBoxDialog.Builder setNeutralButtonTyped(String text, CMOnClickListener onClickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onClickListener}, this, patchRedirect, false, "fc6a68a6", new Class[]{String.class, CMDialog.CMOnClickListener.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setLeftButton(text, onClickListener);
        }

        @Override
        public CMDialog.Builder setLeftText(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "a3090533", new Class[]{String.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setPositiveTextTyped, which reaches the base setLeftText.
            return setPositiveTextTyped(text);
        }

        public CMCheckBoxDialog.Builder setPositiveTextTyped(String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "a3090533", new Class[]{String.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setLeftText(text);
        }

        @Override
        public CMDialog.Builder setRightButton(String text, CMOnClickListener onClickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onClickListener}, this, patchRedirect, false, "c06688d0", new Class[]{String.class, CMDialog.CMOnClickListener.class}, CMDialog.Builder.class);
            if (result.isSupport) {
                return (CMDialog.Builder) result.result;
            }
            // Forwards to setNegativeButtonTyped, which reaches the base setRightButton;
            // cm_dialog_right_btn is the second button that gating can disable.
            return setNegativeButtonTyped(text, onClickListener);
        }

        public CMCheckBoxDialog.Builder setNegativeButtonTyped(String text, CMOnClickListener onClickListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{text, onClickListener}, this, patchRedirect, false, "c06688d0", new Class[]{String.class, CMDialog.CMOnClickListener.class}, CMCheckBoxDialog.Builder.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog.Builder) result.result;
            }
            return (CMCheckBoxDialog.Builder) super.setRightButton(text, onClickListener);
        }

        /**
         * Has an effect only together with a non-null listener from setCheckBox, because initView
         * applies gating inside that listener branch.
         */
        public CMCheckBoxDialog.Builder setDisableButtonsUntilChecked(boolean disableButtonsUntilChecked) {
            this.disableButtonsUntilChecked = disableButtonsUntilChecked;
            return this;
        }

        @Override
        public CMDialog build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1c1cade6", new Class[0], CMDialog.class);
            if (result.isSupport) {
                return (CMDialog) result.result;
            }
            // Delegates so that build() on the base type still produces a CMCheckBoxDialog.
            return buildCheckBoxDialog();
        }

        public CMCheckBoxDialog buildCheckBoxDialog() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "1c1cade6", new Class[0], CMCheckBoxDialog.class);
            if (result.isSupport) {
                return (CMCheckBoxDialog) result.result;
            }
            // Passes this builder to the constructor, from which onConfigure is expected to read
            // the extra fields.
            return new CMCheckBoxDialog(this);
        }
    }

    /**
     * Accepts only this Builder type, so onConfigure's cast below succeeds for dialogs made
     * through this constructor.
     */
    public CMCheckBoxDialog(@NonNull CMCheckBoxDialog.Builder builder) {
        super(builder);
    }

    @Override
    public <T extends CMDialog.Builder> void onConfigure(T builder) {
        // When the proxy reports isSupport, none of the fields are copied and the layout fallback
        // is skipped.
        if (PatchProxy.proxy(new Object[]{builder}, this, patchRedirect, false, "b91bc7f7", new Class[]{CMDialog.Builder.class}, Void.TYPE).isSupport) {
            return;
        }
        // A builder of any other CMDialog.Builder type makes this cast throw ClassCastException.
        Builder b = (Builder) builder;
        topImageRes = b.topImageRes;
        topImageHeight = b.topImageHeight;
        topMarginTop = b.topMarginTop;
        checkBoxEnabled = b.checkBoxEnabled;
        checkBoxText = b.checkBoxText;
        checkedChangedListener = b.checkedChangedListener;
        disableButtonsUntilChecked = b.disableButtonsUntilChecked;
        closeMargins = b.closeMargins;
        closeListener = b.closeListener;
        // Fall back to the extended layout when the builder set none
        if (b.layoutResId == -1) {
            layoutResId = R.layout.cm_dialog_ex;
        }
    }

    @Override
    public void initView() {
        // A supported proxy result skips both the base initView and everything below.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e4a3311f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The base setup runs before the top image, close buttons and check box are adjusted, so
        // those later changes are the ones left in place.
        super.initView();
        // Example: setTopImage(res, 300, 40) gives a 300 px tall image and a 40 px top margin on
        // top_layout, whose background is made transparent.
        if (topImageRes != -1) {
            ImageView topImage = findViewById(R.id.cm_dialog_top_image);
            if (topImage != null) {
                topImage.setImageResource(topImageRes);
                // Changing the height field alone does not re-measure the view, hence the
                // requestLayout that follows.
                topImage.getLayoutParams().height = topImageHeight;
                topImage.requestLayout();
            }
            View topLayout = findViewById(R.id.top_layout);
            if (topLayout != null) {
                topLayout.setBackgroundColor(Color.TRANSPARENT);
                // This cast requires top_layout's parent to be a ConstraintLayout; any other
                // parent would throw ClassCastException.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
                lp.topMargin = topMarginTop;
                topLayout.requestLayout();
            }
        }
        // Unlike the other lookups, this view is used without a null check, so the layout must
        // contain cm_dialog_top_right_close.
        final ImageView topRightClose = findViewById(R.id.cm_dialog_top_right_close);
        topRightClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        if (showClose) {
            topRightClose.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "57517ca9", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Dismisses when there is no close listener or it returns false; a listener
                    // that returns true keeps the dialog open and handles closing itself.
                    if (closeListener == null || !closeListener.onClick(v)) {
                        dismiss();
                    }
                }
            });

            // With custom margins the alternative close button replaces the default one
            final ImageView topRightClose2 = findViewById(R.id.cm_dialog_top_right_close2);
            // Needs both custom margins and a layout that has the second button; otherwise the
            // default close button set up above stays visible.
            if (closeMargins != null && topRightClose2 != null) {
                topRightClose.setVisibility(View.GONE);
                topRightClose2.setVisibility(View.VISIBLE);
                topRightClose2.setOnClickListener(new View.OnClickListener() {

                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "27107a6f", new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Same dismiss rule as the default close button: dismiss unless the close
                        // listener returns true.
                        if (closeListener == null || !closeListener.onClick(v)) {
                            dismiss();
                        }
                    }
                });

                // An optional extra view whose clicks go through the same close listener and
                // dismiss rule.
                View close2ForClick = findViewById(R.id.cm_dialog_close2_for_click);
                if (close2ForClick != null) {
                    close2ForClick.setOnClickListener(new View.OnClickListener() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "604747f7", new Class[]{View.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            if (closeListener == null || !closeListener.onClick(v)) {
                                dismiss();
                            }
                        }
                    });
                }

                // Only positive margins override the layout's defaults
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRightClose2.getLayoutParams();
                // Example: margins of left 0, top 24, right 16, bottom -1 override only top and
                // right, leaving left and bottom at the layout's values.
                if (closeMargins.leftMargin > 0) {
                    lp.leftMargin = closeMargins.leftMargin;
                }
                if (closeMargins.topMargin > 0) {
                    lp.topMargin = closeMargins.topMargin;
                }
                if (closeMargins.rightMargin > 0) {
                    lp.rightMargin = closeMargins.rightMargin;
                }
                if (closeMargins.bottomMargin > 0) {
                    lp.bottomMargin = closeMargins.bottomMargin;
                }
                // Setting the params again makes the edited margins take effect.
                topRightClose2.setLayoutParams(lp);
            }
        }

        // Both conditions are needed: setCheckBox with null text enables the check box, yet the
        // row stays hidden.
        if (checkBoxEnabled && checkBoxText != null) {
            View checkBoxParent = findViewById(R.id.cm_dialog_check_box_parent);
            if (checkBoxParent != null) {
                checkBoxParent.setVisibility(View.VISIBLE);
            }

            TextView checkBoxTv = findViewById(R.id.cm_dialog_check_box_text);
            if (checkBoxTv != null) {
                // A transparent highlight stops tapped link spans from showing a colored
                // background.
                checkBoxTv.setHighlightColor(Color.TRANSPARENT);
                // LinkMovementMethod makes clickable spans in the check box text respond to taps.
                checkBoxTv.setMovementMethod(LinkMovementMethod.getInstance());
                checkBoxTv.setText(checkBoxText);
            }

            // Captured as finals so the check listener below can enable or disable them later.
            final Button passButton = findViewById(R.id.cm_dialog_pass_btn);
            final Button rightButton = findViewById(R.id.cm_dialog_right_btn);
            // Without a listener none of the toggle handling below is attached, so neither the
            // gating nor the larger touch area is set up.
            if (checkedChangedListener != null) {
                // The buttons start disabled here, before any check event, so the dialog opens
                // with them off until the box is ticked.
                if (disableButtonsUntilChecked) {
                    if (passButton != null) {
                        passButton.setEnabled(false);
                    }
                    if (rightButton != null) {
                        rightButton.setEnabled(false);
                    }
                }
                final CheckBox checkBox = findViewById(R.id.cm_dialog_check_box);
                if (checkBox != null) {
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, patchRedirect, false, "c1b74892", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                                return;
                            }
                            // Reads the dialog field at callback time; when gating is on both
                            // buttons mirror isChecked, so unticking disables them again.
                            if (disableButtonsUntilChecked) {
                                if (passButton != null) {
                                    passButton.setEnabled(isChecked);
                                }
                                if (rightButton != null) {
                                    rightButton.setEnabled(isChecked);
                                }
                            }
                            // Called after the button states are updated, so the caller sees the
                            // buttons already matching isChecked.
                            checkedChangedListener.onCheckedChanged2(isChecked);
                        }
                    });

                    // A larger touch area that toggles the check box
                    View checkBoxForClick = findViewById(R.id.cm_dialog_check_box_for_click);
                    if (checkBoxForClick != null) {
                        checkBoxForClick.setVisibility(View.VISIBLE);
                        checkBoxForClick.setOnClickListener(new View.OnClickListener() {

                            public static PatchRedirect patchRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "31a4a14f", new Class[]{View.class}, Void.TYPE).isSupport) {
                                    return;
                                }
                                // performClick toggles the check box, which fires the change
                                // listener above just as a direct tap would.
                                checkBox.performClick();
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Callback that receives the check box state each time it changes.
     */
    public interface OnCheckedChangedListener {

        /**
         * Interface fields are implicitly static and final, so this stays null.
         */
        PatchRedirect patchRedirect = null;

        /**
         * Receives the new checked state once any gated buttons have been updated.
         */
        void onCheckedChanged2(boolean isChecked);
    }
}
