/*
 * Shows the practice-mode photo proof. It only continues when the entry's proof is a Serienbild,
 * asks for cloud consent while the status is NICHT_GEFRAGT, and obtains camera permission before
 * it binds a back-camera preview and an ImageCapture use case to the lifecycle. Pressing the
 * capture button launches kameraAufnahmePruefen in the screen's coroutine scope. It receives the
 * remembered state holders laeuft, fehler, fortschritt and pruefErgebnis, which drive the progress
 * overlay. The two extension functions below turn ImageCapture's callback API into a suspend call
 * and an ImageProxy into a rotated, downscaled Base64 JPEG, and the exits report through
 * onErgebnis or onAbbrechen.
 */
package com.galbevan.warnfit.uebung

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.galbevan.warnfit.daten.CloudAntwort
import com.galbevan.warnfit.daten.CloudStatus
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.shared.PruefErgebnis
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Kamera-Foto-Nachweis im Übungsmodus. Bis zu drei Aufnahmen werden geprüft;
 * danach folgt die KI-Feedback-Phase.
 * Fehlt die Kamera-Permission, gibt es einen Hinweis und die Wege
 * „Später nachweisen“ bzw. „Abbrechen“.
 */
@Composable
fun KameraScreen(
    eintrag: GefahrEintrag,
    nutzerToken: String?,
    cloudStatus: CloudStatus,
    onCloudEinwilligung: (Boolean) -> Unit,
    onErgebnis: (PruefErgebnis?, Boolean, CloudAntwort?, Boolean) -> Unit,
    onAbbrechen: () -> Unit,
) {
    val context = LocalContext.current
    val nachweis = eintrag.kernreaktion.nachweis
    // Any proof type other than Serienbild skips the camera entirely; the smart cast from this
    // check lets later code read motivBeschreibung.
    if (nachweis !is Nachweis.Serienbild) {
        // Kein Foto-Nachweis vorgesehen: direkt ohne Prüfergebnis zurückmelden.
        LaunchedEffect(Unit) { onErgebnis(null, true, null, false) }
        // LaunchedEffect(Unit) fires the callback once when this branch enters composition, not on
        // every recomposition, and the return keeps the camera code from composing.
        return
    }

    // Cloud-Einwilligung vor der Kamera einholen, falls noch nicht gefragt.
    if (cloudStatus == CloudStatus.NICHT_GEFRAGT) {
        // No return follows the dialog, so the permission request and camera UI keep composing
        // beneath it; the dialog stays until the caller changes cloudStatus in response to
        // onCloudEinwilligung.
        AlertDialog(
            onDismissRequest = { onCloudEinwilligung(false) },
            confirmButton = {
                Button(onClick = { onCloudEinwilligung(true) }) { Text("Ja, Cloud-Feedback") }
            },
            dismissButton = {
                TextButton(onClick = { onCloudEinwilligung(false) }) { Text("Nur bewertet") }
            },
            title = { Text("Cloud-Feedback nutzen?") },
            text = {
                Text(
                    "Für ein vollständig begründetes Feedback darf das Foto kurz " +
                        "verschlüsselt ausgewertet werden — es wird nicht gespeichert. " +
                        "Die Einschätzung zur Wirksamkeit der Maßnahme erfolgt nur lokal.",
                )
            },
        )
    }

    // Kamera-Permission erst hier anfragen
    var hatPermission by remember {
        // The initial value reflects the permission at first composition; afterwards only the
        // launcher result changes it, and remember keeps it across recompositions.
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    var permissionAngefragt by remember { mutableStateOf(false) }
    // Storing the grant recomposes the screen, and when ok is true the fallback branch below is
    // replaced by the camera branch.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { ok ->
        hatPermission = ok
        permissionAngefragt = true
    }
    // The request is made automatically once on entry; if it is refused, the button in the
    // fallback screen can launch it again.
    LaunchedEffect(Unit) {
        if (!hatPermission) permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    // The fallback screen offers a retry, a self-report and cancel; its return keeps the camera
    // setup below from running without permission.
    if (!hatPermission) {
        Column(Modifier.fillMaxSize()) {
            UebungsBanner()
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    "Für den Foto-Nachweis braucht WarnFit die Kamera.",
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    "Das Bild wird nur auf Ihrem Gerät ausgewertet und nicht gespeichert.",
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Column(Modifier.padding(16.dp)) {
                Button(
                    onClick = { permissionLauncher.launch(Manifest.permission.CAMERA) },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Kamera erlauben") }
                // Self-report sends a null result with the second flag true, the same values as
                // the non-Serienbild path above.
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onErgebnis(null, true, null, false) },
                ) { Text("Später nachweisen (Selbstmeldung)") }
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onAbbrechen,
                ) { Text("Abbrechen") }
            }
        }
        return
    }

    // --- Kamera-Preview + Aufnahme ---
    val lifecycleOwner = LocalLifecycleOwner.current
    // PreviewView and ImageCapture are remembered, so the provider listener binds the same
    // instances that the layout and the capture job use.
    val previewView = remember { PreviewView(context) }
    val imageCapture = remember { ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build() }
    val pruefer = remember { BildPruefer() }
    val scope = rememberCoroutineScope()
    // Switches the bottom area between the buttons and the progress overlay; kameraAufnahmePruefen
    // receives the state objects themselves, so its writes reach this composable.
    val laeuft = remember { mutableStateOf(false) }
    val fortschritt = remember { mutableStateOf(0) } // 1..3 = Versuch; 4 = KI-Feedback-Phase
    val fehler = remember { mutableStateOf<String?>(null) }
    // Provider und letztes Ergebnis als State: für das Lösen der Kamera beim
    // Verlassen bzw. für „Später“ während der KI-Feedback-Phase.
    val kameraProvider = remember { mutableStateOf<ProcessCameraProvider?>(null) }
    val pruefErgebnis = remember { mutableStateOf<PruefErgebnis?>(null) }
    // Holds the capture coroutine so the "Später" button in phase 4 can cancel it.
    val laufJob = remember { mutableStateOf<Job?>(null) }
    // Verhindert, dass ein nach dem Verlassen feuernder getInstance-Listener
    // die Kamera noch bindet.
    val abgebaut = remember { AtomicBoolean(false) }

    // Kamera einmal je previewView binden, nicht bei jeder Recomposition.
    LaunchedEffect(previewView) {
        // getInstance returns a future; the listener runs on the main executor once the provider
        // is ready, which can be after the composable has left.
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            val provider = providerFuture.get()
            // This is checked before kameraProvider is set, so a provider that arrives late is
            // unbound here and never stored.
            if (abgebaut.get()) {
                provider.unbindAll()
                return@addListener // Composable bereits weg — nicht rebinden
            }
            // Storing the provider makes it reachable for KameraDispose when the screen leaves.
            kameraProvider.value = provider
            val preview = Preview.Builder().build().apply {
                setSurfaceProvider(previewView.surfaceProvider)
            }
            // unbindAll before binding removes use cases bound earlier, so binding preview and
            // imageCapture again does not clash with a previous binding.
            provider.unbindAll()
            provider.bindToLifecycle(
                lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture,
            )
        }, ContextCompat.getMainExecutor(context))
    }

    // Beim Verlassen: späte Kamera-Callbacks blockieren, Prüfer schließen,
    // Kamera lösen.
    DisposableEffect(Unit) { KameraDispose(abgebaut, pruefer, kameraProvider) }

    Box(Modifier.fillMaxSize()) {
        // The factory returns the remembered previewView, so the view that the preview's surface
        // provider targets is the one placed in the layout.
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())

        // Oben: Übungs-Rahmen + Motiv-Zeile
        Column(Modifier.align(Alignment.TopCenter)) {
            UebungsBanner()
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(12.dp),
            ) {
                Text(
                    "Nachweis: ${nachweis.motivBeschreibung}",
                    color = Color.White,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // Unten: Feedback + Aufnahme-Button
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.55f))
                .padding(16.dp),
        ) {
            // Error text written by kameraAufnahmePruefen shows above the controls while it is
            // non-null.
            fehler.value?.let {
                Text(it, color = Color(0xFFFFCDD2), style = MaterialTheme.typography.bodySmall)
            }
            // The overlay text treats fortschritt values up to 3 as capture attempts and anything
            // above as the feedback phase; the cancel option appears only at exactly 4.
            if (laeuft.value) {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator()
                    Text(
                        text = if (fortschritt.value <= 3) "Aufnahme ${fortschritt.value}/3 …" else "KI-Feedback wird erstellt …",
                        color = Color.White,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // „Später“ während der KI-Feedback-Phase: laufende Auswertung
                    // abbrechen und das bisherige Ergebnis melden.
                    if (fortschritt.value == 4) {
                        // Cancelling the job first stops the running evaluation; the report then
                        // carries the last stored pruefErgebnis, no cloud answer and a true last
                        // flag.
                        TextButton(
                            onClick = {
                                laufJob.value?.cancel()
                                onErgebnis(pruefErgebnis.value, false, null, true)
                            },
                        ) { Text("Später nachweisen", color = Color.White) }
                    }
                }
            } else {
                // The button is composed only while laeuft is false; each press launches a new job
                // and overwrites laufJob with it.
                Button(
                    onClick = {
                        laufJob.value = scope.launch {
                            // Arguments are passed by position, so their order must match
                            // kameraAufnahmePruefen's parameter list.
                            kameraAufnahmePruefen(
                                pruefer, nachweis, cloudStatus, eintrag, nutzerToken, onErgebnis, laeuft,
                                fehler, imageCapture, context, fortschritt, pruefErgebnis,
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Foto aufnehmen") }
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onErgebnis(null, true, null, false) },
                ) { Text("Später nachweisen (Selbstmeldung)", color = Color.White) }
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onAbbrechen,
                ) { Text("Abbrechen", color = Color.White) }
            }
        }
    }
}

