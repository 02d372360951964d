package com.galbevan.warnfit.shared

/**
 * Der Nachweis einer Reaktion.
 */
sealed interface Nachweis {

    /**
     * In-App-Aufgabe mit verifizierbarer Lösung (z. B. Sequenzierungsaufgabe).
     *
     * @property beschreibung Nutzerorientierte Aufgabenbeschreibung
     * @property schritteInRichtigerReihenfolge Geordnete Schrittliste — die Reihenfolge ist
     *   die Lösung.
     */
    data class InAppAufgabe(
        val beschreibung: String,
        val schritteInRichtigerReihenfolge: List<String>,
    ) : Nachweis

    /**
     * Serienbild / Kameraerkennung.
     *
     * @property motivBeschreibung Was fotografiert wird
     * @property mlZielLabels ML-Labels, die das korrekte Motiv bestätigen.
     */
    data class Serienbild(
        val motivBeschreibung: String,
        val mlZielLabels: Set<String>,
    ) : Nachweis
}
