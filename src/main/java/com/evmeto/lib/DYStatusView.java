/*
 * A FrameLayout that switches one area among loading, empty and error states. The constructor
 * reads size and half-layout attributes, then inflates layout_status_view_new into itself. Each
 * showLoading inflates new loading content into loading_view_fl. The empty and error panels come
 * from ViewStubs that are inflated on the first showEmpty or showError and afterwards only shown
 * or hidden. Setters store text, icons, listeners and background colours: values set before a
 * panel exists are applied when it is inflated, and later values go straight to the existing
 * views. Most methods first pass the call to PatchProxy and return at once when its result reports
 * isSupport.
 */
package com.evmeto.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evmeto.lib.emptylayout.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.scan.DYScanApi;
import com.evmeto.lib.utils.DYNetUtils;

@DYScanApi
public class DYStatusView extends FrameLayout implements IStatusView, View.OnClickListener {
    /**
     * Static, so every instance shares it; each PatchProxy.proxy call in this class passes it
     * along with a fixed key string.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Both stay null until their ViewStub is inflated. A ViewStub can be inflated only once, so a
     * non-null value is what keeps inflateEmptyView and inflateErrorView from running a second
     * time.
     */
    public View emptyView;
    public View errorView;

    public ErrorEventListener errorListener;
    /**
     * At inflation a non-zero emptyStrRes wins over emptyStr. For example,
     * setEmptyContent(someString, 0) followed by setEmptyStr("abc") before the first showEmpty
     * still shows someString.
     */
    public CharSequence emptyStr;
    public int emptyStrRes;

    public FrameLayout loadingContainer;
    public ImageView loadingImage;
    public ImageView emptyIcon;
    public ImageView errorIcon;
    public TextView errorTipView;
    public TextView emptyMessage;
    public TextView moreButton;

    /**
     * Zero means no custom icon, and updateEmptyIcon then falls back to getDefaultEmptyIcon().
     */
    public int emptyIconRes;
    /**
     * Read only from XML; when true, every panel is inflated from its getHalf*LayoutId() variant.
     */
    public boolean showInHalf;
    /**
     * Pixel sizes that setViewSize applies as both width and height; zero leaves the layout's own
     * size.
     */
    public int emptyImgWidth;
    public int loadingImgWidth;
    public int errorImgWidth;

    public View.OnClickListener emptyStrClickListener;

    /**
     * Starts true and is refreshed from DYNetUtils.isNetworkAvailable() on each showError, so the
     * value passed to onMoreClick is the one read by the latest showError.
     */
    public boolean networkIs114 = true;

    /**
     * Static, so setting it replaces the "more" handler for every DYStatusView at once.
     */
    public static IClickErrorPage clickErrorPageListener;

