package com.galbevan.warnfit.planer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Empfängt den Alarm-Stopp und vermerkt in [AlarmSteuerung], dass der
 * Nutzer reagiert hat.
 */
class AlarmStoppEmpfaenger : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // This only sets the flag. It neither stops sound nor vibration, and the intent content is
        // ignored.
        AlarmSteuerung.nutzerReagiert()
    }

    companion object {
        const val AKTION = "com.galbevan.warnfit.ALARM_STOPP"

    }
}
