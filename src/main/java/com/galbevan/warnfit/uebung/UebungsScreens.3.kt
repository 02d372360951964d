package com.galbevan.warnfit.uebung

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galbevan.warnfit.shared.Warnstufe
import com.galbevan.warnfit.ui.WarnFitFarben

/** Full-width banner marking the screen as an exercise. */
@Composable
fun UebungsBanner(modifier: Modifier = Modifier) {
    // Background comes before padding so the colour also fills the 10 dp vertical padding;
    // swapping them would leave that band uncoloured.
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
    Surface(
        shape = RoundedCornerShape(6.dp),
        color = WarnFitFarben.stufenFarbe(stufe)
    ) {
        // The Surface has no other content, so this fixed 24 × 12 dp spacer is what gives the chip
        // its size; without it the chip would measure zero and not show.
        Spacer(Modifier.size(width = 24.dp, height = 12.dp))
    }
}
