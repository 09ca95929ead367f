/*
 * Builds, shows and drives a share panel for an Activity, then passes the chosen share target on
 * to listeners and to a DYShareHandler. A Builder collects listeners, flags, share types, dot
 * counts and content strings, and build() hands them to the private constructor, which also
 * creates the handler with the style and direct-share flag. showDialog either opens a
 * CommonShareDialog (when the directShare field is set) or builds a fresh DYShareDialog from a
 * share-bean list rebuilt on each call. Item taps come back through onShareItemClick, which
 * dismisses, reports dots, then opens a poster or invitation dialog or calls the click listener.
 * After release3 clears the handler, dialog and activity, showing and sharing do nothing.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.share.dialog.CommonShareDialog;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareDialogDismissListener;
import com.evmeto.sdk.share.listener.DYShareDotListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.model.ShareToolBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.share.util.ShareDotUtil;
import com.evmeto.sdk.share.view.DYShareDialog;
import com.evmeto.sdk.share.view.F2FInvitationDialog;
import com.evmeto.sdk.share.view.GenPosterDialog;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The type Dy share api.
 */
public class DYShareApi implements OnShareItemClickListener {

    /**
     * Passed to PatchProxy.proxy at the start of most methods; when the returned result has
     * isSupport set, the method returns at once and skips its own body, or returns the proxied
     * result where the method has a return type.
     */
    public static PatchRedirect patchRedirect;

    public final boolean showFriends;
    public final boolean showYuba;
    public final boolean showScreenShot;
    /**
     * Optional per-type label overrides, passed to the dialogs and used by addSelectedTypes when
     * it builds each bean.
     */
    public final HashMap<DYShareType, String> shareTexts;
    /**
     * Badge counts keyed by DYShareType.shareMedia, not by the enum itself; this is the same
     * instance the Builder filled, so removeShareType and clearShareDots change the Builder's map
     * too.
     */
    public final SparseIntArray dotCounts;
    public final boolean showVideoPublish;
    public final DYShareClickListener clickListener;
    public final DYShareDialogDismissListener dismissListener;
    /**
     * Working list of panel items; cleared and refilled on every show, so it only reflects the
     * configuration at the last show call.
     */
    public final List<DYShareTypeBean> shareBeans;
    public final String dotPage;
    public final String dotAction;

    public Activity activity;
    public DYShareType[] shareTypes;
    public String shareContent;
    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    public String linkUrl;
    public String shareExtra;
    public String shareChannel;
    public boolean showBottomBar;
    public boolean showCancel;
    /**
     * When true, onShareItemClick dismisses the panel before it reports and forwards the tap.
     */
    public boolean dismissOnShare = true;
    /**
     * Style that showWithStyle passes to showDialog.
     */
    public int style = 1;
    public boolean fullScreen = false;
    /**
     * Chooses the CommonShareDialog path in showDialog; the Builder's directShare value reaches
     * the handler only, so this field changes only through setDirectShare.
     */
    public boolean directShare = false;
    public boolean hideDialog = false;

    public View customView;
    public DYShareHandler handler;

    /**
     * Last DYShareDialog built by showDialog; dismiss keeps the reference, while dismissDialog and
     * release3 set it to null.
     */
    public DYShareDialog dialog;
    public String shareText;

    public String pageAlias;

    public ShareToolBean toolBean;
    public String posterText;
    public String posterUrl;
    /**
     * A negative value means "derive from fullScreen" in resolveOrientation; zero or more is used
     * as is.
     */
    public int orientation = -1;
    public static final String TAG = "";


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Picks the layout type for DYShareDialog. Example: with the default -1, fullScreen true gives
     * 2 and false gives 1; after setOrientation(0) it returns 0 whatever fullScreen is.
     */
    private int resolveOrientation() {
        if (orientation < 0) {
            if (this.fullScreen) {
                return 2;
            } else {
                return 1;
            }
        }
        return orientation;
    }

