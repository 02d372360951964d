package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.ui.QuellenZeile
import com.galbevan.warnfit.ui.WarnFitFarben

@Composable
fun NachweisQuizScreen(eintrag: GefahrEintrag, frageIndex: Int, onWeiter: (Boolean) -> Unit) {
    val key = eintrag.typ.ordinal
    // null means unanswered. Keying on type and question index resets the answer and reshuffles
    // the options when either changes, while both stay stable across recompositions.
    var antwortIndex by remember(key, frageIndex) { mutableStateOf<Int?>(null) }
    // frageIndex must lie within nachweisQuiz, or this lookup throws.
    val frage = eintrag.nachweisQuiz[frageIndex]
    // Antwortoptionen in zufaelliger Reihenfolge anzeigen
    val optionReihenfolge = remember(key, frageIndex) { frage.optionen.indices.shuffled() }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UebungsBanner()
        // weight(1f) gives the scroll area the leftover height, which keeps the button pinned
        // below it.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Nachweis-Quiz · Frage ${frageIndex + 1} von ${eintrag.nachweisQuiz.size}",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(8.dp))
            Text(frage.frage, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(16.dp))
            // s is the original option index, not the shown position, so the comparisons with
            // richtigIndex still hold after shuffling.
            optionReihenfolge.forEach { s ->
                val option = frage.optionen[s]
                // Before an answer no option is coloured. Afterwards the correct option is always
                // green, and only a wrong pick is red.
                val farbe = when {
                    antwortIndex == null -> null
                    s == frage.richtigIndex -> WarnFitFarben.erfolg
                    antwortIndex == s -> MaterialTheme.colorScheme.error
                    else -> null
                }
                // Only the first tap counts, so the answer cannot be changed once given.
                OutlinedButton(
                    onClick = { if (antwortIndex == null) antwortIndex = s },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                ) { Text(option, color = farbe ?: Color.Unspecified) }
            }
            if (antwortIndex != null) {
                Spacer(Modifier.height(12.dp))
                val richtig = antwortIndex == frage.richtigIndex
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = if (richtig) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.errorContainer,
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text(
                            if (richtig) "Richtig ✓" else "Nicht ganz.",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold
                        )
                        Text(frage.erklaerung, style = MaterialTheme.typography.bodyMedium)
                        QuellenZeile(frage.quellenIds, Modifier.padding(top = 6.dp), "${eintrag.typ.name} · Nachweisquiz ${frageIndex + 1} · Erklärung")
                    }
                }
            }
        }
        // Disabled until an answer exists. It reports whether that answer was correct, and the
        // last question gets "Abschließen" instead of "Nächste Frage".
        Button(
            onClick = { onWeiter(antwortIndex == frage.richtigIndex) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = antwortIndex != null
        ) { Text(if (frageIndex + 1 < eintrag.nachweisQuiz.size) "Nächste Frage" else "Abschließen") }
    }
}
