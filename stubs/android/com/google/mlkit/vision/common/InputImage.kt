// Platzhalter für com.google.mlkit.vision.common.InputImage (ML Kit, von keinem Maven-Repository
// bezogen): das Bild, das der Labeler prüft, mit seiner Drehung.
package com.google.mlkit.vision.common

import android.media.Image

/** Eingabe der Bilderkennung. */
class InputImage private constructor(private val mediaImage: Image, private val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage =
            InputImage(image, rotationDegrees)
    }
}
