package com.galbevan.warnfit.shared

/**
 * Fundstellen v1: zu einem Schlüssel aus Gefahrtyp, ggf. Stufe und Element (z. B.
 * "HOCHWASSER · Kernreaktion", "STURM · Nachweisquiz 1 · Erklärung") die [Fundstelle]n der dort
 * zitierten Quellen.
 *
 * Belegt ist ein Element, sobald eine seiner Quellen eine benannte Stelle hat; dann stehen alle
 * seine Quellen in der Liste, die übrigen ohne Stelle. Ohne Treffer ist die Liste leer und die
 * Anzeige fällt auf die Quellen-IDs zurück.
 */
object FundstellenV1 {

    /** Stelle je Quellen-ID: der Teil der Quelle, den ihr Eintrag in [QuellenV1] benennt. */
    private val STELLEN = mapOf(
        "BBK Gefahrstoff-Haus" to "Abschnitt „Schutz im Haus“",
        "BBK Gefahrstoff-Freien" to "Abschnitt „Schutz im Auto und im Freien“",
        "NGP Hochwasser" to "Handlungsempfehlungen „währenddessen“",
        "DVGW Gasgeruch" to "Sechs Verhaltensregeln",
        "UBA TrinkwV 62-68" to "Vollzug der §§ 62 bis 68 TrinkwV",
        "DWD Schneefall" to "Warnhinweise ID 72",
        "DWD Schneeverwehung" to "Warnhinweise ID 74",
        "DWD Glatteis" to "Warnhinweise ID 85",
        "LWZ Bayern" to "Lawinen-Gefahrenstufenskala, Stufe 4 „groß“",
        "EZB 2025" to "Economic Bulletin 6/2025",
        "Hamburg 2024" to "Merkblatt, Stand 09/2024",
        "DVGW G 03/2022" to "Rundschreiben G 03/2022, Wiederinbetriebnahme",
        "Essen Bombenfund" to "Bombenfund-FAQ",
        "ProPK 2017" to "Faltblatt, Stand 11/2017",
    )

    private fun belege(quellenIds: List<String>): List<Fundstelle> =
        if (quellenIds.none { it in STELLEN }) emptyList()
        else quellenIds.map { Fundstelle(it, STELLEN[it]) }

    private fun MutableMap<String, List<Fundstelle>>.fuege(praefix: String, kernreaktion: Kernreaktion, quiz: List<QuizFrage>) {
        put("$praefix · Kernreaktion", belege(kernreaktion.quellenIds))
        quiz.forEachIndexed { i, f -> put("$praefix · Quiz ${i + 1} · Erklärung", belege(f.quellenIds)) }
    }

    private val jeSchluessel: Map<String, List<Fundstelle>> = buildMap {
        for (e in KatalogV1.eintraege.values) {
            val typ = e.typ.name
            fuege(typ, e.kernreaktion, e.quizFragen)
            e.stufe2?.let { fuege("$typ · Stufe2", it.kernreaktion, it.quizFragen) }
            e.nachweisQuiz.forEachIndexed { i, f -> put("$typ · Nachweisquiz ${i + 1} · Erklärung", belege(f.quellenIds)) }
        }
    }.filterValues { it.isNotEmpty() }

    fun fuer(key: String): List<Fundstelle> = jeSchluessel[key].orEmpty()
}