    /**
     * Opens the CommonShareDialog used when directShare is set; unlike showDialog, it neither
     * keeps a dialog reference nor checks whether one is already showing.
     */
    private void showCommonDialog() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        // The bean list is rebuilt here the same way showDialog does it, though the common dialog
        // below receives shareTypes rather than shareBeans.
        shareBeans.clear();
        if (shareTypes == null || shareTypes.length == 0) {
            addDefaultTypes();
        } else {
            addSelectedTypes();
        }

        // Share type 1 or 2 and the link-empty flag both come from TextUtils.equals against the
        // same literal; a null shareContent or linkUrl never matches, so null content gives type 2
        // and a null link sets link-empty to false.
        new CommonShareDialog.Builder()
                .setShareType(TextUtils.equals(shareContent, "") ? 1 : 2)
                .setTitle(shareTitle)
                .setUrl(shareUrl)
                .setShareTypes(shareTypes)
                .setShareTexts(shareTexts)
                .setDesc(shareDesc)
                .setShareText(shareText)
                .setLinkEmpty(TextUtils.equals(linkUrl, ""))
                .setExtra(shareExtra)
                .setDotPage(dotPage)
                .setDotAction(dotAction)
                .setCustomView(customView)
                .setShareChannel(shareChannel)
                .setClickListener(new DYShareClickListener() {

                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onShareClick(DYShareType item) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, "", new Class[]{DYShareType.class}, Void.TYPE);
                        if (patchProxyResult.isSupport) {
                            return;
                        }

                        // Wraps the tapped type in a DYShareTypeBean so taps in the common dialog
                        // follow the same dismiss, report and dispatch path as taps in
                        // DYShareDialog.
                        onShareItemClick(new DYShareTypeBean(item, "", 0));
                    }
                })
                .build(activity).show(activity);

        // This path always sends both the page dot and the show dot; showDialog sends the show dot
        // only in full-screen mode.
        reportPageDot();
        reportDot();

        if (toolBean != null) {
            reportAction();
        }
    }

    /***
     * Creates and shows the Share Dialog
     * by customer style
     *
     * @param style the style
     */
    public void showDialog(int style) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(style)}, this, patchRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        // Showing on a finishing or destroyed Activity would fail, so the call is dropped quietly;
        // after release3 the activity is null and every call stops here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (directShare) {
            showCommonDialog();
            return;
        }
        // dialog is already showing
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The old dialog's header is cleared before a new dialog takes the same custom view below.
        if (dialog != null && customView != null) {
            dialog.clearHeaderView();
        }

        // A null or empty shareTypes means the default set plus optional items; otherwise exactly
        // the given types are used, in their order.
        shareBeans.clear();
        if (shareTypes == null || shareTypes.length == 0) {
            addDefaultTypes();
        } else {
            addSelectedTypes();
        }

        // A new DYShareDialog is created on every show that gets this far, so settings made by
        // setters since the last show take effect.
        dialog = new DYShareDialog(activity, shareBeans);
        dialog.setShareStyle(style);
        dialog.setCheckedStates(dotCounts);
        // Item taps come back to onShareItemClick on this object.
        dialog.setOnShareItemClickListener(this);
        dialog.setTitleText(shareText);
        dialog.setLayoutType(resolveOrientation());
        dialog.setTitleLeft(hideDialog);
        dialog.setShareSource(dotPage);
        dialog.setShareTypeAliases(shareTexts);
        dialog.setSType(dotAction);
        dialog.show();

        reportPageDot();
        // The show dot is sent only for the full-screen layout on this path.
        if (this.fullScreen) {
            reportDot();
        }

        if (toolBean != null) {
            reportAction();
        }
        // The listener is attached after show(); it only forwards the dismissal to the optional
        // dismissListener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "", new Class[]{DialogInterface.class}, Void.TYPE);
                if (patchProxyResult.isSupport) {
                    return;
                }

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // An Android View may have only one parent, so the custom view is first removed from any
        // current parent; otherwise addHeaderView would fail when the view is reused across shows.
        if (customView != null) {
            ViewParent parent = customView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(customView);
            }
            dialog.addHeaderView(customView);
        }

        // Records in the step log whether showDialog ran on the main thread.
        boolean flag = Thread.currentThread() == Looper.getMainLooper().getThread();
        StepLog.log("", "" + flag);
    }

    /***
     * Creates and shows the Share Dialog
     **/
    public void showWithStyle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        showDialog(style);
    }


    /**
     * Stores the Builder's settings and creates the DYShareHandler with the style as its mode and
     * the direct-share flag; shareFlag is accepted but not stored, and the bean list starts empty
     * until a show call fills it.
     */
    private DYShareApi(Activity activity,
                       DYShareClickListener clickListener,
                       DYShareStatusCallback statusCallback, final DYShareDialogDismissListener dismissListener,
                       boolean showYuba, boolean showScreenShot,
                       boolean showFriends, boolean showVideoPublish,
                       int style, View customView, DYShareType[] shareTypes,
                       HashMap<DYShareType, String> shareTexts,
                       SparseIntArray dotCounts, boolean directShare,
                       boolean shareFlag, String shareText,
                       String pageAlias, ShareToolBean toolBean,
                       String posterText, String posterUrl,
                       boolean fullScreen, String dotPage, String dotAction) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
        this.showYuba = showYuba;
        this.showScreenShot = showScreenShot;
        this.showFriends = showFriends;
        this.showVideoPublish = showVideoPublish;
        this.customView = customView;
        this.shareTypes = shareTypes;
        this.shareTexts = shareTexts;
        this.dotCounts = dotCounts;
        this.shareText = shareText;
        this.pageAlias = pageAlias;
        this.shareBeans = new ArrayList<>();
        this.toolBean = toolBean;
        this.posterText = posterText;
        this.posterUrl = posterUrl;
        this.fullScreen = fullScreen;
        this.dotPage = dotPage;
        this.dotAction = dotAction;

        handler = new DYShareHandler(activity, statusCallback);
        handler.setMode(style);
        handler.setDirectShare(directShare);

    }

    /**
     * Sends the panel-shown dot with dotPage and dotAction through ShareDotUtil; both are null
     * when the object comes from Builder.build.
     */
    private void reportDot() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        ShareDotUtil.reportShow(dotPage, dotAction);
    }

    /**
     * Sends a page dot carrying pageAlias, only if DYShareUtils has a dot listener registered.
     */
    public void reportPageDot() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        DYShareDotListener dotListener = DYShareUtils.getDotListener();
        if (dotListener != null) {
            dotListener.onShareDot("", pageAlias);
        }
    }

    /**
     * Sends the tool action dot off the calling thread: the Rx chain subscribes and observes on
     * Schedulers.io, and an error is logged rather than rethrown.
     */
    private void reportAction() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        final DYShareDotListener dotListener = DYShareUtils.getDotListener();
        if (dotListener != null) {
            Observable.just(true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void call(Boolean aBoolean) {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "", new Class[]{Boolean.class}, Void.TYPE);
                            if (patchProxyResult.isSupport) {
                                return;
                            }

                            Map<String, String> func = new HashMap<>();
                            // The tool bean is read again when the callback runs, not when the
                            // report is queued, so it must still be non-null at that time.
                            func.put("", getToolBean(DYShareApi.this).actAlias);
                            dotListener.onShareDot("", JSON.toJSONString(func));
                        }
                    }, new Action1<Throwable>() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "", new Class[]{Throwable.class}, Void.TYPE);
                            if (patchProxyResult.isSupport) {
                                return;
                            }

                            DYLog.info(getTag(), throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Appends the five base targets in a fixed order, then each optional target whose flag is set;
     * addShareBean drops null beans, so the list can be shorter than the flags suggest.
     */
    private void addDefaultTypes() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_WEIXIN));
        addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_WEIXIN_CIRCLE));
        addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_SINA));
        addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_QQ));
        addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_QZONE));
        if (showFriends) {
            addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_FRIENDS));
        }
        if (showYuba) {
            addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_YUBA));
        }
        if (showScreenShot) {
            addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_SCREEN_SHOT));
        }
        if (showVideoPublish) {
            addShareBean(DYShareUtils.getShareTypeBean(activity, DYShareType.DY_VIDEO_PUBLISH));
        }
    }

    /**
     * Builds one bean per requested type, applying shareTexts overrides; repeated types give
     * repeated items because addShareBean does not check for duplicates.
     */
    private void addSelectedTypes() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        for (DYShareType type : shareTypes) {
            addShareBean(DYShareUtils.getShareTypeBean(activity, type, shareTexts));
        }
    }

    /**
     * Ignores null beans, so a type that DYShareUtils cannot resolve is left out of the panel.
     */
    private void addShareBean(DYShareTypeBean shareBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareBean}, this, patchRedirect, false, "", new Class[]{DYShareTypeBean.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (shareBean != null) {
            shareBeans.add(shareBean);
        }
    }

    /**
     * Remove share dots
     *
     * @param shareType
     */
    public void removeShareType(DYShareType shareType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, "", new Class[]{DYShareType.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (dotCounts != null) {
            dotCounts.delete(shareType.shareMedia);
        }
        if (dialog != null) {
            dialog.updateCheckedStates(dotCounts);
        }
    }

    /**
     * Clear all dots
     */
    public void clearShareDots() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (dotCounts != null) {
            dotCounts.clear();
        }
        if (dialog != null) {
            dialog.updateCheckedStates((SparseIntArray) null);
        }
    }

    /***
     * Dismiss dialog
     */
    public void dismiss() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the mode of the share handler.
     *
     * @param hidden the mode
     */
    public void setHandlerMode(int hidden) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(hidden)}, this, patchRedirect, false, "", new Class[]{Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        // Does nothing after release3 has cleared the handler.
        if (handler != null) {
            handler.setMode(hidden);
        }
    }

    /**
     * Shares the bean with the current bottom bar and cancel options.
     *
     * @param bean the bean
     */
    public void share(DYShareBean bean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "", new Class[]{DYShareBean.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        shareWithOptions(bean, showBottomBar, showCancel);
    }

    /**
     * Sends the flags given here straight to shareWithOptions without reading the fields, and does
     * not run the PatchProxy check itself because shareWithOptions runs its own.
     */
    public void share(DYShareBean bean, boolean bottomBar, boolean showCancel) {
        shareWithOptions(bean, bottomBar, showCancel);
    }

    /**
     * Share with handler.
     *
     * @param bean the bean
     * @param byY  the flag passed to the handler
     */
    public void shareWithHandler(DYShareBean bean, boolean byY) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bean, new Byte(byY ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", new Class[]{DYShareBean.class, Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (handler != null) {
            try {
                handler.share(bean, byY);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Share with options.
     *
     * @param bean       the bean
     * @param bottomBar  the bottom bar
     * @param showCancel the show cancel
     */
    public void shareWithOptions(DYShareBean bean, boolean bottomBar, boolean showCancel) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bean, new Byte(bottomBar ? (byte) 1 : (byte) 0), new Byte(showCancel ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", new Class[]{DYShareBean.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (handler != null) {
            try {
                handler.share(bean, bottomBar, showCancel);
            } catch (Exception e) {
                DYLog.error(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void onShareItemClick(DYShareTypeBean shareBean) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareBean}, this, patchRedirect, false, "", new Class[]{DYShareTypeBean.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        MasterLog.warn("", "");
        if (clickListener != null) {
            // Dismissing comes before reporting and dispatch, so a dialog opened below does not
            // appear on top of the panel.
            if (dismissOnShare) {
                dismiss();
            }

            reportShareType(shareBean.shareType);

            if (toolBean != null) {
                reportShare(shareBean.shareType);
                if ((shareBean.shareType == DYShareType.DY_WEIXIN_CIRCLE && 1 != toolBean.friendCycleDiff)
                        || (shareBean.shareType == DYShareType.DY_GENERATE_POSTER)) {
                    if (TextUtils.isEmpty(toolBean.posterImage)) {
                        DYLog.info(TAG, "");
                    } else {
                        new GenPosterDialog(activity, toolBean, posterText, posterUrl, shareBean.shareType);
                    }
                } else if (shareBean.shareType == DYShareType.DY_FACE2FACE_INVITATION) {
                    F2FInvitationDialog dialog = new F2FInvitationDialog(activity, toolBean.qrContent);
                    dialog.show();
                } else {
                    clickListener.onShareClick(shareBean.shareType);
                }
            } else {
                clickListener.onShareClick(shareBean.shareType);
            }
        }
    }

    /**
     * Sends the share dot with the target name and the tool's actAlias on an io thread; like
     * reportAction it reads the tool bean when the callback runs and logs any error.
     */
    private void reportShare(final DYShareType shareType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, "", new Class[]{DYShareType.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        final DYShareDotListener dotListener = DYShareUtils.getDotListener();
        if (dotListener != null) {
            Observable.just(true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void call(Boolean aBoolean) {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "", new Class[]{Boolean.class}, Void.TYPE);
                            if (patchProxyResult.isSupport) {
                                return;
                            }

                            Map<String, String> func = new HashMap<>();
                            func.put("", getToolBean(DYShareApi.this).actAlias);
                            dotListener.onShareDotWithExtra(DYShareUtils.getShareTypeName(shareType), "", JSON.toJSONString(func));
                        }
                    }, new Action1<Throwable>() {

                        public static PatchRedirect patchRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "", new Class[]{Throwable.class}, Void.TYPE);
                            if (patchProxyResult.isSupport) {
                                return;
                            }

                            DYLog.info(getTag(), throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Sends the share dot with the target name and pageAlias synchronously on the calling thread,
     * and only when a dot listener is registered.
     */
    public void reportShareType(final DYShareType shareType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, "", new Class[]{DYShareType.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        final DYShareDotListener dotListener = DYShareUtils.getDotListener();
        if (dotListener != null) {
            dotListener.onShareDotWithExtra(DYShareUtils.getShareTypeName(shareType), "", pageAlias);
        }
    }

    /***
     * Releases the handler, the dialog and the activity.
     */
    public void release3() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (handler != null) {
            handler.release();
        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog.setOnShareItemClickListener((OnShareItemClickListener) null);
            dialog = null;
        }
        handler = null;
        activity = null;

    }


    /**
     * Sets share style.
     *
     * @param style the style
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Sets show bottom bar.
     *
     * @param showBottomBar the show bottom bar
     */
    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    /**
     * Sets fullscreen.
     *
     * @param fullScreen the fullscreen flag
     */
    public void setFullScreen(boolean fullScreen) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        this.fullScreen = fullScreen;
        if (dialog != null) {
            dialog.setLayoutType(resolveOrientation());
        }
    }

    /**
     * Sets custom view.
     *
     * @param customView the custom view
     */
    public void setCustomView(View customView) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{customView}, this, patchRedirect, false, "", new Class[]{View.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        this.customView = customView;

        if (dialog != null && customView != null) {
            dialog.addHeaderView(customView);
        }
    }

    /**
     * Sets share text.
     *
     * @param shareText the share text
     */
    public void setShareText(String shareText) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareText}, this, patchRedirect, false, "", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        this.shareText = shareText;

        if (dialog != null && !TextUtils.isEmpty(shareText)) {
            dialog.setTitleText(this.shareText);
        }
    }

    /**
     * Sets share types.
     *
     * @param shareTypes the share types
     */
    public void setShareTypes(DYShareType... shareTypes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareTypes}, this, patchRedirect, false, "", new Class[]{DYShareType[].class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (shareTypes != null && shareTypes.length != 0) {
            this.shareTypes = shareTypes;
            dismissDialog();
        }
    }

    // Dismiss the dialog
    private void dismissDialog() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Sets direct share.
     *
     * @param directShare the direct share
     */
    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }

    /**
     * Sets dismiss on share.
     *
     * @param dismiss the dismiss
     */
    public void setDismissOnShare(boolean dismiss) {
        dismissOnShare = dismiss;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setShareExtra(String shareExtra) {
        this.shareExtra = shareExtra;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Parses the JSON into a ShareToolBean with fastjson and replaces the current bean; a non-null
     * bean turns on the tool action dot, the share dot and the poster and invitation paths.
     */
    public void setToolJson(String toolJson) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{toolJson}, this, patchRedirect, false, "", new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        ShareToolBean toolBean = JSON.parseObject(toolJson, ShareToolBean.class);
        this.toolBean = toolBean;
    }

    public void setPageAlias(String pageAlias) {
        this.pageAlias = pageAlias;
    }

    public void setPosterUrl(String purl) {
        this.posterUrl = purl;
    }

    public void setPosterText(String pt) {
        this.posterText = pt;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    /**
     * Sets whether hide dialog.
     *
     * @param hide the hide
     */
    public void setHideDialog(boolean hide) {
        this.hideDialog = hide;
    }

    /**
     * Is show cancel.
     *
     * @param showCancel the show cancel
     */
    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }


    /**
     * The type Builder.
     */
    public static class Builder {
        public static PatchRedirect patchRedirect;


        public final Activity activity;
        public DYShareClickListener clickListener;

        public DYShareStatusCallback statusCallback;
        public boolean showFriends;
        public boolean showYuba;
        public boolean showVideoPublish;
        public boolean showScreenShot;
        public DYShareType[] shareTypes;
        public View customView;
        /**
         * Default style 0, passed to the handler as its mode.
         */
        public int style = 0;
        /**
         * Created once per Builder and handed to each built instance without a copy, so badge
         * changes made on the instance show up here.
         */
        public final SparseIntArray dotCounts = new SparseIntArray();
        public HashMap<DYShareType, String> shareTexts;
        public boolean fullScreen;
        /**
         * Defaults to true, but build() passes it only to the handler; the built object's own
         * directShare field still starts false.
         */
        public boolean directShare = true;
        public final boolean showCancel = true;
        public final boolean hideDialog = false;
        public DYShareDialogDismissListener dismissListener;

        public String shareTitle;
        public String shareUrl;
        public String shareDesc;
        public String shareExtra;
        public String linkUrl;
        public String shareContent;
        public String shareChannel;

        public ShareToolBean toolBean;
        /**
         * Stored by setShareFlags; build() does not pass it on.
         */
        public int shareFlags;

        /**
         * Instantiates a new Builder.
         *
         * @param activity the activity
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets share url.
         *
         * @param shareUrl the share url
         * @return the share url
         */
        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        /**
         * Sets share desc.
         *
         * @param shareDesc the share desc
         * @return the share desc
         */
        public Builder setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
            return this;
        }

        /**
         * Sets share content.
         *
         * @param shareContent the share content
         * @return the share content
         */
        public Builder setShareContent(String shareContent) {
            this.shareContent = shareContent;
            return this;
        }

        /**
         * Sets the tool bean from json.
         *
         * @param jsonStr the tool json
         * @return the builder
         */
        public Builder setToolJson(String jsonStr) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{jsonStr}, this, patchRedirect, false, "", new Class[]{String.class}, Builder.class);
            if (patchProxyResult.isSupport) {
                return (Builder) patchProxyResult.result;
            }

            ShareToolBean toolBean = JSON.parseObject(jsonStr, ShareToolBean.class);
            this.toolBean = toolBean;
            return this;
        }

        /**
         * Sets link url.
         *
         * @param linkUrl the link url
         * @return the link url
         */
        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        /**
         * Sets share extra.
         *
         * @param shareExtra the share extra
         * @return the share extra
         */
        public Builder setShareExtra(String shareExtra) {
            this.shareExtra = shareExtra;
            return this;
        }

        public Builder setShareFlags(int shareFlags) {
            this.shareFlags = shareFlags;
            return this;
        }

        /**
         * Sets dismiss listener.
         *
         * @param dismissListener the dismiss listener
         * @return the dismiss listener
         */
        public Builder setDismissListener(DYShareDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Sets share channel.
         *
         * @param shareChannel the share channel
         * @return the builder
         */
        public Builder setShareChannel(String shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        /**
         * Sets style.
         *
         * @param style the style
         * @return the style
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Show yuba builder.
         *
         * @param showYuba the show yuba
         * @return the builder
         */
        public Builder setShowYuba(boolean showYuba) {
            this.showYuba = showYuba;
            return this;
        }

        /**
         * Set whether the direct share.
         *
         * @param directShare the direct share
         * @return the builder
         */
        public Builder setDirectShare(boolean directShare) {
            this.directShare = directShare;
            return this;
        }

        /**
         * Sets whether to show the screen shot item.
         *
         * @param showScreenShot the show screen shot
         * @return the builder
         */
        public Builder setShowScreenShot(boolean showScreenShot) {
            this.showScreenShot = showScreenShot;
            return this;
        }

        /**
         * Set click listener builder.
         *
         * @param clickListener the shareTypeClickListener
         * @return the builder
         */
        public Builder setClickListener(DYShareClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Sets status callback.
         *
         * @param statusCallback the share status callback
         * @return the status callback
         */
        public Builder setStatusCallback(DYShareStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }


        /**
         * Sets whether to show friend config.
         *
         * @param isShowFriends is show friend config
         * @return the isShowFriends
         */
        public Builder setShowFriends(boolean isShowFriends) {
            this.showFriends = isShowFriends;
            return this;
        }

        /**
         * Sets fullscreen.
         *
         * @param fullScreen fullscreen
         * @return the builder
         */
        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Sets whether to show the video publish item.
         *
         * @param showVideoPublish the show video publish
         * @return the builder
         */
        public Builder setShowBottomBar(boolean showVideoPublish) {
            this.showVideoPublish = showVideoPublish;
            return this;
        }


        /**
         * Set share types builder.
         *
         * @param shareTypes the share types
         * @return the builder
         */
        public Builder setShareTypes(DYShareType... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        /**
         * Set custom view builder.
         *
         * @param customView the custom view
         * @return the builder
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Set share dot count builder.
         *
         * @param shareType the share type
         * @param count     the count
         * @return the builder
         */
        public Builder setDotCount(DYShareType shareType, int count) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{shareType, new Integer(count)}, this, patchRedirect, false, "", new Class[]{DYShareType.class, Integer.TYPE}, Builder.class);
            if (patchProxyResult.isSupport) {
                return (Builder) patchProxyResult.result;
            }

            dotCounts.put(shareType.shareMedia, count);
            return this;
        }


        /**
         * Set share texts.
         *
         * @param shareTexts the share texts
         * @return the builder
         */
        public Builder setShareTexts(HashMap<DYShareType, String> shareTexts) {
            this.shareTexts = shareTexts;
            return this;
        }

        /**
         * Build dy share api.
         *
         * @return the DYShareApi
         */
        public DYShareApi build() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, DYShareApi.class);
            if (patchProxyResult.isSupport) {
                return (DYShareApi) patchProxyResult.result;
            }

            DYShareApi api = new DYShareApi(activity, clickListener, statusCallback, dismissListener,
                    showYuba, showScreenShot, showFriends, showVideoPublish,
                    style, customView, shareTypes, shareTexts, dotCounts, directShare, false,
                    null, null, toolBean, null, null, fullScreen, null, null);
            api.setShareTitle(shareTitle);
            api.setShareUrl(shareUrl);
            api.setShareDesc(shareDesc);
            api.setShareExtra(shareExtra);
            api.setShareContent(shareContent);
            api.setLinkUrl(linkUrl);
            api.setShareChannel(shareChannel);
            return api;
        }
    }

    /**
     * Static accessors let the anonymous callbacks read the outer instance's fields through
     * DYShareApi.this.
     */
    public static DYShareDialogDismissListener getDismissListener(DYShareApi api) {
        return api.dismissListener;
    }

    /**
     * Used by the io-thread dot callbacks; the value returned is whatever toolBean holds when the
     * callback runs.
     */
    public static ShareToolBean getToolBean(DYShareApi api) {
        return api.toolBean;
    }

    public static String getTag() {
        return TAG;
    }
}
