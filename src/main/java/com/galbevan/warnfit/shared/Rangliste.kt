/*
 * Turns exercise results into ranking points, sums those points over a history, cleans a raw
 * nickname, and maps a German postal code to a federal state. Every function is a pure lookup or
 * calculation with no mutable state. The postal-code lookup reads only the fixed range table at
 * the end, and the first range that contains the number wins. The constants set the upper score of
 * 250 per exercise and the nickname length limits of 2 to 20 characters.
 */
package com.galbevan.warnfit.shared

object Rangliste {
    /** Höchstwert einer einzelnen Übung. */
    const val MAX_PUNKTE_PRO_UEBUNG = 250

    /** Mindestlänge eines Spitznamens. */
    const val SPITZNAME_MIN = 2

    /** Höchstlänge eines Spitznamens. */
    const val SPITZNAME_MAX = 20

    /**
     * Rangpunkte für eine Übung, höchstens [MAX_PUNKTE_PRO_UEBUNG]:
     * 150 Grundpunkte mit plausiblem Nachweis, sonst 100, dazu ein Bonus
     * nach der TTCA-Bewertung (100, 60, 20 oder 0).
     */
    fun punkteFuer(e: UebungsErgebnis): Int {
        // The base points depend only on the plausibility flag: a plausible proof gives 50 more
        // than an implausible one.
        val grundpunkte = if (e.nachweisPlausibel) 150 else 100
        // This `when` has no else branch, so it must cover every Bewertung value; a new value
        // stops it from compiling until it gets a bonus here.
        val bonus = when (e.bewertung) {
            Ttca.Bewertung.BLITZSCHNELL -> 100
            Ttca.Bewertung.SICHER -> 60
            Ttca.Bewertung.GESCHAFFT -> 20
            Ttca.Bewertung.AUSBAUFAEHIG -> 0
        }
        // For example, a plausible proof with SICHER gives 150 + 60 = 210, and an implausible one
        // with AUSBAUFAEHIG gives 100 + 0 = 100; the best case, 150 + 100, equals
        // MAX_PUNKTE_PRO_UEBUNG.
        return grundpunkte + bonus
    }

    /** Summe der Punkte über alle Übungen der [historie]. */
    fun gesamt(historie: List<UebungsErgebnis>): Int =
        historie.sumOf(::punkteFuer)

    /**
     * Spitzname bereinigen: Steuerzeichen und Leerzeichen-Ränder entfernen,
     * auf [SPITZNAME_MAX] kürzen. `null`, wenn nichts Nutzbares übrig bleibt
     * (leer oder unter [SPITZNAME_MIN]).
     */
    fun bereinigeSpitzname(roh: String?): String? {
        // Null is treated like an empty string. Control characters are removed before trimming,
        // and truncation runs last, so the 20-character limit counts only what remains; "  Anna\t
        // " becomes "Anna".
        val saeuberung = (roh ?: "")
            .replace(Regex("[\\p{Cntrl}]"), "")
            .trim()
            .take(SPITZNAME_MAX)
        // The minimum length is checked after truncation, so an input that is empty or shrinks to
        // a single character, such as "A", yields null.
        return saeuberung.takeIf { it.length >= SPITZNAME_MIN }
    }

    /**
     * Bundesland zu einer fünfstelligen Postleitzahl anhand grober
     * Postleitzahlbereiche; `null` bei ungültiger Eingabe oder ohne Treffer.
     */
    fun bundeslandAusPlz(plz: String?): String? {
        // Null input yields null at once; input made only of whitespace trims to an empty string
        // and fails the length check below.
        val sauber = plz?.trim() ?: return null
        if (sauber.length != 5 || !sauber.all(Char::isDigit)) return null
        // Converting to Int drops leading zeros, so "01067" becomes 1067; that is why the table's
        // lowest ranges start at four-digit numbers.
        val zahl = sauber.toInt()
        // The list is scanned in order and the first containing range decides. For example,
        // "04600" gives 4600, which misses Sachsen (4000–4599) and matches Thüringen (4600–4639).
        // A number no range covers, such as 999 from "00999", yields null.
        return BEREICHE.firstOrNull { zahl in it.von..it.bis }?.land
    }

    // Postleitzahlbereiche mit inklusiven Grenzen; der erste passende Bereich gilt.
    private data class Bereich(val von: Int, val bis: Int, val land: String)

