// Platzhalter für com.google.mlkit.vision.label.ImageLabeling (ML Kit, von keinem
// Maven-Repository bezogen). Ein Bildmodell liefert kein erreichbares Paket: der Labeler hier
// erkennt nichts und gibt stets eine leere Liste zurück.
package com.google.mlkit.vision.label

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions

/** Liefert Labeler; ohne Modell bleibt die Konfidenzschwelle der [options] folgenlos. */
object ImageLabeling {
    @JvmStatic
    fun getClient(options: ImageLabelerOptions): ImageLabeler = LeererLabeler()
}

/** Labeler ohne Modell: keine Bezeichnungen, bereits erfüllte Aufgabe. */
private class LeererLabeler : ImageLabeler {
    override fun process(image: InputImage): Task<List<ImageLabel>> = Tasks.forResult(emptyList())

    override fun close() {}
}
