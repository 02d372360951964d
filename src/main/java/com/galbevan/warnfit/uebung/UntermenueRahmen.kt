package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Rahmen jedes Untermenüs: Titelzeile mit Zurück-Aktion, darunter der scrollbare [inhalt].
 */
@Composable
fun UntermenueRahmen(
    titel: String,
    onZurueck: () -> Unit,
    inhalt: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        // Die Titelzeile liegt außerhalb des Scrollbereichs und bleibt so immer sichtbar.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 20.dp, top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onZurueck) { Text("‹ Zurück") }
            Text(titel, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }
        // weight(1f) gibt dem Inhalt die restliche Höhe; erst diese begrenzte Höhe lässt ihn scrollen.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            content = inhalt,
        )
    }
}
