/*
 * Three settings submenus (account, server photo feedback and surprise exercises) plus a private
 * exercise-diary section, all built as Jetpack Compose screens. The screens hold no settings of
 * their own. Callers pass current values in and receive changes through callbacks, so a switch or
 * slider shows a new state only after the caller supplies the updated value. PlanerMenueScreen
 * keeps short-lived local slider values while the user drags. It reports each finished change as a
 * modified copy of PlanerEinstellungen, reads WorkManager to show whether a run is pending, and
 * ends with the diary section.
 */
package com.galbevan.warnfit.uebung

import android.content.Intent
import android.net.Uri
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.work.WorkManager
import com.galbevan.warnfit.daten.CloudStatus
import com.galbevan.warnfit.planer.PlanerKonstanten
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.TagebuchEintrag
import com.galbevan.warnfit.shared.UebungsFrequenz
import com.galbevan.warnfit.ui.WarnFitFarben
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/** Wie viele Tagebucheintraege hoechstens angezeigt werden. */
private const val ANGEZEIGTE_EINTRAEGE = 15

/**
 * Konto-Untermenue: Kontobereich mit Abmeldung/Loeschung,
 * Forschungsfreigabe sowie Datenschutz, Impressum, AGB und Quellen.
 */
@Composable
fun KontoMenueScreen(
    onQuellen: () -> Unit,
    nutzername: String?,
    email: String?,
    wohnort: String?,
    forschungAktiv: Boolean,
    onForschung: (Boolean) -> Unit,
    onAbmelden: () -> Unit,
    onKontoLoeschen: () -> Unit,
    onZurueck: () -> Unit,
) {
    // The whole account screen is the content lambda of UntermenueRahmen, together with the title
    // and the back callback. The signed-out case shows a single line, and every other section
    // lives in the signed-in branch.
    UntermenueRahmen("Ihr Konto", onZurueck) {
        // A null name is treated as signed out; in the signed-in branch a missing email shows as
        // empty and wohnort is passed on unchanged.
        if (nutzername == null) {
            Text(
                "Sie sind nicht angemeldet.",
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            // This screen does not implement sign-out or account deletion. Both callbacks are
            // forwarded unchanged to KontoBereich, together with the account fields.
            KontoBereich(
                nutzername = nutzername,
                email = email.orEmpty(),
                onAbmelden = onAbmelden,
                onKontoLoeschen = onKontoLoeschen,
                wohnort = wohnort,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                "Auf dem Server liegen nur E-Mail, Passwort-Hash, Nutzername " +
                    "und Ihr Wohnort. Lernstand, Übungszeiten und Fotos bleiben " +
                    "auf diesem Gerät.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(16.dp))
            //  Forschung: Freigabe direkt neben der Kennung.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Column(Modifier.padding(14.dp)) {
                    // A weighted text column fills the row, so the switch stays at the right edge
                    // however long the status text gets.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                "Forschung unterstützen",
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            // The status line is chosen from forschungAktiv alone, so it and the
                            // switch beside it stay in step as long as the caller passes the
                            // stored value back in.
                            Text(
                                if (forschungAktiv)
                                    "Aktiv: Ihre Übungsdaten fließen pseudonym " +
                                        "(unter Ihrem Nutzernamen) in die Auswertung ein."
                                else
                                    "Aus: Ihre Übungsdaten bleiben nur auf diesem Gerät.",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // The switch hands the requested new value straight to onForschung and
                        // flips visibly only when the caller recomposes with a changed
                        // forschungAktiv. Anything that happens on the server when research is
                        // turned on or off is up to that callback.
                        Switch(
                            forschungAktiv,
                            onCheckedChange = onForschung,
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "WarnFit ist auch ein Forschungsprojekt: Wie schnell " +
                            "reagieren Menschen auf Warnungen — und wird das " +
                            "durch Training besser? Wenn Sie teilnehmen, überträgt " +
                            "die App je Übung nur Gefahr, Reaktionszeit, Bewertung " +
                            "und ob der Nachweis plausibel war. Niemals Fotos. " +
                            "Abschalten löscht Ihre Forschungsdaten auf dem Server.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // The context is read here because the onClick lambdas below are not composable and
            // cannot read LocalContext themselves; the three link buttons capture it.
            val ctx = LocalContext.current
            Text(
                "Rechtliches & Quellen",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
            ) {
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // ACTION_VIEW for the address. runCatching swallows that and any other failure, so
                // the tap then simply does nothing and the screen keeps running.
                TextButton(onClick = {
                    runCatching {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://app.warntrainer.example/datenschutz"),
                            )
                        )
                    }
                }) {
                    Text("Datenschutz")
                }
                // Same pattern as the first link: an external view intent for a different page,
                // with any failure to start an activity silently ignored.
                TextButton(onClick = {
                    runCatching {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://app.warntrainer.example/impressum"),
                            )
                        )
                    }
                }) {
                    Text("Impressum")
                }
                // Third link with the same intent-and-runCatching pattern as the two before it.
                TextButton(onClick = {
                    runCatching {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://app.warntrainer.example/agb"),
                            )
                        )
                    }
                }) {
                    Text("AGB")
                }
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Unlike the three links above, the sources page is not an external intent.
                // Navigation is left to the onQuellen callback.
                TextButton(onClick = onQuellen) {
                    Text("Quellen & Zahlen (APA-Zitate)")
                }
            }
            Text(
                "© 2026 Prof. Dr. Erika Muster · WarnFit — der Warntrainer",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Untermenue fuer KI-Foto-Feedback: Einwilligung zur verschluesselten
 * Server-Auswertung des Nachweisfotos. Ohne Zustimmung wertet die App
 * nur auf dem Geraet aus.
 */
@Composable
fun CloudMenueScreen(
    cloudStatus: CloudStatus,
    onCloudEinwilligung: (Boolean) -> Unit,
    onZurueck: () -> Unit,
    hinweis: String? = null,
) {
    // Consent screen for server-side photo evaluation. The switch state comes only from
    // cloudStatus and the optional hinweis, and consent changes leave through onCloudEinwilligung,
    // so the caller owns the whole consent flow.
    UntermenueRahmen("KI-Foto-Feedback", onZurueck) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    "KI-Foto-Feedback (Server)",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Only CloudStatus.AKTIV selects the "active" text. LADEN and any other status
                // show the "off" wording.
                Text(
                    if (cloudStatus == CloudStatus.AKTIV)
                        "Aktiv: Nachweisfoto wird verschlüsselt ausgewertet " +
                            "— nicht gespeichert."
                    else
                        "Aus: Auswertung nur auf dem Gerät. Aktivieren für " +
                            "konkretes Feedback.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Worked cases: with AKTIV the switch is on and enabled. With LADEN it is off and
            // disabled, which blocks a second change while one is pending. With any other status
            // it is off and enabled. The callback receives the requested value, and the switch
            // moves only once the caller reports a new cloudStatus.
            Switch(
                checked = cloudStatus == CloudStatus.AKTIV,
                enabled = cloudStatus != CloudStatus.LADEN,
                onCheckedChange = onCloudEinwilligung,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The message and its extra spacing appear only when hinweis is non-null; otherwise only
        // the fixed gaps remain.
        if (hinweis != null) {
            // The message uses the primary color and semibold weight so that it stands out from
            // the grey explanatory texts around it.
            Text(
                hinweis,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(6.dp))
        }
        // This gap is always drawn. With a message shown, the gap below it totals 22 dp (6 plus
        // 16).
        Spacer(Modifier.height(16.dp))
        Text(
            "Ist die Auswertung aktiv, überträgt WarnFit Ihr Nachweisfoto " +
                "verschlüsselt an Ihren WarnFit-Server und gibt Ihnen eine " +
                "konkrete Rückmeldung dazu. Das Foto wird nicht gespeichert " +
                "und nur für diese eine Bewertung genutzt. Bitte fotografieren " +
                "Sie keine Personen.",
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Ohne Zustimmung wertet die App nur auf Ihrem Gerät aus — das " +
                "funktioniert auch ohne Internet, erkennt aber deutlich " +
                "weniger.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        // The revocation note sits on a primaryContainer surface, marking it apart from the plain
        // explanatory texts above.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primaryContainer,
            shape = RoundedCornerShape(10.dp),
        ) {
            Text(
                "Sie können die Zustimmung jederzeit widerrufen.",
                Modifier.padding(10.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Untermenue Ueberraschungsuebungen: unangekuendigte
 * Uebungswarnungen + Autofahrt-Aufschub + durchdringender Alarm,
 * dazu das Uebungs-Tagebuch.
 */
@Composable
fun PlanerMenueScreen(
    planer: PlanerEinstellungen,
    onPlaner: (PlanerEinstellungen) -> Unit,
    dndFreigegeben: Boolean,
    onDndFreigabe: () -> Unit,
    fahrErkennungFreigegeben: Boolean,
    onFahrErkennungFreigeben: () -> Unit,
    onProbeWarnung: () -> Unit,
    tagebuch: List<TagebuchEintrag>,
    onZurueck: () -> Unit,
) {
    // Each edit on this screen calls onPlaner with planer.copy(...) changing only the edited
    // fields, so the caller must persist the copy and pass it back in. Until it does, the switches
    // and labels keep showing the old values.
    UntermenueRahmen("Überraschungsübungen", onZurueck) {

        //  Unangekuendigte Uebungen im selbstgewaehlten Zeitfenster
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.primaryContainer,
        ) {
            Column(Modifier.padding(14.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(
                            "Überraschungsübungen",
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            if (planer.aktiv)
                                "Aktiv: Sie bekommen unangekündigt eine " +
                                    "Übungswarnung."
                            else
                                "Aus: Sie üben nur, wenn Sie selbst starten.",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Turning the switch off removes the whole block below from composition. The
                    // remembered slider drafts and the probe flag are discarded with it and start
                    // fresh when it is switched back on.
                    Switch(
                        planer.aktiv,
                        onCheckedChange = {
                            onPlaner(planer.copy(aktiv = it))
                        },
                    )
                }
                // Time window, frequency, alarm, driving and probe controls exist only while
                // exercises are active. The diary at the end is shown either way.
                if (planer.aktiv) {
                    Spacer(Modifier.height(10.dp))
                    // The local float holds the position while dragging. Keying remember on the
                    // stored minute resets it whenever the caller delivers a new startMinute, for
                    // example the clamped value saved after a drag.
                    var startMinute by remember(planer.startMinute) {
                        mutableStateOf(planer.startMinute.toFloat())
                    }
                    // Same keyed draft for the end. A stored endeMinute that changes from outside
                    // the slider replaces any local position.
                    var endeMinute by remember(planer.endeMinute) {
                        mutableStateOf(planer.endeMinute.toFloat())
                    }
                    //  Auf 30 Minuten gerastert; der Start liegt
                    //  mindestens eine Stunde vor dem Ende.
                    val zeitStart = (
                        ((startMinute / 30f).toInt() * 30)
                            .coerceAtMost((endeMinute / 30f).toInt() * 30 - 60)
                    )
                    // Worked example: a start slider at 1000.4 snaps to 990 (16:30) and an end at
                    // 1000 also snaps to 990. The start is capped at 990 − 60 = 930 (15:30) and
                    // the end stays 990. With start 1320 and end 1200 the start drops to 1140, so
                    // the end value wins over the start.
                    val zeitEnde = (
                        ((endeMinute / 30f).toInt() * 30)
                            .coerceAtLeast(zeitStart + 60)
                    )
                    // The label shows the snapped and clamped window rather than the raw slider
                    // floats, so the user sees exactly the times that a finished drag will store.
                    Text(
                        "Zeitfenster: ${formatiereUhrzeit(zeitStart)} – " +
                            formatiereUhrzeit(zeitEnde),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Start",
                            Modifier.width(46.dp),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The start slider spans 0 to 1320 minutes (00:00 to 22:00). Only the
                        // local draft changes during the drag. When the drag ends, only
                        // startMinute is written, as the clamped zeitStart, and the stored end is
                        // left as it is.
                        Slider(
                            value = startMinute,
                            valueRange = 0f..(22 * 60).toFloat(),
                            modifier = Modifier.weight(1f),
                            onValueChange = {
                                startMinute = it
                            },
                            onValueChangeFinished = {
                                onPlaner(planer.copy(startMinute = zeitStart))
                            },
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Ende",
                            Modifier.width(46.dp),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // Range 60 to 1410 minutes (01:00 to 23:30). Saving writes the shown
                        // window, so a start that the end pushed down is stored with it.
                        Slider(
                            value = endeMinute,
                            valueRange = 60f..23f * 60f + 30f,
                            modifier = Modifier.weight(1f),
                            onValueChange = {
                                endeMinute = it
                            },
                            onValueChangeFinished = {
                                onPlaner(planer.copy(startMinute = zeitStart, endeMinute = zeitEnde))
                            },
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    // The frequency is edited as the enum ordinal in float form. Keying on
                    // planer.frequenz snaps the draft back to the stored entry when that entry
                    // changes.
                    var frequenzWert by remember(planer.frequenz) {
                        mutableStateOf(planer.frequenz.ordinal.toFloat())
                    }
                    // The label names the stored frequency, not the dragged position, so it
                    // changes only after the caller saves a different entry.
                    Text(
                        "Häufigkeit: ${planer.frequenz.anzeigename}",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The range 0 to size−1 with size−2 steps gives one stop per enum entry. If
                    // there were four entries, the range would be 0..3 with 2 intermediate steps,
                    // giving stops at 0, 1, 2 and 3. The ordinal order of UebungsFrequenz
                    // therefore decides the slider order, which the hint below describes as more
                    // often on the left.
                    Slider(
                        value = frequenzWert,
                        valueRange = 0f..(UebungsFrequenz.entries.size - 1)
                            .toFloat(),
                        steps = UebungsFrequenz.entries.size - 2,
                        onValueChange = { frequenzWert = it },
                        onValueChangeFinished = {
                            val frequenz = UebungsFrequenz.entries[
                                frequenzWert.roundToInt().coerceIn(
                                    0,
                                    UebungsFrequenz.entries.size - 1,
                                )
                            ]
                            if (frequenz != planer.frequenz) {
                                // Rounding and coerceIn keep the index inside the enum, and the
                                // comparison skips the callback when the drag ends on the entry
                                // that is already stored.
                                onPlaner(planer.copy(frequenz = frequenz))
                            }
                        },
                    )
                    Text(
                        "links: öfter üben · rechts: seltener",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Spacer(Modifier.height(6.dp))
                    //  Planungsstatus aus WorkManager: eingeplant, solange
                    //  ein Auftrag noch nicht abgeschlossen ist.
                    val ctx = LocalContext.current
                    // remember(ctx) keeps one Flow from WorkManager for the unique work name, so a
                    // recomposition does not start a new query. collectAsState starts at null
                    // until the first list arrives.
                    val workInfos by remember(ctx) {
                        WorkManager.getInstance(ctx)
                            .getWorkInfosForUniqueWorkFlow(
                                PlanerKonstanten.ARBEIT_NAME
                            )
                    }.collectAsState(initial = null)
                    // isFinished is true for succeeded, failed and cancelled work. Any enqueued,
                    // blocked or running job therefore counts as scheduled. A null (not yet
                    // loaded) or empty list gives false, so the "nothing scheduled" text may flash
                    // briefly right after opening.
                    val planungEingeplant =
                        workInfos?.any { !it.state.isFinished } == true
                    // The missing-schedule case is drawn in warnRot. The scheduled case uses the
                    // normal muted color.
                    Text(
                        if (planungEingeplant)
                            "Planungsstatus: Die nächste Übung ist eingeplant ✓"
                        else
                            "Planungsstatus: Derzeit ist kein Termin " +
                                "eingeplant — beim nächsten App-Start wird " +
                                "automatisch nachgeplant.",
                        color = if (planungEingeplant)
                            MaterialTheme.colorScheme.onSurfaceVariant
                        else
                            WarnFitFarben.warnRot,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "Es kommen nur Gefahren, die Sie schon gelernt " +
                            "haben. Die Zeitmessung startet mit der " +
                            "Benachrichtigung.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(10.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                "Durchdringender Alarm",
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Text(
                                if (planer.durchdringend)
                                    "Klingt auch bei Stumm und „Nicht " +
                                        "stören“ — mindestens 90 Sekunden, " +
                                        "bis Sie die Übung öffnen."
                                else
                                    "Normale Benachrichtigung: still bei " +
                                        "Stumm und „Nicht stören“.",
                                color = MaterialTheme.colorScheme
                                    .onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // As with the other switches, only the durchdringend field of the copy
                        // changes. Whether the system actually lets the alarm through is checked
                        // separately through dndFreigegeben.
                        Switch(
                            planer.durchdringend,
                            onCheckedChange = {
                                onPlaner(planer.copy(durchdringend = it))
                            },
                        )
                    }
                    // The warning box appears only when the piercing alarm is on and the
                    // do-not-disturb exemption is missing. Either condition alone shows nothing.
                    if (planer.durchdringend && !dndFreigegeben) {
                        Spacer(Modifier.height(6.dp))
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            color = WarnFitFarben.warnRotHell,
                        ) {
                            Column(Modifier.padding(10.dp)) {
                                Text(
                                    "Freigabe fehlt: Bei „Nicht stören“ " +
                                        "bleibt der Alarm stumm.",
                                    color = WarnFitFarben.warnRot,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                Spacer(Modifier.height(6.dp))
                                // The button does no permission handling here. onDndFreigabe is
                                // left to open the system setting, and the box disappears once the
                                // caller passes dndFreigegeben as true.
                                Button(
                                    onClick = onDndFreigabe,
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    Text("Freigabe erteilen")
                                }
                                Text(
                                    "Öffnet die Systemeinstellung. Dort " +
                                        "WarnFit erlauben, „Nicht stören“ " +
                                        "zu ignorieren.",
                                    color = WarnFitFarben.textAufHell,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(10.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                "Nicht beim Autofahren",
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Text(
                                if (planer.nichtBeimFahren)
                                    "Erkennt Ihr Gerät eine Autofahrt, wird " +
                                        "die Übung verschoben und holt Sie " +
                                        "später ein."
                                else
                                    "Aus: Übungen können auch während einer " +
                                        "Autofahrt kommen.",
                                color = MaterialTheme.colorScheme
                                    .onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // Only the nichtBeimFahren field changes. The actual driving check and any
                        // postponement happen outside this screen.
                        Switch(
                            planer.nichtBeimFahren,
                            onCheckedChange = {
                                onPlaner(planer.copy(nichtBeimFahren = it))
                            },
                        )
                    }
                    // Mirrors the do-not-disturb warning: the box appears only when the driving
                    // option is on but the activity permission is reported as missing.
                    if (planer.nichtBeimFahren && !fahrErkennungFreigegeben) {
                        Spacer(Modifier.height(6.dp))
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            color = WarnFitFarben.warnRotHell,
                        ) {
                            Column(Modifier.padding(10.dp)) {
                                Text(
                                    "Freigabe fehlt: Ohne die Berechtigung " +
                                        "„Körperliche Aktivität“ kann das " +
                                        "Gerät Autofahrten nicht erkennen.",
                                    color = WarnFitFarben.warnRot,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                Spacer(Modifier.height(6.dp))
                                // The permission request is delegated to onFahrErkennungFreigeben.
                                // The box stays until fahrErkennungFreigegeben comes back as true.
                                Button(
                                    onClick = onFahrErkennungFreigeben,
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    Text("Berechtigung erteilen")
                                }
                                Text(
                                    "Die Erkennung läuft vollständig auf " +
                                        "Ihrem Gerät — nichts davon wird " +
                                        "übertragen.",
                                    color = WarnFitFarben.textAufHell,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(8.dp))
                    //  Probe-Benachrichtigung: prueft, ob Benachrichtigungen
                    //  ankommen; danach erscheint ein Bestaetigungstext.
                    var probeGeschickt by remember {
                        mutableStateOf(false)
                    }
                    // The flag is set right after calling onProbeWarnung, whether or not a
                    // notification is actually delivered. It is remembered without a key, so it
                    // survives recompositions but resets when this block leaves composition.
                    OutlinedButton(
                        onClick = {
                            onProbeWarnung()
                            probeGeschickt = true
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text("Probe-Benachrichtigung senden")
                    }
                    // Before the first tap the text explains the probe. After it, the text tells
                    // the user where to look if no notification arrives.
                    Text(
                        if (probeGeschickt)
                            "Probe ausgelöst — sie erscheint gleich als " +
                                "Einblendung. Kommt nichts an, unterdrückt " +
                                "Ihr Gerät WarnFit-Benachrichtigungen " +
                                "(Einstellungen → Apps → WarnFit → " +
                                "Benachrichtigungen und Akku prüfen)."
                        else
                            "Prüft, ob Benachrichtigungen auf Ihrem " +
                                "Gerät wirklich ankommen — wie eine echte " +
                                "Übungswarnung, aber ohne Übung und " +
                                "ohne Wertung. Verändert Ihren " +
                                "Übungsrhythmus nicht.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        //  Uebungs-Tagebuch: was der Planer zuletzt getan hat.
        Spacer(Modifier.height(10.dp))
        // The diary sits outside the surface and the aktiv check, so past entries stay visible
        // even with surprise exercises switched off.
        UebungsTagebuchAbschnitt(tagebuch)
    }
}

/**
 * Zeigt die letzten Tagebucheintraege des Uebungsplaners, neueste
 * zuerst; kuenftige Termine werden nicht genannt.
 */
@Composable
private fun UebungsTagebuchAbschnitt(tagebuch: List<TagebuchEintrag>) {
    // Read-only display of the diary list passed in. It neither sorts nor changes the list; it
    // only chooses which entries to show and in which order.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(
                "Übungs-Tagebuch",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                "Was der Übungsplaner zuletzt getan hat — auch " +
                    "verschobene oder unterdrückte Übungen. Künftige " +
                    "Termine verrät er nicht.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            // An empty list shows a placeholder instead of the formatter and the entry rows.
            if (tagebuch.isEmpty()) {
                Text(
                    "Noch keine Einträge — sie erscheinen mit dem " +
                        "nächsten Übungsanlauf.",
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // The formatter is created once and kept across recompositions of this branch. It
                // formats with the German locale and the device's default time zone, producing for
                // example "05.03. 14:30" without a year.
                val format = remember {
                    SimpleDateFormat(
                        "dd.MM. HH:mm", Locale.GERMANY
                    )
                }
                //  Neueste oben, nicht alles anzeigen
                tagebuch.takeLast(ANGEZEIGTE_EINTRAEGE).reversed().forEach {
                    // Only the last 15 list elements are shown, the last one first. With 20
                    // entries, elements 5 to 19 appear, element 19 at the top. A blank detail
                    // leaves the line as time and type only; otherwise the detail is appended
                    // after a dash.
                    Text(
                        "${format.format(Date(it.zeitpunktMs))} · " +
                            it.art.anzeigename +
                            if (it.detail.isBlank()) "" else " — ${it.detail}",
                        modifier = Modifier.padding(vertical = 2.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The note appears only when the list holds more than the 15 shown entries. At
                // exactly 15 it is not shown.
                if (tagebuch.size > ANGEZEIGTE_EINTRAEGE) {
                    Text(
                        "… ältere Einträge werden automatisch ersetzt.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
