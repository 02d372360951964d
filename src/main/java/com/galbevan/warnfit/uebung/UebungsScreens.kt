/*
 * Builds the Compose screens of the exercise flow: the start page, the hazard menu with its
 * groups, the simulated warning, the choice of proof, the proof quiz and the result feedback, plus
 * the account box and helpers for symbols and time text. The screens only display what they are
 * given and read the static KatalogV1 catalog. They report every user action through callbacks, so
 * the caller decides which screen comes next and keeps the learned set, the history and the
 * results. The only local state is small UI state: the delete-confirmation flag, the open hazard
 * group, and the chosen quiz answer with its shuffled option order.
 */
package com.galbevan.warnfit.uebung

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbevan.warnfit.R
import com.galbevan.warnfit.daten.CloudStatus
import com.galbevan.warnfit.daten.Warnlage
import com.galbevan.warnfit.shared.GefahrEintrag
import com.galbevan.warnfit.shared.GefahrGruppe
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.PruefErgebnis
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.shared.Warnstufe
import com.galbevan.warnfit.ui.QuellenZeile
import com.galbevan.warnfit.ui.WarnFitFarben

// ═══════════════════════════════════════════════════════════════════════════
// SHARED UI COMPONENTS
// ═══════════════════════════════════════════════════════════════════════════

fun gefahrSymbol(typ: GefahrTyp) = when (typ) {
    // The when has no else branch and lists each GefahrTyp, so adding an enum constant stops
    // compilation until it gets a symbol here. The result is a plain string that the menus, group
    // cards and hazard cards show as text.
    GefahrTyp.GEFAHRSTOFF          -> "\ud83c\udfed"
    GefahrTyp.STURM                -> "\ud83c\udf2a\ufe0f"
    GefahrTyp.HOCHWASSER           -> "\ud83c\udf0a"
    GefahrTyp.STROMAUSFALL         -> "\ud83d\udd0c"
    GefahrTyp.TRINKWASSER          -> "\ud83d\udeb1"
    GefahrTyp.EVAKUIERUNG          -> "\ud83c\udf92"
    GefahrTyp.HITZEWELLE           -> "\ud83c\udf21\ufe0f"
    GefahrTyp.HAUSBRAND            -> "\ud83d\udd25"
    GefahrTyp.GASGERUCH            -> "\ud83d\udca8"
    GefahrTyp.GEWITTER             -> "\u26c8\ufe0f"
    GefahrTyp.STARKREGEN           -> "\ud83c\udf27\ufe0f"
    GefahrTyp.STURMFLUT            -> "\ud83c\udf00"
    GefahrTyp.LUFTBELASTUNG        -> "\ud83c\udf2b\ufe0f"
    GefahrTyp.SCHNEEFALL           -> "\u2744\ufe0f"
    GefahrTyp.GLATTEIS             -> "\ud83e\uddca"
    GefahrTyp.LAWINE               -> "\ud83c\udfd4\ufe0f"
    GefahrTyp.TRINKWASSER_AUSFALL  -> "\ud83d\udeb0"
    GefahrTyp.GAS_AUSFALL          -> "\u2668\ufe0f"
    GefahrTyp.TK_AUSFALL           -> "\ud83d\udcf5"
    GefahrTyp.BARGELD_AUSFALL      -> "\ud83d\udcb6"
    GefahrTyp.RAUCH                -> "\u2601\ufe0f"
    GefahrTyp.EXPLOSION            -> "\ud83d\udca5"
    GefahrTyp.EVAKUIERUNG_KRIEG    -> "\ud83e\uddf3"
    GefahrTyp.TERROR               -> "\ud83d\udea8"
    GefahrTyp.DROHNENANGRIFF       -> "\ud83d\udef8"
    GefahrTyp.RAKETENANGRIFF       -> "\ud83d\ude80"
    GefahrTyp.KAMPFHANDLUNGEN      -> "\u2694\ufe0f"
    GefahrTyp.DESINFORMATION       -> "\ud83d\udcf0"
}

/**
 * Splits the seconds into whole minutes and the remainder and pads the seconds to two digits. For
 * example, 125 gives "2:05" and 59 gives "0:59". Minutes are never folded into hours, so 3600
 * gives "60:00".
 */
fun formatiereZeit(sekunden: Long): String {
    val m = sekunden / 60
    val s = sekunden % 60
    return "%d:%02d".format(m, s)
}

/**
 * Turns a minute of the day into a zero-padded clock time. For example, 450 gives 450/60 = 7 and
 * 450%60 = 30, so "07:30". The value is not wrapped at midnight, so 1440 would give "24:00".
 */
