// Platzhalter für androidx.camera.view.PreviewView (CameraX, von keinem Maven-Repository
// bezogen): eine leere Fläche, in die ohne Kamera kein Vorschaubild kommt.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.Preview

/** Zeigt die Kamera-Vorschau; hier leer. */
class PreviewView(context: Context) : FrameLayout(context) {
    /** Die Zielfläche, die eine [Preview] beliefert. */
    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}
}
