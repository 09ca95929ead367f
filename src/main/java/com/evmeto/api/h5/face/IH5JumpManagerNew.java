/*
 * Deprecated contract for opening H5 pages in activities, dialogs and partition-tab dialogs from
 * parameter builders. It also forwards H5FuncMsgEvent messages and tracks state through isShowing,
 * setCurrentUrl, dismiss and destroy.
 */
package com.evmeto.api.h5.face;

import android.content.Context;

import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.H5DialogParmasBuilder;
import com.evmeto.api.h5.model.PartitionTabBeanInterface;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.webview.ProgressWebView;

import java.util.ArrayList;

@Deprecated
public interface IH5JumpManagerNew {
    public static PatchRedirect patch$Redirect = null;


    void openH5Activity(Context context,H5ActParamsBuilder paramsBuilder);
    void showH5DialogWithParams(Context context,H5DialogParmasBuilder paramsBuilder);

    void showH5DialogWithArgs(Context context, H5DialogParmasBuilder paramsBuilder,String start, String end);


    /**
     * Takes the tab beans as an ArrayList of PartitionTabBeanInterface, plus one extra string
     * argument.
     */
    void showPartitionTabDialog(Context context, H5DialogParmasBuilder paramsBuilder, ArrayList<PartitionTabBeanInterface> beans, String arg1);
    void handleH5FuncMsg(ProgressWebView.H5FuncMsgEvent event);
    void openUrl(String url);
    boolean isShowing();

    /**
     *
     * @param url 解析传过来的url
     */
    void setCurrentUrl(String url);
    void destroy();
    boolean dismiss();
}
