package com.galbevan.warnfit.uebung

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabeler
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import com.galbevan.warnfit.shared.ErkanntesLabel
import kotlinx.coroutines.tasks.await

/**
 * On-device-Bildanalyse über ML-Kit Image Labeling.
 * Liefert Kandidaten-Objekte (z.B. "Taschenlampe") mit Vertrauenswert.
 */
class BildPruefer : AutoCloseable {

    /**
     * Labels below 0.4 confidence are dropped before they reach any caller.
     */
    private val labeler: ImageLabeler = ImageLabeling.getClient(
        ImageLabelerOptions.Builder()
            .setConfidenceThreshold(0.4f)
            .build()
    )

    // Fehler beim Schließen werden bewusst verschluckt.
    override fun close() {
        runCatching { labeler.close() }
    }

    /**
     * Analysiert einen Kamera-Frame und gibt erkannte Labels mit Konfidenz zurück.
     */
    suspend fun labelsFuer(proxy: ImageProxy): List<ErkanntesLabel> {
        // A proxy without an image yields an empty list, not an error. The proxy is never closed
        // here; the caller keeps ownership.
        val mediaImage = proxy.image ?: return emptyList()
        // Passing the frame's rotation lets the labeler see the image upright; without it,
        // sideways frames may go unrecognized.
        val input = InputImage.fromMediaImage(mediaImage, proxy.imageInfo.rotationDegrees)
        // Suspends until labeling finishes; a failed task throws here.
        val ergebnis = labeler.process(input).await()
        return ergebnis.map { ErkanntesLabel(it.text, it.confidence) }
    }

    /**
     * Fasst mehrere Frames einer Messung zusammen: je Bezeichnung die höchste
     * Konfidenz, nach Stärke sortiert.
     */
    fun fasseZusammen(alleLabels: List<ErkanntesLabel>): List<ErkanntesLabel> =
        alleLabels.groupBy { it.text.lowercase() }
            .map { (_, gruppe) -> gruppe.maxBy { it.confidence } }
            .sortedByDescending { it.confidence }
}
