package com.galbevan.warnfit.shared

import kotlin.random.Random

/**
 * Plant die nächste Übungswarnung. Bewusst ein `object` mit **reinen Funktionen**
 * (kein Zustand, kein System-Uhr-Lesen): Minute-des-Tages und der Zufall werden
 * hereingereicht. So ist die Planung plattformunabhängig unit-bar.
 */
object Uebungsplan {

    /** Mittlerer Abstand zwischen zwei Übungen eines Modus, in Millisekunden. */
    fun mittlererAbstandMs(frequenz: UebungsFrequenz): Long =
        frequenz.mittlererAbstandStunden * 60L * 60 * 1000

    /**
     * Verzögerung (in Millisekunden) bis zur nächsten Übungswarnung — die Kernregel:
     * zufälliger Abstand um den mittleren des gewählten Modus, auf ganze Minuten abgerundet und in
     * das Zeitfenster von Start bis Ende eingepasst. [jetztMinuteDesTages] ist die Uhrzeit in
     * Minuten seit Mitternacht (0–1439); [zufall] macht die Kernregel gegen einen [Random] mit Samen
     * deterministisch testbar. Liefert immer mindestens eine halbe Stunde.
     */
    fun naechsteVerzoegerungMs(
        einstellungen: PlanerEinstellungen,
        jetztMinuteDesTages: Int,
        zufall: Random = Random.Default,
    ): Long {
        val mittlererAbstand = mittlererAbstandMs(einstellungen.frequenz)
        // ±25 % Streuungsbreite um den mittleren Abstand: ein echtes Intervall, damit die Verteilung
        // breit und gleichmäßig bleibt (der Mittelwert liegt mittig).
        val breite = (mittlererAbstand * 0.25).toLong()
        // nextLong's bound is exclusive, so roh spans mean - breite to mean + breite inclusive.
        // E.g. a 24 h mean gives a breite of 6 h and a roh of 18 h to 30 h.
        val roh = mittlererAbstand - breite + zufall.nextLong(2 * breite + 1)
        // Integer division drops the seconds. The sum may pass 1439, meaning the target lies on a
        // later day.
        val gesamtMinuten = roh / 60_000 + jetztMinuteDesTages
        val minuteZiel = (gesamtMinuten % (24 * 60)).toInt()

        // Liegt die Zielzeit außerhalb des Fensters, auf dessen nächsten Beginn schieben + Jitter.
        val verschiebungMin = if (minuteZiel <= einstellungen.endeMinute && einstellungen.startMinute <= minuteZiel) {
            0L
        } else {
            val freiAb = einstellungen.startMinute + zufall.nextInt(60)
            // Past the window end, wrap to the next day's start. E.g. target 1350, start 480 and
            // jitter 10 give 1440 - 1350 + 490 = 580 minutes.
            if (minuteZiel < einstellungen.startMinute) (freiAb - minuteZiel).toLong()
            else (24 * 60 - minuteZiel + freiAb).toLong()
        }
        // The whole-minute delay plus the shift. The floor keeps every result at 30 minutes or
        // more.
        return ((gesamtMinuten - jetztMinuteDesTages + verschiebungMin) * 60_000L).coerceAtLeast(30 * 60_000L)
    }

    /**
     * Zufällige Verzögerung bis zur nächsten Übungswarnung zwischen zwei Grenzen — für "X kurz
     * nach Y". Liegt das Ziel (Minute-des-Tages + gezogene Minuten) im Fenster von Start bis Ende,
     * bleibt es unverändert. Sonst wird es verschoben: vor dem heutigen Start auf diesen Start
     * (+ Jitter), passen bis zum heutigen Ende noch mindestens 30 Minuten, zufällig in diesen Rest,
     * andernfalls auf den Start des Folgetags (+ Jitter).
     */
    fun kurzeVerschiebungMs(
        einstellungen: PlanerEinstellungen,
        jetztMinuteDesTages: Int,
        minMinuten: Int,
        maxMinuten: Int,
        zufall: Random = Random.Default,
    ): Long {
        // nextInt's bound is exclusive, so minMinuten to maxMinuten is drawn inclusive. If
        // maxMinuten is not above minMinuten, the result is minMinuten or minMinuten + 1.
        val minuten = minMinuten + zufall.nextInt((maxMinuten - minMinuten).coerceAtLeast(1) + 1)
        val zielMinuten = jetztMinuteDesTages + minuten
        val minuteZiel = zielMinuten % (24 * 60)
        val verzoegerungMin = if (minuteZiel <= einstellungen.endeMinute && einstellungen.startMinute <= minuteZiel) {
            minuten.toLong()
        } else {
            val freiAb = einstellungen.startMinute + zufall.nextInt(60)
            // A target that wrapped past midnight (zielMinuten of 1440 or more) never counts as
            // before today's start, even when its minute of day is.
            if (minuteZiel < einstellungen.startMinute && zielMinuten < 24 * 60) {
                (freiAb - jetztMinuteDesTages).toLong().coerceAtLeast(minMinuten.toLong())
            } else {
                // Measured from now, not from the drawn target. E.g. now 1200 and end 1320 give
                // 120, so the draw spans 30 to 120 minutes and always lands before today's end.
                val bisEnde = einstellungen.endeMinute - jetztMinuteDesTages
                if (bisEnde >= 30) {
                    // zufällig zwischen 30 Minuten und dem heutigen Ende
                    (zufall.nextInt(bisEnde - 29) + 30).toLong()
                } else {
                    (24 * 60 - jetztMinuteDesTages + freiAb).toLong().coerceAtLeast(minMinuten.toLong())
                }
            }
        }
        return verzoegerungMin * 60_000L
    }