// --- Analyse-Helfer (innerhalb der Datei) ---

/** JPEG-ImageProxy → gedrehtes, auf [maxKante] px begrenztes JPEG als Base64; null bei Fehlern. */
internal fun ImageProxy.zuJpegBase64(maxKante: Int = 1568): String? {
    // Any exception during reading, decoding, rotating or compressing becomes null instead of
    // propagating to the caller.
    return try {
        // duplicate gives an independent position, so rewinding and reading here leave the proxy's
        // own buffer position untouched; for a JPEG capture plane 0 holds the encoded file.
        val buffer = planes[0].buffer.duplicate()
        buffer.rewind()
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        // decodeByteArray returns null for bytes it cannot decode, which ends the function with
        // null.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        // Rotating by rotationDegrees writes the capture orientation into the pixels; with 0 the
        // decoded bitmap is reused as is.
        val rotated = if (imageInfo.rotationDegrees != 0) {
            val matrix = Matrix().apply { postRotate(imageInfo.rotationDegrees.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } else bitmap
        // Example: 4000x3000 gives scale 1568/4000 = 0.392 and an output of 1568x1176; 1200x900
        // gives a scale above 1 and stays unchanged, so images are never enlarged.
        val scale = maxKante.toFloat() / max(rotated.width, rotated.height)
        val final = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                rotated,
                (rotated.width * scale).toInt(),
                (rotated.height * scale).toInt(),
                true,
            )
        } else rotated
        val out = ByteArrayOutputStream()
        // NO_WRAP keeps the Base64 output on a single line without newline characters.
        final.compress(Bitmap.CompressFormat.JPEG, 80, out)
        Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    } catch (_: Exception) {
        null
    }
}

/** ImageCapture.takePicture als Funktion (Suspension). */
internal suspend fun ImageCapture.nimmBildAuf(context: Context): ImageProxy =
    suspendCancellableCoroutine { cont ->
        takePicture(
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageCapturedCallback() {
                // If the coroutine was cancelled in the meantime, nothing will receive the image,
                // so it is closed here to release it.
                override fun onCaptureSuccess(image: ImageProxy) {
                    if (cont.isActive) cont.resume(image) else image.close()
                }

                override fun onError(exception: ImageCaptureException) {
                    // After cancellation the error is dropped, because the continuation is no
                    // longer active.
                    if (cont.isActive) cont.resumeWithException(exception)
                }
            },
        )
    }
