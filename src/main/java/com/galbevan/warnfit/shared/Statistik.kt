/*
 * Builds a personal training summary from exercise results. berechne drops results for archived
 * hazards, builds one GefahrStatistik per non-archived GefahrTyp, then adds totals, a trend and
 * the list of reaction times. findeBruchstellen turns those per-hazard figures into weak-point
 * hints, sorts them by urgency and keeps at most five. Practice times come only from the optional
 * zeitstempel function; with its default every letzteUebungMs is null, so no refresher hint can
 * appear.
 */
package com.galbevan.warnfit.shared

/** Persönliche Trainingsstatistik aus den Übungsergebnissen. */
object Statistik {

    /** Durchschnittliche Reaktionszeiten über dieser Schwelle (Sekunden) gelten als „langsam". */
    const val LANGSAM_AB_SEKUNDEN = 300L

    /** Seit so vielen Tagen nicht geübt → Auffrischung vorschlagen. */
    const val AUFFRISCHUNG_NACH_TAGEN = 90L

    fun berechne(
        historie: List<UebungsErgebnis>,
        gelernte: Set<GefahrTyp>,
        jetztMs: Long,
        zeitstempel: (UebungsErgebnis) -> Long? = { null },
    ): Gesamtstatistik {
        // Archived hazards are filtered out here, so totals, trend and verlauf never include their
        // results.
        val aktiv = historie.filter { !it.gefahr.archiviert }
        val proGefahr = GefahrTyp.entries.filter { !it.archiviert }.map { typ ->
            val ergebnisse = aktiv.filter { it.gefahr == typ }
            val zeiten = ergebnisse.map { it.ttcaSekunden }
            // Proof ratio and photo count use only results where nachweisPerQuiz is false; for
            // example, 3 such results with 2 plausible give a ratio of about 0.67.
            val echte = ergebnisse.filter { !it.nachweisPerQuiz }
            GefahrStatistik(
                typ = typ,
                gelernt = typ in gelernte,
                anzahl = ergebnisse.size,
                bestzeitSekunden = zeiten.minOrNull(),
                durchschnittSekunden = if (zeiten.isEmpty()) null else zeiten.average().toLong(),
                letzteUebungMs = ergebnisse.mapNotNull(zeitstempel).maxOrNull(),
                nachweisQuote = if (echte.isEmpty()) null
                else echte.count { it.nachweisPlausibel }.toDouble() / echte.size,
                fotoAnzahl = echte.size,
            )
        }

        // Averages below are truncated by toLong, so 125.7 seconds becomes 125.
        val alleZeiten = aktiv.map { it.ttcaSekunden }

        // Verbesserung: Durchschnitt der jüngsten drei Übungen minus den aller früheren
        // (Reihenfolge = Reihenfolge der Liste). Kein Trend ohne genug Datenpunkte.
        val verbesserung = if (aktiv.size >= 4) {
            // Example in list order: times 100, 200, 300, 120, 150, 180 give a young average of
            // 150 and an old average of 200, so the trend is -50; a negative value means faster
            // reactions.
            val jung = aktiv.takeLast(3).map { it.ttcaSekunden }.average()
            val alt = aktiv.dropLast(3).map { it.ttcaSekunden }.average()
            (jung - alt).toLong()
        } else null

        return Gesamtstatistik(
            uebungenGesamt = aktiv.size,
            bestzeitSekunden = alleZeiten.minOrNull(),
            durchschnittSekunden = if (alleZeiten.isEmpty()) null else alleZeiten.average().toLong(),
            trendSekunden = verbesserung,
            gelernteAnzahl = gelernte.count { !it.archiviert },
            gefahrenGesamt = GefahrTyp.entries.count { !it.archiviert },
            proGefahr = proGefahr,
            bruchstellen = findeBruchstellen(proGefahr, jetztMs),
            verlauf = alleZeiten,
        )
    }

