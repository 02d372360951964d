package com.galbevan.warnfit.uebung

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbevan.warnfit.shared.GefahrGruppe
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.ui.WarnFitFarben

@Composable
fun GefahrenMenueScreen(
    gefahren: Set<GefahrTyp>,
    ergebnisse: List<UebungsErgebnis>,
    onTypClick: (GefahrTyp) -> Unit,
    onErgebnisClick: (GefahrTyp) -> Unit,
    onMenueVerlassen: (() -> Unit)? = null,
) {
    // A null selection shows the group overview. Any group value shows that group's hazards. The
    // selection lives only as long as this composition.
    var gruppe by remember { mutableStateOf<GefahrGruppe?>(null) }
    // Read the delegated state into a local once so the null check below smart-casts, and both
    // branches see the same value in this pass.
    val aktuelleGruppe = gruppe
    // The back callback clears the selection, which returns to the overview. onMenueVerlassen may
    // be null.
    GefahrenScaffold(aktuelleGruppe, { gruppe = null }, onMenueVerlassen) {
        if (aktuelleGruppe == null) {
            // Noch keine Gruppe gewählt: eine Karte je Gruppe mit Lernstand
            Text(
                "Erst lernen, dann \u00fcben \u2014 gelernte Gefahren kommen in den Topf f\u00fcr die \u00dcberraschungs\u00fcbungen. Die Gruppen Sicherheitslagen und Information sind reines Selbst-Training und kommen nie unangek\u00fcndigt. W\u00e4hlen Sie eine Gruppe:",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(6.dp))
            // Cards follow the declaration order of GefahrGruppe.
            for (g in GefahrGruppe.entries) {
                // Archived types are left out of both the symbols and the "x von y" count. A group
                // whose entries are all archived gets no card at all.
                val eintraege = KatalogV1.eintraege.values.filter { it.typ.gruppe == g && !it.typ.archiviert }
                if (eintraege.isNotEmpty()) {
                    val gelernt = eintraege.count { it.typ in gefahren }
                    Card(
                        onClick = { gruppe = g },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
                    ) {
                        Row(
                            Modifier.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) takes the remaining width so the chevron stays at the
                            // right edge.
                            Column(Modifier.weight(1f)) {
                                Text(
                                    g.anzeigename,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.titleMedium
                                )
                                Spacer(Modifier.height(2.dp))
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
                val gelernt = typ in gefahren
                // Types without results get an empty list, not null.
                val ergebnisseZumTyp = ergebnisse.filter { it.gefahr == typ }
                Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                    GefahrKarteInhalt(gelernt, typ, eintrag, ergebnisseZumTyp, onTypClick, onErgebnisClick)
                }
            }
        }
    }
}
