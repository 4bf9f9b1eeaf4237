// Stand-in for me.dm7 barcodescanner's ZXingScannerView: the app calls it by shrunk member names the published (pre-AndroidX) artifact lacks; it decodes with ZXing core.
package me.dm7.barcodescanner.zxing

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import scanner.ScanResult

/**
 * Camera preview that decodes barcodes with ZXing and reports the first one found to its
 * [ResultHandler]. [e] opens the camera and starts scanning, [g] stops it and frees the camera;
 * after a result scanning stops until [e] is called again.
 */
@Suppress("DEPRECATION")
class ZXingScannerView(context: Context) : FrameLayout(context), SurfaceHolder.Callback, Camera.PreviewCallback {

    interface ResultHandler {
        fun handleResult(rawResult: ScanResult)
    }

    private val surface = SurfaceView(context)
    private val reader = MultiFormatReader()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var camera: Camera? = null
    private var resultHandler: ResultHandler? = null

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    fun setResultHandler(handler: ResultHandler?) {
        resultHandler = handler
    }

    /** Opens the back camera and starts scanning; a device without a usable camera scans nothing. */
    fun e() {
        if (camera != null) return
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        startPreview()
    }

    /** Stops scanning and releases the camera. */
    fun g() {
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    private fun startPreview() {
        val camera = camera ?: return
        if (surface.holder.surface?.isValid != true) return
        try {
            camera.setPreviewDisplay(surface.holder)
            camera.setPreviewCallback(this)
            camera.startPreview()
        } catch (e: Exception) {
            g()
        }
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = camera?.parameters?.previewSize ?: return
        if (data == null) return
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            return
        } finally {
            reader.reset()
        }
        camera.setPreviewCallback(null)
        mainHandler.post { resultHandler?.handleResult(ScanResult(result.text, result.barcodeFormat)) }
    }

    override fun surfaceCreated(holder: SurfaceHolder) = startPreview()

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = startPreview()

    override fun surfaceDestroyed(holder: SurfaceHolder) = g()
}
