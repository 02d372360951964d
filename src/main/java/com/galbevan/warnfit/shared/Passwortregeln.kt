package com.galbevan.warnfit.shared

import kotlin.math.log2
import kotlin.math.roundToInt

/**
 * Mindestregeln für Passwörter:
 *
 * - **Untergrenze 10 Zeichen**, Obergrenze 128 Zeichen.
 * - Entweder **zwei Zeichenarten** (Klein-/Großbuchstaben, Ziffern, Sonderzeichen)
 *   ODER **lange Passwörter ab 20 Zeichen** auch mit einer Art.
 * - **Ausgeschlossen** sind häufige Passwörter (auch mit angehängten Ziffern oder
 *   Sonderzeichen), Tastaturmuster, Zeichenfolgen und Wiederholungen.
 * - **Persönliche Daten** (E-Mail, Nutzername) dürfen nicht enthalten sein.
 */
object Passwortregeln {

    /** Untergrenze der Passwortlänge. */
    const val MIN_LAENGE = 10

    /** Ab dieser Länge reicht auch EINE Zeichenart („Passphrase“). */
    const val PASSPHRASE_LAENGE = 20

    /** Obergrenze der Passwortlänge. */
    const val MAX_LAENGE = 128

    /** Mindestanzahl verschiedener Zeichen, darunter gilt das Passwort als Muster. */
    const val MIN_VERSCHIEDENE_ZEICHEN = 5

    /** Kontextteile kürzer als diese Länge werden nicht geprüft. */
    private const val MIN_KONTEXT_LAENGE = 4

    /** Kurzfassung der Regeln für Hinweistexte. */
    const val KURZREGEL =
        "mindestens ${MIN_LAENGE} Zeichen, davon mindestens zwei Zeichenarten " +
            "(Klein-/Großbuchstaben, Ziffern, Sonderzeichen)"

    /**
     * Häufige Passwortkerne (kleingeschrieben, ohne Ziffern/Sonderzeichen an den Enden).
     */
    val HAEUFIGE_KERNE = setOf(
        "passwort", "password", "passwd", "kennwort", "geheim", "hallo", "hello",
        "willkommen", "welcome", "qwertz", "qwerty", "asdfgh", "yxcvbn", "zxcvbn",
        "abc", "abcdef", "test", "admin", "master", "letmein", "iloveyou",
        "ichliebedich", "schatz", "liebe", "sommer", "winter", "herbst", "fruehling",
        "frühling", "sonne", "sonnenschein", "sunshine", "monkey", "dragon",
        "princess", "superman", "batman", "computer", "internet", "handy", "telefon",
        "fussball", "fußball", "football", "baseball", "berlin", "hamburg", "muenchen",
        "münchen", "koeln", "köln", "deutschland", "germany", "bayern", "dortmund",
        "schalke", "mercedes", "porsche", "ferrari", "warnfit", "warntrainer",
        "notfall", "warnung", "katastrophe", "feuerwehr",
    )

    val FOLGEN = listOf("abcdefghijklmnopqrstuvwxyz", "0123456789", "1234567890", "qwertzuiopasdfghjklyxcvbnm", "qwertyuiopasdfghjklzxcvbnm")

    /** Trennzeichen, an denen Kontextangaben in Teile zerlegt werden. */
    private val KONTEXT_TRENNER = Regex("[._\\-+@ ]")

    data class Bewertung(val staerke: Staerke, val erfuellt: Boolean, val offen: List<String>, val bits: Int)

    /**
     * Stärkestufen — Mindestregeln bleiben getrennt und binär. Bits sind nur eine
     * heuristische Anzeigehilfe, keine harte Garantie.
     */
    enum class Staerke(val anzeigename: String, val anteil: Float) {
        ZU_SCHWACH("Zu schwach", 0.25f),
        AUSREICHEND("Ausreichend", 0.50f),
        GUT("Gut", 0.75f),
        STARK("Stark", 1.00f),
    }

    /**
     * Bewertet das Passwort. [kontext] sind persönliche Daten (z. B. die
     * E-Mail-Adresse), deren Bestandteile nicht im Passwort vorkommen dürfen.
     */
    fun bewerte(passwort: String, kontext: List<String> = emptyList()): Bewertung {
        val offen = mutableListOf<String>()
        if (passwort.length < MIN_LAENGE) offen += "mindestens $MIN_LAENGE Zeichen"
        if (passwort.length > MAX_LAENGE) offen += "höchstens $MAX_LAENGE Zeichen"
        val arten = zeichenarten(passwort)
        // From PASSPHRASE_LAENGE characters on, a single character class is accepted.
        if (arten < 2 && passwort.length < PASSPHRASE_LAENGE) {
            offen += "mindestens zwei Zeichenarten (Klein-/Großbuchstaben, Ziffern, " +
                "Sonderzeichen) — oder ab $PASSPHRASE_LAENGE Zeichen auch eine"
        }
        if (istHaeufig(passwort) || istMuster(passwort)) {
            offen += "kein häufiges Passwort und kein einfaches Muster (z. B. „Passwort1“, " +
                "Tastaturreihe, Zahlenfolge, Wiederholung)"
        }
        if (enthaeltKontext(passwort, kontext)) {
            offen += "nicht Ihre E-Mail-Adresse oder Ihren Nutzernamen enthalten"
        }
        val bits = schaetzeBits(passwort, arten)
        // Any open rule forces ZU_SCHWACH whatever the bits; the bit thresholds only grade
        // passwords that already meet every rule.
        val staerke = when {
            offen.isNotEmpty() -> Staerke.ZU_SCHWACH
            bits < 55 -> Staerke.AUSREICHEND
            bits < 70 -> Staerke.GUT
            else -> Staerke.STARK
        }
        return Bewertung(staerke, offen.isEmpty(), offen, bits)
    }

