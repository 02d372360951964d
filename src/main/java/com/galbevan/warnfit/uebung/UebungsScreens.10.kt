package com.galbevan.warnfit.uebung

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.shared.PruefErgebnis
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.ui.WarnFitFarben

@Composable
fun FeedbackScreen(
    eintrag: GefahrEintrag,
    ergebnis: UebungsErgebnis,
    pruefErgebnis: PruefErgebnis?,
    onFertig: () -> Unit,
    ergebnisUnsicher: Boolean = false,
) {
    Column(Modifier.fillMaxSize()) {
        UebungsBanner()
        // Shown outside the scroll area, so the storage warning stays visible while scrolling.
        if (ergebnisUnsicher) {
            Text(
                "Hinweis: Das Ergebnis konnte nicht gespeichert werden — es fehlt in Ihrer " +
                    "Statistik. Prüfen Sie den freien Speicherplatz.",
                modifier = Modifier.padding(horizontal = 20.dp),
                color = WarnFitFarben.warnRot, style = MaterialTheme.typography.bodySmall
            )
        }
        // weight(1f) gives the scrolling part only the height left over, so the banner and hint
        // above and the button below always stay on screen.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp)) {
            // Bewertung groß
            val farbe = when (ergebnis.bewertung) {
                Ttca.Bewertung.AUSBAUFAEHIG -> WarnFitFarben.warnRot
                else -> WarnFitFarben.erfolg
            }
            Text(ergebnis.bewertung.anzeigename, style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold, color = farbe)
            Text("Vom Alarm bis zum Nachweis: ${formatiereZeit(ergebnis.ttcaSekunden)} Minuten",
                style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(16.dp))

            // Entwarnungs-Schritt, bei passenden Gefahren mit Sirenen-Hinweis.
            Surface(shape = RoundedCornerShape(12.dp), color = WarnFitFarben.erfolgHell,
                border = BorderStroke(2.dp, WarnFitFarben.erfolg)) {
                Column(Modifier.padding(12.dp)) {
                    Text("ENTWARNUNG", fontWeight = FontWeight.Bold,
                        color = WarnFitFarben.erfolg, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(4.dp))
                    Text(eintrag.entwarnung, style = MaterialTheme.typography.bodyLarge,
                        color = WarnFitFarben.textAufHell)
                    // The siren note appears only for hazard types that KatalogV1 marks. All other
                    // types show just the all-clear text.
                    if (KatalogV1.zeigtSirenenHinweis(eintrag.typ)) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Zum Merken: Die Sirenen-Entwarnung ist ein gleichbleibender " +
                                "Dauerton von einer Minute. Die Warnung davor ist ein auf- " +
                                "und abschwellender Heulton.",
                            style = MaterialTheme.typography.bodySmall,
                            color = WarnFitFarben.textAufHell,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // KI-Feedback oder einfache Bestätigung
            ergebnis.cloudFeedback?.let { feedback ->
                Surface(shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primaryContainer) {
                    Column(Modifier.padding(12.dp)) {
                        Text("KI-FEEDBACK", fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelLarge)
                        Spacer(Modifier.height(4.dp))
                        Text(feedback, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                Spacer(Modifier.height(12.dp))
            }
            // Branch order decides the text, because the first match wins. Quiz flags come first,
            // then the catalog's task type, then cloud failure, plausibility, self-confirmation
            // and cloud feedback.
            val nachweisHinweis = when {
                // Quiz-Ergebnis schlägt alles andere.
                ergebnis.nachweisPerQuiz && ergebnis.nachweisPlausibel ->
                    "Quiz-Nachweis bestanden ✓ — beide Fragen richtig."
                // Reached only when the quiz was used but not passed, so every failed quiz gets
                // this text whatever else is set.
                ergebnis.nachweisPerQuiz ->
                    "Beim Quiz-Nachweis saß noch nicht alles. Lesen Sie die Erklärungen " +
                        "in Ruhe — die richtige Reaktion muss im Ernstfall ohne Nachdenken sitzen."
                // The task type comes from the catalog entry, not from the result. Every
                // InAppAufgabe result ends in one of these two branches and never reaches the
                // photo texts below.
                eintrag.kernreaktion.nachweis is Nachweis.InAppAufgabe && ergebnis.nachweisPlausibel ->
                    "Reihenfolge richtig ✓ — genau so läuft es im Ernstfall ab."
                eintrag.kernreaktion.nachweis is Nachweis.InAppAufgabe ->
                    "Die Reihenfolge saß noch nicht ganz. Üben Sie sie in den nächsten Tagen " +
                        "noch einmal — sie muss im Ernstfall ohne Nachdenken sitzen."
                // Checked before nachweisPlausibel, so a failed cloud call shows the offline text
                // even when the result counts as plausible.
                ergebnis.cloudFehlgeschlagen ->
                    "Foto aufgenommen ✓ — der KI-Server war nicht erreichbar (kein Netz?). " +
                        "Ihre Übung zählt trotzdem."
                ergebnis.nachweisPlausibel -> "Nachweis plausibel ✓"
                // Checked before cloudFeedback, so a self-confirmed result never points to an AI
                // feedback box that might still be shown above.
                ergebnis.selbstBestaetigt ->
                    "Ohne Foto selbst bestätigt — beim Selbst-Training zählt Ihre Ehrlichkeit."
                // Mit KI-Feedback auf das Feedback oben verweisen.
                ergebnis.cloudFeedback != null ->
                    "Foto aufgenommen ✓ — schauen Sie ins KI-Feedback oben."
                else ->
                    "Foto aufgenommen ✓ — die automatische Erkennung war unsicher. " +
                        "Entscheidend ist: Sie waren vor Ort und haben gehandelt."
            }
            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                Column(Modifier.padding(12.dp)) {
                    Text(nachweisHinweis, style = MaterialTheme.typography.bodyLarge)
                    // Erkannte Labels nur zeigen, wenn es kein KI-Feedback gibt.
                    if (ergebnis.erkannteLabels.isNotEmpty() && ergebnis.cloudFeedback == null) {
                        Spacer(Modifier.height(6.dp))
                        Text("Bilderkennung sah: ${ergebnis.erkannteLabels.joinToString(" · ")}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            Surface(shape = RoundedCornerShape(12.dp), color = WarnFitFarben.warnRotHell,
                border = BorderStroke(2.dp, WarnFitFarben.warnRot)) {
                Column(Modifier.padding(12.dp)) {
                    Text("Merken Sie sich – bei ${eintrag.typ.anzeigename}:",
                        fontWeight = FontWeight.Bold, color = WarnFitFarben.warnRot,
                        style = MaterialTheme.typography.labelLarge)
                    // With an empty rule list, the box shows only its heading.
                    eintrag.kernreaktion.niemalsRegeln.forEach {
                        Spacer(Modifier.height(4.dp))
                        Text("• $it", style = MaterialTheme.typography.bodyMedium,
                            color = WarnFitFarben.textAufHell)
                    }
                }
            }

        }
        // The only exit from this screen. It sits outside the scrolling column, so it is always
        // visible.
        Button(onClick = onFertig,
            modifier = Modifier.fillMaxWidth().padding(16.dp)) { Text("Fertig") }
    }
}
