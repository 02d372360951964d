/*
 * Runs an in-app ordering exercise as proof for a hazard entry. The steps of the entry's core
 * reaction appear in shuffled order, and the user taps them one at a time to build a sequence.
 * Once every step is picked, the sequence is checked against the correct order. The only state is
 * the list of picked steps, and the answered and correct flags are recomputed from it on each
 * recomposition. Finishing reports correctness through onFertig, and cancelling calls onAbbrechen.
 */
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.ui.WarnFitFarben

/**
 * Nachweis per Sortier-Aufgabe: Die Handgriffe der Kernreaktion müssen
 * in die richtige Reihenfolge gebracht werden.
 */
@Composable
fun AufgabenScreen(
    eintrag: GefahrEintrag,
    onFertig: (geklaert: Boolean) -> Unit,
    onAbbrechen: () -> Unit,
) {
    // The safe cast yields null for any other kind of Nachweis, and the composable then returns
    // without drawing anything or calling either callback.
    val aufgabe = eintrag.kernreaktion.nachweis as? Nachweis.InAppAufgabe ?: return
    val richtig = aufgabe.schritteInRichtigerReihenfolge
    // Keying remember on richtig keeps one shuffle stable while the user picks. It reshuffles only
    // when the step list itself changes.
    val gemischt = remember(richtig) {
        // A list with fewer than two steps has no other order, so the retry loop below would never
        // find a differing shuffle. Longer lists are reshuffled until they differ from the correct
        // order, so the answer is never shown pre-sorted.
        if (richtig.size < 2) richtig
        else generateSequence { richtig.shuffled() }.first { it != richtig }
    }

    // Holds the picked steps in tap order. Assigning a new list, rather than changing the old one,
    // is what triggers recomposition.
    var gewaehlt by remember { mutableStateOf<List<String>>(emptyList()) }
    // Picked options drop out of the choices, so equal sizes mean every step has been chosen.
    val beantwortet = gewaehlt.size == richtig.size
    // List equality compares position by position: for example, picks [B, A, C] against [A, B, C]
    // give false.
    val korrekt = beantwortet && gewaehlt == richtig

    Column(modifier = Modifier.fillMaxSize()) {
        UebungsBanner()

        // weight(1f) gives the scrolling area only the height left over, so the button column
        // below it stays on screen.
        Column(
            modifier = Modifier.weight(1f)
                .verticalScroll(rememberScrollState()).padding(16.dp),
        ) {
            Text("Ihr Nachweis", style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(aufgabe.beschreibung, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(16.dp))

            if (gewaehlt.isNotEmpty()) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primaryContainer,
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text("IHRE REIHENFOLGE", style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold)
                        gewaehlt.forEachIndexed { i, schritt ->
                            Spacer(Modifier.height(4.dp))
                            Text("${i + 1}. $schritt", style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
            }

            if (!beantwortet) {
                // Asks for the next position. For example, after two picks it asks for the 3rd
                // step.
                Text("Was kommt als ${gewaehlt.size + 1}.?",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                // The remaining options keep the remembered shuffled order, and options already
                // picked are filtered out by value.
                gemischt.filter { it !in gewaehlt }.forEach { option ->
                    OutlinedButton(
                        onClick = { gewaehlt = gewaehlt + option },
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    ) {
                        Text(option, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                if (gewaehlt.isNotEmpty()) {
                    TextButton(onClick = { gewaehlt = emptyList() }, modifier = Modifier.fillMaxWidth()) {
                        Text("Reihenfolge zurücksetzen")
                    }
                }
            } else {
                // The background and accent colours both follow correctness, green-toned when
                // right and red-toned when wrong.
                val farbe = if (korrekt) WarnFitFarben.erfolgHell else WarnFitFarben.warnRotHell
                val ton = if (korrekt) WarnFitFarben.erfolg else WarnFitFarben.warnRot
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = farbe,
                    border = BorderStroke(2.dp, ton),
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text(if (korrekt) "Reihenfolge richtig ✓" else "Noch nicht ganz",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold, color = ton)
                        Spacer(Modifier.height(8.dp))
                        Text("So läuft es im Ernstfall ab:",
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Bold, color = WarnFitFarben.textAufHell)
                        // The correct sequence is shown in both outcomes, so a wrong answer still
                        // teaches the order.
                        richtig.forEachIndexed { i, schritt ->
                            Spacer(Modifier.height(4.dp))
                            Text("${i + 1}. $schritt", style = MaterialTheme.typography.bodyMedium,
                                color = WarnFitFarben.textAufHell)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                // Clearing the picks returns to the choosing branch with the same shuffle, because
                // gemischt stays remembered.
                if (!korrekt) {
                    TextButton(onClick = { gewaehlt = emptyList() }, modifier = Modifier.fillMaxWidth()) {
                        Text("Noch einmal versuchen")
                    }
                }
            }
        }

        Column(Modifier.padding(16.dp)) {
            // The button stays disabled until all steps are picked. It passes korrekt, so the
            // caller learns whether the exercise was solved.
            Button(
                onClick = { onFertig(korrekt) },
                modifier = Modifier.fillMaxWidth(),
                enabled = beantwortet,
            ) { Text("Übung beenden") }
            TextButton(onClick = onAbbrechen, modifier = Modifier.fillMaxWidth()) {
                Text("Abbrechen")
            }
        }
    }
}
