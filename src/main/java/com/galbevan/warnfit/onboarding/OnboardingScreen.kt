/*
 * Runs a five-screen first-run sequence in which one saveable step value in OnboardingFlow picks
 * which private composable is shown, and each screen advances it only through the callback it is
 * given. The account screen passes a token, email, optional name and a created flag upward. The
 * flow stores the token and flag, runs the caller's suspend save in its own coroutine scope, and
 * moves to the location screen only when that save returns without throwing. The location screen's
 * values are then saved with the stored token, a static knowledge screen follows, and the last
 * screen hands control to onFertig. The account screen's submit and reset work is delegated to
 * kontoAnmeldungAktion and passwortVergessenAktion, which receive the raw MutableState holders.
 */
package com.galbevan.warnfit.onboarding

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbevan.warnfit.shared.Passwortregeln
import com.galbevan.warnfit.ui.PasswortStaerkeBalken
import com.galbevan.warnfit.ui.WarnFitFarben
import kotlinx.coroutines.launch

/**
 * Onboarding in five steps: welcome, account, home town, how warnings
 * arrive, and what comes next.
 */
@Composable
fun OnboardingFlow(
    onKontoGespeichert: suspend (token: String, email: String, nutzername: String?) -> Unit,
    onOrtGespeichert: suspend (token: String, ort: String, plz: String) -> Unit,
    onFertig: () -> Unit
) {
    // The step, token and flag use rememberSaveable, so a rotation or process recreation resumes
    // on the same screen with the token still known, instead of restarting at the welcome screen.
    var schritt by rememberSaveable { mutableStateOf(OnboardingSchritt.WILLKOMMEN) }
    // Stays null until the account screen reports a token. Both it and kontoAngelegt are written
    // before the caller's save runs, so they keep the new values even if that save throws and the
    // screen stays on KONTO.
    var token by rememberSaveable { mutableStateOf<String?>(null) }
    var kontoAngelegt by rememberSaveable { mutableStateOf(false) }
    // The coroutines launched here belong to this composition, so pending saves are cancelled if
    // the flow leaves composition before they finish.
    val scope = rememberCoroutineScope()

    // The column scrolls vertically so that the longer screens, such as the account form with its
    // supporting texts, stay reachable on small displays.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp)
    ) {
        Fortschritt(schritt)
        Spacer(Modifier.height(20.dp))

        // Every branch only ever moves the step forward. No callback sets an earlier step, so
        // there is no way back to a previous screen.
        when (schritt) {
            OnboardingSchritt.WILLKOMMEN -> Willkommen(onWeiter = { schritt = OnboardingSchritt.KONTO })
            OnboardingSchritt.KONTO -> KontoSchritt(onKontoSpeichern = { neuesToken, email, nutzername, angelegt ->
                token = neuesToken
                kontoAngelegt = angelegt
                scope.launch {
                    // Any exception from the caller's save is swallowed here, and the step stays
                    // KONTO. The user can then press the button again.
                    try {
                        onKontoGespeichert(neuesToken, email, nutzername)
                        schritt = OnboardingSchritt.ORT
                    } catch (_: Exception) {
                    }
                }
            })
            OnboardingSchritt.ORT -> OrtSchritt(
                kontoAngelegt = kontoAngelegt,
                onSpeichern = { ort, plz ->
                    scope.launch {
                        // Without a token the location save is skipped, yet the flow still
                        // advances to WARNWISSEN. Skipping the step also lands here, with empty
                        // ort and plz passed to onOrtGespeichert. If saving throws, the user
                        // stays on this step.
                        try {
                            token?.let { onOrtGespeichert(it, ort, plz) }
                            schritt = OnboardingSchritt.WARNWISSEN
                        } catch (_: Exception) {
                        }
                    }
                }
            )
            // The knowledge screen has no input, so advancing to FERTIG needs no coroutine or
            // save.
            OnboardingSchritt.WARNWISSEN -> WarnwissenSchritt(onWeiter = { schritt = OnboardingSchritt.FERTIG })
            // FERTIG never changes the step again. Leaving onboarding is entirely up to the
            // caller's onFertig.
            OnboardingSchritt.FERTIG -> FertigSchritt(onFertig = onFertig)
        }
    }
}

