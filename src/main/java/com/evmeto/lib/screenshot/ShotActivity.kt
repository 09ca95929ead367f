/*
 * Transparent activity that asks the user for screen-capture permission and routes the outcome.
 * start stores a ShotResultReceiver in ResultDispatcher, while startForResult expects the result
 * back in the calling activity. onCreate launches the system permission dialog at once.
 * onActivityResult then either captures here with a Shotter (below API 29) or passes the grant to
 * ScreenShotService and closes (API 29 and up). Outcomes handled in this activity end in
 * finishWithResult, which reports through both the dispatcher and setResult.
 */
package com.evmeto.lib.screenshot

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.huskar.core.PatchProxyResult

class ShotActivity : Activity() {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
        /**
         * Boolean extra that startForResult sets to true.
         */
        private var flagExtra: String = "flag_for_result"
        /**
         * Key of the ShotResult extra in the result Intent; callers read it through getResultKey.
         */
        private var resultExtra: String = "shotResult"

        /**
         * Returns resultExtra unless PatchProxy supplies a value. A startForResult caller uses it
         * to read the Serializable ShotResult from onActivityResult's data.
         */
        fun getResultKey(): String {
            val patchProxyResult =
                PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    patchRedirect,
                    false,
                    "477e261a",
                    arrayOfNulls(0),
                    String::class.java
                )
            return if (patchProxyResult.isSupport) {
                patchProxyResult.result as String
            } else resultExtra
        }

        fun start(context: Context, extra: Bundle? = null, receiver: ShotResultReceiver? = null) {
            if (PatchProxy.proxy(
                    arrayOf(context, extra, receiver),
                    this,
                    ShotActivity.patchRedirect,
                    false,
                    "910e73e9",
                    arrayOf<Class<*>>(
                        Context::class.java,
                        Bundle::class.java,
                        ShotResultReceiver::class.java
                    ),
                    Void.TYPE
                ).isSupport
            ) {
                return
            }
            // ResultDispatcher has one slot. A newer start replaces a receiver still waiting from
            // an earlier one, and a null receiver clears it.
            ResultDispatcher.receiver = receiver
            val intent = Intent(context, ShotActivity::class.java)
            extra?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }

        /**
         * Leaves ResultDispatcher.receiver as it is. When finishWithResult runs, the outcome comes
         * back as RESULT_OK or RESULT_CANCELED, with the ShotResult stored under getResultKey.
         */
        fun startForResult(activity: Activity, requestCode: Int, extra: Bundle? = null) {
            if (PatchProxy.proxy(
                    arrayOf(activity, requestCode, extra),
                    this,
                    ShotActivity.patchRedirect,
                    false,
                    "1a361204",
                    arrayOf<Class<*>>(Activity::class.java, Int::class.java, Bundle::class.java),
                    Void.TYPE
                ).isSupport
            ) {
                return
            }
            val intent = Intent(activity, ShotActivity::class.java)
            intent.putExtra(flagExtra, true)
            extra?.let {
                intent.putExtras(it)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Tags the permission dialog launched in requestCapture so onActivityResult can pick out its
     * reply.
     */
    private val requestCode = 1
    private var shotter: Shotter? = null
    /**
     * Set only in startForegroundCapture, right before finish, so onDestroy leaves the
     * just-started service running.
     */
    private var captureHandedToService = false
    /**
     * Looked up on each read; it is null if the system service is missing or of another type.
     */
    private val mediaProjectionManager: MediaProjectionManager?
        get() {
            var patchProxyResult =
                PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    patchRedirect,
                    false,
                    "84d204ac",
                    arrayOfNulls(0),
                    MediaProjectionManager::class.java
                )
            return if (patchProxyResult.isSupport) {
                patchProxyResult.result as MediaProjectionManager?
            } else getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                patchRedirect,
                false,
                "18e8bb41",
                arrayOf<Class<*>>(Bundle::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // Requested before any content is set, as requestWindowFeature needs. With a transparent
        // background and zero dim, the window shows nothing over the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setDimAmount(0.0f)
        }
        // Runs on every onCreate, so a recreated activity asks for permission again.
        requestCapture()
    }

    private fun requestCapture() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                patchRedirect,
                false,
                "41259634",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // MediaProjection exists from API 21 (LOLLIPOP). Older systems get a failed result with a
        // "version too low" message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // With a null manager, no dialog is launched. Any exception from creating or
                // starting the intent becomes a failed "not supported" result.
                val intent: Intent? = mediaProjectionManager?.createScreenCaptureIntent()
                intent?.let {
                    startActivityForResult(it, requestCode)
                }
            } catch (e: Exception) {
                finishWithResult(ShotResult(false, "当前系统版本不支持"))
            }
        } else {
            finishWithResult(ShotResult(false, "系统版本过低"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(
                arrayOf(requestCode, resultCode, data),
                this,
                patchRedirect,
                false,
                "e0e341c8",
                arrayOf<Class<*>>(
                    Int::class.java,
                    Int::class.java,
                    Intent::class.java
                ),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // this.requestCode is the field, because the parameter of the same name shadows it.
        if (requestCode == this.requestCode) {
            handleActivityResult(resultCode, data)
        }
    }

    @TargetApi(21)
    private fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(
                arrayOf(resultCode, data),
                this,
                patchRedirect,
                false,
                "f0214d86",
                arrayOf<Class<*>>(Int::class.java, Intent::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // Only RESULT_OK with a data intent goes on to capture. RESULT_CANCELED gives "screenshot
        // cancelled", and any other code gives "authorization failed".
        if (resultCode == Activity.RESULT_OK && data != null) {
            // From API 29 the capture runs in ScreenShotService. Below that, the projection is
            // made here and this activity waits for Shotter before closing.
            if (Build.VERSION.SDK_INT >= 29) {
                startForegroundCapture(resultCode, data)
            } else {
                // resultCode is RESULT_OK here, as checked above.
                val mediaProjection: MediaProjection? = mediaProjectionManager?.getMediaProjection(resultCode, data)
                shotter = Shotter(this, mediaProjection)
                // Forwards Shotter's result to finishWithResult, after the same PatchProxy check
                // with the receiver object as the target.
                shotter?.setResultReceiver(object : ShotResultReceiver {
                    override fun onResult(result: ShotResult) {
                        if (PatchProxy.proxy(
                                arrayOf(result),
                                this,
                                patchRedirect,
                                false,
                                "b9bc9b6b",
                                arrayOf<Class<*>>(ShotResult::class.java),
                                Void.TYPE
                            ).isSupport
                        ) {
                            return
                        }
                        finishWithResult(result)
                    }
                })
                shotter?.startCapture()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishWithResult(ShotResult(false, "截屏取消"))
        } else {
            finishWithResult(ShotResult(false, "授权失败"))
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startForegroundCapture(resultCode: Int, data: Intent) {
        if (PatchProxy.proxy(
                arrayOf(resultCode, data),
                this,
                patchRedirect,
                false,
                "4538fb76",
                arrayOf<Class<*>>(Int::class.java, Intent::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        val service = Intent(applicationContext, ScreenShotService::class.java)
        // The permission result code travels as "code" and the grant intent as "data", which are
        // the extras ScreenShotService.onStartCommand reads.
        service.putExtra("code", resultCode)
        service.putExtra("data", data)
        captureHandedToService = true
        // The service must call startForeground soon after this start, and its onStartCommand does
        // so in showNotification before capturing.
        startForegroundService(service)
        // Closes without setResult, so a startForResult caller gets RESULT_CANCELED and no data.
        // The outcome reaches only ResultDispatcher, from the service.
        finish()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                patchRedirect,
                false,
                "980a7431",
                arrayOfNulls(0),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        // Stops ScreenShotService unless the capture was handed to it, and releases shotter if
        // this activity created one.
        if (!captureHandedToService) {
            stopService(Intent(this, ScreenShotService::class.java))
        }
        shotter?.release()
        super.onDestroy()
    }

    /**
     * Every failure path and the below-29 capture end here: the result is dispatched once, set as
     * this activity's result for a startForResult caller (under getResultKey), then the activity
     * closes.
     */
    private fun finishWithResult(result: ShotResult) {
        if (PatchProxy.proxy(
                arrayOf(result),
                this,
                patchRedirect,
                false,
                "878c83cb",
                arrayOf<Class<*>>(ShotResult::class.java),
                Void.TYPE
            ).isSupport
        ) {
            return
        }
        ResultDispatcher.dispatchResult(result)
        // A true flag maps to RESULT_OK and false to RESULT_CANCELED. ShotResult is Serializable,
        // so it fits putExtra.
        setResult(if (result.flag) RESULT_OK else RESULT_CANCELED, Intent().putExtra(resultExtra, result))
        finish()
    }
}
