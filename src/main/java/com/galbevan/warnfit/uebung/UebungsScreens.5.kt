package com.galbevan.warnfit.uebung

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.galbevan.warnfit.shared.GefahrGruppe
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.UebungsErgebnis

@Composable
fun GefahrenMenueScreen(
    gelernte: Set<GefahrTyp>,
    historie: List<UebungsErgebnis>,
    onLernen: (GefahrTyp) -> Unit,
    onUeben: (GefahrTyp) -> Unit,
    onZurueck: () -> Unit
) {
    // Null means no group is open, so the overview title shows; rememberSaveable keeps the chosen
    // group across activity recreation.
    var gruppe by rememberSaveable { mutableStateOf<GefahrGruppe?>(null) }
    UntermenueRahmen(
        titel = gruppe?.anzeigename ?: "Gefahren lernen & üben",
        // Back first closes an open group, only then leaves the menu
        onZurueck = { if (gruppe != null) gruppe = null else onZurueck() }
    ) {
        // The content gets a setter, so picking a group here also switches this screen's title and
        // back behaviour.
        gefahrenInhalt(gruppe, { gruppe = it }, gelernte, historie, onLernen, onUeben)
    }
}
