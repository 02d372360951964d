/*
 * Renders a scrollable statistics screen from a precomputed Gesamtstatistik and the raw exercise
 * history, with a back button fixed below the scroll area. StatistikScreen stacks the sections
 * from top to bottom: headline tiles, a line chart when the history has at least two values, the
 * leaderboard area, open weak spots, one row per hazard, and an expandable list of single
 * exercises. The only state lives in Uebungsverlauf, which keeps the expanded flag and the
 * exercise awaiting deletion in remembered Compose state. Deletion and leaderboard actions are
 * only passed up through callbacks, and every seconds value is shown via formatiereZeit.
 */
package com.galbevan.warnfit.statistik

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbevan.warnfit.shared.Bruchstelle
import com.galbevan.warnfit.shared.GefahrStatistik
import com.galbevan.warnfit.shared.Gesamtstatistik
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.uebung.formatiereZeit
import com.galbevan.warnfit.uebung.gefahrSymbol
import com.galbevan.warnfit.ui.WarnFitFarben
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The caller owns all data and reacts to the callbacks. token, nutzername, istTeilnehmer and the
 * three leaderboard callbacks are only forwarded to RanglistenBereich. onLoeschen defaults to a
 * no-op, so a confirmed deletion does nothing unless a handler is supplied.
 */
@Composable
fun StatistikScreen(
    statistik: Gesamtstatistik,
    token: String?,
    historie: List<UebungsErgebnis>,
    nutzername: String?,
    istTeilnehmer: Boolean,
    onNutzernameFestlegen: (String) -> Unit,
    onRanglisteTeilnehmen: () -> Unit,
    onRanglisteVerlassen: () -> Unit,
    onZurueck: () -> Unit,
    onLoeschen: (zeitpunktMs: Long) -> Unit = {},
) {
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the scrolling column all the height the button leaves over, so "Zurück"
        // stays visible at the bottom instead of scrolling away with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text("Ihr Reaktionsprofil", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            Text(
                "Wie schnell und wie zuverlässig Sie im Ernstfall handeln — und wo es noch hakt.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(16.dp))
            Kennzahlen(statistik)

            // Verlauf
            if (statistik.verlauf.size >= 2) {
                // Reached only with two or more values. Verlauf calls max(), first() and last(),
                // which throw on an empty list, and a single point would draw no line.
                Spacer(Modifier.height(16.dp))
                Verlauf(statistik)
            }

            Spacer(Modifier.height(16.dp))
            RanglistenBereich(
                token,
                historie,
                nutzername,
                istTeilnehmer,
                onNutzernameFestlegen,
                onRanglisteTeilnehmen,
                onRanglisteVerlassen,
            )

            Spacer(Modifier.height(16.dp))
            Baustellen(statistik.bruchstellen)

            Spacer(Modifier.height(16.dp))
            Text("Nach Gefahr", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(6.dp))
            // One GefahrZeile per entry, in the order proGefahr already has.
            statistik.proGefahr.forEach { GefahrZeile(it) }

            Spacer(Modifier.height(16.dp))
            // Gets the history unsorted; Uebungsverlauf sorts its own copy.
            Uebungsverlauf(historie, onLoeschen)

            Spacer(Modifier.height(16.dp))
            Text(
                "Gemessen wird die Zeit vom Übungsalarm bis zum abgeschlossenen Nachweis. " +
                    "Sie ist der beste verfügbare Anhaltspunkt dafür, wie schnell Sie im Ernstfall handeln.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Button(onClick = onZurueck, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text("Zurück")
        }
    }
}

/**
 * Lays out two rows of tiles. In the second row the trend tile has weight 2 next to a weight-1
 * tile, so together they span the same width as the three equal tiles above.
 */
@Composable
private fun Kennzahlen(statistik: Gesamtstatistik) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Kennzahl("Übungen", statistik.uebungenGesamt.toString(), Modifier.weight(1f))
        // A null value, as for missing data, shows an em dash instead of a time.
        Kennzahl("Bestzeit", statistik.bestzeitSekunden?.let { formatiereZeit(it) } ?: "—", Modifier.weight(1f))
        Kennzahl("Schnitt", statistik.durchschnittSekunden?.let { formatiereZeit(it) } ?: "—", Modifier.weight(1f))
    }
    Spacer(Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Kennzahl("Gelernt", "${statistik.gelernteAnzahl}/${statistik.gefahrenGesamt}", Modifier.weight(1f))
        // A negative trend means faster. Only a change of more than 5 seconds in either direction
        // counts. With -12 the tile reads "12 s schneller" in the success colour, with 8 it reads
        // "8 s langsamer" in red, and with 3 it reads "stabil" in the default colour.
        val trend = statistik.trendSekunden
        val trendText = trend?.let {
            when {
                // Negated so that the faster case shows a positive number of seconds.
                it < -5 -> "${-it} s schneller"
                it > 5 -> "$it s langsamer"
                else -> "stabil"
            }
        } ?: "—"
        val trendFarbe = when {
            trend == null -> null
            trend < -5 -> WarnFitFarben.erfolg
            trend > 5 -> WarnFitFarben.warnRot
            else -> null
        }
        Kennzahl("Trend", trendText, Modifier.weight(2f), farbe = trendFarbe)
    }
}

