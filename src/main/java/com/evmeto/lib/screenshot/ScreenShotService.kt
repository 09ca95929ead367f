/*
 * Foreground service that performs the capture on Android 10 and later. ShotActivity starts it
 * with the permission result code and the grant intent as extras. onStartCommand first posts the
 * notification, then turns those extras into a MediaProjection for a new Shotter. Shotter's result
 * goes to finishShot, which passes it to ResultDispatcher and stops the service, so one start
 * serves one capture.
 */
package com.evmeto.lib.screenshot

import android.annotation.TargetApi
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult
import tv.douyu.lib.ui.notify.NotifyManagerUtils

class ScreenShotService : Service() {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    /**
     * Set by startCapture and holds the Shotter for the running capture.
     */
    private var shotter: Shotter? = null

    /**
     * Fetched again on each read; it is null if the system service is missing or of another type.
     */
    private val mediaProjectionManager: MediaProjectionManager?
        get() {
            var patchProxyResult =
                PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    patchRedirect,
                    false,
                    "e9c2f99b",
                    arrayOfNulls(0),
                    MediaProjectionManager::class.java
                )
            // When PatchProxy reports isSupport, its result replaces the system lookup. Every
            // method here follows this pattern of returning early.
            return if (patchProxyResult.isSupport) {
                patchProxyResult.result as MediaProjectionManager?
            } else getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                ScreenShotService.patchRedirect,
                false,
                "a5864e59",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        super.onDestroy()
        // Also removes the notification when the service is destroyed without passing through
        // finishShot.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOf(intent, flags, startId),
                this,
                ScreenShotService.patchRedirect,
                false,
                "02c60631",
                arrayOf<Class<*>>(Intent::class.java, Int::class.java, Int::class.java),
                Int::class.javaPrimitiveType
            )
        return if (patchProxyResult.isSupport) {
            patchProxyResult.result as Int
        } else {
            // This must come before the capture. A service started with startForegroundService has
            // to call startForeground promptly, and media projection from Android 10 needs a
            // running foreground service.
            showNotification()
            // getIntExtra defaults to 0, so code is null only when intent is null. A null intent
            // or missing data skips the capture.
            val code: Int? = intent?.getIntExtra("code", 0)
            val data: Intent? = intent?.getParcelableExtra("data")
            if (code != null && data != null) {
                startCapture(code, data)
            }
            // Returns the base Service's restart mode.
            super.onStartCommand(intent, flags, startId)
        }
    }

    /**
     * 显示通知
     */
    private fun showNotification() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                ScreenShotService.patchRedirect,
                false,
                "5b41f80a",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        val builder = NotifyManagerUtils.getNotificationBuilder(applicationContext, 0)
        // Uses a fixed title and "capturing screen" text, and the ticker repeats that text.
        builder.setSmallIcon(R.drawable.screenshot_icon_notification_small)
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.cmm_launcher))
            .setContentTitle("示例应用")
            .setContentText("正在截取屏幕")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setTicker("正在截取屏幕")

        // Notification id 101 is the one that stopForeground(true) later removes.
        startForeground(101, builder.build())
    }

    @TargetApi(21)
    private fun startCapture(code: Int, intent: Intent) {
        if (PatchProxy.proxy(
                arrayOf(code, intent),
                this,
                ScreenShotService.patchRedirect,
                false,
                "09b47a3e",
                arrayOf<Class<*>>(Int::class.java, Intent::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // code here is the permission result code, which is RESULT_OK from ShotActivity. The
        // manager may be null, which gives a null projection.
        val mediaProjection: MediaProjection? = mediaProjectionManager?.getMediaProjection(code, intent)
        shotter = Shotter(this, mediaProjection)
        // The anonymous receiver runs PatchProxy with itself as the target, then forwards the
        // result to finishShot.
        shotter?.setResultReceiver(object : ShotResultReceiver {
            override fun onResult(result: ShotResult) {
                if (PatchProxy.proxy(
                        arrayOf(result),
                        this,
                        ScreenShotService.patchRedirect,
                        false,
                        "a0af6d6b",
                        arrayOf<Class<*>>(ShotResult::class.java),
                        Void.TYPE
                    ).isSupport
                ) {
                    return
                }
                finishShot(result)
            }
        })
        shotter?.startCapture()
    }

    /**
     * Delivers through ResultDispatcher, then drops the foreground state and notification and
     * stops the service, which ShotActivity leaves running for the capture.
     */
    private fun finishShot(result: ShotResult) {
        if (PatchProxy.proxy(
                arrayOf(result),
                this,
                ScreenShotService.patchRedirect,
                false,
                "7ae3a177",
                arrayOf<Class<*>>(ShotResult::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        ResultDispatcher.dispatchResult(result)
        stopForeground(true)
        stopSelf()
    }
}
