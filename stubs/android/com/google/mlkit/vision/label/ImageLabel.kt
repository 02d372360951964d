// Platzhalter für com.google.mlkit.vision.label.ImageLabel (ML Kit, von keinem Maven-Repository
// bezogen): eine erkannte Bezeichnung mit ihrem Vertrauenswert.
package com.google.mlkit.vision.label

/** Eine erkannte Bezeichnung. */
class ImageLabel(val text: String, val confidence: Float)
