/*
 * Draws a password rating as a progress bar, a strength label and a line naming the requirements
 * still open. The color picked from the strength is used by both the bar and the label, and the
 * bar's fill comes from the strength's share value.
 */
package com.galbevan.warnfit.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galbevan.warnfit.shared.Passwortregeln

/**
 * Balken und Beschriftung zur Passwortstärke, dazu die noch offenen Anforderungen.
 */
@Composable
fun PasswortStaerkeBalken(
    bewertung: Passwortregeln.Bewertung,
    modifier: Modifier = Modifier,
) {
    // The when has no else branch, so every new Staerke value needs a color here; the two middle
    // levels use fixed literal colors instead of WarnFitFarben values.
    val farbe = when (bewertung.staerke) {
        Passwortregeln.Staerke.ZU_SCHWACH -> WarnFitFarben.warnRot
        Passwortregeln.Staerke.AUSREICHEND -> Color(0xFFEF6C00)
        Passwortregeln.Staerke.GUT -> Color(0xFF9E9D24)
        Passwortregeln.Staerke.STARK -> WarnFitFarben.erfolg
    }
    Column(modifier = modifier.fillMaxWidth()) {
        // Progress is passed as a lambda that returns staerke.anteil, and the bar is clipped to
        // rounded 4 dp corners.
        LinearProgressIndicator(
            progress = { bewertung.staerke.anteil },
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp)),
            color = farbe,
            trackColor = MaterialTheme.colorScheme.surfaceVariant,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = bewertung.staerke.anzeigename,
            style = MaterialTheme.typography.labelMedium,
            color = farbe,
            fontWeight = FontWeight.SemiBold,
        )
        // An empty offen list gives a fixed confirmation. Otherwise the open items are joined with
        // semicolons, so items a and b give "Noch nötig: a; b."
        if (bewertung.offen.isEmpty()) {
            Text(
                text = "Mindestanforderungen erfüllt.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            Text(
                text = "Noch nötig: ${bewertung.offen.joinToString("; ")}.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