/**
 * A null farbe falls back to onSurface, so only a trend colour overrides the value text.
 */
@Composable
private fun Kennzahl(label: String, wert: String, modifier: Modifier = Modifier, farbe: Color? = null) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
            Text(wert, fontWeight = FontWeight.Bold, color = farbe ?: MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge)
        }
    }
}

/**
 * Draws each value scaled against the largest one. A larger time sits higher, so an improving
 * series slopes downward.
 */
@Composable
private fun Verlauf(statistik: Gesamtstatistik) {
    val werte = statistik.verlauf
    // Coerced to at least 1 so that a series of all zeros does not divide by zero; all points then
    // lie on the bottom edge.
    val max = werte.max().coerceAtLeast(1L)
    val primary = MaterialTheme.colorScheme.primary
    val raster = MaterialTheme.colorScheme.outlineVariant

    Text("Reaktionszeit im Verlauf", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Text(
        "Links die ältesten Übungen, rechts die neuesten. Nach unten ist besser.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(8.dp))
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(12.dp)) {
            Canvas(Modifier.fillMaxWidth().height(120.dp)) {
                // Spreads the points across the full width. With a width of 300 px and 4 values
                // the step is 100 px, giving x = 0, 100, 200, 300. The single-value branch is not
                // reached from StatistikScreen.
                val schritt = if (werte.size > 1) size.width / (werte.size - 1) else size.width
                // Three grid lines at one quarter, one half and three quarters of the height.
                for (i in 1..3) {
                    val y = size.height * i / 4f
                    drawLine(raster, Offset(0f, y), Offset(size.width, y), strokeWidth = 1f)
                }
                val pfad = Path()
                werte.forEachIndexed { i, s ->
                    val x = i * schritt
                    // Kürzere Zeit = tieferer Punkt
                    val y = size.height * (1f - s.toFloat() / max)
                    if (i == 0) pfad.moveTo(x, y) else pfad.lineTo(x, y)
                    drawCircle(primary, radius = 6f, center = Offset(x, y))
                }
                // Drawn after the circles, so the line is painted over the dots.
                drawPath(pfad, primary, style = Stroke(width = 4f))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Shows the oldest and newest value, matching the left and right ends of the
                // chart.
                Text(
                    "${formatiereZeit(werte.first())} (erste)",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    "${formatiereZeit(werte.last())} (letzte)",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * An empty list yields one success-coloured card. Otherwise each Bruchstelle gets its own red
 * card, in list order.
 */
@Composable
private fun Baustellen(bruchstellen: List<Bruchstelle>) {
    Text("Ihre Baustellen", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Text(
        "Die Warnreaktion hakt bei jedem Menschen woanders. Hier sind Ihre offenen Stellen.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    Spacer(Modifier.height(8.dp))
    if (bruchstellen.isEmpty()) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = WarnFitFarben.erfolgHell,
        ) {
            Text(
                "Noch keine größeren Baustellen erkannt. Das wird sich mit jeder Übung zeigen.",
                modifier = Modifier.padding(12.dp),
                color = WarnFitFarben.textAufHell,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    } else {
        bruchstellen.forEach { b ->
            Surface(
                modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                shape = RoundedCornerShape(12.dp),
                color = WarnFitFarben.warnRotHell,
            ) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.Top) {
                    // The symbol and the 10 dp gap before the text appear only when the entry
                    // names a hazard.
                    b.gefahr?.let {
                        Text(gefahrSymbol(it), fontSize = 22.sp)
                        Spacer(Modifier.height(0.dp))
                    }
                    Column(Modifier.padding(start = if (b.gefahr != null) 10.dp else 0.dp)) {
                        Text(b.text, fontWeight = FontWeight.Bold, color = WarnFitFarben.warnRot,
                            style = MaterialTheme.typography.titleSmall)
                        Text(b.empfehlung, color = WarnFitFarben.textAufHell,
                            style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}

/**
 * The status line checks "not learned" first. A hazard that is not learned is labelled so even if
 * it has exercises, and the best time on the right still appears because that check looks only at
 * anzahl.
 */
@Composable
private fun GefahrZeile(s: GefahrStatistik) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(bottom = 5.dp),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(gefahrSymbol(s.typ), fontSize = 22.sp)
            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                Text(s.typ.anzeigename, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                // Requires bestzeitSekunden and durchschnittSekunden to be non-null whenever a
                // learned hazard has anzahl above zero; the !! throws otherwise.
                val zeile = when {
                    !s.gelernt -> "noch nicht gelernt"
                    s.anzahl == 0 -> "gelernt, noch nie geübt"
                    else -> "${s.anzahl}× geübt · Bestzeit ${formatiereZeit(s.bestzeitSekunden!!)} · " +
                        "Schnitt ${formatiereZeit(s.durchschnittSekunden!!)}"
                }
                Text(zeile, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            // Requires bestzeitSekunden to be non-null whenever anzahl is above zero, whether or
            // not the hazard is learned.
            if (s.anzahl > 0) {
                Text(formatiereZeit(s.bestzeitSekunden!!), fontWeight = FontWeight.Bold,
                    color = WarnFitFarben.erfolg, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

/**
 * Vollständiger Übungsverlauf — jede einzelne Durchführung, nicht nur Kennzahlen.
 */
@Composable
private fun Uebungsverlauf(
    historie: List<UebungsErgebnis>,
    onLoeschen: (zeitpunktMs: Long) -> Unit,
) {
    // Both flags start over when this composable leaves the composition, so the list opens
    // collapsed and no dialog is pending.
    var aufgeklappt by remember { mutableStateOf(false) }
    // Übung, deren Löschung gerade bestätigt werden soll
    var zuLoeschen by remember { mutableStateOf<UebungsErgebnis?>(null) }
    // Remembered so that one formatter instance is reused across recompositions; it formats in the
    // device's default time zone.
    val datumsformat = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY) }

    Text("Übungsverlauf", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    TextButton(onClick = { aufgeklappt = !aufgeklappt }) {
        // The count covers every history entry, including those without a timestamp.
        Text(if (aufgeklappt) "Verlauf ausblenden" else "Alle ${historie.size} Übungen anzeigen")
    }
    if (aufgeklappt) {
        // Newest first. A sorted copy is built on each recomposition while the list is expanded,
        // and the caller's list is left unchanged.
        for (e in historie.sortedByDescending { it.zeitpunktMs }) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "${gefahrSymbol(e.gefahr)} ${e.gefahr.anzeigename}",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // A timestamp of zero or below counts as missing and is shown as legacy data
                    // rather than as a date.
                    val datum = if (e.zeitpunktMs > 0) datumsformat.format(Date(e.zeitpunktMs)) else "ohne Zeitstempel (Altdaten)"
                    Text(
                        "$datum · ${formatiereZeit(e.ttcaSekunden)} · ${e.bewertung.anzeigename}" +
                            if (e.nachweisPerQuiz) " · Quiz" else "",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (e.zeitpunktMs > 0) {
                    // Altdaten ohne Zeitstempel lassen sich nicht eindeutig
                    // zuordnen und werden daher nicht zum Löschen angeboten.
                    TextButton(onClick = { zuLoeschen = e }) {
                        Text("Entfernen", color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
        Text(
            "Entfernen löscht die Übung auch aus Rangliste und Forschungsdaten — etwa, wenn sie nur eine Zustellprobe war.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // The dialog depends only on zuLoeschen, not on aufgeklappt. Confirming passes the timestamp
    // to onLoeschen and then clears the selection, while dismissing or "Abbrechen" only clears it.
    // Because only entries with a positive timestamp can be selected, the date in the text always
    // comes from a real timestamp.
    zuLoeschen?.let { e ->
        AlertDialog(
            onDismissRequest = { zuLoeschen = null },
            confirmButton = {
                TextButton(onClick = {
                    onLoeschen(e.zeitpunktMs)
                    zuLoeschen = null
                }) { Text("Löschen", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { zuLoeschen = null }) { Text("Abbrechen") }
            },
            title = { Text("Übung entfernen?") },
            text = {
                Text(
                    "${e.gefahr.anzeigename} vom ${datumsformat.format(Date(e.zeitpunktMs))} " +
                        "wird aus Ihrem Verlauf, der Rangliste und den Forschungsdaten gelöscht. " +
                        "Das lässt sich nicht rückgängig machen."
                )
            },
        )
    }
}