    /** null = OK. Sonst Meldung mit den offenen Punkten. */
    fun pruefe(passwort: String, kontext: List<String> = emptyList()): String? {
        val ergebnis = bewerte(passwort, kontext)
        if (ergebnis.erfuellt) return null
        return "Das Passwort erfüllt die Mindestanforderungen nicht: ${ergebnis.offen.joinToString("; ")}."
    }

    /** Anzahl verschiedener Zeichenarten (0–4). */
    private fun zeichenarten(passwort: String): Int {
        var klein = false
        var gross = false
        var ziffer = false
        var sonder = false
        for (c in passwort) {
            when {
                c.isDigit() -> ziffer = true
                // Letters without case fall through to the symbol class here.
                c.isLetter() && c.isLowerCase() -> klein = true
                c.isLetter() && c.isUpperCase() -> gross = true
                else -> sonder = true
            }
        }
        return listOf(klein, gross, ziffer, sonder).count { it }
    }

    /** Kleingeschriebener Kernteil: Ziffern/Sonderzeichen an den Enden entfernt. */
    private fun kern(passwort: String): String {
        val lower = passwort.lowercase()
        val start = lower.indexOfFirst { it.isLetter() }
        val ende = lower.indexOfLast { it.isLetter() }
        // Digits or symbols between letters stay in the core: "pass1wort" stays as is, while
        // "Passwort123!" becomes "passwort". Without any letter the core is empty.
        return if (start >= 0) lower.substring(start, ende + 1) else ""
    }

    private fun istHaeufig(passwort: String): Boolean {
        val k = kern(passwort)
        // An empty core never counts as common, even if the whole password is in the set.
        return k.isNotEmpty() && (k in HAEUFIGE_KERNE || passwort.lowercase() in HAEUFIGE_KERNE)
    }

    private fun istMuster(passwort: String): Boolean {
        val p = passwort.lowercase()
        if (p.isEmpty()) return false
        // Four or fewer distinct characters always counts as a pattern, so "aaaa" and "abab" are
        // caught here before the block check.
        if (p.toSet().size < MIN_VERSCHIEDENE_ZEICHEN) return true // zu wenige verschiedene Zeichen
        // Only matches when the whole password, forwards or reversed, lies inside one sequence; a
        // sequence with other characters appended does not match here.
        if (FOLGEN.any { p in it || p.reversed() in it }) return true
        // Wiederholter Block (ababab, abcabcabc): ganzes Passwort = n Kopien eines Teilstücks.
        for (bloecke in 1..(p.length / 2)) {
            if (p.length % bloecke != 0) continue
            val teil = p.substring(0, bloecke)
            if (p.chunked(bloecke).all { it == teil }) return true
        }
        return false
    }

    /** Persönliche Daten (E-Mail, Nutzername, …) als Substring — Unterteile ≥ 4. */
    private fun enthaeltKontext(passwort: String, kontext: List<String>): Boolean {
        val p = passwort.lowercase()
        val teile = kontext
            .flatMap { eintrag ->
                val e = eintrag.trim().lowercase()
                val vorAt = e.substringBefore('@')
                listOf(e, vorAt) + KONTEXT_TRENNER.split(vorAt)
            }
            .filter { it.length >= MIN_KONTEXT_LAENGE }
        return teile.toSet().any { it in p }
    }

    /** Grobe Entropie-Schätzung in Bit (Zeichenraum × Länge, Muster-Abzug). */
    private fun schaetzeBits(passwort: String, arten: Int): Int {
        if (passwort.isEmpty()) return 0
        var raum = 0
        if (passwort.any { it.isLetter() && it.isLowerCase() }) raum += 26
        if (passwort.any { it.isLetter() && it.isUpperCase() }) raum += 26
        if (passwort.any { it.isDigit() }) raum += 10
        if (passwort.any { !it.isLetterOrDigit() }) raum += 33
        // A letter that is neither lower- nor uppercase adds nothing to the space above, so this
        // fallback keeps log2 away from zero.
        if (raum == 0) raum = 26
        var bits = passwort.length * log2(raum.toDouble())
        // Wiederholungen und Folgen sind weniger wert als ihr Zeichenraum suggeriert.
        var muster = 0
        var i = 0
        val p = passwort.lowercase()
        // Scans 4-character windows and skips past each hit, so hits never overlap and at most 3
        // count, capping the deduction at 24 bits. For "12345678", "1234" and "5678" both hit: 8 ×
        // log2(10) ≈ 26.6, minus 16 and minus 4 for one character class, gives 7.
        while (i + 3 < p.length && muster < 3) {
            val stueck = p.substring(i, i + 4)
            val folge = FOLGEN.any { stueck in it || stueck.reversed() in it }
            val wiederholt = stueck.all { it == stueck[0] }
            if (folge || wiederholt) {
                muster++
                i += 4
            } else {
                i++
            }
        }
        bits -= muster * 8
        // Nur eine Zeichenart: zusätzlicher Abzug.
        if (arten <= 1) bits -= 4
        // Deductions can exceed the raw estimate, so the result is clamped at 0.
        return bits.roundToInt().coerceAtLeast(0)
    }

}
