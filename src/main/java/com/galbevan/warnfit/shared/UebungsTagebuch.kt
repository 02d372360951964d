package com.galbevan.warnfit.shared

/**
 * Reine Logik des Übungstagebuchs: hängt neue Einträge an und begrenzt die Liste auf
 * die Obergrenze [MAX_EINTRAEGE].
 */
object UebungsTagebuch {

    /** Anzahl der behaltenen Einträge. */
    const val MAX_EINTRAEGE = 60

    /**
     * Ergänzt einen neuen Eintrag. Hier liegt dazu die gesetzte Beschränkung auf [MAX_EINTRAEGE]
     */
    fun ergaenzt(bisher: List<TagebuchEintrag>, neu: TagebuchEintrag): List<TagebuchEintrag> =
        (bisher + neu).takeLast(MAX_EINTRAEGE)
}
