// Platzhalter für androidx.camera.core.CameraSelector (CameraX, von keinem Maven-Repository
// bezogen): nur die Rückkamera, die die App wählt. Ein Gerät mit Kamera gibt es hier nicht.
package androidx.camera.core

/** Wählt die Kamera, an die gebunden wird. */
class CameraSelector private constructor() {
    companion object {
        /** Die Rückkamera. */
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
