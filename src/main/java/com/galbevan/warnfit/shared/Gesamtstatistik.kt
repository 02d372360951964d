package com.galbevan.warnfit.shared

/**
 * Aggregierte Gesamtsicht über alle Übungen.
 * Reine Aggregation der vorhandenen Übungs-Daten.
 *
 * @param uebungenGesamt Anzahl aller Übungs-Sessions
 * @param bestzeitSekunden Bestzeit der lückenlosen Läufe (Sekunden), null wenn noch keine
 * @param durchschnittSekunden Durchschnitt der lückenlosen Laufzeiten, null wenn keine
 * @param trendSekunden Trend der Laufzeiten (Sekunden); negativ = wird schneller, null wenn keiner vorliegt
 * @param gelernteAnzahl Anzahl als gelernt gesetzter Übungen (markierte Gefahren)
 * @param gefahrenGesamt Anzahl aller Gefahren (für den Fortschritts-Zähler „x / y gelernt")
 * @param proGefahr Pro-Gefahr-Metriken
 * @param bruchstellen Die Phasen, an denen die Übung am häufigsten endet
 * @param verlauf Durchgehend erreichte Zeiten (Sekunden) für den Verlauf
 */
data class Gesamtstatistik(
    val uebungenGesamt: Int,
    val bestzeitSekunden: Long?,
    val durchschnittSekunden: Long?,
    val trendSekunden: Long?,
    val gelernteAnzahl: Int,
    val gefahrenGesamt: Int,
    val proGefahr: List<GefahrStatistik>,
    val bruchstellen: List<Bruchstelle>,
    val verlauf: List<Long>,
)
