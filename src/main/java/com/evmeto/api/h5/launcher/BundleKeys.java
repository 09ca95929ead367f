/*
 * Defines the string keys under which the three H5 parameter builders store launch options in an
 * Android Bundle, each build method reading its fields and writing them under these names. Bundle
 * lookups match the exact string, so each value here, spelling included, is what ties a written
 * entry to a read one; renaming a constant keeps entries working, but changing its value does not.
 * Several keys are written by all three builders: title, url, auto title, jump activity, progress
 * bar, software flag, JS handler key and transparent. Others belong to one launch mode only.
 */
package com.evmeto.api.h5.launcher;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface BundleKeys {
    /**
     * Interface fields are implicitly final, so this reference stays null; each builder declares
     * its own patchRedirect field instead.
     */
    public static PatchRedirect patchRedirect = null;
    public static final String KEY_AD_INFO = "dyAdInfo";
    public static final String KEY_APK_PACKAGE = "apkPackage";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_AUTO_TITLE = "auto_title";
    public static final String KEY_BACK_HANDLER_TYPE = "backHandlerType";
    public static final String KEY_DARK_MODE = "darkMode";
    /**
     * The d_ keys here and below carry dialog sizing and room-event options.
     * H5DialogParmasBuilder.build writes them, with 0 as the value for any size it was not given.
     */
    public static final String KEY_D_ASPECT_RATIO = "d_aspect_ratio";
    public static final String KEY_D_CHANGEROOM_DISMISS = "d_changeroom_dismiss";
    public static final String KEY_D_DIM_AMOUNT = "d_dim_amount";
    public static final String KEY_D_LANDSCAPE_WIDTH = "d_landspace_width";
    public static final String KEY_D_LISTEN_ROOM_EVENT = "d_listen_room_event";
    public static final String KEY_D_PORTRAIT_HEIGHT = "d_portrait_height";
    public static final String KEY_DOT_PAGE_CODE = "dot_page_code";
    public static final String KEY_DOWNLOADER_TYPE = "f_downloader_type";
    public static final String KEY_F_BG_COLOR = "f_bg_color";
    /**
     * The dialog and fragment builders store their whole extension map as one Serializable under
     * this key. H5ActParamsBuilder instead copies ext map entries into the Bundle under their own
     * keys.
     */
    public static final String KEY_F_EXT_MAP = "f_ext_map";
    public static final String KEY_F_LAZY_LOAD = "f_lazy_load";
    public static final String KEY_F_SHOW_HEADER = "f_show_header";
    public static final String KEY_F_SHOW_LOADING = "f_show_loadding";
    public static final String KEY_F_TOP_PADDING = "f_top_padding";
    public static final String KEY_F_WEB_BG_COLOR = "f_web_bg_color";
    public static final String KEY_FAST_START_LIVE = "c_fast_start_live";
    public static final String KEY_FULLSCREEN = "fullscreen";
    public static final String KEY_IS_LANDSCAPE = "isLandscape";
    public static final String KEY_IS_SUPPORT_SHARE = "isSupportShare";
    public static final String KEY_IS_TOOLBAR_WHITE = "isToolBarWhite";
    /**
     * Holds the String key returned by JsHandlerPool.registerHandler, not the handler itself.
     * Every builder writes this entry even when it is null.
     */
    public static final String KEY_JS_HANDLER = "c_js_handler_key";
    public static final String KEY_JUMP_ACTIVITY = "jump_activity";
    public static final String KEY_LOGIN_SUCCESS_HANDLER = "loginSuccessHandler";
    public static final String KEY_REFRESH_DATA_DELAY = "c_refresh_data_delay";
    public static final String KEY_REFRESH_HANDLER = "refreshHandler";
    public static final String KEY_RESUME_HANDLER = "resumeHandler";
    public static final String KEY_RIGHT_BTN_COLOR = "rightBtnColor";
    public static final String KEY_RIGHT_BTN_HANDLER = "rightBtnHandler";
    public static final String KEY_RIGHT_BTN_TITLE = "rightBtnTitle";
    public static final String KEY_SHARE_INFO = "share_info";
    public static final String KEY_SHOW_PAGE_FINISHED_CLOSE = "show_page_finished_close";
    public static final String KEY_PAGE_ANA = "a_page_ana";
    public static final String KEY_SHOW_TITLE_ONLY = "C_SHOW_TITLE_ONLY";
    public static final String KEY_SUPPORT_PROGRESS_BAR = "supportProgressBar";
    public static final String KEY_SUPPORT_REFRESH = "supportRefresh";
    public static final String KEY_SUPPORT_RIGHT_BTN = "supportRightBtn";
    /**
     * H5ActParamsBuilder also looks up this name inside its ext map to decide auto title. An ext
     * map String stored under it replaces the title that build wrote.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_TITLEBAR_COLOR = "titlebar_color";
    public static final String KEY_TITLE_BOLD = "title_blod";
    public static final String KEY_TITLE_COLOR = "title_color";
    public static final String KEY_TRANSPARENT = "c_transparent";
    public static final String KEY_TYPE = "type";
    public static final String KEY_URL = "url";
    public static final String KEY_URL_INTERCEPTER_TYPE = "urlIntercepterType";
    public static final String KEY_USER_SOFTWARE = "c_user_software";
    public static final String KEY_UPLOAD_CLICK_DOWNLOAD = "uplod_click_download";
    public static final String KEY_WEBVIEW_TYPE = "f_webview_type";
    public static final String KEY_WEB_PAGE_PARAMS = "type_webPage_params";
    public static final String KEY_WEB_PROGRESS_DRAWABLE_ID = "c_web_progress_drawableid";
    public static final String KEY_WELCOME_INFO = "welcome_info";
    public static final String KEY_EXT_MAP = "EXT_MAP";
    public static final String KEY_DOWNLOAD_INTERCEPTER_TYPE = "downloadIntercepterType";
    public static final String KEY_CONTAINS_INPUT = "containsInput";
}
