/*
 * Enumerates kinds of diary events, each with its German display label in anzeigename: alarms,
 * delivery tests, and runs that were postponed, cancelled, suppressed, failed or aborted.
 */
package com.galbevan.warnfit.shared

/** Arten von Tagebuch-Ereignissen mit ihrem Anzeigenamen. */
enum class TagebuchArt(val anzeigename: String) {
    ALARM("Übungsalarm ausgelöst"),
    PROBE("Zustellprobe"),
    FAHRT_VERSCHOBEN("Verschoben: Fahrt erkannt"),
    ECHTLAGE_AUSGEFALLEN("Ausgefallen: echte Warnlage"),
    UNTERDRUECKT("Unterdrückt: Benachrichtigungen aus"),
    KEINE_GEFAHR("Keine überraschbare Gefahr gelernt"),
    FEHLER("Fehler im Übungslauf"),
    ABGEBROCHEN("Lauf abgebrochen")
}