    /**
     * Stores the flag for a later inflateErrorView and also updates an icon that already exists.
     */
    public void setErrorIconVisiable(boolean errorIconVisiable) {
        if (PatchProxy.proxy(new Object[]{(byte) (errorIconVisiable ? 1 : 0)}, this, patchRedirect, false, "0614bec0", new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        this.errorIconVisible = errorIconVisiable;
        if (errorIcon != null)
            errorIcon.setVisibility(errorIconVisiable ? VISIBLE : GONE);
    }

    /**
     * When false, inflateErrorView gives the icon a transparent image and hides it.
     */
    public boolean errorIconVisible = true;

    /**
     * 加载页面可以自定义
     */
    public int loadingLayoutRes = -1;
    /**
     * Turned on only by setLoadingLayout with a positive id; nothing here turns it off again.
     */
    public boolean customLoadingLayout = false;  //是否修改 loading布局

    /**
     * These flags can only be switched on. The empty and error stubs inflate once, so channelEmpty
     * and channelError must be set before the first showEmpty or showError to change the layout.
     * channelLoading takes effect on the next showLoading, because loading content is re-inflated
     * each time.
     */
    public boolean channelEmpty = false;
    public boolean channelError = false;
    public boolean channelLoading = false;


    /**
     * The white defaults are applied only when the matching *Set flag is true, which only the
     * setters below make happen.
     */
    public int loadingBackgroundColor = Color.WHITE;
    public boolean loadingBackgroundSet;

    public int errorBackgroundColor = Color.WHITE;
    public boolean errorBackgroundSet;

    public int emptyBackgroundColor = Color.WHITE;
    public boolean emptyBackgroundSet;

    /**
     * Besides the layout and icon, this flag also makes showError use the fixed tip strings and
     * the fixed "more" text.
     */
    public void enableChannelError() {
        this.channelError = true;
    }

    public void enableChannelEmpty() {
        this.channelEmpty = true;
    }

    public void enableChannelLoading(){
        this.channelLoading=true;
    }

    public DYStatusView(Context context) {
        this(context, null);
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, with null attrs and a zero style.
     */
    public DYStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.proxy(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "7c07035f", new Class[]{Context.class, AttributeSet.class, int.class}, void.class).isSupport) {
            return;
        }
        // defStyleAttr is passed both as the style attribute and as the default style resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DYStatusView, defStyleAttr, defStyleAttr);

        showInHalf = typedArray.getBoolean(R.styleable.DYStatusView_show_in_half, false);
        // getDimension returns float pixels, and the cast truncates them, so 48.6 becomes 48.
        emptyImgWidth = (int) typedArray.getDimension(R.styleable.DYStatusView_empty_img_width, 0);
        loadingImgWidth = (int) typedArray.getDimension(R.styleable.DYStatusView_loading_img_width, 0);
        errorImgWidth = (int) typedArray.getDimension(R.styleable.DYStatusView_error_img_width, 0);

        // The attributes are all read above, because the array must not be used after recycle.
        typedArray.recycle();

        // Attaching to this view adds the stubs and the loading container directly as children of
        // this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status_view_new, this);
    }

    /**
     * Only records the colours. Loading picks the colour up on the next showLoading, but empty and
     * error use it only if their panel has not been inflated yet.
     */
    public void setAllStatusLayoutBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, patchRedirect, false, "0d5df821", new Class[]{int.class}, void.class).isSupport) {
            return;
        }
        setLoadingLayoutBackgroundColor(color);
        setErrorLayoutBackgroundColor(color);
        setEmptyLayoutBackgroundColor(color);
    }

    public void setLoadingLayoutBackgroundColor(int color) {
        loadingBackgroundSet = true;
        loadingBackgroundColor = color;
    }

    public void setErrorLayoutBackgroundColor(int color) {
        errorBackgroundSet = true;
        errorBackgroundColor = color;
    }

    public void setEmptyLayoutBackgroundColor(int color) {
        emptyBackgroundSet = true;
        emptyBackgroundColor = color;
    }

    /**
     * Requires loadingContainer to be non-null, which showLoading ensures. It clears any previous
     * content first so that repeated calls do not stack layouts.
     */
    private void inflateLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9babdf22", new Class[0], void.class).isSupport) {
            return;
        }
        clearLoadingView();

        if (!customLoadingLayout) {
            // With attach set to true, inflate returns loadingContainer itself, so findViewById
            // searches the new content for imageViewLoading.
            loadingImage = (ImageView) LayoutInflater.from(getContext()).inflate(showInHalf ? getHalfLoadingLayoutId() : getLoadingLayoutId(), loadingContainer, true).findViewById(R.id.imageViewLoading);
            if (loadingImgWidth > 0) {
                setViewSize(loadingImage, loadingImgWidth);
            }
            // Glide decodes the drawable resource as an animated GIF into the loading image.
            Glide.with(getContext()).asGif().load(Integer.valueOf(R.drawable.new_loading)).into(loadingImage);
        } else {
            LayoutInflater.from(getContext()).inflate(loadingLayoutRes, loadingContainer, true);
        }
        // Child 0 is the root of the layout just inflated, since the container was emptied above.
        if (loadingBackgroundSet && loadingContainer.getChildCount() > 0)
            loadingContainer.getChildAt(0).setBackgroundColor(loadingBackgroundColor);

    }

    /**
     * Does nothing when no loading content exists. Clearing the image and removing the views drops
     * the running animation, so hide and show calls leave no loading content behind.
     */
    private void clearLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ed761b85", new Class[0], void.class).isSupport) {
            return;
        }
        if (loadingImage != null) {
            loadingImage.clearAnimation();
            loadingImage.setImageResource(0);
        }

        if (loadingContainer != null && loadingContainer.getChildCount() > 0) {
            loadingContainer.removeAllViews();
        }
    }

    private void inflateEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "04ac4979", new Class[0], void.class).isSupport) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.empty_view);
        viewStub.setLayoutResource(showInHalf ? getHalfEmptyLayoutId() : getEmptyLayoutId());
        emptyView = viewStub.inflate();

        emptyIcon = findViewById(R.id.empty_icon);
        emptyMessage = findViewById(R.id.textViewMessage);
        TextView buttonEmpty = findViewById(R.id.buttonEmpty);
        // The empty layout's button is hidden regardless of any other setting.
        if (buttonEmpty != null) buttonEmpty.setVisibility(GONE);


        if (emptyStrRes != 0) {
            emptyMessage.setText(emptyStrRes);
        } else if (emptyStr != null) {
            emptyMessage.setText(emptyStr);
        }

        if (emptyStrClickListener != null) {
            emptyMessage.setOnClickListener(emptyStrClickListener);
        }

        // Requires the inflated layout to contain empty_icon, because updateEmptyIcon uses it
        // without a null check.
        updateEmptyIcon();
        if (emptyBackgroundSet)
            findViewById(R.id.empty_layout).setBackgroundColor(emptyBackgroundColor);
    }

    private void inflateErrorView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afcb0ed7", new Class[0], void.class).isSupport) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.error_view);
        viewStub.setLayoutResource(showInHalf ? getHalfErrorLayoutId() : getErrorLayoutId());
        errorView = viewStub.inflate();
        // In the error layout the icon has the id empty_layout_empty_icon_iv.
        errorIcon = findViewById(R.id.empty_layout_empty_icon_iv);
        if (errorIcon != null) {
            errorIcon.setVisibility(errorIconVisible ? VISIBLE : GONE);
            errorIcon.setImageResource(errorIconVisible ? getDefaultErrorIcon() : android.R.color.transparent);
            if (errorImgWidth > 0) setViewSize(errorIcon, errorImgWidth);
        }
        // Both buttons are sent to onClick, so the error layout must contain buttonMore and
        // buttonError.
        findViewById(R.id.buttonMore).setOnClickListener(this);
        findViewById(R.id.buttonError).setOnClickListener(this);

        if (errorBackgroundSet)
            findViewById(R.id.error_layout).setBackgroundColor(errorBackgroundColor);
    }

    /**
     * 用户请求错误/返回空数据信息 点击刷新
     */
    @Override
    public void setErrorListener(ErrorEventListener listener) {
        this.errorListener = listener;
    }

    /**
     * 自定义loading视图
     */
    public void setLoadingLayout(int loadingLayoutRes) {
        // Zero or negative ids are ignored, which leaves the default loading layout in use.
        if (loadingLayoutRes > 0) {   //非空才生效
            customLoadingLayout = true;
            this.loadingLayoutRes = loadingLayoutRes;
        }
    }

    /**
     * Despite its name, the parameter is the text itself. It does not clear emptyStrRes, so an
     * inflation that happens later still prefers the resource.
     */
    public void setEmptyStr(CharSequence emptyStrRes) {
        if (PatchProxy.proxy(new Object[]{emptyStrRes}, this, patchRedirect, false, "3fb215de", new Class[]{CharSequence.class}, void.class).isSupport) {
            return;
        }
        this.emptyStr = emptyStrRes;
        if (emptyMessage != null) {
            emptyMessage.setText(emptyStr);
        }
    }

    /**
     * Even when no icon exists yet, the value is stored, and every showEmpty applies it through
     * updateEmptyIcon.
     */
    public void setEmptyIcon(int res) {
        if (PatchProxy.proxy(new Object[]{res}, this, patchRedirect, false, "13ba6263", new Class[]{int.class}, void.class).isSupport) {
            return;
        }
        this.emptyIconRes = res;
        if (emptyIcon != null)
            emptyIcon.setImageResource(emptyIconRes);
    }

    /**
     * The argument order is text resource first, icon second; both are stored and applied straight
     * away to views that exist.
     */
    public void setEmptyContent(int emptyStrRes, int emptyIconRes) {
        if (PatchProxy.proxy(new Object[]{emptyStrRes, emptyIconRes}, this, patchRedirect, false, "8a1506f7", new Class[]{int.class, int.class}, void.class).isSupport) {
            return;
        }
        this.emptyIconRes = emptyIconRes;
        this.emptyStrRes = emptyStrRes;
        if (emptyIcon != null)
            emptyIcon.setImageResource(emptyIconRes);
        if (emptyMessage != null)
            emptyMessage.setText(emptyStrRes);
    }

    /**
     * Applied now if the message view exists; otherwise inflateEmptyView attaches it.
     */
    public void setEmptyStrClickListener(View.OnClickListener emptyStrClickListener) {
        if (PatchProxy.proxy(new Object[]{emptyStrClickListener}, this, patchRedirect, false, "bcb08508", new Class[]{View.OnClickListener.class}, void.class).isSupport) {
            return;
        }
        this.emptyStrClickListener = emptyStrClickListener;
        if(emptyMessage!=null) emptyMessage.setOnClickListener(this.emptyStrClickListener);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "4cd9c1e2", new Class[]{View.class}, void.class).isSupport) {
            return;
        }
        // R.id values are not constant in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.buttonMore) {
            if (clickErrorPageListener != null)
                clickErrorPageListener.onMoreClick(networkIs114);
        } else if (id == R.id.buttonError) {
            // Hiding happens before onRetry, so a retry handler that calls showLoading makes the
            // view visible again rather than being hidden afterwards.
            hideError();
            if (errorListener != null)
                errorListener.onRetry();
        }
    }


    @Override
    public void hideAll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a3d2cdab", new Class[0], void.class).isSupport) {
            return;
        }
        setVisibility(GONE);
        clearLoadingView();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "389ffb38", new Class[0], void.class).isSupport) {
            return;
        }
        setVisibility(VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(GONE);
        if (errorView != null)
            errorView.setVisibility(GONE);

        if (loadingContainer == null) {
            loadingContainer = findViewById(R.id.loading_view_fl);
        }
        inflateLoadingView();
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0050d043", new Class[0], void.class).isSupport) {
            return;
        }
        setVisibility(VISIBLE);
        if (errorView != null)
            errorView.setVisibility(GONE);

        // Loading content is removed rather than hidden, so it does not keep animating behind the
        // empty panel.
        clearLoadingView();
        if (emptyView == null)
            inflateEmptyView();

        // Runs on every show because hideEmpty blanks the icon to transparent.
        updateEmptyIcon();

        emptyView.setVisibility(VISIBLE);
    }

    private void updateEmptyIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e34b943d", new Class[0], void.class).isSupport) {
            return;
        }
        // A custom icon wins; otherwise the default depends on channelEmpty.
        if (emptyIconRes != 0) {
            emptyIcon.setImageResource(emptyIconRes);
        } else {
            emptyIcon.setImageResource(getDefaultEmptyIcon());
        }
        if (emptyImgWidth > 0) setViewSize(emptyIcon, emptyImgWidth);
    }

    /**
     * Changes the existing layout params in place and makes the view square. It requires the view
     * to already have layout params.
     */
    private void setViewSize(View view, int width) {
        if (PatchProxy.proxy(new Object[]{view, width}, this, patchRedirect, false, "3c81fac8", new Class[]{View.class, int.class}, void.class).isSupport) {
            return;
        }
        if (view == null) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        view.invalidate();
    }

    @Override
    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "701e6603", new Class[0], void.class).isSupport) {
            return;
        }
        setVisibility(VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(GONE);

        clearLoadingView();

        if (errorView == null) {
            inflateErrorView();
        }

        // Restores the icon that hideError set to transparent; when errorIconVisible is false the
        // icon stays hidden because its visibility is GONE.
        errorIcon.setImageResource(getDefaultErrorIcon());
        errorView.setVisibility(VISIBLE);

        if (errorTipView == null) {
            errorTipView = errorView.findViewById(R.id.empty_view_error_tip_tv);
        }

        // When the network is available the first message of each pair is chosen; when it is not,
        // the second.
        networkIs114 = DYNetUtils.isNetworkAvailable();
        if (errorTipView != null) {
            // The channel variant uses fixed literal strings, and the other variant uses string
            // resources.
            if (channelError) {
                errorTipView.setText(networkIs114 ? "网络异常，请检查你的网络设置" : "未连接网络，请检查你的网络设置");
            } else {
                errorTipView.setText(networkIs114 ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
            }
        }

        if (moreButton == null)
            moreButton = errorView.findViewById(R.id.buttonMore);

        if (moreButton != null) {
            // With channelError set, the "more" text does not depend on the network state.
            if (channelError) {
                moreButton.setText(R.string.empty_view_net_unavailable_more);
            } else {
                moreButton.setText(networkIs114 ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
            }
        }
    }

    @Override
    public void hideEmpty() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "23c38bd0", new Class[0], void.class).isSupport) {
            return;
        }
        setVisibility(GONE);
        if (emptyView != null)
            emptyView.setVisibility(GONE);
        if (emptyIcon != null)
            emptyIcon.setImageResource(android.R.color.transparent);

    }

    @Override
    public void hideError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "50a641d8", new Class[0], void.class).isSupport) {
            return;
        }
        setVisibility(GONE);
        if (errorView != null)
            errorView.setVisibility(GONE);
        if (errorIcon != null)
            errorIcon.setImageResource(android.R.color.transparent);
    }


    /**
     * Called by onClick after the error panel is hidden by the buttonError press.
     */
    public interface ErrorEventListener {
        void onRetry();
    }

    /**
     * The flag is the network availability read at the latest showError.
     */
    public interface IClickErrorPage {
        void onMoreClick(boolean netIs114);
    }

    /**
     * The default empty and error icons are chosen from the channel flags, and without
     * channelError the error panel also shows icon_empty.
     */
    public int getDefaultEmptyIcon() {
        return channelEmpty ? R.drawable.icon_empty_new : R.drawable.icon_empty;
    }

    public int getDefaultErrorIcon() {
        return channelError ? R.drawable.icon_error_new : R.drawable.icon_empty;
    }

    /**
     * Chooses the channel loading animation when channelLoading is set.
     */
    public int getDefaultLoadingAnim() {
        return channelLoading ? R.drawable.channel_load_anim : R.drawable.load_anim;
    }

    /**
     * The full-size layout getters; the half getters below are used instead when showInHalf is
     * true.
     */
    public int getEmptyLayoutId() {
        return channelEmpty ? R.layout.channel_view_empty : R.layout.view_empty;
    }

    public int getErrorLayoutId() {
        return channelError ? R.layout.channel_view_error : R.layout.view_error;
    }

    public int getLoadingLayoutId() {
        return channelLoading ? R.layout.channel_view_loading : R.layout.view_loading;
    }

    public int getHalfEmptyLayoutId() {
        return channelEmpty ? R.layout.channel_view_empty_half : R.layout.view_empty_half;
    }

    public int getHalfErrorLayoutId() {
        return channelError ? R.layout.channel_view_error_half : R.layout.view_error_half;
    }

    public int getHalfLoadingLayoutId() {
        return channelLoading ? R.layout.channel_view_loading_half : R.layout.view_loading_half;
    }
}
