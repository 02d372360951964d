package com.galbevan.warnfit.uebung

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.ui.WarnFitFarben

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
    // Scroll comes before padding, so the 20 dp padding belongs to the scrolled content and moves
    // with it instead of staying fixed around the viewport.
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
        // This disclaimer stays visible in every state, including when a real warning is active.
        Text(
            "Privates Übungsangebot — keine App einer Behörde.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        Spacer(Modifier.height(14.dp))

        // Roter Hinweisstreifen nur bei aktiver echter Warnung.
        if (warnlage?.echteWarnungAktiv == true) {
            // The banner shows only when warnlage is non-null and echteWarnungAktiv is true. A
            // null warnlage, meaning the situation is unknown, shows nothing. This is why the
            // check compares with "== true" instead of relying on the nullable Boolean directly.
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
        // Both counts skip archived hazards so that "x of y" uses the same basis. An archived type
        // left in gelernte would otherwise push x past y.
        val katalogAnzahl = KatalogV1.eintraege.keys.count { !it.archiviert }
        MenueKnopf(
            icon = "🎓",
            titel = "Gefahren kennenlernen & den Umgang mit ihnen realitätsnah üben!",
            subtext = "$gelerntAnzahl von $katalogAnzahl Gefahren gelernt",
            onClick = onGefahrenMenue,
            akzentfarbe = WarnFitFarben.signalRot,
            inhaltFarbe = Color.White,
        )
        // Only results whose hazard is not archived count, so a history made up only of archived
        // hazards is treated as empty.
        val auswertungAnzahl = historie.count { !it.gefahr.archiviert }
        // The profile button is hidden until at least one countable result exists, which avoids
        // opening an empty profile.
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
        MenueKnopf(
            icon = "👤",
            titel = "Ihr Konto",
            subtext = konto ?: "Nicht angemeldet",
            onClick = onKontoMenue,
        )
        MenueKnopf(
            icon = "🤖",
            titel = "KI-Foto-Feedback",
            subtext = if (cloudStatus == CloudStatus.AKTIV) "Aktiv"
                      else "Aus — nur Auswertung auf dem Gerät",
            onClick = onCloudMenue,
        )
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
