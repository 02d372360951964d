package com.galbevan.warnfit.uebung

import com.galbevan.warnfit.shared.GefahrTyp

// ═══════════════════════════════════════════════════════════════════════════
// SHARED UI COMPONENTS
// ═══════════════════════════════════════════════════════════════════════════

fun gefahrSymbol(typ: GefahrTyp) = when (typ) {
    // The when has no else branch, so adding a GefahrTyp without a symbol here stops the build.
    // Some symbols span several escapes, so don't assume length 1.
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
 * Minutes never roll into hours: 3725 gives "62:05". Expects non-negative seconds.
 */
fun formatiereZeit(sekunden: Long): String {
    val m = sekunden / 60
    val s = sekunden % 60
    return "%d:%02d".format(m, s)
}

/**
 * 615 gives "10:15". Values of 1440 or more are not wrapped, so keep input within 0..1439.
 */
fun formatiereUhrzeit(minuteDesTages: Int): String {
    val std = minuteDesTages / 60
    val min = minuteDesTages % 60
    return "%02d:%02d".format(std, min)
}
