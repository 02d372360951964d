// Platzhalter für androidx.camera.lifecycle.ProcessCameraProvider (CameraX, von keinem
// Maven-Repository bezogen): ein Provider je Prozess, sofort verfügbar. Ohne Gerät gibt es nichts
// zu binden oder zu lösen; Bilder liefert ImageCapture selbst (siehe dort).
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

/** Bindet Anwendungsfälle der Kamera an einen Lifecycle. */
class ProcessCameraProvider private constructor() {

    /** Bindet [useCases] an die gewählte Kamera. */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase,
    ) {
    }

    /** Löst alle gebundenen Anwendungsfälle. */
    fun unbindAll() {
    }

    companion object {
        private val instanz = ProcessCameraProvider()

        /** Der Provider des Prozesses, als bereits erfüllte Zukunft. */
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instanz) }
    }
}
