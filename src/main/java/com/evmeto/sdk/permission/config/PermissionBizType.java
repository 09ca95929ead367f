/*
 * Defines the integer codes that name each feature needing runtime permissions. A caller passes
 * one of these codes to PermissionConfigFactory.createPermissionInfoCreator, whose switch maps it
 * to a creator that supplies the permission list and title. The annotation has SOURCE retention,
 * so it is dropped at compile time and only marks int parameters such as the factory's for
 * source-level tooling. The constants are compile-time values inlined at each use, so changing one
 * needs every user recompiled. Values 23 and 24 are not defined, and codes must stay distinct
 * because the factory's switch would not compile with duplicate case labels.
 */
package com.evmeto.sdk.permission.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 权限业务类型定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PermissionBizType {
    /**
     * Code 1, which the factory maps to FaceListPermissionInfoCreator.
     */
    int BIZ_FACE_LIST_NEAR = 1;
    /**
     * 观看附近的直播
     */
    int BIZ_PRE_LIVE = 2;
    /**
     * 拍摄视频：CAMERA、RECORD_AUDIO 与 STORAGE
     */
    int BIZ_VIDEO_RECORDER = 3;
    /**
     * 相机开播
     */
    int BIZ_CAMERA_LIVE = 4;
    /**
     * 语音弹幕
     */
    int BIZ_AUDIO_DANMU = 5;

    /**
     * 扫一扫
     */
    int BIZ_SCANNER = 6;

    /**
     * 拍照功能
     */
    int BIZ_YB_CAMERA_CAPTURE_PIC = 7;

    /**
     * 上传图片时读取相册
     */
    int BIZ_YB_READ_PIC = 8;

    /**
     * 声音发帖
     */
    int BIZ_PUBLIC_AUDIO_POST = 9;
    /**
     * 视频发帖
     */
    int BIZ_PUBLIC_VIDEO_POST = 10;
    /**
     * 修改封面
     */
    int BIZ_CHANGE_COVER = 11;

    /**
     * Code 12, which the factory maps to AudioLinkMicPermissionInfoCreator.
     */
    int BIZ_AUDIO_LINK_MIC = 12;

    /**
     * 一起玩技能认证录音
     */
    int BIZ_PLAY_TOGETHER_AUDIO_AUTHOR = 13;
    /**
     * 一起玩极速抢单录音
     */
    int BIZ_PLAY_TOGETHER_AUDIO_ORDER = 14;

    /**
     * 拍摄用户头像
     */
    int BIZ_SELECT_AVATAR = 15;

    /**
     * 保存战绩图片
     */
    int BIZ_SAVE_PERFORMANCE_PIC = 16;

    /**
     * 聊天连麦
     */
    int BIZ_CHAT_LINK_MIC = 17;

    /**
     * 聊天 图片上传窗口
     */
    int BIZ_CHAT_UPLOAD_WINDOW = 18;
    /**
     * 从相册选择头像
     */
    int BIZ_SELECT_AVATAR_FROM_GALLERY = 19;

    /**
     * 保存图片
     */
    int BIZ_COMMON_SAVE_PIC = 20;
    /**
     * 一起玩图片预览读取相册
     */
    int BIZ_PLAY_TOGETHER_PICTURE_PREVIEW = 21;
    /**
     * 一起玩录音功能
     */
    int BIZ_PLAY_TOGETHER_AUDIO_RECORD = 22;
    /**
     * 启动页相关权限
     */
    int BIZ_LAUNCHER = 25;

    /**
     * 小游戏录音
     */
    int BIZ_SMALL_GAME_RECODE = 26;

    /**
     * 截屏保存图片到DCIM文件夹
     */
    int BIZ_SCREEN_SHOT_SAVE_TO_DCIM = 27;

    /**
     * 娱乐泛room封面拍摄需要拍照权限
     */
    int BIZ_AUDIO_ROOM_COVER_CAMERA = 28;

    /**
     * 娱乐泛room封面拍摄需要读取图库权限
     */
    int BIZ_AUDIO_ROOM_COVER_PICTURE = 29;

    /**
     * 动态全屏预览
     */
    int BIZ_MOMENT_PREV = 30;

    /**
     * 一起玩图片预览拍照
     */
    int BIZ_PLAY_TOGETHER_PICTURE_PREVIEW_CAMERA = 31;

    /**
     * 日历相关功能：添加日历提醒
     */
    int BIZ_CALENDAR_BOOK = 32;
    /**
     * 通用读取相册
     */
    int BIZ_COMMON_READ_PIC_FROM_GALLERY = 33;

    /**
     * Code 34, which the factory maps to VideoAudioLinkMic; that creator asks for CAMERA and then
     * RECORD_AUDIO under the title 连麦.
     */
    int BIZ_VIDEO_AUDIO_LINK_MIC = 34;
    /**
     * 音频播美颜权限
     */
    int BIZ_AUDIO_BEAUTY = 35;
    /**
     * 直播悬浮窗相机
     */
    int BIZ_LIVE_FLOAT_CAMERA = 36;

    /**
     * PC投屏直播
     */
    int BIZ_PC_PROJECTION_LIVE = 37;
    /**
     * 人脸识别
     */
    int BIZ_FACE_CERTIFY = 38;
    /**
     * 截屏直播
     */
    int BIZ_SCREEN_LIVE = 39;
    /**
     * 媒体选择器
     */
    int BIZ_MEDIA_SELECTOR = 40;
    /**
     * 分享（API 28 以下）
     */
    int BIZ_SHARE_WHEN_API_BELOW_28 = 41;
    /**
     * IM 写SD卡
     */
    int BIZ_IM_WITRE_SDCRAD = 42;
    /**
     * IM 语音
     */
    int BIZ_IM_AUDIO = 43;
    /**
     * IM 相机
     */
    int BIZ_IM_CAMERA = 44;

    /**
     * 拍摄视频
     */
    int BIZ_YB_VIDEO_CAMERA_CAPTURE_PIC = 45;

    /**
     * 直播反馈-拍摄视频
     */
    int BIZ_FEED_BACK_RECORD_VIDEO = 46;

    /**
     * 直播反馈-选择视频
     */
    int BIZ_FEED_BACK_SELECT_VIDEO = 47;
    /**
     * 健康
     */
    int BIZ_HEALTH = 48;

    /**
     * 钻粉周年日历
     */
    int BIZ_DIAMONDFANS_ANNIVERSARY_CALENDAR = 49;

    /**
     * 悬浮框权限
     */
    int BIZ_FLOAT_WINDOW = 50;

    /**
     * 抓拍图片
     */
    int BIZ_CAPTURE_PIC = 51;
    /**
     * 上传视频
     */
    int BIZ_STORY_MANAGER = 52;

    /**
     * 读取IMEI
     */
    int BIZ_READ_IMEI = 53;
}
