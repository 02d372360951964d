package com.galbevan.warnfit.uebung

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.ui.WarnFitFarben

/**
 * Shows one drill warning for the entry, a hint naming the proof to deliver, then the confirm,
 * optional alternative and cancel actions.
 */
@Composable
fun WarnungScreen(
    eintrag: GefahrEintrag,
    onReaktionAusgefuehrt: () -> Unit,
    onAbbrechen: () -> Unit,
    onZusatzAktion: (() -> Unit)? = null,
) {
    // Every field shown below comes from this copy with the place set to "Ihrer Straße", not from
    // eintrag.uebungswarnung directly.
    val wu = eintrag.uebungswarnung.mitOrt("Ihrer Straße")
    val farbe = WarnFitFarben.stufenFarbe(wu.stufe)
    Column(Modifier.fillMaxSize()) {
        UebungsBanner()
        // weight(1f) gives the scrolling column only the height left over, so the action column
        // below stays pinned at the bottom and visible however long the warning text is.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        ) {
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                border = BorderStroke(2.dp, farbe),
            ) {
                // IntrinsicSize.Min bounds the row to its content height, so the 8dp colour
                // stripe's fillMaxHeight matches the text column rather than being unbounded
                // inside the vertical scroll.
                Row(Modifier.height(IntrinsicSize.Min)) {
                    Box(Modifier.width(8.dp).fillMaxHeight().background(farbe))
                    Column(Modifier.padding(14.dp)) {
                        StufenChip(wu.stufe)
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Quelle: ${wu.quelle}",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        // The title badge and its spacer are skipped entirely when stufenTitel is
                        // null.
                        eintrag.stufenTitel?.let {
                            Spacer(Modifier.height(6.dp))
                            Surface(shape = RoundedCornerShape(6.dp), color = farbe.copy(alpha = 0.12f)) {
                                Text(
                                    it,
                                    Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        Text(
                            wu.gefahrBeschreibung,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text("Gebiet: ${wu.ortPlatzhalter}", style = MaterialTheme.typography.bodyMedium)
                        Text("Zeitraum: ${wu.zeitBeschreibung}", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }

            Spacer(Modifier.height(14.dp))

            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.primaryContainer) {
                Column(Modifier.padding(14.dp)) {
                    Text("WAS JETZT ZU TUN IST", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
                    // Steps are numbered from 1 for display. With an empty list only the heading
                    // is shown.
                    wu.handlungsSchritte.forEachIndexed { i, schritt ->
                        Spacer(Modifier.height(6.dp))
                        Text("${i + 1}. $schritt", style = MaterialTheme.typography.titleMedium)
                    }
                }
            }

            Spacer(Modifier.height(14.dp))

            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                Column(Modifier.padding(12.dp)) {
                    Text(
                        "WER IM ERNSTFALL WARNT",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(wu.echteQuelle, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        Column(Modifier.padding(16.dp)) {
            val nachweis = eintrag.kernreaktion.nachweis
            // A photo proof may be swapped for the quiz when the quiz has at least two questions.
            val quizAlternative = nachweis is Nachweis.Serienbild && eintrag.nachweisQuiz.size >= 2
            // This is an exhaustive when over the Nachweis subtypes, so adding a subtype forces
            // this hint text to be extended before it compiles.
            val hinweisText = when (nachweis) {
                is Nachweis.Serienbild -> if (quizAlternative) {
                    "📷 Ihr Nachweis: ${nachweis.motivBeschreibung} — oder wahlweise ein kurzes Quiz ohne Kamera"
                } else {
                    "📷 Ihr Nachweis: ${nachweis.motivBeschreibung}"
                }
                is Nachweis.InAppAufgabe -> "📝 Ihr Nachweis: ${nachweis.beschreibung}"
            }
            Surface(
                Modifier.fillMaxWidth().padding(bottom = 10.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Text(hinweisText, Modifier.padding(10.dp), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
            }
            // One callback serves all three labels. The label only announces which proof step
            // follows.
            Button(onReaktionAusgefuehrt, Modifier.fillMaxWidth()) {
                Text(
                    when {
                        nachweis is Nachweis.InAppAufgabe -> "Reaktion ausgeführt – Aufgabe lösen"
                        quizAlternative -> "Reaktion ausgeführt – Nachweis wählen"
                        else -> "Reaktion ausgeführt – Nachweis aufnehmen"
                    },
                )
            }
            // The secondary button appears only when the caller passes a callback, since the
            // default is null.
            if (onZusatzAktion != null) {
                OutlinedButton(onZusatzAktion, Modifier.fillMaxWidth()) {
                    Text("Nein / Alternative anzeigen")
                }
            }
            TextButton(onAbbrechen, Modifier.fillMaxWidth()) {
                Text("Übung abbrechen")
            }
        }
    }
}
