package com.evmeto.lib.emptylayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 空提示组件
 */
public class EmptyLayout {
    public static PatchRedirect patchRedirect;
    /**
     * The three state views share one RelativeLayout root built by refresh(), which makes at most
     * one of them visible according to state.
     */
    public ViewGroup emptyView;
    public ViewGroup loadingView;
    public ViewGroup errorView;
    public View.OnClickListener clickListener;
    public RelativeLayout rootLayout;

    /**
     * Empty text to be displayed when there are no items in the wrapped list.
     */
    public String emptyText = "暂无数据";
    public int emptyTextId;
    public int emptyIcon = R.drawable.icon_empty;
    public int emptyIconId;
    /**
     * Text to be displayed while loading.
     */
    public String loadingText = "Please wait";
    public int loadingTextId;
    /**
     * Text to be displayed on error.
     */
    public String errorText = "";
    public int errorTextId;
    /**
     * Button id to be registered to the click listener
     */
    public int errorButtonId = R.id.buttonError;
    public final int moreButtonId = R.id.buttonMore;
    /**
     * Empty Button id to be registered to the click listener
     */
    public int emptyButtonId = R.id.buttonEmpty;
    /**
     * Wrapped ListView.
     */
    public ListView listView;
    /**
     * Wrapped GridView.
     */
    public GridView gridView;
    /**
     * Id of a view looked up in the activity on refresh.
     */
    public int targetViewId;
    /**
     * Flag indicating whether or not empty button should be shown.
     */
    public boolean emptyButtonShown = true;
    /**
     * Flag indicating whether or not loading should be shown.
     */
    public boolean loadingShown = true;
    /**
     * Flag indicating whether or not error button should be shown.
     */
    public boolean errorButtonShown = true;
    /**
     * Remember if the layout has already been attached to listview
     */
    public boolean attached;
    /**
     * Loading animation for progress indicator
     */
    public Animation loadingAnimation;
    /**
     * Layout inflater.
     */
    public final LayoutInflater inflater;
    /**
     * Context used for inflating and view lookups.
     */
    public final Context context;
    /**
     * Click listener for empty button.
     */
    public View.OnClickListener emptyClickListener;
    /**
     * Click listener for error button.
     */
    public View.OnClickListener errorClickListener;
    /**
     * EmptyLayout states.
     */
    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    /**
     * No other state values are handled: refresh() changes no visibility for any other number
     * passed to setState().
     */
    public static final int STATE_HIDDEN = 4;
    public TextView errorTipView;
    public TextView errorMoreView;
    public static final String NETWORK_DIAGNOSIS = "networkDiagnosis";
    public static final String NETWORK_ANOMALY_HELP = "networkAnomalyHelp";
    /**
     * Set only when refresh() runs in STATE_ERROR, and true until then. The more button reads it
     * at click time, so it reflects the check made on the most recent error display.
     */
    public boolean networkAvailable = true;

    public ImageView imageView;
    /**
     * EmptyLayout state.
     */
    public int state = STATE_LOADING;

    /**
     * Constructor to init EmptyLayout with given listview.
     *
     * @param context  Context passed to layout inflater.
     * @param listView Listview with empty.
     */
    public EmptyLayout(Context context, ListView listView) {
        // If a list or grid is given, refresh() casts this context to Activity once the loading
        // view has been inflated, so it must be an Activity in that case.
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
    }

