// Platzhalter für com.google.mlkit.vision.label.ImageLabeler (ML Kit, von keinem
// Maven-Repository bezogen): die Schnittstelle des Labelers; die Umsetzung liefert ImageLabeling.
package com.google.mlkit.vision.label

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

/** Erkennt Bezeichnungen in einem Bild. */
interface ImageLabeler : Closeable {
    fun process(image: InputImage): Task<List<ImageLabel>>
}