    /**
     * jetztMs is used only for the refresher check. Each category is collected in
     * GefahrTyp.entries order before the final sort.
     */
    private fun findeBruchstellen(proGefahr: List<GefahrStatistik>, jetztMs: Long): List<Bruchstelle> {
        val treffer = mutableListOf<Bruchstelle>()

        // Noch nicht gelernt.
        proGefahr.filter { !it.gelernt }.forEach {
            treffer += Bruchstelle(
                art = Bruchstelle.Art.NICHT_GELERNT,
                gefahr = it.typ,
                text = "${it.typ.anzeigename}: noch nicht gelernt",
                empfehlung = if (it.typ.gruppe.nurSelbstTraining) {
                    "Lektion starten — diese Gefahr üben Sie danach selbst, wann Sie möchten."
                } else {
                    "Lektion starten — danach kommt diese Gefahr auch in den Überraschungsübungen vor."
                },
            )
        }

        // Gelernt, aber nie geübt — Wissen allein zählt nicht.
        proGefahr.filter { it.gelernt && it.anzahl == 0 }.forEach {
            treffer += Bruchstelle(
                art = Bruchstelle.Art.NIE_GEUEBT,
                gefahr = it.typ,
                text = "${it.typ.anzeigename}: gelernt, aber nie geübt",
                empfehlung = "Wissen allein reicht nicht — führen Sie die Reaktion einmal wirklich aus.",
            )
        }

        // Auffrischung: seit mehr als AUFFRISCHUNG_NACH_TAGEN Tagen nicht geübt.
        val auffrischungMs = AUFFRISCHUNG_NACH_TAGEN * 24 * 60 * 60 * 1000
        // The day count is Long because AUFFRISCHUNG_NACH_TAGEN is Long, so 90 days gives
        // 7,776,000,000 ms without overflow.
        proGefahr.filter { it.anzahl > 0 && it.letzteUebungMs != null && jetztMs - it.letzteUebungMs > auffrischungMs }
            .forEach {
                // Integer division rounds down, so 95.9 days since the last practice shows as 95.
                val tage = (jetztMs - it.letzteUebungMs!!) / (24 * 60 * 60 * 1000)
                treffer += Bruchstelle(
                    art = Bruchstelle.Art.AUFFRISCHUNG,
                    gefahr = it.typ,
                    text = "${it.typ.anzeigename}: seit $tage Tagen nicht geübt",
                    empfehlung = "Geübte Reaktionen verfallen. Eine Auffrischung dauert zwei Minuten.",
                )
            }

        // Langsam — konkret benannt, nicht als Strafe.
        proGefahr.filter { it.durchschnittSekunden != null && it.durchschnittSekunden > LANGSAM_AB_SEKUNDEN }
            .forEach {
                // The minutes are truncated, so an average of 359 seconds is reported as 5
                // minutes.
                treffer += Bruchstelle(
                    art = Bruchstelle.Art.LANGSAM,
                    gefahr = it.typ,
                    text = "${it.typ.anzeigename}: im Schnitt ${it.durchschnittSekunden!! / 60} Minuten bis zur Reaktion",
                    empfehlung = "Lesen Sie Ihren Wenn-Dann-Satz noch einmal — er verkürzt genau diese Zeit.",
                )
            }

        // Nachweisfotos meist unklar — nur bei Serienbild-Nachweisen mit mehreren Fotos.
        proGefahr.filter {
            // A hint needs at least two photo results, fewer than half of them plausible, and a
            // core reaction that requires a Serienbild proof. A null ratio counts as 1.0 and never
            // triggers a hint.
            it.fotoAnzahl >= 2 && (it.nachweisQuote ?: 1.0) < 0.5 &&
                KatalogV1.eintrag(it.typ).kernreaktion.nachweis is Nachweis.Serienbild
        }.forEach {
            treffer += Bruchstelle(
                art = Bruchstelle.Art.NACHWEIS_UNKLAR,
                gefahr = it.typ,
                text = "${it.typ.anzeigename}: Nachweisfotos meist unklar",
                empfehlung = "Fotografieren Sie das Motiv formatfüllend und gut beleuchtet.",
            )
        }

        // Maximal 5, nach Dringlichkeit geordnet.
        val prioritaet = listOf(
            Bruchstelle.Art.NIE_GEUEBT,
            Bruchstelle.Art.AUFFRISCHUNG,
            Bruchstelle.Art.LANGSAM,
            Bruchstelle.Art.NACHWEIS_UNKLAR,
            Bruchstelle.Art.NICHT_GELERNT,
        )
        // sortedBy is stable, so hazard order is kept within each category. NICHT_GELERNT hints
        // are collected first but sort last, so the limit of five cuts them first.
        return treffer.sortedBy { prioritaet.indexOf(it.art) }.take(5)
    }

}
