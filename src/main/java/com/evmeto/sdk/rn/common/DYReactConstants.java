/*
 * Shared constants for the React Native SDK: app and SDK identifiers, bundle, split and config
 * file names, keys for launch arguments and extras, and the names of navigator, orientation,
 * payment, profile, image and navigation-bar events. The values are plain compile-time constants
 * with no logic; the code that reads them lives elsewhere, so a change here must match what the
 * JavaScript side and stored files use.
 */
package com.evmeto.sdk.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYReactConstants {

    public static PatchRedirect patchRedirect;

    public static final String ANDROID_APP_ID = "dyzb.rn.android";

    public static final int FORMAT_VERSION = 1;

    public static final String SDK_VERSION = "2.0.0";

    public static final String BLIND_BOX_NAME = "DYRNTBOX";

    /**
     * Built from a fixed prefix, a dot and BLIND_BOX_NAME, so renaming the box name also changes
     * this tag.
     */
    public static final String BLIND_BOX_TAG = "DYRNDouyuBlindBox." + BLIND_BOX_NAME;

    public static final String ENTRY_MODULE = "index";

    public static final String BUNDLE_NAME = "dyzb.bundle";

    /**
     * Written as a separate literal rather than derived from BUNDLE_NAME, so renaming the bundle
     * does not rename its meta file.
     */
    public static final String BUNDLE_META_NAME = "dyzb.bundle.meta";

    public static final String REACT_BUNDLE_TYPE = "REACT_BUNDLE";

    public static final String JS_BUNDLE_SUFFIX = "jsbundle_v7";

    public static final String SPLIT_DIR = "dyrnsplit";

    /**
     * Ends with the same text as CONFIG_FILE_SUFFIX but is a separate literal; the two must be
     * kept in step by hand.
     */
    public static final String ANDROID_CONFIG_FILE = "android.config.json";

    public static final String CONFIG_FILE_SUFFIX = ".config.json";

    public static final String UNIQUE_APP_ID_KEY = "uniqueAppId";

    public static final String IS_MAIN = "isMain";

    public static final String COMPONENT_ID = "componentId";

    public static final String SCREEN_KEY = "screen";

    public static final String TYPE_KEY = "type";

    public static final String NO_PADDING_TOP_KEY = "noPaddingTop";

    public static final String EVENT_NAVIGATOR = "RNEventTypeNavigator";

    public static final String EVENT_NAVIGATOR_PUSH = "RNEventTypeNavigatorPush";

    public static final String EVENT_NAVIGATOR_POP = "RNEventTypeNavigatorPop";

    public static final String EVENT_ORIENTATION_CHANGED = "RNEventTypeOrientationChanged";

    public static final String JUMP_URL = "jump_url";

    public static final String ACTION_BUNDLE_READY = "dyrn_action_bundle_ready";

    public static final String BUNDLE_READY_KEY = "bundle_is_ready";

    public static final String PAY_SUCCEED_EVENT = "DYPayYuChiSucceed";

    public static final String PERSONAL_INFO_UPDATE_EVENT = "personalInfoPageUpdate";

    public static final String CHANGE_TAB = "change_tab";

    public static final String EXTRA_DATA = "extraData";

    public static final String CHOOSE_IMAGE = "rn_choose_image";

    public static final String UPLOAD_AVATAR_EVENT = "rn_upload_avatar";

    public static final String NAVIGATION_BAR_HIDDEN_CHANGED = "DYNativeEventNavigationBarHiddenChanged";

}
