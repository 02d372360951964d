package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.ui.WarnFitFarben

// ── Konto-Bereich: Anmeldedaten + Abmelden ──────────────────────────────────

/** Zeigt das Anmeldekonto (E-Mail, Wohnort) mit Abmelden-Button. Ermöglicht Konto-Löschung mit Bestätigung. */
@Composable
fun KontoBereich(
    email: String,
    wohnort: String?,
    onAbmelden: () -> Unit,
    onKontoLoeschen: () -> Unit,
    nutzername: String? = null,
) {
    // Held with remember only, so this flag resets to false if the composition is recreated.
    var loeschenDialog by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(14.dp)) {
            Text("Ihr Konto", fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall)
            Text(text = email, style = MaterialTheme.typography.bodyMedium)
            // Null, empty and whitespace-only names all hide this line. The email above is shown
            // unconditionally, even when empty.
            if (!nutzername.isNullOrBlank()) {
                Text(text = "Nutzername: $nutzername",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
            // Same rule as the user name: a blank or null place of residence shows no line at all.
            if (!wohnort.isNullOrBlank()) {
                Text(text = "Wohnort: $wohnort",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Top) {
                // Equal weights give both buttons half the row width minus the 8 dp gap.
                OutlinedButton(
                    onClick = onAbmelden,
                    modifier = Modifier.weight(1f),
                ) { Text("Abmelden") }
                Spacer(Modifier.width(8.dp))
                // This button only opens the confirmation dialog. Deletion runs only from the
                // dialog's confirm button.
                OutlinedButton(
                    onClick = { loeschenDialog = true },
                    modifier = Modifier.weight(1f),
                ) { Text("Konto löschen") }
            }
        }
    }
    // The confirm button clears the flag before calling onKontoLoeschen, so the dialog is already
    // closing when deletion starts. Dismissing by tapping outside or pressing back never calls it.
    if (loeschenDialog) {
        AlertDialog(
            onDismissRequest = { loeschenDialog = false },
            title = { Text("Konto wirklich löschen?") },
            text = { Text("Alle Ihre Daten und Ihr Sicherheitskonto werden vollständig und unwiderruflich gelöscht.") },
            confirmButton = {
                Button(
                    onClick = { loeschenDialog = false; onKontoLoeschen() },
                    colors = ButtonDefaults.buttonColors(containerColor = WarnFitFarben.warnRot),
                ) { Text("Endgültig löschen") }
            },
            dismissButton = { TextButton(onClick = { loeschenDialog = false }) { Text("Nicht löschen") } },
        )
    }
}
