/*
 * Shows source citations in two forms: a collapsible line attached to single content items, and a
 * full directory screen of every known source. QuellenZeile prefers the citations stored under a
 * fundstellenKey and falls back to resolving the given quellenIds, so only one of the two lists is
 * ever rendered. Both composables route link taps through oeffneQuelle, which hands the URL to
 * whatever app handles a view intent.
 */
package com.galbevan.warnfit.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.FundstellenV1
import com.galbevan.warnfit.shared.QuellenV1
import com.galbevan.warnfit.uebung.UntermenueRahmen

/**
 * Any exception from starting the activity is swallowed, for example the ActivityNotFoundException
 * thrown when no app can handle the URL, so a tap then simply does nothing.
 */
private fun oeffneQuelle(context: Context, url: String) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/**
 * Klappbare Quellenangabe für MEHRERE Quellen mit Stellenangabe und klickbaren Links.
 * - [fundstellenKey] → zeigt die hinterlegten Fundstellen mit Stelle.
 *   Ohne Treffer Fallback auf [quellenIds].
 * - [quellenIds] (die QUELLEN-Kurzverweise) → Vollzitate.
 */
@Composable
fun QuellenZeile(
    quellenIds: List<String>,
    modifier: Modifier = Modifier,
    fundstellenKey: String? = null
) {
    // Keyed on quellenIds, so the lookup reruns only when a list that is not equal to the previous
    // one arrives, not on every recomposition.
    val quellen = remember(quellenIds) { QuellenV1.aufloesen(quellenIds) }
    // A null key yields an empty list without any lookup, which sends the header and the body to
    // the quellenIds branch.
    val fundstellen = remember(fundstellenKey) {
        fundstellenKey?.let { FundstellenV1.fuer(it) } ?: emptyList()
    }
    // With nothing to show, no header is emitted at all, so callers can pass empty data without
    // leaving a stray "Quellen:" line.
    if (quellen.isEmpty() && fundstellen.isEmpty()) return
    // The row starts collapsed and the flag survives recomposition, so a tap keeps it open while
    // the surrounding screen updates.
    var offen by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The header lists fundstellen by quelleId and otherwise falls back to the short form of each
    // resolved source; two fundstellen with ids "A" and "B" give "A · B".
    val kopfText = if (fundstellen.isNotEmpty()) {
        fundstellen.joinToString(" · ") { it.quelleId }
    } else {
        quellen.joinToString(" · ") { it.kurz }
    }
    Column(modifier.fillMaxWidth()) {
        // The arrow glyph mirrors the offen state, and tapping the text flips it.
        Text(
            text = (if (offen) "▾ " else "▸ ") + "Quellen: " + kopfText,
            modifier = Modifier.clickable { offen = !offen },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        // The body is animated in and out instead of being removed abruptly, and its content is
        // only composed while offen is true.
        AnimatedVisibility(visible = offen) {
            Column(Modifier.padding(top = 4.dp)) {
                if (fundstellen.isNotEmpty()) {
                    // Each fundstelle looks up its own source by id, so the URL comes from the
                    // source entry, not from the fundstelle.
                    fundstellen.forEach { fs ->
                        val quelle = QuellenV1.fuer(fs.quelleId)
                        Column(Modifier.padding(bottom = 6.dp)) {
                            // A stelle, when present, is appended after a dash; without one only
                            // the source id is shown.
                            Text(
                                "• ${fs.quelleId}${fs.stelle?.let { " — $it" } ?: ""}",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall
                            )
                            // The link row appears only when the lookup found a source and that
                            // source has a URL.
                            quelle?.url?.let { url ->
                                Text(
                                    "↗ $url",
                                    modifier = Modifier
                                        .padding(start = 10.dp)
                                        .clickable { oeffneQuelle(context, url) }
                                        .padding(vertical = 3.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.labelSmall,
                                    textDecoration = TextDecoration.Underline
                                )
                            }
                        }
                    }
                } else {
                    // Fallback branch: without fundstellen, each resolved source is shown by its
                    // full citation instead of its id.
                    quellen.forEach { q ->
                        Column(Modifier.padding(bottom = 6.dp)) {
                            Text(
                                "• ${q.vollzitat}",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall
                            )
                            // The same link row as in the fundstellen branch, shown only for
                            // sources that carry a URL.
                            q.url?.let { url ->
                                Text(
                                    "↗ $url",
                                    modifier = Modifier
                                        .padding(start = 10.dp)
                                        .clickable { oeffneQuelle(context, url) }
                                        .padding(vertical = 3.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.labelSmall,
                                    textDecoration = TextDecoration.Underline
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Das globale Quellenverzeichnis als eigener Menüpunkt. */
@Composable
fun QuellenverzeichnisScreen(onZurueck: () -> Unit) {
    // The context is read once during composition so the click lambdas below can start the browser
    // intent.
    val context = LocalContext.current
    UntermenueRahmen("Quellenverzeichnis", onZurueck) {
        Column(Modifier.fillMaxWidth()) {
            Text(
                "Alle Verhaltensempfehlungen, Merksätze und Quizantworten in WarnFit " +
                    "sind mit Quellen belegt. Kurzverweise wie „BBK 2007“ im Lernbereich " +
                    "beziehen sich auf dieses Verzeichnis. Einträge mit Link lassen sich " +
                    "antippen und öffnen die Quelle im Browser.",
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(12.dp))
            // Entries are ordered by id, not by their short label, so the list order follows the
            // ids.
            QuellenV1.alle.sortedBy { it.id }.forEach { q ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text(
                            q.kurz,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge
                        )
                        Text(q.vollzitat, style = MaterialTheme.typography.bodySmall)
                        // Sources without a URL show only their short and full citation, with no
                        // tappable line.
                        q.url?.let { url ->
                            Text(
                                url,
                                modifier = Modifier
                                    .clickable { oeffneQuelle(context, url) }
                                    .padding(vertical = 3.dp),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.labelSmall,
                                textDecoration = TextDecoration.Underline
                            )
                        }
                    }
                }
            }
        }
    }
}
