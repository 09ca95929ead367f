/*
 * Each constant carries a fixed int code; fromShareMedia maps a code back to its constant by
 * scanning values() in declaration order.
 */
package com.evmeto.sdk.share.model;

/**
 * The places a share can go. shareMedia is each type's code: the platform numbers the H5 share
 * bridge sends (1 WeChat ... 9 poster), then the app's own destinations.
 */
public enum DYShareType {
    DY_WEIXIN(1),
    DY_WEIXIN_CIRCLE(2),
    DY_SINA(3),
    DY_QQ(4),
    DY_QZONE(5),
    DY_YUBA(6),
    DY_SCREEN_SHOT(7),
    DY_FACE2FACE_INVITATION(8),
    DY_GENERATE_POSTER(9),
    DY_WZ_SHOP(10),
    DY_FRIENDS(11),
    DY_VIDEO_PUBLISH(12),
    DY_COPY_URL(13),
    DY_SAVE_PIC(14),
    DY_COPY_WATCHWORD(15),
    DY_DOUYU_TV(16),
    DY_ANCHOR_CARD(17),
    DY_FANS_BUFF(18),
    DY_EMPEROR_RECOM(19);

    /**
     * Codes run from 1 to 19 with no gaps or repeats, so each code names exactly one constant.
     */
    public final int shareMedia;

    DYShareType(int shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** The type of a code, or null. */
    public static DYShareType fromShareMedia(int shareMedia) {
        for (DYShareType type : values()) {
            if (type.shareMedia == shareMedia) {
                return type;
            }
        }
        // For example, 0 or 20 has no constant and returns null; this includes the "0" default-set
        // code that ShareWebWindow parses.
        return null;
    }
}
