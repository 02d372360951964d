// Platzhalter für androidx.camera.core.ImageProxy und ImageInfo (CameraX, von keinem
// Maven-Repository bezogen): ein aufgenommenes Bild als JPEG-Bytes in einer Ebene. Abseits eines
// Geräts gibt es kein android.media.Image, daher ist [ImageProxy.image] immer null.
package androidx.camera.core

import android.media.Image
import java.nio.ByteBuffer

/** Ein aufgenommenes Bild; nach Gebrauch mit [close] freizugeben. */
interface ImageProxy : AutoCloseable {

    /** Eine Bildebene; bei JPEG enthält Ebene 0 die ganze komprimierte Datei. */
    interface PlaneProxy {
        val buffer: ByteBuffer
    }

    val planes: Array<PlaneProxy>
    val imageInfo: ImageInfo

    /** Das Medienbild des Geräts; ohne Gerät null. */
    val image: Image?

    override fun close()
}

/** Zusatzangaben eines Bildes. */
interface ImageInfo {
    /** Drehung im Uhrzeigersinn, um das Bild aufrecht zu sehen. */
    val rotationDegrees: Int
}