@Composable
private fun Fortschritt(schritt: OnboardingSchritt) {
    // gesamt is the number of enum entries, five here because the exhaustive when above covers
    // exactly these steps. On KONTO, ordinal 1 gives position 2, so the label reads "Schritt 2 von
    // 5".
    val gesamt = OnboardingSchritt.entries.size
    val position = schritt.ordinal + 1
    Column {
        Text(
            "Schritt $position von $gesamt",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.Top) {
            // A segment is active when index < position, so the current step is lit as well. For
            // position 2, segments 0 and 1 use primary and segments 2 to 4 use surfaceVariant.
            repeat(gesamt) { index ->
                val aktiv = index < position
                // weight(1f) gives every segment the same share of the row. An empty Surface is
                // drawn only as a rounded coloured bar.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .height(6.dp)
                        .padding(horizontal = 2.dp),
                    shape = RoundedCornerShape(3.dp),
                    color = if (aktiv) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.surfaceVariant
                ) {}
            }
        }
    }
}

@Composable
private fun Willkommen(onWeiter: () -> Unit) {
    // The welcome screen is static text, and its button is the only way onward.
    Column {
        Text(
            "WarnFit",
            fontWeight = FontWeight.Black,
            fontSize = 44.sp,
            color = MaterialTheme.colorScheme.primary
        )
        Text("der Warntrainer", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Text(
            "by Prof. Dr. A. B. Mustermann",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(24.dp))
        Text(
            "Im Ernstfall zählt nicht nur, ob Sie eine Warnung bekommen — sondern was Sie in den ersten Minuten tun.",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "WarnFit trainiert genau das: Sie lernen die wichtigsten Reaktionen pro Gefahr, werden dann " +
                    "unangekündigt geprüft und sehen, wie schnell Sie wirklich handeln.",
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(Modifier.height(20.dp))
        // The disclaimer uses errorContainer so it stands out from the surrounding body text.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.errorContainer
        ) {
            Text(
                "WarnFit ersetzt KEINE amtliche Warnung. Es ist ein Übungswerkzeug — es trainiert Sie darauf, " +
                        "was Sie bei echten Warnungen richtig machen. Jede Reaktion tun Sie auf eigene Gefahr.",
                modifier = Modifier.padding(14.dp),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(Modifier.height(24.dp))
        Button(onClick = onWeiter, modifier = Modifier.fillMaxWidth()) { Text("Training verstehen") }
    }
}

/**
 * A single form serves both registration and login, with kontoAnlegen choosing labels, visible
 * fields, validation and the button text.
 */
@Composable
private fun KontoSchritt(onKontoSpeichern: (token: String, email: String, nutzername: String?, kontoAngelegt: Boolean) -> Unit) {
    // Each field keeps its MutableState holder as a separate val next to the delegated var,
    // because the action functions take the holders and can read and write the current values
    // through them.
    val emailZustand = rememberSaveable { mutableStateOf("") }
    var email by emailZustand
    // The password uses plain remember, so it is never placed in saved instance state and is empty
    // again after recreation. Loading, error and hint state reset the same way, while email, name
    // and mode survive.
    val passwortZustand = remember { mutableStateOf("") }
    var passwort by passwortZustand
    var passwortSichtbar by remember { mutableStateOf(false) }
    val nutzernameZustand = rememberSaveable { mutableStateOf("") }
    var nutzername by nutzernameZustand
    val kontoAnlegenZustand = rememberSaveable { mutableStateOf(true) }
    var kontoAnlegen by kontoAnlegenZustand
    val laedtZustand = remember { mutableStateOf(false) }
    var laedt by laedtZustand
    val fehlerZustand = remember { mutableStateOf<String?>(null) }
    var fehler by fehlerZustand
    val hinweisZustand = remember { mutableStateOf<String?>(null) }
    var hinweis by hinweisZustand
    val scope = rememberCoroutineScope()

    // The rating is recomputed only when the password, email or name changes. Email and name are
    // handed to Passwortregeln.bewerte together with the password.
    val bewertung = remember(passwort, email, nutzername) {
        Passwortregeln.bewerte(passwort, listOf(email, nutzername))
    }

    Column {
        Text(
            if (kontoAnlegen) "Konto anlegen" else "Anmelden",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Ihr Konto sichert Ihren Trainingsfortschritt und ermöglicht die KI-Auswertung Ihrer " +
                    "Nachweisfotos. Gespeichert werden nur E-Mail, Nutzername und Ihr Wohnort — keine " +
                    "Fotos, keine Standortverfolgung.",
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(16.dp))

        // The name field appears only when registering. Switching to login hides it but keeps
        // whatever was typed in nutzername.
        if (kontoAnlegen) {
            // Every edit clears fehler, so an error from the last attempt disappears as soon as
            // the input changes.
            OutlinedTextField(
                value = nutzername,
                onValueChange = { nutzername = it; fehler = null },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nutzername (sichtbar in Wellen-Wettstreiten)") },
                supportingText = { Text("3–20 Zeichen: Buchstaben, Zahlen, _ . -") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
            )
            Spacer(Modifier.height(8.dp))
        }
        OutlinedTextField(
            value = email,
            onValueChange = { email = it; fehler = null },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("E-Mail") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
        )
        Spacer(Modifier.height(8.dp))
        // The trailing button flips passwortSichtbar, which swaps the masking transformation for
        // none and back.
        OutlinedTextField(
            value = passwort,
            onValueChange = { passwort = it; fehler = null },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (kontoAnlegen) "Passwort (mind. 10 Zeichen)" else "Passwort") },
            singleLine = true,
            visualTransformation = if (passwortSichtbar) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = {
                TextButton(onClick = { passwortSichtbar = !passwortSichtbar }) {
                    Text(if (passwortSichtbar) "Verbergen" else "Anzeigen")
                }
            },
            supportingText = if (kontoAnlegen) ({ PasswortHinweis() }) else null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done)
        )

        // Live strength meter for registration.
        if (kontoAnlegen && passwort.isNotEmpty()) {
            Spacer(Modifier.height(6.dp))
            PasswortStaerkeBalken(bewertung)
        }

        fehler?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = WarnFitFarben.warnRot, style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(16.dp))

        // While laedt is true, the spinner replaces all buttons, so a second submit cannot start
        // during a running request.
        if (laedt) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) { CircularProgressIndicator() }
        } else {
            // The button is enabled only when email is non-blank and the password is non-empty,
            // plus, when registering, bewertung.erfuellt holds and the trimmed name has at least 2
            // characters. For example, " ab " trims to "ab" and passes the length check.
            Button(
                onClick = {
                    laedt = true; fehler = null
                    email = email.trim(); nutzername = nutzername.trim()
                    // The server's email and name go on, and the last argument tells OrtSchritt
                    // whether to show the account-created banner; a failure shows the server's
                    // message.
                    scope.launch {
                        // Email and name are trimmed and written back just before this launch, and
                        // the action receives the holders, so it reads the trimmed values. It also
                        // gets laedtZustand and fehlerZustand, the state that controls the spinner
                        // and the error text.
                        kontoAnmeldungAktion(
                            onKontoSpeichern, kontoAnlegenZustand, emailZustand, passwortZustand,
                            nutzernameZustand, laedtZustand, fehlerZustand,
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = email.isNotBlank() && passwort.isNotEmpty() &&
                        (!kontoAnlegen || (bewertung.erfuellt && nutzername.trim().length >= 2))
            ) { Text(if (kontoAnlegen) "Konto anlegen" else "Anmelden") }
            // Switching mode clears the error and the hint but keeps email, password and name as
            // typed.
            TextButton(onClick = { kontoAnlegen = !kontoAnlegen; fehler = null; hinweis = null }, modifier = Modifier.fillMaxWidth()) {
                Text(if (kontoAnlegen) "Ich habe schon ein Konto — anmelden" else "Neu hier? Konto anlegen")
            }
            // Requests a password reset for the entered address.
            if (!kontoAnlegen) {
                // The reset button appears only in login mode and only becomes clickable once an
                // email has been entered.
                TextButton(
                    onClick = {
                        // The hint appears once the request is done. It does not say whether
                        // the address has an account.
                        scope.launch { passwortVergessenAktion(emailZustand, hinweisZustand) }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = email.isNotBlank()
                ) { Text("Passwort vergessen?") }
            }
            // The hint is shown only in the non-loading branch, under the buttons, and it
            // disappears when the mode switch sets it back to null.
            hinweis?.let {
                Spacer(Modifier.height(8.dp))
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.primaryContainer) {
                    Text(it, Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Town and postal code use plain remember, so unlike the flow's step they are lost on recreation.
 */
@Composable
private fun OrtSchritt(kontoAngelegt: Boolean, onSpeichern: (ort: String, plz: String) -> Unit) {
    var ort by remember { mutableStateOf("") }
    var plz by remember { mutableStateOf("") }

    Column {
        // The confirmation banner is shown only when the account screen reported that a new
        // account was created, not after a plain login.
        if (kontoAngelegt) {
            Surface(
                Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.primaryContainer
            ) {
                Text(
                    "Ihr Konto ist angelegt. Ihr Trainingsfortschritt wird ab jetzt gesichert.",
                    Modifier.padding(12.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Spacer(Modifier.height(16.dp))
        }
        Text("Wo wohnen Sie?", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(8.dp))
        Text(
            "Ihr Ort macht die Übungswarnungen realistisch („Gefahrstoffaustritt in Ihrer Stadt“) und " +
                    "ermöglicht später den Bezug zur echten Warnlage. WarnFit verfolgt Ihren Standort NICHT — " +
                    "Sie entscheiden, was Sie hier eintragen.",
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = ort, onValueChange = { ort = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Stadt / Gemeinde") }, singleLine = true
        )
        Spacer(Modifier.height(8.dp))
        // Input is reduced to digits and cut to five. Pasting "12 34-56x" keeps "123456" and then
        // stores "12345".
        OutlinedTextField(
            value = plz, onValueChange = { neu -> plz = neu.filter { it.isDigit() }.take(5) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Postleitzahl") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            singleLine = true
        )
        Spacer(Modifier.height(20.dp))
        // Continuing needs a non-blank town and exactly five digits, so "1234" keeps the button
        // disabled.
        val gueltig = ort.isNotBlank() && plz.length == 5
        // The town is trimmed before it is passed on. The postal code already holds digits only,
        // so trimming it changes nothing.
        Button(onClick = { onSpeichern(ort.trim(), plz.trim()) }, modifier = Modifier.fillMaxWidth(), enabled = gueltig) {
            Text("Weiter")
        }
        // Skipping sends two empty strings through the same callback. The flow still passes them
        // to onOrtGespeichert when a token exists.
        TextButton(onClick = { onSpeichern("", "") }, modifier = Modifier.fillMaxWidth()) {
            Text("Überspringen — Übungen bleiben allgemein")
        }
    }
}

@Composable
private fun WarnwissenSchritt(onWeiter: () -> Unit) {
    // This screen is static information cards, and the single button at the bottom advances the
    // flow.
    Column {
        Text("So werden Sie gewarnt", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Wissenskarte(
            "Cell Broadcast (DE-Alert)",
            "Kommt automatisch auf jedes eingeschaltete Handy im Gefahrengebiet."
        )
        Wissenskarte(
            "Warn-Apps (NINA, KATWARN, BIWAPP)",
            "Zeigen dieselben amtlichen Warnungen mit Karte, Handlungsempfehlungen und Entwarnung. " +
                    "Empfehlung: Installieren Sie zusätzlich NINA — WarnFit ersetzt sie nicht."
        )
        Wissenskarte(
            "Sirenen",
            "1 Minute auf- und abschwellender Heulton = Warnung, Radio einschalten. 1 Minute Dauerton = Entwarnung."
        )
        Wissenskarte(
            "Und WarnFit?",
            "WarnFit ist Ihr Übungsleiter. Die Übungswarnung ist immer blau umrandet und trägt die " +
                    "Bezeichnung „ÜBUNG · Keine echte Gefahr“. Verwechslung ausgeschlossen."
        )
        Spacer(Modifier.height(20.dp))
        Button(onClick = onWeiter, modifier = Modifier.fillMaxWidth()) { Text("Erste Gefahr lernen") }
    }
}

@Composable
private fun Wissenskarte(titel: String, text: String) {
    // The vertical padding sits outside the Surface's background, so it shows as a gap between
    // stacked cards instead of inside them.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(titel, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(3.dp))
            Text(text, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun FertigSchritt(onFertig: () -> Unit) {
    // This screen only shows text. Its button calls onFertig directly, without any state of its
    // own.
    Column {
        Text("Alles bereit", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold, color = WarnFitFarben.erfolg)
        Spacer(Modifier.height(12.dp))
        Text(
            "So geht es weiter:",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(8.dp))
        // The lines already carry their numbers as text and are shown in list order, each with
        // small vertical spacing.
        listOf(
            "1. Lernen Sie Ihre erste Gefahr — das dauert etwa 5 Minuten.",
            "2. Schalten Sie die Überraschungsübungen ein und wählen Sie Ihr Zeitfenster.",
            "3. Irgendwann kommt der Übungsalarm. Handeln Sie sofort — die Zeit läuft."
        ).forEach {
            Text(it, modifier = Modifier.padding(vertical = 3.dp), style = MaterialTheme.typography.bodyLarge)
        }
        Spacer(Modifier.height(24.dp))
        Button(onClick = onFertig, modifier = Modifier.fillMaxWidth()) { Text("WarnFit öffnen") }
    }
}

/** Die Passwortregeln in Kurzform, unter dem Passwortfeld beim Registrieren. */
@Composable
private fun PasswortHinweis() {
    Text("Passwort: ${Passwortregeln.KURZREGEL}")
}
