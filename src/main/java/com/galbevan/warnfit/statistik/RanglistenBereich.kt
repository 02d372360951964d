/*
 * Renders the leaderboard section of the statistics screen as a chain of gates: without a token
 * only a notice appears, without participation an opt-in card, and without a username an entry
 * form. Each gate returns early, so only an account that has a token, takes part and has a
 * username reaches the loading part. That part reports the user's own total score and exercise
 * count through RanglisteDienst, then fetches the chosen list and renders its entries.
 * Hinweiskarte supplies the plain notice cards used by several of these branches.
 */
package com.galbevan.warnfit.statistik

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.daten.RanglisteAntwort
import com.galbevan.warnfit.daten.RanglisteDienst
import com.galbevan.warnfit.shared.Rangliste
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.ui.WarnFitFarben

/**
 * Der Ranglisten-Abschnitt: Teilnahme opt-in, Spitzname, Anzeige der Listen.
 * Ohne Wohnort im Profil kann der Server Stadt und Bundesland nicht zuordnen.
 */
@Composable
fun RanglistenBereich(
    token: String?,
    historie: List<UebungsErgebnis>,
    nutzername: String?,
    teilnehmend: Boolean,
    onNutzernameFestlegen: (String) -> Unit,
    onTeilnehmen: () -> Unit,
    onVerlassen: () -> Unit,
) {
    // The heading and spacer come before every early return, so the title appears in every state
    // of the section.
    Text("Ranglisten", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(6.dp))

    // Returning here keeps the later calls from running without a token, and the smart cast lets
    // them pass token on as non-null.
    if (token == null) {
        Hinweiskarte("Für die Ranglisten brauchen Sie ein angemeldetes Konto.")
        return
    }

    // Until the user opts in, nothing is reported or fetched, because this branch returns before
    // the LaunchedEffect further down.
    if (!teilnehmend) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            Column(Modifier.padding(14.dp)) {
                Text(
                    "Sie nehmen nicht an den Ranglisten teil.",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    "Beim Teilnehmen erscheinen Ihr Nutzername, Ihre Gesamtpunkte und die " +
                        "Zahl Ihrer Übungen in den Listen Ihrer Stadt, Ihres Bundeslands und " +
                        "deutschlandweit.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                Button(onClick = onTeilnehmen, modifier = Modifier.fillMaxWidth()) {
                    Text("An den Ranglisten teilnehmen")
                }
            }
        }
        return
    }

    if (nutzername == null) {
        // The typed name uses rememberSaveable, so it survives configuration changes, while the
        // error message below uses plain remember and does not.
        var eingabe by rememberSaveable { mutableStateOf("") }
        var fehler by remember { mutableStateOf<String?>(null) }
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            Column(Modifier.padding(14.dp)) {
                Text(
                    "Ihr Konto hat noch keinen Nutzernamen.",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    "Er erscheint in den Ranglisten — wählen Sie ein Pseudonym, nicht Ihren echten Namen.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = eingabe,
                    onValueChange = { eingabe = it },
                    label = { Text("Nutzername") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The error text appears only after a rejected click and is not cleared while
                // typing; the whole form disappears once nutzername becomes non-null.
                fehler?.let {
                    Spacer(Modifier.height(4.dp))
                    Text(it, color = WarnFitFarben.warnRot, style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(8.dp))
                // Rangliste.bereinigeSpitzname either returns a cleaned name, which goes to
                // onNutzernameFestlegen, or null, which only sets the 2-to-20-character message.
                Button(
                    onClick = {
                        val bereinigt = Rangliste.bereinigeSpitzname(eingabe)
                        if (bereinigt == null) fehler = "Bitte 2 bis 20 Zeichen."
                        else onNutzernameFestlegen(bereinigt)
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Weiter") }
            }
        }
        return
    }

    // Angezeigte Liste, Antwort und Ladezustand.
    var bereich by rememberSaveable { mutableStateOf("stadt") }
    // The response, loading flag and error flag use plain remember, so they are rebuilt after a
    // configuration change; the effect then fills them again.
    var antwort by remember { mutableStateOf<RanglisteAntwort?>(null) }
    // Loading starts as true, so the first frame shows the loading notice and not the error notice
    // before the effect has run.
    var laedt by remember { mutableStateOf(true) }
    var fehler by remember { mutableStateOf(false) }

    // The effect restarts only when bereich or nutzername changes, and Compose cancels the
    // previous run. historie and token are read inside but are not keys, so a change to them alone
    // does not report or fetch again.
    LaunchedEffect(bereich, nutzername) {
        laedt = true
        fehler = false
        // Erst melden, dann holen — der eigene Eintrag steht so aktuell.
        RanglisteDienst.melde(
            token, Rangliste.gesamt(historie), historie.size,
        )
        // A null result from hole sets fehler; the same null also drives the error branch of the
        // when below.
        antwort = RanglisteDienst.hole(token, bereich)
        fehler = antwort == null
        laedt = false
    }

    // Bereich-Auswahl
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Each pair maps the identifier sent to RanglisteDienst.hole to its chip label; picking a
        // chip changes bereich and so restarts the effect.
        listOf("stadt" to "Stadt", "land" to "Bundesland", "bund" to "Deutschland").forEach { (kennung, name) ->
            FilterChip(
                selected = bereich == kennung,
                onClick = { bereich = kennung },
                label = { Text(name) },
            )
        }
    }
    Spacer(Modifier.height(8.dp))

    // The branch order matters: loading is checked first, so a stale antwort from the previous
    // area is hidden while a new one loads.
    when {
        laedt -> Hinweiskarte("Lade Rangliste …")
        fehler || antwort == null -> Hinweiskarte(
            "Rangliste gerade nicht erreichbar. Fehlt Ihr Wohnort im Profil, kann der " +
                "Server Stadt und Bundesland nicht zuordnen.",
        )
        else -> {
            // A null antwort is caught by the branch above, so the non-null assertion holds here.
            val liste = antwort!!   // nicht null (fällt im when-Zweig oben aus)
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Column(Modifier.padding(14.dp)) {
                    Text(
                        "${liste.gebiet} · ${liste.teilnehmer} Teilnehmende",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Spacer(Modifier.height(6.dp))
                    // Entries are drawn in the order the response lists them, and the rank number
                    // comes from eintrag.platz and is not counted locally.
                    liste.eintraege.forEach { eintrag ->
                        Row(
                            modifier = Modifier.padding(vertical = 3.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                "${eintrag.platz}.",
                                modifier = Modifier.width(32.dp),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // weight(1f) gives the name all remaining width, which pushes the
                            // points column to the right edge; the user's own row is marked with
                            // "(Sie)", bold text and the training blue.
                            Text(
                                "${eintrag.spitzname}${if (eintrag.dasBinIch) " (Sie)" else ""}",
                                modifier = Modifier.weight(1f),
                                fontWeight = if (eintrag.dasBinIch) FontWeight.Bold else FontWeight.Normal,
                                color = if (eintrag.dasBinIch) WarnFitFarben.trainingsBlau
                                    else MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Text(
                                "${eintrag.punkte} P · ${eintrag.uebungen} Üb.",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    // Steht der eigene Eintrag nicht in der Liste, den Platz darunter ausweisen.
                    val meinPlatz = liste.meinPlatz
                    // The extra line appears only when the server sends a place and no listed row
                    // is flagged as the user. For example, with meinPlatz 57 and 300 participants
                    // it reads "Ihr Platz: 57 von 300 (… Punkte)".
                    if (meinPlatz != null && liste.eintraege.none { it.dasBinIch }) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "Ihr Platz: $meinPlatz von ${liste.teilnehmer} " +
                                "(${liste.meinePunkte} Punkte)",
                            color = WarnFitFarben.trainingsBlau,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }

    // The leave button shows in the loading, error and list states alike, and onVerlassen handles
    // withdrawal.
    TextButton(onClick = onVerlassen, modifier = Modifier.fillMaxWidth()) {
        Text("Ranglisten verlassen (Meldung löschen)")
    }
}

/**
 * Draws a full-width rounded surface with a single padded body text, and is used for the
 * missing-account, loading and error notices.
 */
@Composable
private fun Hinweiskarte(text: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Text(text, modifier = Modifier.padding(14.dp), style = MaterialTheme.typography.bodyMedium)
    }
}
