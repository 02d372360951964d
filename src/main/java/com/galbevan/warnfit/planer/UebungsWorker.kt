package com.galbevan.warnfit.planer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galbevan.warnfit.MainActivity
import com.galbevan.warnfit.R
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.WarnlageDienst
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.TagebuchArt
import com.galbevan.warnfit.shared.Uebungsplan
import java.util.Calendar
import kotlin.coroutines.cancellation.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Führt einen von [UebungsPlanung] geplanten Überraschungs-Moment aus: Übungsbenachrichtigung
 * samt Alarm, danach wird der nächste Moment geplant. Mit der Eingabe `probe` zeigt er nur die
 * Probebenachrichtigung. Jeder Lauf schreibt genau einen Eintrag ins Übungstagebuch.
 */
class UebungsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val repository = LernstandRepository(context)

    override suspend fun doWork(): Result {
        if (inputData.getBoolean("probe", false)) {
            val probe = Intent(applicationContext, MainActivity::class.java)
                .putExtra(PlanerKonstanten.EXTRA_PROBE, true)
            val gezeigt = zeige(
                PlanerKonstanten.BENACHRICHTIGUNG_ID,
                baue(
                    PlanerKonstanten.BENACHRICHTIGUNG_ID,
                    "Probe: WarnFit-Übungen",
                    "Tippen Sie, um die Zustellung zu bestätigen.",
                    probe,
                ),
            )
            repository.protokolliere(if (gezeigt) TagebuchArt.PROBE else TagebuchArt.UNTERDRUECKT)
            return Result.success()
        }
        val einstellungen = repository.planerEinstellungen.first()
        val versuch = inputData.getInt("versuch", 0)
        val (art, detail) = try {
            uebe(einstellungen, versuch)
        } catch (e: CancellationException) {
            // Gestoppt, etwa weil neu geplant oder der Planer ausgeschaltet wurde.
            withContext(NonCancellable) { repository.protokolliere(TagebuchArt.ABGEBROCHEN) }
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Übungslauf fehlgeschlagen", e)
            TagebuchArt.FEHLER to (e.message ?: e.javaClass.simpleName)
        }
        repository.protokolliere(art, detail)
        // Erst nach dem Eintrag planen: REPLACE beendet auch diesen noch laufenden Job.
        if (art == TagebuchArt.FAHRT_VERSCHOBEN) {
            UebungsPlanung.verschiebeKurz(
                applicationContext, einstellungen, FAHRT_MIN_MINUTEN, FAHRT_MAX_MINUTEN, versuch + 1,
            )
        } else {
            UebungsPlanung.planeNaechste(applicationContext, einstellungen)
        }
        return Result.success()
    }

    /** Ein Übungslauf; liefert die Art des Tagebuch-Eintrags und seinen Freitext. */
    private suspend fun uebe(einstellungen: PlanerEinstellungen, versuch: Int): Pair<TagebuchArt, String> {
        val jetzt = System.currentTimeMillis()
        val fahrt = repository.fahrtStatus.first()
        // Ein älterer Fahr-Status gilt als unbekannt.
        if (einstellungen.nichtBeimFahren && fahrt != null && fahrt.faehrt &&
            jetzt - fahrt.zeitpunktMs < FahrtErkennung.STATUS_HALTBARKEIT_MS
        ) {
            return TagebuchArt.FAHRT_VERSCHOBEN to "Versuch ${versuch + 1}"
        }
        val gefahr = Uebungsplan.waehleGefahr(
            repository.gelernteGefahren.first(),
            repository.historie.first().lastOrNull()?.gefahr,
            Calendar.getInstance().get(Calendar.MONTH) + 1,
        ) ?: return TagebuchArt.KEINE_GEFAHR to ""
        // Wie die Startseite fragt er die Warnlage nur für einen hinterlegten Ort ab.
        val konto = repository.konto.first()
        val ort = konto?.ort
        if (ort != null && WarnlageDienst.pruefe(konto.token, ort)?.echteWarnungAktiv == true) {
            repository.merkeUebungAusgefallen(jetzt)
            return TagebuchArt.ECHTLAGE_AUSGEFALLEN to ort
        }
        return alarmiere(gefahr, einstellungen.durchdringend)
    }

    /**
     * Zeigt die Übungsbenachrichtigung und lässt den Alarm zufällig lang zwischen
     * [AlarmSteuerung.MINDESTDAUER_MS] und [AlarmSteuerung.MAXDAUER_MS] klingen, bis der Nutzer
     * reagiert. Ohne Reaktion gilt die Übung als ausgefallen und eine stille Erinnerung bleibt.
     */
    private suspend fun alarmiere(gefahr: GefahrTyp, durchdringend: Boolean): Pair<TagebuchArt, String> {
        val alarmMs = System.currentTimeMillis()
        val auftrag = Intent(applicationContext, MainActivity::class.java)
            .putExtra(PlanerKonstanten.EXTRA_GEFAHR, gefahr.name)
            .putExtra(PlanerKonstanten.EXTRA_ALARM_MS, alarmMs)
        val stopp = Intent(applicationContext, AlarmStoppEmpfaenger::class.java)
            .setAction(AlarmStoppEmpfaenger.AKTION)
        // Vor dem Anzeigen zurücksetzen, damit ein schnelles Antippen nicht verloren geht.
        AlarmSteuerung.zuruecksetzen()
        val gezeigt = zeige(
            PlanerKonstanten.BENACHRICHTIGUNG_ID,
            baue(
                PlanerKonstanten.BENACHRICHTIGUNG_ID,
                "Übungswarnung: ${gefahr.anzeigename}",
                "Dies ist eine Übung, keine echte Warnung. Tippen Sie, um zu reagieren.",
                auftrag,
            ).addAction(
                0,
                "Alarm stoppen",
                PendingIntent.getBroadcast(
                    applicationContext, PlanerKonstanten.BENACHRICHTIGUNG_ID, stopp,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                ),
            ),
        )
        if (!gezeigt) return TagebuchArt.UNTERDRUECKT to gefahr.anzeigename

        val spieler = AlarmSpieler(applicationContext)
        try {
            // Ohne durchdringenden Alarm bleibt ein stummgeschaltetes Telefon still.
            if (durchdringend || !spieler.istStumm()) spieler.starte(durchdringend)
            val dauer = Random.nextLong(AlarmSteuerung.MINDESTDAUER_MS, AlarmSteuerung.MAXDAUER_MS + 1)
            withTimeoutOrNull(dauer) {
                while (!AlarmSteuerung.hatReagiert()) delay(PRUEFTAKT_MS)
            }
        } finally {
            spieler.stoppe()
        }
        if (AlarmSteuerung.hatReagiert()) return TagebuchArt.ALARM to gefahr.anzeigename

        repository.merkeUebungAusgefallen(System.currentTimeMillis())
        zeige(
            PlanerKonstanten.ERINNERUNG_ID,
            baue(
                PlanerKonstanten.ERINNERUNG_ID,
                "Übung verpasst: ${gefahr.anzeigename}",
                "Sie haben nicht auf die Übungswarnung reagiert. Tippen Sie, um jetzt zu üben.",
                auftrag,
            ).setSilent(true),
        )
        return TagebuchArt.ALARM to "${gefahr.anzeigename} (keine Reaktion)"
    }

    /**
     * Benachrichtigung [id] auf dem Übungskanal, die beim Antippen [ziel] öffnet. Die [id] ist
     * auch der Anfragecode, damit die Erinnerung ihren Auftrag neben einer Probe behält.
     */
    private fun baue(id: Int, titel: String, text: String, ziel: Intent): NotificationCompat.Builder =
        NotificationCompat.Builder(applicationContext, UebungsPlanung.kanalFuerUebungen(applicationContext))
            .setSmallIcon(R.drawable.ic_stat_uebung)
            .setContentTitle(titel)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, id, ziel,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                ),
            )

    /** Zeigt die Benachrichtigung; `false`, wenn Benachrichtigungen abgeschaltet sind. */
    private fun zeige(id: Int, builder: NotificationCompat.Builder): Boolean {
        val manager = NotificationManagerCompat.from(applicationContext)
        if (!manager.areNotificationsEnabled()) return false
        manager.notify(id, builder.build())
        return true
    }

    private companion object {
        const val TAG = "WarnFitPlaner"
        const val PRUEFTAKT_MS = 500L
        const val FAHRT_MIN_MINUTEN = 30
        const val FAHRT_MAX_MINUTEN = 60
    }
}
