// Platzhalter für androidx.camera.core.ImageCapture (CameraX, von keinem Maven-Repository
// bezogen). Eine Kamera gibt es hier nicht: jede Aufnahme liefert die JPEG-Bytes der Bilddatei,
// die die JVM-Einstellung `warnfit.kamera.bild` nennt (z. B. -Dwarnfit.kamera.bild=/pfad/foto.jpg);
// ist sie nicht gesetzt, ein schlicht erzeugtes graues Bild, als JPEG komprimiert. Ein Bild, das
// sich nicht lesen lässt, endet wie bei der echten Kamera in onError.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** Nimmt Einzelbilder in den Speicher auf. */
class ImageCapture private constructor(private val captureMode: Int) : UseCase() {

    /** Empfängt das Ergebnis einer Aufnahme auf dem übergebenen Executor. */
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {
            image.close()
        }

        open fun onError(exception: ImageCaptureException) {}
    }

    class Builder {
        private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY

        fun setCaptureMode(captureMode: Int): Builder = apply { this.captureMode = captureMode }

        fun build(): ImageCapture = ImageCapture(captureMode)
    }

    /** Nimmt ein Bild auf und meldet es über [executor] an [callback]. */
    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        executor.execute {
            val jpeg = try {
                leseJpeg()
            } catch (e: IOException) {
                callback.onError(ImageCaptureException("Bild nicht lesbar: ${e.message}", e))
                return@execute
            }
            callback.onCaptureSuccess(JpegBild(jpeg))
        }
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1

        /** Name der JVM-Einstellung mit dem Pfad der Bilddatei, die die Kamera liefert. */
        const val BILD_EINSTELLUNG = "warnfit.kamera.bild"
    }
}

/** Die Bytes der eingestellten Datei, sonst ein erzeugtes graues 640×480-Bild als JPEG. */
private fun leseJpeg(): ByteArray {
    val pfad = System.getProperty(ImageCapture.BILD_EINSTELLUNG)
    if (!pfad.isNullOrBlank()) return File(pfad).readBytes()
    val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.GRAY)
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
    return out.toByteArray()
}

/** Ein aufgenommenes JPEG in einer Ebene, aufrecht (Drehung 0), ohne Medienbild. */
private class JpegBild(jpeg: ByteArray) : ImageProxy {
    private val ebene = object : ImageProxy.PlaneProxy {
        override val buffer: ByteBuffer = ByteBuffer.wrap(jpeg)
    }
    override val planes: Array<ImageProxy.PlaneProxy> = arrayOf(ebene)
    override val imageInfo: ImageInfo = object : ImageInfo {
        override val rotationDegrees = 0
    }
    override val image: android.media.Image? = null

    override fun close() {}
}
