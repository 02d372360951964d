/*
 * Shows the terms consent screen and unlocks consent only after the terms have been scrolled to
 * the end. The bundled terms are loaded once from assets, parsed into blocks and drawn in a
 * scrolling column. A derived state watches whether that column can still scroll, and an effect
 * copies the answer into a saveable flag. That flag then drives the progress bar, its color, the
 * status line and whether the consent button is enabled. Two text buttons open the terms and
 * privacy pages in a browser, whatever the scroll state.
 */
package com.galbevan.warnfit.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.Rechtstext
import com.galbevan.warnfit.ui.WarnFitFarben

/**
 * Zustimmung zu den AGB — erst möglich, nachdem der Text bis zum Ende gescrollt wurde.
 *
 * Die AGB-Inhalte kommen aus dem gebündelten Asset und werden mit
 * [Rechtstext] geparst.
 */
@Composable
fun AgbZustimmungScreen(onZustimmen: () -> Unit) {
    val kontext = LocalContext.current
    // remember loads and parses the asset once while this screen stays in composition, not on
    // every recomposition. If the asset cannot be read, the list is empty and the fallback notice
    // below is shown.
    val bloecke = remember { ladeAgb(kontext) }
    val scrollZustand = rememberScrollState()
    // "Bis zum Ende gelesen" – mit Merker, damit der Zustand einen Dreh überlebt.
    val amEndeErreicht = rememberSaveable { mutableStateOf(false) }

    // Am Ende: Nutzer kann nicht mehr weiter scrollen.
    val amEnde by remember { derivedStateOf { !scrollZustand.canScrollForward } }
    // The effect reruns whenever amEnde changes but only ever sets the flag to true. Scrolling
    // back up therefore never takes consent away, and rememberSaveable keeps the flag across
    // rotation. If the content fits inside the box, canScrollForward is false from the start and
    // the flag is set without any scrolling.
    LaunchedEffect(amEnde) { if (amEnde) amEndeErreicht.value = true }

    // Progress is position over maximum: value 300 with maxValue 1200 gives 0.25. Once the end
    // flag is set, progress stays at 1. A maxValue of 0 (nothing to scroll) or Int.MAX_VALUE (what
    // ScrollState reports before the content is measured) falls through to 0, which avoids
    // dividing by zero or showing a meaningless ratio.
    val fortschritt = when {
        amEndeErreicht.value -> 1f
        scrollZustand.maxValue in 1..<Int.MAX_VALUE -> scrollZustand.value.toFloat() / scrollZustand.maxValue.toFloat()
        else -> 0f
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 16.dp),
    ) {
        Text(
            "Bevor es losgeht",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "Bitte lesen Sie die Allgemeinen Geschäftsbedingungen (AGB) — insbesondere " +
                "den Haftungsausschluss in Abschnitt 5 — bis zum Ende. Danach können Sie " +
                "zustimmen.",
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(10.dp))

        // Großes Scroll-Feld mit dem vollständigen AGB-Text.
        Surface(
            modifier = Modifier.fillMaxWidth().weight(1f),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // The scroll modifier sits on this inner column, so scrollZustand measures only the
            // terms text. The padding comes after it and therefore scrolls along with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollZustand)
                    .padding(14.dp),
            ) {
                // If this notice fits inside the box, nothing can scroll. The end flag is then set
                // at once and consent becomes possible without the terms being shown.
                if (bloecke.isEmpty()) {
                    Text(
                        "Die AGB konnten nicht geladen werden. Sie finden sie unter " +
                            "https://app.hinweisdienst.example/agb (Knopf \u201eAGB im Browser\u201c).",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                for (b in bloecke) {
                    // Each block type gets its own style. Headings get extra space above to
                    // separate sections, and paragraphs get space below.
                    when (b.art) {
                        Rechtstext.Art.TITEL -> Text(
                            b.text,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.primary,
                        )
                        Rechtstext.Art.UEBERSCHRIFT -> {
                            Spacer(Modifier.height(14.dp))
                            Text(
                                b.text,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Spacer(Modifier.height(4.dp))
                        }
                        Rechtstext.Art.ABSATZ -> {
                            Text(b.text, style = MaterialTheme.typography.bodyMedium)
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        // Fortschrittsanzeige: zeigt dem Nutzer, dass er wirklich zum Ende scrollt.
        LinearProgressIndicator(
            progress = { fortschritt },
            modifier = Modifier.fillMaxWidth(),
            color = if (amEndeErreicht.value) WarnFitFarben.erfolg
            else MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.height(4.dp))
        // The check mark and the success color appear only once the end flag is true. They stay
        // visible even after scrolling back up.
        Text(
            if (amEndeErreicht.value) "Bis zum Ende gelesen \u2713"
            else "Bitte bis zum Ende scrollen \u2026",
            style = MaterialTheme.typography.bodySmall,
            color = if (amEndeErreicht.value) WarnFitFarben.erfolg
            else MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // Nachschlagen im Browser (AGB/Datenschutz) — gut zugänglich, kein Zwang.
        Row(verticalAlignment = Alignment.Top) {
            TextButton(onClick = { oeffne(kontext, "https://app.hinweisdienst.example/agb") }) {
                Text("AGB im Browser")
            }
            TextButton(onClick = { oeffne(kontext, "https://app.hinweisdienst.example/datenschutz") }) {
                Text("Datenschutz")
            }
        }

        // onZustimmen can only be triggered while the end flag is true. What happens after consent
        // is left entirely to the caller.
        Button(
            onClick = onZustimmen,
            modifier = Modifier.fillMaxWidth(),
            enabled = amEndeErreicht.value,
        ) {
            Text("Gelesen und zugestimmt")
        }
        Spacer(Modifier.height(4.dp))
        Text(
            "Ohne Zustimmung kann die App nicht genutzt werden.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

private fun oeffne(context: Context, url: String) {
    // Any exception from startActivity is swallowed, for example when no app handles ACTION_VIEW.
    // The tap then does nothing instead of crashing the screen.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/** Liest die gebündelte AGB aus den Assets und parst sie mit dem geteilten Parser. */
private fun ladeAgb(context: Context): List<Rechtstext.Block> {
    // use closes the reader even if readText fails. Only failures while opening or reading the
    // asset become an empty list. The parse step runs inside map, which does not catch exceptions
    // thrown by its own transform, so the parser's exceptions pass through.
    return runCatching {
        context.assets.open("rechtstexte/agb.html").bufferedReader().use { it.readText() }
    }.map { html -> Rechtstext.ausHtml(html) }.getOrElse { emptyList() }
}
