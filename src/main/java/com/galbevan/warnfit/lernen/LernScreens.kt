/*
 * Runs a four-step hazard lesson in Compose: a reading page, an editable if-then sentence, a
 * multiple-choice quiz and a closing summary. LernFlow reads the current phase from the view model
 * and shows the matching screen. Each screen only reports user actions through callbacks, so the
 * view model does the advancing, and the new phase it sets causes the next screen to appear. The
 * if-then screen also reads any stored sentence from LernstandRepository. Source rows get a lookup
 * key built from the hazard type, an optional stage marker and the element being shown.
 */
package com.galbevan.warnfit.lernen

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.uebung.StufenChip
import com.galbevan.warnfit.ui.QuellenZeile
import com.galbevan.warnfit.ui.WarnFitFarben

/**
 * Ablauf des Gefahren-Lernens: Lektion → Wenn-Dann-Plan → Kurz-Quiz → Abschluss.
 */
@Composable
fun LernFlow(vm: LernViewModel, onGeschlossen: () -> Unit) {
    // Copying the phase into a local val lets the when branches below smart-cast it to each
    // subtype and read its fields.
    val phase = vm.phase
    // A null phase means no lesson is active, so the caller is told to close and nothing is drawn.
    // This runs during composition, so it repeats on each recomposition for as long as the phase
    // stays null.
    if (phase == null) {
        onGeschlossen()
        return
    }
    // Each phase carries its GefahrEintrag. Quiz adds the current question index and Fertig the
    // count of correct answers. Cancelling and finishing both call vm.beenden before
    // onGeschlossen.
    when (phase) {
        is LernPhase.Lektion -> LektionScreen(
            eintrag = phase.eintrag,
            onGelesen = vm::lektionGelesen,
            onAbbrechen = {
                vm.beenden()
                onGeschlossen()
            },
        )
        is LernPhase.WennDann -> WennDannScreen(
            eintrag = phase.eintrag,
            onWeiter = vm::speicherePlanUndWeiter,
        )
        is LernPhase.Quiz -> QuizScreen(
            eintrag = phase.eintrag,
            frageIndex = phase.frageIndex,
            onAntwort = vm::naechsteFrage,
        )
        is LernPhase.Fertig -> LernFertigScreen(
            eintrag = phase.eintrag,
            richtigeAntworten = phase.richtigeAntworten,
            onFertig = {
                vm.beenden()
                onGeschlossen()
            },
        )
    }
}

/**
 * Shows the lesson page. The stage, the description and the real issuer come from the entry's
 * practice warning, filled with a generic place phrase. The core reaction, the never-rules and the
 * sources come from the entry itself.
 */