    /**
     * Both bounds of each range are inclusive, and the ranges are listed in ascending order of
     * their start. One federal state can appear in several ranges.
     */
    private val BEREICHE = listOf(
        Bereich(1000, 2999, "Sachsen"),
        Bereich(3000, 3999, "Brandenburg"),
        Bereich(4000, 4599, "Sachsen"),
        Bereich(4600, 4639, "Thüringen"),
        Bereich(4640, 4889, "Sachsen"),
        Bereich(4890, 4938, "Brandenburg"),
        Bereich(4939, 5999, "Sachsen"),
        Bereich(6000, 6555, "Sachsen-Anhalt"),
        Bereich(6556, 6578, "Thüringen"),
        Bereich(6579, 6999, "Sachsen-Anhalt"),
        Bereich(7000, 7999, "Thüringen"),
        Bereich(8000, 9999, "Sachsen"),
        Bereich(10000, 14199, "Berlin"),
        Bereich(14200, 16999, "Brandenburg"),
        Bereich(17000, 17255, "Mecklenburg-Vorpommern"),
        Bereich(17256, 17299, "Brandenburg"),
        Bereich(17300, 19299, "Mecklenburg-Vorpommern"),
        Bereich(19300, 19357, "Brandenburg"),
        Bereich(19358, 19999, "Mecklenburg-Vorpommern"),
        Bereich(20000, 21149, "Hamburg"),
        Bereich(21150, 21464, "Niedersachsen"),
        Bereich(21465, 21529, "Schleswig-Holstein"),
        Bereich(21530, 21999, "Niedersachsen"),
        Bereich(22000, 22769, "Hamburg"),
        Bereich(22770, 22999, "Schleswig-Holstein"),
        Bereich(23000, 23899, "Schleswig-Holstein"),
        Bereich(23900, 23919, "Schleswig-Holstein"),
        Bereich(23920, 23999, "Mecklenburg-Vorpommern"),
        Bereich(24000, 25999, "Schleswig-Holstein"),
        Bereich(26000, 27499, "Niedersachsen"),
        Bereich(27500, 27599, "Bremen"),
        Bereich(27600, 27999, "Niedersachsen"),
        Bereich(28000, 28779, "Bremen"),
        Bereich(28780, 28999, "Niedersachsen"),
        Bereich(29000, 29399, "Niedersachsen"),
        Bereich(29400, 29429, "Sachsen-Anhalt"),
        Bereich(29430, 29999, "Niedersachsen"),
        Bereich(30000, 31999, "Niedersachsen"),
        Bereich(32000, 33999, "Nordrhein-Westfalen"),
        Bereich(34000, 34345, "Hessen"),
        Bereich(34346, 34359, "Niedersachsen"),
        Bereich(34360, 34413, "Hessen"),
        Bereich(34414, 34439, "Nordrhein-Westfalen"),
        Bereich(34440, 36399, "Hessen"),
        Bereich(36400, 36479, "Thüringen"),
        Bereich(36480, 36999, "Hessen"),
        Bereich(37000, 37199, "Niedersachsen"),
        Bereich(37200, 37299, "Hessen"),
        Bereich(37300, 37399, "Thüringen"),
        Bereich(37400, 37670, "Niedersachsen"),
        Bereich(37671, 37699, "Nordrhein-Westfalen"),
        Bereich(37700, 37999, "Niedersachsen"),
        Bereich(38000, 38799, "Niedersachsen"),
        Bereich(38800, 38999, "Sachsen-Anhalt"),
        Bereich(39000, 39999, "Sachsen-Anhalt"),
        Bereich(40000, 48454, "Nordrhein-Westfalen"),
        Bereich(48455, 48465, "Niedersachsen"),
        Bereich(48466, 48479, "Nordrhein-Westfalen"),
        Bereich(48480, 48531, "Niedersachsen"),
        Bereich(48532, 48999, "Nordrhein-Westfalen"),
        Bereich(49000, 49476, "Niedersachsen"),
        Bereich(49477, 49549, "Nordrhein-Westfalen"),
        Bereich(49550, 49999, "Niedersachsen"),
        Bereich(50000, 53423, "Nordrhein-Westfalen"),
        Bereich(53424, 53579, "Rheinland-Pfalz"),
        Bereich(53580, 53999, "Nordrhein-Westfalen"),
        Bereich(54000, 56999, "Rheinland-Pfalz"),
        Bereich(57000, 57489, "Nordrhein-Westfalen"),
        Bereich(57490, 57648, "Rheinland-Pfalz"),
        Bereich(57649, 59999, "Nordrhein-Westfalen"),
        Bereich(60000, 63699, "Hessen"),
        Bereich(63700, 63999, "Bayern"),
        Bereich(64000, 65555, "Hessen"),
        Bereich(65556, 65629, "Rheinland-Pfalz"),
        Bereich(65630, 65999, "Hessen"),
        Bereich(66000, 66481, "Saarland"),
        Bereich(66482, 66509, "Rheinland-Pfalz"),
        Bereich(66510, 66839, "Saarland"),
        Bereich(66840, 66999, "Rheinland-Pfalz"),
        Bereich(67000, 67999, "Rheinland-Pfalz"),
        Bereich(68000, 68600, "Baden-Württemberg"),
        Bereich(68601, 68649, "Hessen"),
        Bereich(68650, 69479, "Baden-Württemberg"),
        Bereich(69480, 69518, "Hessen"),
        Bereich(69519, 79999, "Baden-Württemberg"),
        Bereich(80000, 87999, "Bayern"),
        Bereich(88000, 88099, "Baden-Württemberg"),
        Bereich(88100, 88179, "Bayern"),
        Bereich(88180, 88999, "Baden-Württemberg"),
        Bereich(89000, 89199, "Baden-Württemberg"),
        Bereich(89200, 89449, "Bayern"),
        Bereich(89450, 89999, "Baden-Württemberg"),
        Bereich(90000, 96499, "Bayern"),
        Bereich(96500, 96529, "Thüringen"),
        Bereich(96530, 97876, "Bayern"),
        Bereich(97877, 97999, "Baden-Württemberg"),
        Bereich(98000, 99999, "Thüringen"),
    )
}
