// Platzhalter für androidx.camera.core.ImageCaptureException (CameraX, von keinem
// Maven-Repository bezogen): der Fehler einer Aufnahme, z. B. eine unlesbare Bilddatei.
package androidx.camera.core

/** Eine Aufnahme ist fehlgeschlagen. */
class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)
