// Platzhalter für androidx.camera.core.Preview (CameraX, von keinem Maven-Repository bezogen):
// ohne Kamera gibt es kein Vorschaubild; die Vorschau merkt sich nur ihre Zielfläche.
package androidx.camera.core

/** Kamera-Vorschau; zeigt ohne Gerät nichts an. */
class Preview private constructor() : UseCase() {

    /** Empfänger der Vorschaubilder, hier die [androidx.camera.view.PreviewView]. */
    interface SurfaceProvider

    /** Zuletzt gesetzte Zielfläche der Vorschau. */
    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