fun formatiereUhrzeit(minuteDesTages: Int): String {
    val std = minuteDesTages / 60
    val min = minuteDesTages % 60
    return "%02d:%02d".format(std, min)
}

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
    // Uses plain remember, so an open confirmation dialog does not survive recreation of the
    // activity. The flag is only set from the second button and cleared by every way of leaving
    // the dialog.
    var loeschenDialog by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(14.dp)) {
            Text("Ihr Konto", fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall)
            // The e-mail is always shown. The optional lines below use isNullOrBlank, so an empty
            // or whitespace-only name or place hides its row just like null does.
            Text(text = email, style = MaterialTheme.typography.bodyMedium)
            if (!nutzername.isNullOrBlank()) {
                Text(text = "Nutzername: $nutzername",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
            if (!wohnort.isNullOrBlank()) {
                Text(text = "Wohnort: $wohnort",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(8.dp))
            // Both buttons get weight 1f, so they split the row width evenly whatever their label
            // lengths.
            Row(verticalAlignment = Alignment.Top) {
                OutlinedButton(
                    onClick = onAbmelden,
                    modifier = Modifier.weight(1f),
                ) { Text("Abmelden") }
                Spacer(Modifier.width(8.dp))
                OutlinedButton(
                    onClick = { loeschenDialog = true },
                    modifier = Modifier.weight(1f),
                ) { Text("Konto löschen") }
            }
        }
    }
    // The dialog is composed after the Surface, only while the flag is set. onKontoLoeschen is
    // reached only through the confirm button, which clears the flag first. Tapping outside the
    // dialog or choosing "Nicht löschen" only closes it.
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

/** Full-width banner marking the screen as an exercise. */
@Composable
fun UebungsBanner(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain. Because background is applied before
    // padding, the coloured area includes the 10 dp vertical padding around the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(WarnFitFarben.trainingsBlau)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "ÜBUNG · Keine echte Gefahr",
            color = WarnFitFarben.bannerText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/** Small rounded chip in the colour of the given warning level. */
@Composable
fun StufenChip(stufe: Warnstufe) {
    // The chip carries no text. The Spacer only gives the Surface a fixed 24 x 12 dp size, so the
    // warning level shows through the colour that stufenFarbe picks.
    Surface(
        shape = RoundedCornerShape(6.dp),
        color = WarnFitFarben.stufenFarbe(stufe)
    ) {
        Spacer(Modifier.size(width = 24.dp, height = 12.dp))
    }
}

/**
 * Start page that derives all its counts and subtexts from the passed values on each
 * recomposition. Each menu card only forwards its tap to the matching callback. The statistics
 * card appears only when the history holds at least one result for a non-archived hazard.
 */
@Composable
fun StartScreen(
    gelernte: Set<GefahrTyp>,
    historie: List<UebungsErgebnis>,
    konto: String?,
    warnlage: Warnlage?,
    cloudStatus: CloudStatus,
    planer: PlanerEinstellungen,
    onGefahrenMenue: () -> Unit,
    onKontoMenue: () -> Unit,
    onCloudMenue: () -> Unit,
    onPlanerMenue: () -> Unit,
    onStatistik: () -> Unit,
) {
    // verticalScroll comes before padding, so the 20 dp padding belongs to the scrolled content
    // and moves with it rather than staying fixed at the screen edges.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Logo + Wortmarke nebeneinander, mit Untertitel unter der Wortmarke.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo has a fixed 64 dp size, and the column next to it stacks the word mark over
            // the subtitle, centred vertically against the image.
            Image(
                painter = painterResource(R.drawable.logo_rund),
                contentDescription = "WarnFit-Logo",
                modifier = Modifier.size(64.dp),
            )
            Spacer(Modifier.width(14.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "WarnFit",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 42.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp,
                )
                Text(
                    "der Warntrainer",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "Die erste Warntrainings-App aus Deutschland.",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            "Spielerisch, realitätsnah und mit KI-Feedback!",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            "Privates Übungsangebot — keine App einer Behörde.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        Spacer(Modifier.height(14.dp))

        // Roter Hinweisstreifen nur bei aktiver echter Warnung.
        if (warnlage?.echteWarnungAktiv == true) {
            // The check compares with true, so a null warnlage and a false flag both hide this
            // strip, and no empty space is left behind because the Spacer below sits inside the
            // same if.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = WarnFitFarben.warnRotHell,
                border = BorderStroke(2.dp, WarnFitFarben.warnRot),
            ) {
                Column(Modifier.padding(14.dp)) {
                    Text("🚨 Aktuelle Warnung für Ihren Standort",
                        fontWeight = FontWeight.Bold,
                        color = WarnFitFarben.warnRot,
                        style = MaterialTheme.typography.titleSmall)
                }
            }
            Spacer(Modifier.height(12.dp))
        }

        Text(
            "Erst lernen, dann üben: Gelernte Gefahren schalten Sie für Übungen frei. " +
                "Später kommt die Übungswarnung überraschend — in Ihrem Zeitfenster.",
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(10.dp))

        // Hauptmenü: Lernen/Üben und Reaktionsprofil, jeweils mit kurzem Subtext.
        val gelerntAnzahl = gelernte.count { !it.archiviert }
        // Both counts leave archived types out, so a learned hazard that was later archived does
        // not raise the numerator. For example, 5 learned types of which 1 is archived, against 12
        // non-archived catalog keys, shows "4 von 12 Gefahren gelernt".
        val katalogAnzahl = KatalogV1.eintraege.keys.count { !it.archiviert }
        MenueKnopf(
            icon = "🎓",
            titel = "Gefahren kennenlernen & den Umgang mit ihnen realitätsnah üben!",
            subtext = "$gelerntAnzahl von $katalogAnzahl Gefahren gelernt",
            onClick = onGefahrenMenue,
            akzentfarbe = WarnFitFarben.signalRot,
            inhaltFarbe = Color.White,
        )
        // Counts only results for non-archived hazards. With 0 the statistics card is not composed
        // at all, rather than shown with a zero count.
        val auswertungAnzahl = historie.count { !it.gefahr.archiviert }
        if (auswertungAnzahl > 0) {
            MenueKnopf(
                icon = "📈",
                titel = "Mein Reaktionsprofil",
                subtext = "$auswertungAnzahl Übungen ausgewertet",
                onClick = onStatistik,
            )
        }
        // Sektion "Einstellungen" fasst Konto / KI-Feedback / Übungsplaner zusammen.
        Spacer(Modifier.height(10.dp))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(Modifier.height(6.dp))
        Text(
            "EINSTELLUNGEN",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(4.dp))
        // A null konto shows "Nicht angemeldet" as the subtext, and the card stays tappable either
        // way.
        MenueKnopf(
            icon = "👤",
            titel = "Ihr Konto",
            subtext = konto ?: "Nicht angemeldet",
            onClick = onKontoMenue,
        )
        // Only CloudStatus.AKTIV counts as on. Every other status value shows the off text.
        MenueKnopf(
            icon = "🤖",
            titel = "KI-Foto-Feedback",
            subtext = if (cloudStatus == CloudStatus.AKTIV) "Aktiv"
                      else "Aus — nur Auswertung auf dem Gerät",
            onClick = onCloudMenue,
        )
        // When the planner is on, the subtext joins both window ends and the frequency name. For
        // example, startMinute 480 and endeMinute 1200 give "Aktiv · 08:00–20:00 · " followed by
        // the frequency's anzeigename.
        MenueKnopf(
            icon = "⏰",
            titel = "Überraschungsübungen",
            subtext = if (planer.aktiv)
                "Aktiv · ${formatiereUhrzeit(planer.startMinute)}–${formatiereUhrzeit(planer.endeMinute)}" +
                " · ${planer.frequenz.anzeigename}"
            else "Aus — Sie üben nur selbst",
            onClick = onPlanerMenue,
        )
    }
}

/**
 * Menüknopf der Startseite: Symbol, Titel und kurzer Subtext auf einer antippbaren Karte in
 * [akzentfarbe], Schrift in [inhaltFarbe].
 */
@Composable
fun MenueKnopf(
    icon: String,
    titel: String,
    subtext: String,
    onClick: () -> Unit,
    akzentfarbe: Color = MaterialTheme.colorScheme.surfaceVariant,
    inhaltFarbe: Color = MaterialTheme.colorScheme.onSurfaceVariant,
) {
    // The Card overload with onClick makes the whole card the tap target. The default colours are
    // read from MaterialTheme where the parameters are evaluated, so they follow the current
    // theme.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        colors = CardDefaults.cardColors(containerColor = akzentfarbe, contentColor = inhaltFarbe),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(icon, fontSize = 26.sp)
            Spacer(Modifier.width(12.dp))
            // The text column takes weight 1f, so long titles wrap inside it and the "›" arrow
            // stays at the right edge.
            Column(Modifier.weight(1f)) {
                Text(titel, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Text(subtext, style = MaterialTheme.typography.bodySmall)
            }
            Text("›", fontSize = 26.sp)
        }
    }
}

/**
 * Two-level hazard menu whose open group is kept here and passed down, so the content composable
 * stays stateless. Learn and practise taps are forwarded with the chosen type.
 */
@Composable
fun GefahrenMenueScreen(
    gelernte: Set<GefahrTyp>,
    historie: List<UebungsErgebnis>,
    onLernen: (GefahrTyp) -> Unit,
    onUeben: (GefahrTyp) -> Unit,
    onZurueck: () -> Unit
) {
    // rememberSaveable keeps the open group across recreation of the activity. null means the
    // group overview is shown.
    var gruppe by rememberSaveable { mutableStateOf<GefahrGruppe?>(null) }
    UntermenueRahmen(
        titel = gruppe?.anzeigename ?: "Gefahren lernen & üben",
        // Back first closes an open group, only then leaves the menu
        onZurueck = { if (gruppe != null) gruppe = null else onZurueck() }
    ) {
        // The lambda is the only way the content can change the open group. Closing it again is
        // handled solely by the back action above.
        GefahrenInhalt(gruppe, { gruppe = it }, gelernte, historie, onLernen, onUeben)
    }
}

/**
 * Inhalt des Gefahrenmenüs: ohne gewählte Gruppe eine Karte je Gruppe mit Lernstand, mit Gruppe
 * eine Karte je Gefahr dieser Gruppe. [waehleGruppe] öffnet eine Gruppe.
 */
@Composable
private fun GefahrenInhalt(
    aktuelleGruppe: GefahrGruppe?,
    waehleGruppe: (GefahrGruppe) -> Unit,
    gelernte: Set<GefahrTyp>,
    historie: List<UebungsErgebnis>,
    onLernen: (GefahrTyp) -> Unit,
    onUeben: (GefahrTyp) -> Unit,
) {
    // A null selection shows the group overview. Any group value shows that group's hazards.
    if (aktuelleGruppe == null) {
        // Noch keine Gruppe gewählt: eine Karte je Gruppe mit Lernstand
        Text(
            "Erst lernen, dann \u00fcben \u2014 gelernte Gefahren kommen in den Topf f\u00fcr die \u00dcberraschungs\u00fcbungen. Die Gruppen Sicherheitslagen und Information sind reines Selbst-Training und kommen nie unangek\u00fcndigt. W\u00e4hlen Sie eine Gruppe:",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(6.dp))
        // Groups appear in the enum's declaration order. A group whose catalog entries are all
        // archived, or that has none, gets no card.
        for (g in GefahrGruppe.entries) {
            val eintraege = KatalogV1.eintraege.values.filter { it.typ.gruppe == g && !it.typ.archiviert }
            if (eintraege.isNotEmpty()) {
                // The learned count decides the colour below. For example, 3 of 4 stays grey, and
                // only 4 of 4 switches to the success colour.
                val gelernt = eintraege.count { it.typ in gelernte }
                Card(
                    onClick = { waehleGruppe(g) },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
                ) {
                    Row(
                        Modifier.padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                g.anzeigename,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Spacer(Modifier.height(2.dp))
                            // The group card shows each entry's symbol, joined by two spaces,
                            // followed by the learned count.
                            Text(
                                eintraege.joinToString("  ") { gefahrSymbol(it.typ) } +
                                    "   $gelernt von ${eintraege.size} gelernt",
                                color = if (gelernt == eintraege.size) WarnFitFarben.erfolg
                                else MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        Text(
                            "›",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 26.sp
                        )
                    }
                }
            }
        }
    } else {
        // Gruppe gewählt: eine Karte je Gefahr dieser Gruppe
        for (eintrag in KatalogV1.eintraege.values.filter { it.typ.gruppe == aktuelleGruppe && !it.typ.archiviert }) {
            val typ = eintrag.typ
            val gelernt = typ in gelernte
            // Each hazard card only gets the history results for its own type. The card uses them
            // for the practice count and the latest rating.
            val ergebnisseZumTyp = historie.filter { it.gefahr == typ }
            // This card has no onClick, so only the two buttons inside react to taps.
            Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                GefahrKarteInhalt(gelernt, typ, eintrag, ergebnisseZumTyp, onLernen, onUeben)
            }
        }
    }
}

/**
 * Inhalt der Karte einer Gefahr im Gefahrenmenü: Symbol, Name und Lernstand mit den bisherigen
 * Übungen, die Kernreaktion, dazu Lernen ([onLernen]) und Üben ([onUeben], erst nach dem Lernen).
 */
@Composable
private fun GefahrKarteInhalt(
    gelernt: Boolean,
    typ: GefahrTyp,
    eintrag: GefahrEintrag,
    ergebnisse: List<UebungsErgebnis>,
    onLernen: (GefahrTyp) -> Unit,
    onUeben: (GefahrTyp) -> Unit,
) {
    // Header row with symbol, name and status line, then the core instruction, then the learn and
    // practise buttons side by side.
    Column(Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(gefahrSymbol(typ), fontSize = 22.sp)
            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                Text(typ.anzeigename, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                // The branches are checked in order. maxBy is only reached when the list is not
                // empty, because the isEmpty branch comes first. For example, with three results
                // the one with the largest zeitpunktMs supplies the rating name after "zuletzt".
                val zeile = when {
                    !gelernt -> "noch nicht gelernt"
                    ergebnisse.isEmpty() -> "gelernt, noch nie geübt"
                    else -> "gelernt · ${ergebnisse.size}× geübt · zuletzt " +
                        ergebnisse.maxBy { it.zeitpunktMs }.bewertung.anzeigename
                }
                Text(
                    zeile,
                    color = if (gelernt) WarnFitFarben.erfolg else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // Shows the core reaction's instruction from the catalog entry, so the card teaches the
        // action even before anything is learned.
        Text(eintrag.kernreaktion.anweisung, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Row {
            // Learning is always possible. Only the label changes to "Wiederholen" once the type
            // is in the learned set.
            OutlinedButton(onClick = { onLernen(typ) }, modifier = Modifier.weight(1f)) {
                Text(if (gelernt) "Wiederholen" else "Lernen")
            }
            Spacer(Modifier.width(8.dp))
            // Geübt wird erst, was gelernt ist.
            Button(onClick = { onUeben(typ) }, modifier = Modifier.weight(1f), enabled = gelernt) {
                Text("Üben")
            }
        }
    }
}

/**
 * Simulated warning for one catalog entry, framed by the exercise banner. The body scrolls while
 * the proof hint and the action buttons stay fixed at the bottom. Reporting the reaction,
 * postponing and cancelling are all handed to the caller.
 */
@Composable
fun WarnungScreen(
    eintrag: GefahrEintrag,
    onReaktionAusgefuehrt: () -> Unit,
    onAbbrechen: () -> Unit,
    onZusatzAktion: (() -> Unit)? = null,
) {
    // The exercise warning gets a fixed place text, and every field shown below is read from this
    // returned warnung rather than from the raw entry. Its level also picks the frame colour.
    val warnung = eintrag.uebungswarnung.mitOrt("Ihrer Straße")
    val farbe = WarnFitFarben.stufenFarbe(warnung.stufe)
    Column(Modifier.fillMaxSize()) {
        UebungsBanner()
        // weight(1f) gives the scrolling part only the height the bottom column leaves over, so
        // the buttons stay visible however long the steps are.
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
                // IntrinsicSize.Min makes the row only as tall as its text column, so the 8 dp bar
                // with fillMaxHeight gets exactly that height in the level colour.
                Row(Modifier.height(IntrinsicSize.Min)) {
                    Box(Modifier.width(8.dp).fillMaxHeight().background(farbe))
                    Column(Modifier.padding(14.dp)) {
                        StufenChip(warnung.stufe)
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Quelle: ${warnung.quelle}",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        // The level title is optional. When it is null, neither the label nor its
                        // spacer is composed.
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
                            warnung.gefahrBeschreibung,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text("Gebiet: ${warnung.ortPlatzhalter}", style = MaterialTheme.typography.bodyMedium)
                        Text("Zeitraum: ${warnung.zeitBeschreibung}", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }

            Spacer(Modifier.height(14.dp))

            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.primaryContainer) {
                Column(Modifier.padding(14.dp)) {
                    Text("WAS JETZT ZU TUN IST", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
                    // The index starts at 0, so the first step is shown as "1.". An empty step
                    // list leaves only the heading.
                    warnung.handlungsSchritte.forEachIndexed { i, schritt ->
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
                    Text(warnung.echteQuelle, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        Column(Modifier.padding(16.dp)) {
            val nachweis = eintrag.kernreaktion.nachweis
            // A photo proof may be swapped for the quiz when the quiz has at least two questions.
            val quizAlternative = nachweis is Nachweis.Serienbild && eintrag.nachweisQuiz.size >= 2
            // The when has no else, so it compiles only while these two branches cover every
            // Nachweis subtype. A new proof kind needs a hint text here and a label in the button
            // below.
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
            // The branches are checked in order, and the in-app task wins first. All three labels
            // call the same callback, so the caller decides whether the choice, the task or the
            // camera comes next.
            Button(onReaktionAusgefuehrt, Modifier.fillMaxWidth()) {
                Text(
                    when {
                        nachweis is Nachweis.InAppAufgabe -> "Reaktion ausgeführt – Aufgabe lösen"
                        quizAlternative -> "Reaktion ausgeführt – Nachweis wählen"
                        else -> "Reaktion ausgeführt – Nachweis aufnehmen"
                    },
                )
            }
            // The postpone button exists only when the caller passes a callback.
            if (onZusatzAktion != null) {
                OutlinedButton(onZusatzAktion, Modifier.fillMaxWidth()) {
                    Text("🚶 Bin unterwegs – später erneut üben")
                }
            }
            TextButton(onAbbrechen, Modifier.fillMaxWidth()) {
                Text("Übung abbrechen")
            }
        }
    }
}

/**
 * Wahl des Nachweises: Foto-Nachweis oder Wissensfrage (gleichwertig, freie Wahl).
 */
@Composable
fun NachweisWahlScreen(
    eintrag: GefahrEintrag, onFoto: () -> Unit, onQuiz: () -> Unit,
    onAbbrechen: () -> Unit, hinweis: String? = null,
) {
    // Choice of proof: the two options are scrollable cards, and the cancel button sits outside
    // the scroll area at the bottom.
    Column(Modifier.fillMaxSize()) {
        UebungsBanner()
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
        ) {
            Text("Wie möchten Sie den Nachweis erbringen?",
                style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text("Beide Wege sind gleichwertig — wählen Sie, was gerade besser passt.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(16.dp))

            Card(onClick = onFoto, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp)) {
                    Text("📷 Foto-Nachweis", style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(4.dp))
                    // The safe cast yields null for an entry whose proof is not Serienbild. The
                    // text then holds only the general sentence about checking on the device.
                    val motiv = (eintrag.kernreaktion.nachweis as? Nachweis.Serienbild)?.motivBeschreibung
                    Text(buildString {
                        if (motiv != null) append("$motiv. ")
                        append("Ihr Gerät prüft die Bilder selbst; auf Wunsch gibt die KI zusätzlich Feedback.")
                    }, style = MaterialTheme.typography.bodyMedium)
                    // The optional hint is shown in the photo card in the primary colour, and only
                    // when the caller supplies it.
                    if (hinweis != null) {
                        Spacer(Modifier.height(6.dp))
                        Text(hinweis, style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Card(onClick = onQuiz, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("🧠 Wissensfrage", style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold)
                    Text("Beantworten Sie eine konkrete Frage zu diesem Risiko — komplett offline, " +
                        "ohne Kamera. Wählen Sie unten auf dem Bildschirm das Feld der Antwort " +
                        "(„Ihre Antwort“). KI-Feedback ist dabei aus Datenschutzgründen nicht verfügbar.",
                        style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        // The cancel button sits outside the weighted scroll column, so it stays reachable without
        // scrolling.
        TextButton(onClick = onAbbrechen,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text("Abbrechen")
        }
    }
}

/**
 * Shows one proof question, keeps the chosen answer locally and hands only correct or incorrect to
 * onWeiter. Stepping through the questions is left to the caller through frageIndex.
 */
@Composable
fun NachweisQuizScreen(eintrag: GefahrEintrag, frageIndex: Int, onWeiter: (Boolean) -> Unit) {
    // The hazard's ordinal and the question index form the remember keys. Changing either one
    // clears the answer and draws a new option order, so moving from question 0 to 1 starts
    // unanswered.
    val key = eintrag.typ.ordinal
    var antwortIndex by remember(key, frageIndex) { mutableStateOf<Int?>(null) }
    // Plain list indexing, so frageIndex must lie between 0 and nachweisQuiz.size - 1. Any other
    // value throws.
    val frage = eintrag.nachweisQuiz[frageIndex]
    // Antwortoptionen in zufaelliger Reihenfolge anzeigen
    val optionReihenfolge = remember(key, frageIndex) { frage.optionen.indices.shuffled() }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UebungsBanner()
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Nachweis-Quiz · Frage ${frageIndex + 1} von ${eintrag.nachweisQuiz.size}",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(8.dp))
            Text(frage.frage, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(16.dp))
            // optionIndex is the original option index, not the shown position, so the comparisons
            // with richtigIndex still hold after shuffling.
            optionReihenfolge.forEach { optionIndex ->
                val option = frage.optionen[optionIndex]
                // Before an answer, every option uses the default colour. Afterwards the correct
                // option turns green and a wrong pick turns red. For example, with richtigIndex 2
                // and a pick of 0, option 2 is green, option 0 red and the rest unchanged.
                val farbe = when {
                    antwortIndex == null -> null
                    optionIndex == frage.richtigIndex -> WarnFitFarben.erfolg
                    antwortIndex == optionIndex -> MaterialTheme.colorScheme.error
                    else -> null
                }
                // Only the first tap is stored. Later taps are ignored, so the answer cannot be
                // changed once the colours are revealed.
                OutlinedButton(
                    onClick = { if (antwortIndex == null) antwortIndex = optionIndex },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                ) { Text(option, color = farbe ?: Color.Unspecified) }
            }
            if (antwortIndex != null) {
                Spacer(Modifier.height(12.dp))
                // The result box only appears after an answer, and its colour and verdict follow
                // the same comparison that is later passed to onWeiter.
                val richtig = antwortIndex == frage.richtigIndex
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = if (richtig) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.errorContainer,
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text(
                            if (richtig) "Richtig ✓" else "Nicht ganz.",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold
                        )
                        Text(frage.erklaerung, style = MaterialTheme.typography.bodyMedium)
                        // Below the explanation, the question's source ids are shown together with
                        // a label built from the type's enum name and the 1-based question number.
                        QuellenZeile(frage.quellenIds, Modifier.padding(top = 6.dp), "${eintrag.typ.name} · Nachweisquiz ${frageIndex + 1} · Erklärung")
                    }
                }
            }
        }
        // The button is disabled until an answer exists. For example, with 2 questions, index 0
        // shows "Nächste Frage" and index 1 shows "Abschließen", and both report through onWeiter.
        Button(
            onClick = { onWeiter(antwortIndex == frage.richtigIndex) },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = antwortIndex != null
        ) { Text(if (frageIndex + 1 < eintrag.nachweisQuiz.size) "Nächste Frage" else "Abschließen") }
    }
}

/**
 * Result screen for a finished exercise. It shows the rating with its time, the all-clear step,
 * optional AI feedback, a proof message chosen from the result flags, and the never-rules of the
 * core reaction. The save warning appears only when the caller reports a storage problem.
 */
@Composable
fun FeedbackScreen(
    eintrag: GefahrEintrag,
    ergebnis: UebungsErgebnis,
    pruefErgebnis: PruefErgebnis?,
    onFertig: () -> Unit,
    speicherProblem: Boolean = false,
) {
    Column(Modifier.fillMaxSize()) {
        UebungsBanner()
        // This note sits above the scroll area, between the banner and the content, so it is
        // visible without scrolling.
        if (speicherProblem) {
            Text(
                "Hinweis: Das Ergebnis konnte nicht gespeichert werden — es fehlt in Ihrer " +
                    "Statistik. Prüfen Sie den freien Speicherplatz.",
                modifier = Modifier.padding(horizontal = 20.dp),
                color = WarnFitFarben.warnRot, style = MaterialTheme.typography.bodySmall
            )
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp)) {
            // Bewertung groß
            val farbe = when (ergebnis.bewertung) {
                // Only AUSBAUFAEHIG is shown in red, and every other rating uses the success
                // colour.
                Ttca.Bewertung.AUSBAUFAEHIG -> WarnFitFarben.warnRot
                else -> WarnFitFarben.erfolg
            }
            Text(ergebnis.bewertung.anzeigename, style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold, color = farbe)
            // formatiereZeit gives minutes and seconds. For example, ttcaSekunden 95 reads "1:35
            // Minuten".
            Text("Vom Alarm bis zum Nachweis: ${formatiereZeit(ergebnis.ttcaSekunden)} Minuten",
                style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(16.dp))

            // Entwarnungs-Schritt, bei passenden Gefahren mit Sirenen-Hinweis.
            Surface(shape = RoundedCornerShape(12.dp), color = WarnFitFarben.erfolgHell,
                border = BorderStroke(2.dp, WarnFitFarben.erfolg)) {
                Column(Modifier.padding(12.dp)) {
                    Text("ENTWARNUNG", fontWeight = FontWeight.Bold,
                        color = WarnFitFarben.erfolg, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.height(4.dp))
                    Text(eintrag.entwarnung, style = MaterialTheme.typography.bodyLarge,
                        color = WarnFitFarben.textAufHell)
                    // Whether the siren explanation appears is decided per type by KatalogV1.
                    if (KatalogV1.zeigtSirenenHinweis(eintrag.typ)) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Zum Merken: Die Sirenen-Entwarnung ist ein gleichbleibender " +
                                "Dauerton von einer Minute. Die Warnung davor ist ein auf- " +
                                "und abschwellender Heulton.",
                            style = MaterialTheme.typography.bodySmall,
                            color = WarnFitFarben.textAufHell,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // KI-Feedback oder einfache Bestätigung
            ergebnis.cloudFeedback?.let { feedback ->
                Surface(shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primaryContainer) {
                    Column(Modifier.padding(12.dp)) {
                        Text("KI-FEEDBACK", fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelLarge)
                        Spacer(Modifier.height(4.dp))
                        Text(feedback, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                Spacer(Modifier.height(12.dp))
            }
            // The first matching branch wins, so the order sets priority. For example, a photo
            // proof with cloudFehlgeschlagen and nachweisPlausibel both true shows the network
            // message, not "Nachweis plausibel". A quiz proof never reaches the photo branches.
            val nachweisHinweis = when {
                // Quiz-Ergebnis schlägt alles andere.
                ergebnis.nachweisPerQuiz && ergebnis.nachweisPlausibel ->
                    "Quiz-Nachweis bestanden ✓ — beide Fragen richtig."
                ergebnis.nachweisPerQuiz ->
                    "Beim Quiz-Nachweis saß noch nicht alles. Lesen Sie die Erklärungen " +
                        "in Ruhe — die richtige Reaktion muss im Ernstfall ohne Nachdenken sitzen."
                eintrag.kernreaktion.nachweis is Nachweis.InAppAufgabe && ergebnis.nachweisPlausibel ->
                    "Reihenfolge richtig ✓ — genau so läuft es im Ernstfall ab."
                eintrag.kernreaktion.nachweis is Nachweis.InAppAufgabe ->
                    "Die Reihenfolge saß noch nicht ganz. Üben Sie sie in den nächsten Tagen " +
                        "noch einmal — sie muss im Ernstfall ohne Nachdenken sitzen."
                ergebnis.cloudFehlgeschlagen ->
                    "Foto aufgenommen ✓ — der KI-Server war nicht erreichbar (kein Netz?). " +
                        "Ihre Übung zählt trotzdem."
                ergebnis.nachweisPlausibel -> "Nachweis plausibel ✓"
                ergebnis.selbstBestaetigt ->
                    "Ohne Foto selbst bestätigt — beim Selbst-Training zählt Ihre Ehrlichkeit."
                // Mit KI-Feedback auf das Feedback oben verweisen.
                ergebnis.cloudFeedback != null ->
                    "Foto aufgenommen ✓ — schauen Sie ins KI-Feedback oben."
                else ->
                    "Foto aufgenommen ✓ — die automatische Erkennung war unsicher. " +
                        "Entscheidend ist: Sie waren vor Ort und haben gehandelt."
            }
            Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                Column(Modifier.padding(12.dp)) {
                    Text(nachweisHinweis, style = MaterialTheme.typography.bodyLarge)
                    // Erkannte Labels nur zeigen, wenn es kein KI-Feedback gibt.
                    if (ergebnis.erkannteLabels.isNotEmpty() && ergebnis.cloudFeedback == null) {
                        Spacer(Modifier.height(6.dp))
                        // The detected labels are joined with " · " in list order.
                        Text("Bilderkennung sah: ${ergebnis.erkannteLabels.joinToString(" · ")}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            Surface(shape = RoundedCornerShape(12.dp), color = WarnFitFarben.warnRotHell,
                border = BorderStroke(2.dp, WarnFitFarben.warnRot)) {
                Column(Modifier.padding(12.dp)) {
                    Text("Merken Sie sich – bei ${eintrag.typ.anzeigename}:",
                        fontWeight = FontWeight.Bold, color = WarnFitFarben.warnRot,
                        style = MaterialTheme.typography.labelLarge)
                    // Each never-rule becomes one bullet line. An empty list leaves only the
                    // heading in the red box.
                    eintrag.kernreaktion.niemalsRegeln.forEach {
                        Spacer(Modifier.height(4.dp))
                        Text("• $it", style = MaterialTheme.typography.bodyMedium,
                            color = WarnFitFarben.textAufHell)
                    }
                }
            }

        }
        // The button sits outside the weighted scroll column, so it stays at the bottom however
        // long the feedback gets.
        Button(onClick = onFertig,
            modifier = Modifier.fillMaxWidth().padding(16.dp)) { Text("Fertig") }
    }
}

// Small helpers that write a selected value into a state holder for the exercise screens.

private fun setGefahrenGruppe(state: MutableState<GefahrGruppe>, gruppe: GefahrGruppe) { state.value = gruppe }
private fun setQuizAntwort(state: MutableState<Int?>, index: Int?) { state.value = index }
