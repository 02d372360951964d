package com.galbevan.warnfit.planer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.provider.Settings
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.galbevan.warnfit.R
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.Uebungsplan
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/** Plant WarnFit einen Überraschungs‑Moment ein – über den Android‑WorkManager. */
object UebungsPlanung {

    /**
     * Plant den NÄCHSTEN Zeitpunkt und ersetzt einen bereits geplanten.
     * Ist der Planer aus, wird der geplante Job abgesagt.
     */
    fun planeNaechste(context: Context, einstellungen: PlanerEinstellungen) {
        val manager = WorkManager.getInstance(context)
        if (!einstellungen.aktiv) {
            // All three planners share this unique name, so cancelling here also removes a pending
            // short postponement.
            manager.cancelUniqueWork(PlanerKonstanten.ARBEIT_NAME)
            return
        }
        // Fahrt-Erkennung schon mit der Planung starten.
        if (einstellungen.nichtBeimFahren) FahrtErkennung.starte(context)

        val jetzt = Calendar.getInstance()
        // Minutes since midnight, from 0 to 1439. For example, 14:35 gives 14 * 60 + 35 = 875.
        val minutenJetzt = jetzt.get(Calendar.HOUR_OF_DAY) * 60 + jetzt.get(Calendar.MINUTE)
        val delay = Uebungsplan.naechsteVerzoegerungMs(einstellungen, minutenJetzt)

        val request = OneTimeWorkRequestBuilder<UebungsWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        // REPLACE drops any pending run under this shared name, including a short postponement
        // from verschiebeKurz, so saving settings always restarts the regular plan.
        manager.enqueueUniqueWork(PlanerKonstanten.ARBEIT_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Plant den nächsten Zeitpunkt nur, wenn noch keiner geplant ist –
     * OHNE den bestehenden zu ersetzen.
     */
    fun stelleSicherGeplant(context: Context, einstellungen: PlanerEinstellungen) {
        // Returns without cancelling, so a disabled planer leaves the job state to planeNaechste.
        if (!einstellungen.aktiv) return // aus = aus: nichts wiederbeleben
        if (einstellungen.nichtBeimFahren) FahrtErkennung.starte(context)
        val jetzt = Calendar.getInstance()
        val minutenJetzt = jetzt.get(Calendar.HOUR_OF_DAY) * 60 + jetzt.get(Calendar.MINUTE)
        val delay = Uebungsplan.naechsteVerzoegerungMs(einstellungen, minutenJetzt)
        val request = OneTimeWorkRequestBuilder<UebungsWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        // KEEP: ein bereits eingeplanter Job bleibt unangetastet.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(PlanerKonstanten.ARBEIT_NAME, ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Schiebt den nächsten Alarm um [minMinuten]–[maxMinuten] auf. [versuch]
     * wird dem Worker mitgegeben. Gibt die Verzögerung in Millisekunden zurück.
     */
    fun verschiebeKurz(
        context: Context,
        einstellungen: PlanerEinstellungen,
        minMinuten: Int,
        maxMinuten: Int,
        versuch: Int
    ): Long {
        val jetzt = Calendar.getInstance()
        val minutenJetzt = jetzt.get(Calendar.HOUR_OF_DAY) * 60 + jetzt.get(Calendar.MINUTE)
        val delay = Uebungsplan.kurzeVerschiebungMs(
            einstellungen, minutenJetzt, minMinuten, maxMinuten
        )
        val request = OneTimeWorkRequestBuilder<UebungsWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf("versuch" to versuch))
            .build()
        // This replaces the regular plan. The worker receives versuch through its input data.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(PlanerKonstanten.ARBEIT_NAME, ExistingWorkPolicy.REPLACE, request)
        return delay
    }

    /**
     * Verschiebt den nächsten Alarm um 120–240 Minuten, weil der Nutzer unterwegs ist.
     * Gibt null zurück, wenn der Planer aus ist, sonst die Verzögerung in Millisekunden.
     */
    suspend fun verschiebeWeilUnterwegs(context: Context): Long? {
        val einstellungen = LernstandRepository(context).planerEinstellungen.first()
        if (!einstellungen.aktiv) return null
        return verschiebeKurz(context, einstellungen, 120, 240, 1)
    }

    /** Einmalige Probe der Zustellung. */
    fun sendeProbe(context: Context) {
        val manager = WorkManager.getInstance(context)
        val request = OneTimeWorkRequestBuilder<UebungsWorker>()
            .setInputData(workDataOf("probe" to true))
            .build()
        // Plain enqueue with no unique name and no delay, so the probe runs at once and never
        // replaces the planned job.
        manager.enqueue(request)
    }

    /** Hat WarnFit die Freigabe, den Nichtstören‑Modus zu brechen? */
    fun darfDndDurchbrechen(context: Context): Boolean =
        context.getSystemService(NotificationManager::class.java)!!.isNotificationPolicyAccessGranted

    /** Öffnet die Systemeinstellung für den Nichtstören‑Zugriff; Fehler werden verschluckt. */
    fun oeffneDndFreigabe(context: Context) {
        // A missing settings screen would throw here. NEW_TASK is needed because the context need
        // not be an Activity.
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Liefert die Kanal-ID für Übungen und legt den Kanal bei Bedarf an. Hat der
     * bestehende Kanal keinen Nichtstören‑Bypass, die App aber inzwischen die
     * Freigabe, wird er durch einen neuen Kanal ersetzt.
     */
    fun kanalFuerUebungen(context: Context): String {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Once v4 exists it always wins, so the migration runs at most once.
        if (manager.getNotificationChannel(PlanerKonstanten.KANAL_UEBUNG_V4) != null) {
            return PlanerKonstanten.KANAL_UEBUNG_V4
        }
        val kanal = manager.getNotificationChannel(PlanerKonstanten.KANAL_UEBUNG)
        if (kanal == null) {
            erstelleKanal(context, PlanerKonstanten.KANAL_UEBUNG)
            return PlanerKonstanten.KANAL_UEBUNG
        }
        // The system keeps an existing channel's settings, so a granted bypass takes effect only
        // on a newly created channel.
        if (!kanal.canBypassDnd() && manager.isNotificationPolicyAccessGranted) {
            erstelleKanal(context, PlanerKonstanten.KANAL_UEBUNG_V4)
            // v3 is deleted only after v4 exists, so a channel ID is available at every step.
            manager.deleteNotificationChannel(PlanerKonstanten.KANAL_UEBUNG)
            return PlanerKonstanten.KANAL_UEBUNG_V4
        }
        return PlanerKonstanten.KANAL_UEBUNG
    }

    /** Legt den Übungskanal an und entfernt die alten Kanäle. */
    fun erstelleKanal(context: Context, kanalId: String = PlanerKonstanten.KANAL_UEBUNG) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Deleting old IDs first leaves only the current channel visible in system settings.
        for (alt in PlanerKonstanten.KANAELE_ALT) {
            manager.deleteNotificationChannel(alt)
        }
        val channel = NotificationChannel(
            kanalId,
            "\u00dcbungswarnungen",
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = "\u00dcberraschungs\u00fcbungen von WarnFit (keine echten Warnungen)"
        channel.enableVibration(true)
        channel.vibrationPattern = longArrayOf(0L, 250L, 150L, 250L, 150L, 600L)
        // kanalFuerUebungen later reads this back through canBypassDnd() to decide whether to
        // migrate.
        channel.setBypassDnd(true)
        channel.setSound(
            Uri.parse("android.resource://" + context.packageName + "/" + R.raw.warnton_uebung),
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .build()
        )
        manager.createNotificationChannel(channel)
    }
}
