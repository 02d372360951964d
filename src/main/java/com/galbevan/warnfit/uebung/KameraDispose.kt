package com.galbevan.warnfit.uebung

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Beim Verlassen des Screens: Verlassen-Flag setzen, die Kamera vom Lifecycle
 * lösen und den Bildprüfer schließen.
 */
class KameraDispose(
    private val screenVerlassen: AtomicBoolean,
    private val pruefer: BildPruefer,
    private val kameraProvider: MutableState<ProcessCameraProvider?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is set before the camera is unbound and the checker closed, so anything reading
        // it sees the exit first.
        screenVerlassen.set(true)
        kameraProvider.value?.unbindAll()
        pruefer.close()
    }
}
