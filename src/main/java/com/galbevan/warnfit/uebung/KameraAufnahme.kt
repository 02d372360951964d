package com.galbevan.warnfit.uebung

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import com.galbevan.warnfit.daten.CloudAnfrage
import com.galbevan.warnfit.daten.CloudAntwort
import com.galbevan.warnfit.daten.CloudPruefer
import com.galbevan.warnfit.daten.CloudStatus
import com.galbevan.warnfit.shared.ErkanntesLabel
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.shared.NachweisPruefung
import com.galbevan.warnfit.shared.PruefErgebnis
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Aufnahme-Schleife des Serienbild-Nachweises: drei Aufnahmen mit Fortschritt,
 * Label-Prüfung je Bild auf dem Gerät, Zusammenfassung der Labels und, bei
 * aktiver Cloud, ein Begleitfoto für die Cloud-Prüfung. Die Ergebnisse gehen
 * per Callback an den Screen.
 */
suspend fun kameraAufnahmePruefen(
    pruefer: BildPruefer,
    nachweis: Nachweis,
    cloudStatus: CloudStatus,
    eintrag: GefahrEintrag,
    nutzerToken: String?,
    onErgebnis: (
        ergebnis: PruefErgebnis,
        selbstBestaetigt: Boolean,
        cloud: CloudAntwort?,
        nichtErreicht: Boolean,
    ) -> Unit,
    aufnahmeLaeuft: MutableState<Boolean>,
    fehler: MutableState<String?>,
    imageCapture: ImageCapture,
    context: Context,
    fortschritt: MutableState<Int>,
    geraetErgebnis: MutableState<PruefErgebnis?>,
) {
    aufnahmeLaeuft.value = true
    fehler.value = null
    var letztesFoto: String? = null
    val labels = mutableListOf<ErkanntesLabel>()
    try {
        repeat(SERIEN_AUFNAHMEN) { i ->
            fortschritt.value = i + 1
            val aufgenommen = imageCapture.nimmBildAuf(context)
            try {
                labels += pruefer.labelsFuer(aufgenommen)
                // Nur das letzte Bild wird (bei aktiver Cloud) als
                // Begleitfoto für die Cloud-Prüfung kodiert.
                if (i == SERIEN_AUFNAHMEN - 1 && cloudStatus == CloudStatus.AKTIV) {
                    letztesFoto = aufgenommen.zuJpegBase64()
                }
            } finally {
                // Closing in finally releases every frame, even when label checking or JPEG
                // encoding throws.
                aufgenommen.close()
            }
            // No pause follows the last shot, so three shots give two pauses: 2 × 700 ms = 1400
            // ms.
            if (i < SERIEN_AUFNAHMEN - 1) delay(AUFNAHME_PAUSE_MS)
        }
        val zusammen = pruefer.fasseZusammen(labels)
        // A nachweis other than Nachweis.Serienbild makes the cast below throw, which ends in the
        // error message.
        val geraet = NachweisPruefung.pruefe(
            zusammen,
            (nachweis as Nachweis.Serienbild).mlZielLabels,
        )
        geraetErgebnis.value = geraet

        var cloud: CloudAntwort? = null
        val cloudFreigegeben = cloudStatus == CloudStatus.AKTIV
        letztesFoto?.let { base64 ->
            fortschritt.value = SERIEN_AUFNAHMEN + 1
            cloud = CloudPruefer.pruefe(
                CloudAnfrage(
                    eintrag.typ.anzeigename,
                    nachweis.motivBeschreibung,
                    base64,
                ),
                nutzerToken,
            )
        }
        // selbstBestaetigt is always false here; nichtErreicht is true only when the cloud was
        // active and its check returned no answer.
        onErgebnis(geraet, false, cloud, cloudFreigegeben && cloud == null)
    } catch (e: CancellationException) {
        // Abbruch der Coroutine nicht verschlucken.
        throw e
    } catch (e: Exception) {
        // Failures from capture, labelling, the cloud check or the callback all end here.
        fehler.value = "Aufnahme fehlgeschlagen – Sie können ohne Foto bestätigen."
        aufnahmeLaeuft.value = false
    }
}

/** Anzahl der Aufnahmen je Serienbild. */
private const val SERIEN_AUFNAHMEN = 3

/** Pause zwischen zwei Aufnahmen. */
private const val AUFNAHME_PAUSE_MS = 700L
