/*
 * Holds the app's fixed colours as ARGB constants and maps each warning level to a card colour;
 * only EXTREME_GEFAHR gets its own purple, while every other level returns warnRot.
 */
package com.galbevan.warnfit.ui

import androidx.compose.ui.graphics.Color
import com.galbevan.warnfit.shared.Warnstufe

/**
 * Zentrale Karten-Farben. Die Stufen bis einschließlich „Erhebliche Gefahr" teilen sich dasselbe Rot.
 */
object WarnFitFarben {
    val warnRot = Color(0xFFC62828)
    val warnRotHell = Color(0xFFFFEBEE)
    val erfolg = Color(0xFF2E7D32)
    val erfolgHell = Color(0xFFE8F5E9)
    val trainingsBlau = Color(0xFF1565C0)
    val trainingsBlauDunkel = Color(0xFF0D47A1)
    val textAufHell = Color(0xFF1C1B1F)
    val signalRot = Color(0xFFA52019)
    val bannerText = Color.White
    val rahmenGrau = Color(0xFFD6D3D1)
    val rahmenGrauDunkel = Color(0xFF3A3836)

    /** Schnell erkennbare Karten-Farbe je Warnstufe. */
    fun stufenFarbe(stufe: Warnstufe): Color = when (stufe) {
        // As an expression body this when must be exhaustive, so a new Warnstufe constant will not
        // compile until it is mapped here.
        Warnstufe.EXTREME_GEFAHR -> Color(0xFF6A1B9A)
        Warnstufe.ERHEBLICHE_GEFAHR -> warnRot
        Warnstufe.WARNUNG -> warnRot
        Warnstufe.GEFAHRENINFORMATION -> warnRot
    }
}
