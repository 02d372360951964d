package com.galbevan.warnfit.planer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Prozessweiter Merker, ob der Nutzer auf den Alarm reagiert hat.
 *
 * Threadsicher über [AtomicBoolean]; ohne Android-Bezug.
 */
object AlarmSteuerung {

    /** Minimale Hördauer des Alarms. */
    const val MINDESTDAUER_MS = 90_000L

    /** Obergrenze der Alarmdauer. */
    const val MAXDAUER_MS = 170_000L

    /**
     * Starts false and stays true after a reaction until zuruecksetzen() is called.
     */
    private val reagiert = AtomicBoolean(false)

    /** Vermerkt, dass der Nutzer reagiert hat. */
    fun nutzerReagiert() {
        reagiert.set(true)
    }

    /** Setzt die Reaktion zurück. */
    fun zuruecksetzen() {
        reagiert.set(false)
    }

    fun hatReagiert(): Boolean = reagiert.get()

}
