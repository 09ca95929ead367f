/*
 * Android view helpers: playing a looping video as a view's background, detecting whether an
 * activity's close animations match resources found by name, and reading whether the current theme
 * is translucent or floating. Each helper catches its own exceptions and falls back to doing
 * nothing or returning false. The video helper shows a frame taken from the video as the view's
 * background until playback actually renders, then clears that background.
 */
package com.geetest.onelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.VideoView;

import com.geetest.onelogin.view.ResourceResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UiUtils {
    public static void playVideoBackground(final VideoView videoView, Context context, final String videoPath) {
        Bitmap testVideoThumbnailImage = null;
        try {
            Uri videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.setVisibility(View.VISIBLE);

            //根据路径决定从网络还是本地读取首帧
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                    mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    //本地文件
                    mediaMetadataRetriever.setDataSource(context, videoUri);
                }
                testVideoThumbnailImage = mediaMetadataRetriever.getFrameAtTime();
            } catch (Exception e) {
                DebugLog.error("setDataSource for video background failed, videoPath:" + videoPath + ", exception:" + e.toString());
                e.printStackTrace();
            } finally {
                try {
                    // Releasing in finally frees the retriever's native resources whether or not a
                    // frame was extracted.
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If extraction failed the bitmap is null and the drawable draws nothing, so playback
            // still starts, just without a placeholder.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), testVideoThumbnailImage);
            // setBackground exists from API 16; older versions use setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= 16) {
                videoView.setBackground(bitmapDrawable);
            } else {
                videoView.setBackgroundDrawable(bitmapDrawable);
            }

            videoView.start();
            // Restarting in onCompletion makes the video loop indefinitely.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    });
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The info listener is installed once the player is prepared. When the first
                    // video frame renders, the background becomes color 0, fully transparent,
                    // which removes the frame placeholder.
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(0);
                            }
                            return true;
                        }
                    });
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and the completion listener is not called, which ends the loop.
                    return true;
                }
            });
        } catch (Exception e) {
            DebugLog.error("play video background failed, videoPath:" + videoPath + ", exception:" + e.toString());
            e.printStackTrace();
        } finally {
            if (testVideoThumbnailImage != null) {
                try {
                    testVideoThumbnailImage.isRecycled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置了原acitivity的默认转场动画，视为自定义动画
     */
    public static boolean hasCustomAnimation(Activity activity, String configurationPrefix, int activityCloseEnterAnimation, int activityCloseExitAnimation) {

        // Returns true only when the activity's theme differs from the style resolved for
        // configurationPrefix and both close animation ids equal the ids ResourceResolver finds
        // for their entry names. Any reflection or lookup failure returns false.
        Logger2.logInfo("checkCustomAnimation activityCloseEnterAnimation=" + activityCloseEnterAnimation + ", activityCloseExitAnimation=" + activityCloseExitAnimation);

        try {
            // 通过反射获取到mThemeResource的值
            Class wrapper = Class.forName("android.view.ContextThemeWrapper");
            // The field is private, so it is made accessible before reading; if it cannot be
            // found, the exception is caught below and false is returned.
            Field mThemeResource = wrapper.getDeclaredField("mThemeResource");
            mThemeResource.setAccessible(true);
            int nThemeResource = (Integer) mThemeResource.get(activity);
            Logger2.logInfo("checkCustomAnimation mThemeResource=" + nThemeResource);
            // 获取默认主题id
            int nActivitiesDefaultThemeId = ResourceResolver.getStyleId(configurationPrefix, activity);
            Logger2.logInfo("checkCustomAnimation defaultThemeId=" + nActivitiesDefaultThemeId);
            if (nThemeResource != nActivitiesDefaultThemeId) {

                String closeEnterResName = activity.getResources().getResourceName(activityCloseEnterAnimation);
                String closeExitResName = activity.getResources().getResourceName(activityCloseExitAnimation);
                Logger2.logInfo("checkCustomAnimation closeEnterName=" + closeEnterResName + ", closeExitName=" + closeExitResName);
                // Resource names have the form package:type/entry, so cutting after the last '/'
                // keeps only the entry; for example, pkg:anim/slide_in becomes slide_in.
                closeEnterResName = closeEnterResName.substring(closeEnterResName.lastIndexOf("/") + 1);
                closeExitResName = closeExitResName.substring(closeExitResName.lastIndexOf("/") + 1);
                Logger2.logInfo("checkCustomAnimation closeEnterResName=" + closeEnterResName + ", closeExitResName=" + closeExitResName);
                int nActivityCloseEnterAnimation = ResourceResolver.getAnimId(closeEnterResName, activity);
                int nActivityCloseExitAnimation = ResourceResolver.getAnimId(closeExitResName, activity);
                Logger2.logInfo("checkCustomAnimation nActivityCloseEnterAnimation=" + nActivityCloseEnterAnimation + ", nActivityCloseExitAnimation=" + nActivityCloseExitAnimation);

                // If either id differs from what ResourceResolver returns for that entry name, the
                // method falls through and returns false.
                if (activityCloseEnterAnimation == nActivityCloseEnterAnimation && activityCloseExitAnimation == nActivityCloseExitAnimation) {
                    return true;
                }
            }
        } catch (Exception cnfe) {
            cnfe.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the platform's internal Window styleable array by reflection and obtains those
     * attributes from the context's theme. It then calls ActivityInfo's static
     * isTranslucentOrFloating on them, passing null as the receiver. Any failure, such as the
     * internal class or method being absent, leaves the result false.
     */
    public static boolean isTranslucentOrFloating(Context context) {
        boolean isTranslucentOrFloating = false;
        try {
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowStyleableField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowStyleableField.get(null);
            TypedArray ta = context.obtainStyledAttributes(windowStyleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucentOrFloating = (Boolean) method.invoke(null, ta);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


}
