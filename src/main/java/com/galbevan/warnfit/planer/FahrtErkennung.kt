/*
 * Registers and removes Play services activity-transition updates for entering and leaving a
 * vehicle. They are delivered as a broadcast with AKTION, limited to this app's package, where
 * FahrtEmpfaenger handles them. starte and stoppe build the same PendingIntent with the same
 * action, package and request code 0, so stoppe removes exactly what starte registered.
 * Registration is skipped when permission is missing, and failures are only logged.
 */
package com.galbevan.warnfit.planer

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity

/**
 * Meldet über die Google Play-Dienste die Übergänge „steigt ein“ und
 * „steigt aus“ beim Fahren an den [FahrtEmpfaenger].
 */
object FahrtErkennung {

    private const val TAG = "WarnFitFahrt"
    const val AKTION = "com.galbevan.warnfit.FAHRT_UEBERGANG"

    /** Aktualität des Fahr-Status: 6 Stunden. */
    const val STATUS_HALTBARKEIT_MS = 6L * 60 * 60 * 1000

    /** Ob die Berechtigung für die Fahrt-Erkennung erteilt ist. */
    fun berechtigungErteilt(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACTIVITY_RECOGNITION,
            ) == PackageManager.PERMISSION_GRANTED

    /**
     * Equal action, package and request code give the same PendingIntent, and FLAG_UPDATE_CURRENT
     * reuses it. FLAG_MUTABLE lets Play services add the transition result extras that
     * FahrtEmpfaenger extracts.
     */
    private fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(AKTION).setPackage(context.packageName)
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
    }

    fun starte(context: Context) {
        // Below Android Q no runtime permission is needed, so the check passes there.
        if (!berechtigungErteilt(context)) return

        // Registering both ENTER and EXIT lets the receiver store the start and the end of a
        // drive.
        val uebergaenge = listOf(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build(),
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build(),
        )

        val client = ActivityRecognition.getClient(context)
        // A synchronous SecurityException is caught below. Asynchronous failures reach only the
        // failure listener.
        try {
            client.requestActivityTransitionUpdates(
                ActivityTransitionRequest(uebergaenge),
                pendingIntent(context),
            ).addOnFailureListener { fehler ->
                Log.w(TAG, "Anmeldung fehlgeschlagen", fehler)
            }
        } catch (e: SecurityException) {
            Log.w(TAG, "Keine Berechtigung für die Fahr-Erkennung", e)
        }
    }

    /**
     * No permission check happens here. A SecurityException during removal is swallowed, so stoppe
     * never throws for that reason.
     */
    fun stoppe(context: Context) {
        try {
            ActivityRecognition.getClient(context)
                .removeActivityTransitionUpdates(pendingIntent(context))
        } catch (_: SecurityException) {
            // Fehlende Berechtigung wird ignoriert.
        }
    }
}
