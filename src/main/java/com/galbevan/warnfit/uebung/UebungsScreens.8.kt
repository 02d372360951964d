package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.Nachweis

/**
 * Wahl des Nachweises: Foto-Nachweis oder Wissensfrage (gleichwertig, freie Wahl).
 */
@Composable
fun NachweisWahlScreen(
    eintrag: GefahrEintrag, onFoto: () -> Unit, onQuiz: () -> Unit,
    onAbbrechen: () -> Unit, hinweis: String? = null,
) {
    Column(Modifier.fillMaxSize()) {
        // The banner also sits outside the scroll area and stays fixed at the top.
        UebungsBanner()
        // weight(1f) gives the scrolling column only the height left over after the banner and the
        // cancel button. Scrolling needs that bounded height, and it keeps the button on screen
        // however long the text gets.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
        ) {
            Text("Wie möchten Sie den Nachweis erbringen?",
                style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text("Beide Wege sind gleichwertig — wählen Sie, was gerade besser passt.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(16.dp))

            Card(onClick = onFoto, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp)) {
                    Text("📷 Foto-Nachweis", style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(4.dp))
                    // The motif text exists only when the proof is a Nachweis.Serienbild. For any
                    // other kind it is null, and the card text begins with the on-device check
                    // sentence.
                    val motiv = (eintrag.kernreaktion.nachweis as? Nachweis.Serienbild)?.motivBeschreibung
                    Text(buildString {
                        if (motiv != null) append("$motiv. ")
                        append("Ihr Gerät prüft die Bilder selbst; auf Wunsch gibt die KI zusätzlich Feedback.")
                    }, style = MaterialTheme.typography.bodyMedium)
                    // With the default null hint, no spacer or extra line is added.
                    if (hinweis != null) {
                        Spacer(Modifier.height(6.dp))
                        Text(hinweis, style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Card(onClick = onQuiz, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("🧠 Wissensfrage", style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold)
                    Text("Beantworten Sie eine konkrete Frage zu diesem Risiko — komplett offline, " +
                        "ohne Kamera. Wählen Sie unten auf dem Bildschirm das Feld der Antwort " +
                        "(„Ihre Antwort“). KI-Feedback ist dabei aus Datenschutzgründen nicht verfügbar.",
                        style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        // This sits outside the scrolled column, so cancelling is always reachable without
        // scrolling.
        TextButton(onClick = onAbbrechen,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text("Abbrechen")
        }
    }
}