    /**
     * Constructor to init EmptyLayout with given gridview.
     *
     * @param context  Context passed to layout inflater.
     * @param gridView Gridview with empty.
     */
    public EmptyLayout(Context context, GridView gridView) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
    }

    /**
     * Constructor to init EmptyLayout with given context
     *
     * @param context Context passed to layout inflater.
     */
    public EmptyLayout(Context context) {
        // Without a list or grid, refresh() inflates the views, applies texts and builds the root,
        // but returns before applying any state.
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Inflate the empty, loading and error view.
     * Does nothing if views are not null.
     */
    private void inflateViews() {
        // When the patch proxy reports support, the body below is skipped entirely. The same guard
        // opens most methods here.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "354694d7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Do we have an emptyView yet?
        if (emptyView == null) {
            // Default ids are filled in only on this inflation path. A view supplied earlier
            // through a setter keeps whatever ids were set, and zero ids leave its text and icon
            // untouched.
            emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty, null);
            // Do we need to change the emptyTextId?
            //防护下，防止有人使用错误
            if (emptyTextId <= 0) {
                emptyTextId = R.id.textViewMessage;
            }
            // Do we need to change the emptyIconId?
            //防护下，防止有人使用错误
            if (emptyIconId <= 0) {
                emptyIconId = R.id.empty_icon;
            }
            // Do we need to activate empty button?
            if (emptyButtonShown && emptyButtonId > 0 && emptyClickListener != null) {
                View emptyButton = emptyView.findViewById(emptyButtonId);
                if (emptyButton != null) {
                    emptyButton.setOnClickListener(emptyClickListener);
                    emptyButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Deactivate empty button
                if (emptyButtonId > 0) {
                    emptyView.findViewById(emptyButtonId).setVisibility(View.GONE);
                }
            }
        }
        
        // Do we have a loadingView yet?
        if (loadingView == null) {
            loadingView = (ViewGroup) inflater.inflate(R.layout.view_loading, null);
            // Inflating the loading view always sets a positive targetViewId, which makes
            // refresh() cast the context to Activity.
            targetViewId = R.id.imageViewLoading;
            // Do we need to change the loadingTextId?
            //防护下，防止有人使用错误
            if (loadingTextId <= 0) {
                loadingTextId = R.id.textViewMessage_loading;
            }
        }
        
        // Do we have an errorView yet?
        if (errorView == null) {
            errorView = (ViewGroup) inflater.inflate(R.layout.view_error, null);
            // Do we need to change the errorTextId?
            if (errorTextId <= 0) {
                errorTextId = R.id.textViewMessage_error;
            }
            // Do we need to activate error button?
            if (errorButtonShown && errorButtonId > 0 && errorClickListener != null) {
                View errorButton = errorView.findViewById(errorButtonId);
                if (errorButton != null) {
                    errorButton.setOnClickListener(errorClickListener);
                    errorButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Deactivate error button
                if (errorButtonId > 0) {
                    errorView.findViewById(errorButtonId).setVisibility(View.GONE);
                }
            }

            // The more button shares errorButtonShown and is wired only if a more listener already
            // exists when the error view is inflated.
            if(errorButtonShown && moreButtonId > 0 && moreBtnListener != null) {
                View moreBtn = errorView.findViewById(moreButtonId);
                if (moreBtn != null){
                    // The wrapper reads moreBtnListener and networkAvailable when clicked, so
                    // later changes to either are seen without rewiring.
                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "c009ca75", new Class[]{View.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            moreBtnListener.onMoreClick(networkAvailable ? NETWORK_DIAGNOSIS : NETWORK_ANOMALY_HELP);
                        }
                    });
                }
            }
        }
    }

    /**
     * Refresh the empty state.
     */
    private void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "db246c65", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // applyTexts() looks up views inside the inflated layouts, so inflation must run first.
        // Texts are reapplied on every refresh.
        inflateViews();
        applyTexts();
        // Attach the views once to a new root layout
        if (!attached) {
            // -2 is WRAP_CONTENT. The centering rules only matter if the list's parent is a
            // RelativeLayout; the grid branch replaces these params with plain wrap-content ones.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            // The old root is emptied so its children lose their parent and can be added to the
            // new root; adding a view that already has a parent throws.
            if(rootLayout != null){
                rootLayout.removeAllViews();
                rootLayout = null;
            }
            rootLayout = new RelativeLayout(context);
            rootLayout.setLayoutParams(params);
            if (emptyView != null) {
                rootLayout.addView(emptyView);
            }
            if (loadingView != null) {
                rootLayout.addView(loadingView);
            }
            if (errorView != null) {
                rootLayout.addView(errorView);
            }

            // Remember that we added the inflated layout
            attached = true;

            // This block runs only while attached is false, and only setEmptyView(ViewGroup)
            // resets it. Views replaced through other setters after the first refresh are not
            // added to the root. The list wins when both are set. Its parent must be a ViewGroup,
            // and the root goes next to it.
            if (listView != null) {
                // And apply the empty view to the list
                ((ViewGroup) listView.getParent()).addView(rootLayout);
                listView.setEmptyView(rootLayout);
            } else if (gridView != null) {
                // And apply the empty view to the grid
                ((ViewGroup) gridView.getParent()).addView(rootLayout, -2, -2);
                gridView.setEmptyView(rootLayout);
            }
        }
        // Without a list or grid, the state is stored but no visibility changes.
        if (listView == null && gridView == null) {
            return;
        }
        // Are we in a separate target view mode?
        if (targetViewId > 0) {
            ((Activity) context).findViewById(targetViewId);
        }
        switch (state) {
            // Content shows the empty view. The list only draws its empty view while its adapter
            // has no items, so this appears only when there is nothing to list.
            case STATE_CONTENT:
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case STATE_LOADING:
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                // Any failure here is swallowed, including a loading drawable that is not an
                // AnimationDrawable.
                try {
                    loadingView.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) loadingView.findViewById(R.id.imageViewLoading);
                    imageView.setImageResource(R.drawable.load_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } catch (Exception e) {
                }
                break;
            case STATE_ERROR:
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);

                    if (errorTipView == null) {
                        errorTipView = (TextView) errorView.findViewById(R.id.empty_view_error_tip_tv);
                    }
                    // Network status is read again on every error display and selects both texts
                    // below. It uses the empty view's context, so the empty view must already
                    // exist.
                    networkAvailable = isNetworkAvailable(emptyView.getContext());

                    if (errorTipView != null) {
                        errorTipView.setText(networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                    }
                    if (errorMoreView == null) {
                        // This is the same view the more button wrapper was attached to, so its
                        // text and its click result follow the same networkAvailable value.
                        errorMoreView = (TextView) errorView.findViewById(moreButtonId);
                    }
                    if (errorMoreView != null) {
                        errorMoreView.setText(networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                    }
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case STATE_HIDDEN:
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                // Hidden also stops the loading frames. Failures while stopping them are
                // swallowed.
                loadingView.setVisibility(View.GONE);
                try {
                    ImageView imageView = (ImageView) loadingView.findViewById(R.id.imageViewLoading);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Apply the texts.
     */
    private void applyTexts() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3a9edf02", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A null text or a zero id leaves whatever the layout already shows. An emptyIcon of 0
        // likewise keeps the layout's own image.
        if (emptyTextId > 0 && emptyText != null) {
            // Apply empty text
            TextView textView = (TextView) emptyView.findViewById(emptyTextId);
            if (textView!=null) {
                textView.setText(emptyText);
            }
        }
        if (emptyIconId > 0 && emptyIcon != 0) {
            ImageView imageView = (ImageView) emptyView.findViewById(emptyIconId);
            if (imageView!=null) {
                imageView.setImageResource(emptyIcon);
            }

        }
        // Unlike the empty view, these lookups are not null-checked. The id must name a TextView
        // that exists in the loading or error layout.
        if (loadingTextId > 0 && loadingText != null) {
            // Apply loading text
            ((TextView) loadingView.findViewById(loadingTextId)).setText(loadingText);
        }
        if (errorTextId > 0 && errorText != null) {
            // Apply error text
            ((TextView) errorView.findViewById(errorTextId)).setText(errorText);
        }
    }

    /**
     * @param loadingView the loadingView to set
     */
    public void setLoadingView(ViewGroup loadingView) {
        // A view supplied here skips the defaults in inflateViews(): loadingTextId stays as set
        // and targetViewId is not touched.
        this.loadingView = loadingView;
    }

    /**
     * @param emptyView the emptyView to set
     */
    public void setEmptyView(int emptyView) {
        // Inflates at once but leaves attached unchanged, so after the first refresh the new view
        // is not put into the root.
        if (PatchProxy.proxy(new Object[]{new Integer(emptyView)}, this, patchRedirect, false, "612c6aa0", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.emptyView = (ViewGroup) inflater.inflate(emptyView, null);
    }

    /**
     * @return the emptyView
     */
    public ViewGroup getEmptyView() {
        return emptyView;
    }

    /**
     * @param errorView the errorView to set
     */
    public void setErrorView(int errorView) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorView)}, this, patchRedirect, false, "20c0fae1", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Same as the empty view: a replacement after the first refresh is not put into the root,
        // and its buttons are not wired.
        this.errorView = (ViewGroup) inflater.inflate(errorView, null);
    }

    /**
     * @param loadingAnimationId resource id of Loading animation in anim directory
     */
    public void setLoadingAnimation(int loadingAnimationId) {
        if (PatchProxy.proxy(new Object[]{new Integer(loadingAnimationId)}, this, patchRedirect, false, "00e6026d", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.loadingAnimation = AnimationUtils.loadAnimation(context,
                loadingAnimationId);
    }

    /**
     * @return the errorText
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * @param loadingView the loadingView to set
     */
    public void setLoadingView(int loadingView) {
        if (PatchProxy.proxy(new Object[]{new Integer(loadingView)}, this, patchRedirect, false, "8503638c", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.loadingView = (ViewGroup) inflater.inflate(loadingView, null);
    }

    /**
     * @return the errorButtonId
     */
    public int getErrorButtonId() {
        return errorButtonId;
    }

    /**
     * @return the gridView
     */
    public GridView getGridView() {
        return gridView;
    }

    /**
     * @return the listView
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * @return the loadingAnimation
     */
    public Animation getLoadingAnimation() {
        return loadingAnimation;
    }

    /**
     * @return the targetViewId
     */
    public int getTargetViewId() {
        return targetViewId;
    }

    /**
     * @return the clickListener
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * @return the loadingText
     */
    public String getLoadingText() {
        return loadingText;
    }

    /**
     * @return the loadingView
     */
    public ViewGroup getLoadingView() {
        return loadingView;
    }

    /**
     * @return the emptyButtonShown
     */
    public boolean isEmptyButtonShown() {
        return emptyButtonShown;
    }

    /**
     * @return the errorButtonShown
     */
    public boolean isErrorButtonShown() {
        return errorButtonShown;
    }

    /**
     * @return the loadingShown
     */
    public boolean isLoadingShown() {
        return loadingShown;
    }

    /**
     * Change the state to Content.
     */
    public void showContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "38f151d5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        state = STATE_CONTENT;
        refresh();
    }

    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d86e37c1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        state = STATE_ERROR;
        refresh();
    }

    /**
     * Change the state to Loading.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c2ed6b48", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        state = STATE_LOADING;
        refresh();
    }

    /**
     * @param emptyView the emptyView to set
     */
    public void setEmptyView(ViewGroup emptyView) {
        this.emptyView = emptyView;
        // Resetting attached makes the next refresh() build a new root that contains this view.
        this.attached = false;
    }

    /**
     * @param errorView the errorView to set
     */
    public void setErrorView(ViewGroup errorView) {
        this.errorView = errorView;
    }

    /**
     * @return the emptyText
     */
    public String getEmptyText() {
        return emptyText;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param errorButtonId the errorButtonId to set
     */
    public void setErrorButtonId(int errorButtonId) {
        this.errorButtonId = errorButtonId;
    }

    /**
     * @return the emptyButtonId
     */
    public int getEmptyButtonId() {
        return emptyButtonId;
    }

    /**
     * @return the errorClickListener
     */
    public View.OnClickListener getErrorClickListener() {
        return errorClickListener;
    }

    /**
     * @param targetViewId the targetViewId to set
     */
    public void setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    /**
     * @return the errorView
     */
    public ViewGroup getErrorView() {
        return errorView;
    }

    /**
     * @param state the state to set
     */
    public void setState(int state) {
        // Accepts any int and refreshes immediately; values other than the four constants change
        // no visibility.
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, "c4321494", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.state = state;
        refresh();
    }

    /**
     * @param loadingText   the loadingText to set
     * @param loadingTextId id of TextView in loading layout
     */
    public void setLoadingText(String loadingText, int loadingTextId) {
        this.loadingText = loadingText;
        this.loadingTextId = loadingTextId;
    }

    /**
     * @param loadingAnimation the loadingAnimation to set
     */
    public void setLoadingAnimation(Animation loadingAnimation) {
        this.loadingAnimation = loadingAnimation;
    }

    /**
     * @param gridView the gridView to set
     */
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    /**
     * @param errorText   the errorText to set
     * @param errorTextId id of TextView in error layout
     */
    public void setErrorText(String errorText, int errorTextId) {
        this.errorText = errorText;
        this.errorTextId = errorTextId;
    }

    /**
     * @param loadingText the loadingText to set
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * @param listView the listView to set
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * @param clickListener the clickListener to set
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @param emptyText   the emptyText to set
     * @param emptyTextId id of TextView in empty layout
     */
    public void setEmptyText(String emptyText, int emptyTextId) {
        this.emptyText = emptyText;
        this.emptyTextId = emptyTextId;
    }

    /**
     * @param errorText the errorText to set
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * @param loadingShown the loadingShown to set
     */
    public void setLoadingShown(boolean loadingShown) {
        this.loadingShown = loadingShown;
    }

    /**
     * @return the emptyClickListener
     */
    public View.OnClickListener getEmptyClickListener() {
        return emptyClickListener;
    }

    /**
     * @param emptyButtonId the emptyButtonId to set
     */
    public void setEmptyButtonId(int emptyButtonId) {
        this.emptyButtonId = emptyButtonId;
    }

    /**
     * 设置空布局的icon和icon的ID
     *
     * @param emptyIcon
     * @param emptyIconId
     */
    public void setEmptyIcon(int emptyIcon, int emptyIconId) {
        this.emptyIcon = emptyIcon;
        this.emptyIconId = emptyIconId;
    }

    /**
     * @param errorClickListener the errorClickListener to set
     */
    public void setErrorClickListener(View.OnClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    /**
     * @param errorButtonShown the errorButtonShown to set
     */
    public void setErrorButtonShown(boolean errorButtonShown) {
        this.errorButtonShown = errorButtonShown;
    }

    /**
     * @param emptyText the emptyText to set
     */
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * 设置空布局的icon
     *
     * @param emptyIcon
     */
    public void setEmptyIcon(int emptyIcon) {
        this.emptyIcon = emptyIcon;
    }

    /**
     * @param emptyClickListener the emptyClickListener to set
     */
    public void setEmptyClickListener(
            View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    /**
     * @param emptyButtonShown the emptyButtonShown to set
     */
    public void setEmptyButtonShown(boolean emptyButtonShown) {
        this.emptyButtonShown = emptyButtonShown;
    }

    /**
     * Util, check network available.
     *
     * @param context context
     * @return network available status.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when no ConnectivityManager is available or when any exception is thrown
        // during the check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "18d20ac3", new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hide all views of the layout.
     */
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "00d1591c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Hides every view, loading included, rather than returning to the content state.
        state = STATE_HIDDEN;
        refresh();
    }

    public static Animation createLoadingAnimation() {
        // One full turn about the view's center every 1500 ms (360 / 1.5 = 240 degrees per
        // second), at constant speed, repeating until cancelled. Each call returns a new instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "afb5205a", new Class[0], Animation.class);
        if (proxy.isSupport) {
            return (Animation) proxy.result;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    public interface IClickMoreBtnListener {
        PatchRedirect patchRedirect = null;

        /**
         * Receives NETWORK_DIAGNOSIS when the last error display found the network available,
         * otherwise NETWORK_ANOMALY_HELP.
         */
        void onMoreClick(String str);
    }

    public IClickMoreBtnListener moreBtnListener;

    /**
     * Must be set before the error view is inflated for the more button to be wired. Later calls
     * only change which listener an already wired button calls.
     */
    public void setMoreBtnListener(IClickMoreBtnListener listener){
        moreBtnListener = listener;
    }
}