@Composable
private fun LektionScreen(eintrag: GefahrEintrag, onGelesen: () -> Unit, onAbbrechen: () -> Unit) {
    val warnung = eintrag.uebungswarnung.mitOrt("Ihrem Ort")
    val context = LocalContext.current
    // The outer column splits into a weighted scrolling area and a fixed button bar, so the
    // buttons stay on screen however long the text is.
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text("Lernen: ${eintrag.typ.anzeigename}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            StufenChip(warnung.stufe)

            Spacer(Modifier.height(16.dp))
            Text("Worum geht es?", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Text(warnung.gefahrBeschreibung, style = MaterialTheme.typography.bodyLarge)

            Spacer(Modifier.height(16.dp))
            // Kernreaktion, optisch von der Warnung abgesetzt
            Surface(shape = RoundedCornerShape(12.dp), color = WarnFitFarben.erfolgHell, border = BorderStroke(2.dp, WarnFitFarben.erfolg)) {
                Column(Modifier.padding(14.dp)) {
                    Text("IHRE WICHTIGSTE REAKTION", color = WarnFitFarben.erfolg, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(6.dp))
                    Text(eintrag.kernreaktion.anweisung, color = WarnFitFarben.textAufHell, style = MaterialTheme.typography.titleMedium)
                }
            }

            Spacer(Modifier.height(16.dp))
            Surface(shape = RoundedCornerShape(12.dp), color = WarnFitFarben.warnRotHell, border = BorderStroke(2.dp, WarnFitFarben.warnRot)) {
                Column(Modifier.padding(14.dp)) {
                    Text("NIEMALS", color = WarnFitFarben.warnRot, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                    // An empty list of never-rules still draws the red box, with only its heading.
                    eintrag.kernreaktion.niemalsRegeln.forEach { regel ->
                        Spacer(Modifier.height(4.dp))
                        Text("• $regel", color = WarnFitFarben.textAufHell, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            // The key tells the source row which element it belongs to. For an entry with a stage
            // title it reads "<type name> · Stufe2 · Kernreaktion", and without one "<type name> ·
            // Kernreaktion".
            QuellenZeile(eintrag.kernreaktion.quellenIds, Modifier.padding(top = 6.dp), fundstellenSchluessel(eintrag, "Kernreaktion"))

            Spacer(Modifier.height(16.dp))
            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                Column(Modifier.padding(12.dp)) {
                    Text("WER IM ERNSTFALL WARNT", color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                    Spacer(Modifier.height(4.dp))
                    Text(warnung.echteQuelle, style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "WarnFit ist ein privates Übungsangebot und vertritt keine Behörde. Echte amtliche Warnungen veröffentlicht das " +
                            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (BBK) auf warnung.bund.de.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The link goes through oeffneLink, which drops any failure to start a viewer,
                    // so a tap with no handler does nothing.
                    TextButton(onClick = { context.oeffneLink("https://warnung.bund.de/meldungen") }) {
                        Text("Zu den echten Warnungen")
                    }
                }
            }
            // Sources for the entry as a whole are passed without a lookup key.
            QuellenZeile(eintrag.quellenIds, Modifier.padding(top = 10.dp))
        }
        Column(Modifier.padding(16.dp)) {
            Button(onClick = onGelesen, modifier = Modifier.fillMaxWidth()) { Text("Gelesen — weiter zum Wenn-Dann-Plan") }
            TextButton(onClick = onAbbrechen, modifier = Modifier.fillMaxWidth()) { Text("Abbrechen") }
        }
    }
}

/**
 * Lets the user edit their if-then sentence and hands the shown text to onWeiter. LernFlow binds
 * onWeiter to speicherePlanUndWeiter.
 */
@Composable
private fun WennDannScreen(eintrag: GefahrEintrag, onWeiter: (String) -> Unit) {
    // The suggestion is rebuilt only when the entry changes. Without a trigger it uses a generic
    // clause, giving "Wenn ich vor <display name> gewarnt werde, dann <first-person reaction>."
    val vorschlag = remember(eintrag) {
        val ausloeser = eintrag.kernreaktion.wennDannAusloeser
            ?: "ich vor ${eintrag.typ.anzeigename} gewarnt werde"
        "Wenn $ausloeser, dann ${eintrag.kernreaktion.wennDannIchForm}."
    }
    // Eigene Eingabe vor gespeichertem Plan, sonst der Vorschlag
    val context = LocalContext.current
    // The repository flow is created once per hazard type. Recreating it on every recomposition
    // would restart collection.
    val planFlow = remember(eintrag.typ) { LernstandRepository(context).wennDannPlan(eintrag.typ) }
    // The initial null means the first frames show the suggestion until the stored plan arrives.
    val gespeicherterPlan = planFlow.collectAsStateWithLifecycle(initialValue = null)
    // A saveable state keyed by type survives configuration changes. Null means the user has not
    // typed yet.
    var text by rememberSaveable(eintrag.typ) { mutableStateOf<String?>(null) }
    // Typed text wins over the stored plan, which wins over the suggestion. Clearing the field
    // sets text to "" rather than null, so the field stays empty instead of falling back, and the
    // button below disables.
    val anzeige = text ?: gespeicherterPlan.value ?: vorschlag

    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text("Ihr Wenn-Dann-Plan", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(
                "Ein fester Wenn-Dann-Satz ist die wirksamste bekannte Technik, damit Sie im Ernstfall " +
                    "ohne Zögern handeln. Passen Sie den Satz an Ihr Zuhause an — je konkreter, desto besser.",
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(
                value = anzeige,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Ihr Satz") },
                minLines = 4,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                "Tipp: Lesen Sie Ihren Satz jetzt einmal laut. Das klingt banal — verankert ihn aber messbar besser.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Whatever is displayed is submitted. An untouched suggestion or stored plan is therefore
        // passed on as the plan too.
        Button(
            onClick = { onWeiter(anzeige) },
            enabled = anzeige.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        ) { Text("Plan speichern und zum Quiz") }
    }
}

/**
 * Shows the question at frageIndex and reports only whether the chosen option was right. The view
 * model decides between the next question and the summary. frageIndex must lie within quizFragen,
 * or the lookup throws.
 */
@Composable
private fun QuizScreen(eintrag: GefahrEintrag, frageIndex: Int, onAntwort: (Boolean) -> Unit) {
    val frage = eintrag.quizFragen[frageIndex]
    // Optionen gemischt — die richtige Antwort steht nicht immer oben. Mischung einmal pro Frage.
    val reihenfolge = remember(eintrag.typ, frageIndex) { frage.optionen.indices.shuffled() }
    // Keyed by frageIndex, so moving to the next question clears the choice. Plain remember does
    // not survive a configuration change, which clears the choice and reshuffles.
    var gewaehlt by remember(frageIndex) { mutableStateOf<Int?>(null) }

    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text(
                "Quiz ${frageIndex + 1} von ${eintrag.quizFragen.size}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(Modifier.height(8.dp))
            Text(frage.frage, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(16.dp))
            // Options are drawn in shuffled order. Each index still addresses the original option.
            reihenfolge.forEach { index ->
                val farbe = when {
                    gewaehlt == null -> null
                    index == frage.richtigIndex -> WarnFitFarben.erfolg
                    index == gewaehlt -> MaterialTheme.colorScheme.error
                    else -> null
                }
                // Taps after the first choice are ignored, so the answer is locked once given.
                OutlinedButton(
                    onClick = { if (gewaehlt == null) gewaehlt = index },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                ) { Text(frage.optionen[index], color = farbe ?: Color.Unspecified) }
            }
            if (gewaehlt != null) {
                Spacer(Modifier.height(12.dp))
                // The feedback box and the key below are shown only after an answer. The key names
                // the question, for example "Quiz 2 · Erklärung".
                val richtig = gewaehlt == frage.richtigIndex
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = if (richtig) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.errorContainer,
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text(if (richtig) "Richtig ✓" else "Nicht ganz.", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                        Text(frage.erklaerung, style = MaterialTheme.typography.bodyMedium)
                        QuellenZeile(frage.quellenIds, Modifier.padding(top = 6.dp), fundstellenSchluessel(eintrag, "Quiz ${frageIndex + 1} · Erklärung"))
                    }
                }
            }
        }
        // The button enables only after a choice and passes its correctness to the view model. The
        // label turns to "Abschließen" on the last question: with 3 questions at index 2, 2 + 1 <
        // 3 is false.
        Button(
            onClick = { onAntwort(gewaehlt == frage.richtigIndex) },
            enabled = gewaehlt != null,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        ) { Text(if (frageIndex + 1 < eintrag.quizFragen.size) "Nächste Frage" else "Abschließen") }
    }
}

/**
 * Confirms the lesson with the correct count out of the entry's question total. The message
 * depends on the hazard group's nurSelbstTraining flag.
 */
@Composable
private fun LernFertigScreen(eintrag: GefahrEintrag, richtigeAntworten: Int, onFertig: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Spacer(Modifier.height(40.dp))
        Text("Gelernt ✓", color = WarnFitFarben.erfolg, style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // The if expression picks one of two sentences, which is appended to the score line before
        // the whole string is shown.
        Text(
            "${eintrag.typ.anzeigename}: $richtigeAntworten von ${eintrag.quizFragen.size} Quizfragen richtig. " +
                if (eintrag.typ.gruppe.nurSelbstTraining) {
                    "Diese Gefahr üben Sie bewusst nur selbst — sie kommt nie als Überraschungswarnung."
                } else {
                    "Diese Gefahr ist jetzt für Überraschungsübungen freigeschaltet."
                },
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            "Ihr Wenn-Dann-Plan ist gespeichert. In der nächsten Übung zählt: erst Warnung lesen, dann sofort handeln.",
            style = MaterialTheme.typography.bodyMedium,
        )
        // The weighted spacer pushes the finish button to the bottom of the screen.
        Spacer(Modifier.weight(1f))
        Button(onClick = onFertig, modifier = Modifier.fillMaxWidth()) { Text("Fertig") }
    }
}

/**
 * Opens a URL with an ACTION_VIEW intent. Any exception from startActivity, such as no app able to
 * handle the link, is caught and dropped without feedback.
 */
private fun Context.oeffneLink(url: String) {
    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/** Schlüssel für die Fundstellen-Zeile aus Gefahrtyp, ggf. Stufe und Element. */
private fun fundstellenSchluessel(eintrag: GefahrEintrag, element: String): String =
    "${eintrag.typ.name} · ${if (eintrag.stufenTitel != null) "Stufe2 · " else ""}$element"
