// Platzhalter für com.google.mlkit.vision.label.defaults.ImageLabelerOptions (ML Kit, von keinem
// Maven-Repository bezogen): die Einstellungen des Labelers.
package com.google.mlkit.vision.label.defaults

/** Einstellungen des Labelers. */
class ImageLabelerOptions private constructor(val confidenceThreshold: Float) {
    class Builder {
        private var confidenceThreshold = 0.5f

        /** Bezeichnungen unter diesem Vertrauenswert werden verworfen. */
        fun setConfidenceThreshold(confidenceThreshold: Float): Builder =
            apply { this.confidenceThreshold = confidenceThreshold }

        fun build(): ImageLabelerOptions = ImageLabelerOptions(confidenceThreshold)
    }
}
