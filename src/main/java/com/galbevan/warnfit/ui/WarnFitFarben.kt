package com.galbevan.warnfit.ui

import androidx.compose.ui.graphics.Color
import com.galbevan.warnfit.shared.Warnstufe

/**
 * Zentrale Karten-Farben. Die Stufen bis einschließlich „Erhebliche Gefahr" teilen sich dasselbe Rot.
 */
object WarnFitFarben {
    /**
     * All values are ARGB with alpha FF, so fully opaque.
     */
    val WarnRot = Color(0xFFC62828)
    val WarnRotHell = Color(0xFFFFEBEE)
    val Erfolg = Color(0xFF2E7D32)
    val ErfolgHell = Color(0xFFE8F5E9)
    val TrainingsBlau = Color(0xFF1565C0)
    val TrainingsBlauDunkel = Color(0xFF0D47A1)
    val TextAufHell = Color(0xFF1C1B1F)
    val SignalRot = Color(0xFFA52019)
    val BannerText = Color.White
    val RahmenGrau = Color(0xFFD6D3D1)
    val RahmenGrauDunkel = Color(0xFF3A3836)

    /** Schnell erkennbare Karten-Farbe je Warnstufe. */
    fun stufenFarbe(stufe: Warnstufe): Color = when (stufe) {
        // Only extreme danger gets its own colour. The when has no else branch, so a new Warnstufe
        // will not compile until it is mapped here.
        Warnstufe.EXTREME_GEFAHR -> Color(0xFF6A1B9A)
        Warnstufe.ERHEBLICHE_GEFAHR -> WarnRot
        Warnstufe.WARNUNG -> WarnRot
        Warnstufe.GEFAHRENINFORMATION -> WarnRot
    }
}
