/*
 * Turns activity-transition broadcasts into a stored driving flag with a timestamp. Only intents
 * carrying FahrtErkennung.AKTION are handled. Only the newest event counts, and it must be of type
 * IN_VEHICLE. The write runs on an IO coroutine while goAsync keeps the broadcast open.
 */
package com.galbevan.warnfit.planer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.galbevan.warnfit.daten.LernstandRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Empfängt die Fahrt-Übergänge der Google Play-Dienste und speichert, ob
 * gerade gefahren wird.
 */
class FahrtEmpfaenger : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != FahrtErkennung.AKTION) return

        val ergebnis = ActivityTransitionResult.extractResult(intent) ?: return
        // Maßgeblich ist der jüngste Übergang; nur Fahrten werden ausgewertet.
        val jüngster = ergebnis.transitionEvents.lastOrNull() ?: return
        if (jüngster.activityType != DetectedActivity.IN_VEHICLE) return

        // ENTER stores true. Any other transition type, which here is EXIT, stores false.
        val faehrt = jüngster.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
        // goAsync lets onReceive return while the write continues. finish in the finally block
        // closes the broadcast even if the write throws.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The application context is used because the receiver's context should not
                // outlive onReceive inside the coroutine.
                LernstandRepository(context.applicationContext)
                    .setzeFahrtStatus(faehrt, System.currentTimeMillis())
                Log.d("WarnFitFahrt", if (faehrt) "Fahrt erkannt" else "Fahrt beendet")
            } finally {
                pending.finish()
            }
        }
    }
}