    /**
     * Saison-Gewicht einer Gefahrenart (0…3) nach Monat — Grundlage der jahreszeitlich
     * passenden Auswahl. Je höher, desto wahrscheinlicher; 0 = in diesem Monat ausgeschlossen
     * (z. B. Schnee im Juli).
     */
    fun saisonGewicht(typ: GefahrTyp, monat: Int): Int = when (typ) {
        // Months run 1 to 12 (see monat == 12). Any other value takes each rule's second weight.
        GefahrTyp.HITZEWELLE -> if (monat in 5..9) 3 else 0                        // nur sommers
        GefahrTyp.STURM -> if (monat in 4..9) 1 else 3                             // Winterstürme
        GefahrTyp.HOCHWASSER -> if (monat in 5..8 || monat == 12 || monat <= 3) 2 else 1
        GefahrTyp.HAUSBRAND -> if (monat in 3..9) 1 else 2
        GefahrTyp.GEWITTER -> if (monat in 5..9) 3 else 1
        GefahrTyp.STARKREGEN -> if (monat in 5..9) 3 else 1
        GefahrTyp.STURMFLUT -> if (monat in 4..9) 1 else 3                         // Winterstürme an der Küste
        GefahrTyp.LUFTBELASTUNG -> if (monat in 5..9) 2 else 1                     // Hitze/Ozon vs. Winterinversion
        GefahrTyp.SCHNEEFALL -> if (monat in 4..10) 0 else 3                       // im Juli ausgeschlossen
        GefahrTyp.GLATTEIS -> if (monat in 5..10) 0 else 3
        GefahrTyp.LAWINE -> if (monat in 5..11) 0 else 2
        GefahrTyp.GAS_AUSFALL -> if (monat in 4..9) 1 else 2                       // Kälte-Störungen Winter
        else -> 1
    }

    /**
     * Wählt eine zufällige gelernte Gefahrenart für den Zufalls-Modus.
     * Gefahren aus Gruppen mit `nurSelbstTraining` sowie archivierte bleiben draußen.
     * Unter den Kandidaten wird die zuletzt geübte Gefahrenart vermieden — außer sie ist
     * der einzige Kandidat. Ohne Monat gleichverteilt, mit Monat saisonal gewichtet
     * ([saisonGewicht]). Liefert `null`, wenn es keinen Kandidaten gibt.
     */
    fun waehleGefahr(
        gelernte: Set<GefahrTyp>,
        zuletztGeuebt: GefahrTyp? = null,
        monat: Int? = null,
        zufall: Random = Random.Default,
    ): GefahrTyp? {
        val kandidaten = gelernte.filter { !it.gruppe.nurSelbstTraining }.filterNot { it.archiviert }
            .toSet()
        if (kandidaten.isEmpty()) return null
        val ohneWiederholung = kandidaten.filter { it != zuletztGeuebt }
        // If the last practised type is the only candidate, it is allowed to repeat instead of
        // yielding null.
        val pool = ohneWiederholung.ifEmpty { kandidaten.toList() }
        if (monat == null) return pool[zufall.nextInt(pool.size)]
        // Jede Gefahr kommt so oft in den Pool, wie ihr Saison-Gewicht angibt.
        val gewichtet = pool.flatMap { typ -> List(saisonGewicht(typ, monat)) { typ } }
        val auswahlPool = gewichtet.ifEmpty { pool } // alles saisonal ausgeschlossen → neutral
        // E.g. in July with the pool HITZEWELLE and SCHNEEFALL, the weights are 3 and 0, so
        // HITZEWELLE is always picked.
        return auswahlPool[zufall.nextInt(auswahlPool.size)]
    }

    /**
     * Wählt die Stufe einer Gefahr für den Zufalls-Modus: erst nachdem die Gefahr schon einmal
     * geübt wurde, ist der Wechsel Stufe 2 möglich ([schonGeuebt] ist die bisherige Trefferzahl
     * dieser Gefahr). Einstufige Gefahren können nie weiterführen.
     */
    fun waehleStufe(eintrag: GefahrEintrag, schonGeuebt: Int, zufall: Random = Random.Default): Int =
        when {
            eintrag.stufe2 == null -> 1          // nur eine Stufe vorhanden
            schonGeuebt < 1 -> 1                 // Stufe 1 kommt immer zuerst
            else -> if (zufall.nextBoolean()) 2 else 1   // Zufalls-Modus: Chance auf Wechsel
        }
}
