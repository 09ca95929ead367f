/*
 * Turns a PermissionBizType code into the creator object that says which Android permissions a
 * feature needs and under what title. createPermissionInfoCreator first hands its boxed argument
 * to PatchProxy.proxy along with the static patchRedirect. When the returned result reports
 * isSupport, that result is returned as the creator and the switch is skipped. Otherwise the
 * switch builds a fresh creator on every call, with no caching or shared state, so two calls with
 * the same code give two distinct objects. Codes with no case, such as 23, 24 or any value outside
 * the defined set, reach a null return.
 */
package com.evmeto.sdk.permission.config;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class PermissionConfigFactory {
    /**
     * Never assigned within this class; whatever value it holds is passed into the
     * PatchProxy.proxy call below.
     */
    public static PatchRedirect patchRedirect;

    /**
     * 初始化配置权限信息生成类
     *
     * @param permissionBizType {@link PermissionBizType}
     */
    public static IPermissionInfoCreator createPermissionInfoCreator(@PermissionBizType int permissionBizType) {
        // The int argument is boxed into an Object array and paired with the int.class signature.
        // The string id and the true flag are passed through as given and are not read here. null
        // sits where PermissionInfo.Builder.build passes this.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(permissionBizType)}, null, patchRedirect,
                true, "cf27b303", new Class[]{int.class}, IPermissionInfoCreator.class);
        // When isSupport is true, the proxy's result replaces the whole switch, so edits to the
        // mapping below have no effect on that path. The cast expects an IPermissionInfoCreator or
        // null.
        if (result.isSupport) {
            return (IPermissionInfoCreator) result.result;
        }
        // Starts as null, so any code without a matching case returns null. Examples are 23 and
        // 24, which PermissionBizType leaves undefined. Callers must check the result before use.
        IPermissionInfoCreator creator = null;
        // Every label is a PermissionBizType constant. A new code needs both a constant there and
        // a case here; otherwise it reaches the null return.
        switch (permissionBizType) {
            case PermissionBizType.BIZ_FACE_LIST_NEAR:
                creator = new FaceListPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_PRE_LIVE:
                creator = new PreLivePermissionInfoCreator();
                break;
            // Cases 3 and 4 fall through to the same creator, so video recording and camera live
            // both ask for CAMERA, RECORD_AUDIO and the STORAGE group together. Adding a break
            // after case 3 would leave code 3 returning null.
            case PermissionBizType.BIZ_VIDEO_RECORDER:// 开播界面的视频录制
            case PermissionBizType.BIZ_CAMERA_LIVE:// 开播界面摄像头
                creator = new VideoRecorderPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_AUDIO_DANMU:
                creator = new AudioDanmuPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_SCANNER:
                creator = new ScannerPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_YB_CAMERA_CAPTURE_PIC:
                creator = new YbCameraCapturePicPicPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_YB_READ_PIC:
                creator = new YbReadPicPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_PUBLIC_AUDIO_POST:
                creator = new PublicAudioPostPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_PUBLIC_VIDEO_POST:
                creator = new PublicVideoPostPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_CHANGE_COVER:
                creator = new ChangeCoverPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_AUDIO_LINK_MIC:
                creator = new AudioLinkMicPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_PLAY_TOGETHER_AUDIO_AUTHOR:
                creator = new PlayTogetherAudioAuthorPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_PLAY_TOGETHER_AUDIO_ORDER:
                creator = new PlayTogetherAudioOrderPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_SELECT_AVATAR:
                creator = new SelectAvatarPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_SAVE_PERFORMANCE_PIC:
                creator = new SavePerformacePicPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_CHAT_LINK_MIC:
                creator = new ChatLinkMicPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_CHAT_UPLOAD_WINDOW:
                creator = new ChatUploadPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_SELECT_AVATAR_FROM_GALLERY:
                creator = new SelectAvatarFromGalleryPermissionCreator();
                break;
            case PermissionBizType.BIZ_COMMON_SAVE_PIC:
                creator = new CommonSavePicPermissionCreator();
                break;
            case PermissionBizType.BIZ_PLAY_TOGETHER_PICTURE_PREVIEW:
                creator = new PlayTogetherPicturePreviewPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_PLAY_TOGETHER_AUDIO_RECORD:
                creator = new PlayTogetherAudioRecordPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_LAUNCHER:
                creator = new LauncherPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_SMALL_GAME_RECODE:
                creator = new SmallGameAudioPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_SCREEN_SHOT_SAVE_TO_DCIM:
                creator = new ScreenShotSaveToDcimPermissionCreator();
                break;
            case PermissionBizType.BIZ_AUDIO_ROOM_COVER_CAMERA:
                creator = new AudioRoomCoverCameraCreator();
                break;
            case PermissionBizType.BIZ_AUDIO_ROOM_COVER_PICTURE:
                creator = new AudioRoomCoverPictureCreator();
                break;
            case PermissionBizType.BIZ_MOMENT_PREV:
                creator = new MomentPrevPermissionCreator();
                break;
            case PermissionBizType.BIZ_PLAY_TOGETHER_PICTURE_PREVIEW_CAMERA:
                creator = new PlayTogetherPicturePreviewCameraPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_CALENDAR_BOOK:
                creator = new CalendarBookPermissionCreator();
                break;
            case PermissionBizType.BIZ_COMMON_READ_PIC_FROM_GALLERY:
                creator = new ReadPicFromGalleryPermissionCreator();
                break;
            // Traced example: createPermissionInfoCreator(34) gets a result with isSupport false,
            // lands here, and returns a new VideoAudioLinkMic whose getPermissions lists CAMERA
            // then RECORD_AUDIO.
            case PermissionBizType.BIZ_VIDEO_AUDIO_LINK_MIC:
                creator = new VideoAudioLinkMic();
                break;
            case PermissionBizType.BIZ_AUDIO_BEAUTY:
                creator = new AudioBeautyPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_LIVE_FLOAT_CAMERA:
                creator = new LiveFloatCameraPermissionCreator();
                break;
            case PermissionBizType.BIZ_PC_PROJECTION_LIVE:
                creator = new PcProjectionLivePermissionCreator();
                break;
            case PermissionBizType.BIZ_FACE_CERTIFY:
                creator = new FaceCertPermissionCreator();
                break;
            case PermissionBizType.BIZ_SCREEN_LIVE:
                creator = new ScreenLivePermissionCreator();
                break;
            case PermissionBizType.BIZ_MEDIA_SELECTOR:
                creator = new MediaSelectorInfoCreator();
                break;
            // The API-level condition in this constant's name is not checked here. Code 41 always
            // maps to SharePermissionInfoCreator, and the caller decides when to use it.
            case PermissionBizType.BIZ_SHARE_WHEN_API_BELOW_28:
                creator = new SharePermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_IM_WITRE_SDCRAD:
                creator = new IMWriteSdCardPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_IM_AUDIO:
                creator = new IMAudioPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_IM_CAMERA:
                creator = new IMCameraPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_YB_VIDEO_CAMERA_CAPTURE_PIC:
                creator = new YbCameraCapturePicVideoPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_FEED_BACK_RECORD_VIDEO:
                creator = new FeedBackVideoRecorderPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_FEED_BACK_SELECT_VIDEO:
                creator = new FeedBackSelectVideoPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_HEALTH:
                creator = new HealthCreator();
                break;
            case PermissionBizType.BIZ_DIAMONDFANS_ANNIVERSARY_CALENDAR:
                creator = new AnniversaryCalendarPermissionCreator();
                break;
            case PermissionBizType.BIZ_FLOAT_WINDOW:
                creator = new FloatWindowPermissionInfoCreator();
                break;
            case PermissionBizType.BIZ_CAPTURE_PIC:
                creator = new CapturePicPermissionCreator();
                break;
            case PermissionBizType.BIZ_STORY_MANAGER:
                creator = new StoryManagerPermissionCreator();
                break;
            case PermissionBizType.BIZ_READ_IMEI:
                creator = new ImeiPermissionCreator();
                break;
        }
        // Returns either a new creator or null. The factory keeps no reference to it, so the
        // caller alone holds the instance.
        return creator;
    }


}
