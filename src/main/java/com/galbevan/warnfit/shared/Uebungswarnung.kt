package com.galbevan.warnfit.shared

/**
 * Eine gerenderte Übungswarnung pro Gefahr+Stufe – sprachneutral.
 *
 * [ortPlatzhalter] kann den Platzhalter [ORT_MARKER] tragen, der erst mit [mitOrt]
 * durch den Ort ersetzt wird.
 */
data class Uebungswarnung(
    val quelle: String,
    val gefahrBeschreibung: String,
    val ortPlatzhalter: String,
    val zeitBeschreibung: String,
    val handlungsSchritte: List<String>,
    val stufe: Warnstufe,
    val echteQuelle: String,
) {
    /** Ersetzt jedes Vorkommen von [ORT_MARKER] in [ortPlatzhalter] durch [ort]. */
    fun mitOrt(ort: String): Uebungswarnung = copy(
        ortPlatzhalter = ortPlatzhalter.replace(ORT_MARKER, ort),
    )

    companion object {
        // replace matches this text literally, not as a regex. Text without the marker comes back
        // unchanged from mitOrt.
        const val ORT_MARKER = "{ORT}"
    }
}
