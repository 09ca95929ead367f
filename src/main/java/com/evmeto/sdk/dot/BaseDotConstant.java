/*
 * Groups the string codes that label dots: action codes, dot tags, dot types and page codes.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Each nested interface, like this one, declares a patchRedirect field that interface rules make
 * public, static, final and null.
 */
public interface BaseDotConstant {
    PatchRedirect patchRedirect = null;

    public interface ActionCode {
        PatchRedirect patchRedirect = null;
        /**
         * Action code that also forms the first half of DotTag.endupQuitComModule.
         */
        public static final String endupQuit = "endup_quit";
    }

    /**
     * A tag joins an action code and a page code with "|", so endupQuit plus comModule gives
     * "endup_quit|com_module".
     */
    public interface DotTag {
        PatchRedirect patchRedirect = null;
        public static final String endupQuitComModule = "endup_quit|com_module";
    }

    /**
     * Dot type codes are numeric strings, not ints, so they are compared and sent as text.
     */
    public interface DotType {
        PatchRedirect patchRedirect = null;
        public static final String typeOne = "1";
        public static final String typeTwo = "2";
    }

    /**
     * Page identifiers. Most begin with "page_", while comModule and comModuleVideo begin with
     * "com_module"; comModule supplies the page half of DotTag.endupQuitComModule.
     */
    public interface PageCode {
        public static final String pageMy = "page_my";
        public static final String pageLiveAnchor = "page_live_anchor";
        PatchRedirect patchRedirect = null;
        public static final String pageAuthor = "page_author";
        public static final String pageBestv = "page_bestv";
        public static final String pageCollect = "page_collect";
        public static final String pageFollowVideo = "page_follow_video";
        public static final String pageGodclip = "page_godclip";
        public static final String pageHomeVideo = "page_home_video";
        public static final String pageHotv = "page_hotv";
        public static final String pageLivepart = "page_livepart";
        public static final String pageLiveVideo = "page_live_video";
        public static final String pageMwm = "page_mwm";
        public static final String pageOmnibus = "page_omnibus";
        public static final String pageRelated = "page_related";
        public static final String pageStudioL = "page_studio_l";
        public static final String pageStudioP = "page_studio_p";
        public static final String pageStudioV = "page_studio_v";
        public static final String pageTopic = "page_topic";
        public static final String pageVerticalVideo = "page_vertical_video";
        public static final String pageVhome = "page_vhome";
        public static final String pageVideo = "page_video";
        public static final String pageVideotape = "page_videotape";
        public static final String pageVranklist = "page_vranklist";
        public static final String pageVrecord = "page_vrecord";
        public static final String pageVrecordPre = "page_vrecord_pre";
        public static final String comModule = "com_module";
        public static final String comModuleVideo = "com_module_video";
    }
}
