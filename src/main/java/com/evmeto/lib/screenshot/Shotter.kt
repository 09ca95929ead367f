/*
 * Takes one screenshot through a MediaProjection and reports the outcome through a
 * ShotResultReceiver. startCapture sizes an ImageReader to the real screen, mirrors the display
 * into the reader's surface, then starts an 800 ms one-shot timer that pulls the latest frame.
 * saveImage turns that frame into a bitmap, writes it as a JPEG in the app's external "screenshot"
 * directory and reports the file path or an error message. setResultReceiver has to be called
 * before the timer fires, otherwise the result is dropped. release stops the display, projection
 * and pending timer and clears the receiver.
 */
package com.evmeto.lib.screenshot

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Build
import android.util.Log
import com.evmeto.lib.scan.DYScanApi
import com.evmeto.lib.utils.DYWindowUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

/**
 * DES: 屏幕截图，结果通过 ShotResultReceiver 回调
 */
@DYScanApi
class Shotter(private val context: Context, private val mediaProjection: MediaProjection?) {

    /**
     * Holds at most one frame (maxImages is 1); it is created in startCapture and read once by the
     * timer.
     */
    private var imageReader: ImageReader? = null

    private var virtualDisplay: VirtualDisplay? = null

    /**
     * Kept so that release can cancel a capture that is still waiting.
     */
    private var subscription: Subscription? = null
    private var resultReceiver: ShotResultReceiver? = null

    /**
     * 延迟800ms获取数据
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun scheduleCapture() {
        // interval with take(1) acts as a single 800 ms delay, so the mirrored display can deliver
        // a frame before the reader is read.
        subscription = Observable.interval(800, TimeUnit.MILLISECONDS)
                .take(1)
                .flatMap {
                    // acquireLatestImage gives null when no frame is ready, and imageReader is
                    // null after release; saveImage turns null into a failure report.
                    Observable.just(imageReader?.acquireLatestImage())
                }
                .subscribe({
                    saveImage(it)
                }, {
                    reportFailure(it.message)
                }, DelayShotCompleteAction)
    }

    /**
     * 开始截图
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun startCapture() {
        val width = DYWindowUtils.getRealWidthCompat(context)
        val height = DYWindowUtils.getRealHeightCompat(context)
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        // With a null mediaProjection no display is created, the reader never gets a frame, and
        // the capture ends as a failure.
        virtualDisplay = mediaProjection?.run {
            val density = Resources.getSystem().displayMetrics.densityDpi
            createVirtualDisplay("screen-mirror",
                    width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader!!.surface, null, null)
        }
        scheduleCapture()
    }


    /**
     * 保存图片文件
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun saveImage(image: Image?) {
        if (image != null) {
            val planes = image.planes
            val buffer = planes[0].buffer
            val pixelStride = planes[0].pixelStride
            val rowStride = planes[0].rowStride
            // Rows can be wider than the image. Example: width 1080, pixelStride 4, rowStride 4352
            // gives 32 bytes of padding, so the bitmap below is 1088 pixels wide.
            val rowPadding = rowStride - pixelStride * image.width
            val bitmap = Bitmap.createBitmap(image.width + rowPadding / pixelStride, image.height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(buffer)
            // Crops the padding columns off so the saved image has the true screen width.
            val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
            // Frees the reader's single image slot once the pixels have been copied.
            image.close()
            try {
                // The !! throws when external storage is unavailable; the catch below reports that
                // as a failure.
                val dir: File = context.getExternalFilesDir("screenshot")!!
                // The file name is the current time in milliseconds.
                val filePath = "${dir.absolutePath}/${System.currentTimeMillis()}.jpg"
                val fileImage = File(filePath)
                if (!fileImage.exists()) {
                    fileImage.createNewFile()
                }
                val out = FileOutputStream(fileImage)
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
                out.close()
                newBitmap?.recycle()
                // On success the capture is one-shot, so the display and the projection are shut
                // down here.
                virtualDisplay?.release()
                mediaProjection?.stop()
                reportSuccess(filePath)
            } catch (exception: Exception) {
                reportFailure(exception.message)
            }
        } else {
            reportFailure("Image获取失败")
        }
    }

    private fun reportSuccess(filePath: String?) {
        Log.d("shotSuccess", "截图成功$filePath")
        resultReceiver?.onResult(ShotResult(true, filePath))
    }

    private fun reportFailure(errorMessage: String?) {
        Log.d("shotFail", "截图失败$errorMessage")
        resultReceiver?.onResult(ShotResult(false, errorMessage))
    }

    public fun setResultReceiver(listener: ShotResultReceiver) {
        this.resultReceiver = listener
    }

    /**
     * 资源释放
     */
    public fun release() {
        // virtualDisplay and mediaProjection need API 21, so they are only stopped on Lollipop and
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            virtualDisplay?.release()
            mediaProjection?.stop()
        }
        virtualDisplay = null
        imageReader = null
        subscription?.unsubscribe()
        subscription = null
        resultReceiver = null
    }
}
