/*
 * Robolectric tests for practice scheduling. They check that UebungsPlanung.planeNaechste enqueues
 * the unique work PlanerKonstanten.ARBEIT_NAME inside an active window and cancels it when the
 * planner is off. They also check that kanalFuerUebungen moves to the v4 channel once notification
 * policy access is granted and keeps it afterwards, and that a vehicle-transition broadcast ends
 * up in the repository's driving status. Each test starts on a fresh test WorkManager and closes
 * its database afterwards, so unique-work lookups see only what that test scheduled.
 */
package com.galbevan.warnfit.planer

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UebungsPlanungTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The shadow of this manager is used later to grant and revoke notification policy access.
     */
    private val manager = context.getSystemService(NotificationManager::class.java)!!

    @Before
    fun vorbereiten() = WorkManagerTestInitHelper.initializeTestWorkManager(context)

    @After
    fun aufraeumen() = WorkManagerTestInitHelper.closeWorkDatabase()

    /**
     * single() throws when zero or several entries exist under the name, so each call also asserts
     * that exactly one job is there; a cancelled job is still returned.
     */
    private fun geplant(): WorkInfo =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(PlanerKonstanten.ARBEIT_NAME).get().single()

    @Test
    fun aktiverPlanerPlantImFensterAusgeschalteterSagtAb() {
        val fenster = PlanerEinstellungen(aktiv = true, startMinute = 9 * 60, endeMinute = 17 * 60)
        // Mit Berechtigung meldet sich die Fahrt-Erkennung an; ohne Play-Dienste scheitert das leise.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        // Captured before scheduling, so the delay can be added to the time at which planning
        // began.
        val jetzt = Calendar.getInstance()
        UebungsPlanung.planeNaechste(context, fenster)

        val job = geplant()
        assertEquals(WorkInfo.State.ENQUEUED, job.state)
        // Die Zielzeit fällt ins Fenster (eine Minute Spiel, falls die Uhr dazwischen umspringt).
        val ziel = (jetzt.get(Calendar.HOUR_OF_DAY) * 60 + jetzt.get(Calendar.MINUTE) +
            job.initialDelayMillis / 60_000) % (24 * 60)
        // Target minute is the current minute of the day plus the whole minutes of delay, wrapped
        // at 1440. For example, 08:50 (530) plus a 40-minute delay gives 570, which is 09:30 and
        // inside 540..1020.
        assertTrue("Zielminute $ziel", ziel in fenster.startMinute - 1..fenster.endeMinute)
        // In this run the job must lie at least 30 minutes ahead.
        assertTrue(job.initialDelayMillis >= 30 * 60_000L)

        // Planning again with inactive settings acts on the same unique name, so the existing job
        // is cancelled rather than a second one added.
        UebungsPlanung.planeNaechste(context, fenster.copy(aktiv = false))
        assertEquals(WorkInfo.State.CANCELLED, geplant().state)
    }

    @Test
    fun kanalWechseltMitFreigabeEinmalAufV4() {
        // Ein alter Kanal ohne Nichtstören-Bypass bleibt, solange die Freigabe fehlt.
        manager.createNotificationChannel(
            NotificationChannel(PlanerKonstanten.KANAL_UEBUNG, "alt", NotificationManager.IMPORTANCE_HIGH),
        )
        // Without policy access the existing channel id is returned and the old channel is kept.
        assertEquals(PlanerKonstanten.KANAL_UEBUNG, UebungsPlanung.kanalFuerUebungen(context))

        shadowOf(manager).setNotificationPolicyAccessGranted(true)
        // With access granted, the old channel is deleted and a v4 channel is created; the next
        // lines check that it may bypass Do Not Disturb and has a sound.
        assertEquals(PlanerKonstanten.KANAL_UEBUNG_V4, UebungsPlanung.kanalFuerUebungen(context))
        assertNull(manager.getNotificationChannel(PlanerKonstanten.KANAL_UEBUNG))
        val neu = manager.getNotificationChannel(PlanerKonstanten.KANAL_UEBUNG_V4)
        assertTrue(neu.canBypassDnd())
        assertNotNull(neu.sound)
        // Einmal v4, immer v4.
        shadowOf(manager).setNotificationPolicyAccessGranted(false)
        assertEquals(PlanerKonstanten.KANAL_UEBUNG_V4, UebungsPlanung.kanalFuerUebungen(context))
    }

    /**
     * Builds the broadcast the transition receiver listens for: action FahrtErkennung.AKTION,
     * limited to this package, carrying one IN_VEHICLE event of the given type serialized into the
     * extra used for ActivityTransitionResult.
     */
    private fun uebergang(typ: Int) = Intent(FahrtErkennung.AKTION).setPackage(context.packageName).also {
        val ereignis = ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, typ, SystemClock.elapsedRealtimeNanos())
        SafeParcelableSerializer.serializeToIntentExtra(
            ActivityTransitionResult(listOf(ereignis)),
            it,
            "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT",
        )
    }

    /** Der Empfänger schreibt nebenläufig; bis dahin die Hauptschleife weiterdrehen. */
    private suspend fun fahrtStatus(repo: LernstandRepository, faehrt: Boolean) = withTimeout(5_000) {
        // The status may be null before the first write; the loop runs until it exists with the
        // wanted value, and withTimeout fails the test after 5 s.
        var status = repo.fahrtStatus.first()
        while (status?.faehrt != faehrt) {
            // Idling the main looper delivers the pending broadcast; delay then yields so the
            // asynchronous write can complete.
            shadowOf(Looper.getMainLooper()).idle()
            delay(10)
            status = repo.fahrtStatus.first()
        }
        status
    }

    @Test
    fun fahrtUebergangWirdGespeichert() = runBlocking {
        val repo = LernstandRepository(context)
        // Clears stored data so the first wait cannot be satisfied by an older status.
        repo.loescheAlleDaten()
        context.sendBroadcast(uebergang(ActivityTransition.ACTIVITY_TRANSITION_ENTER))
        val seit = fahrtStatus(repo, true).zeitpunktMs
        // The stored time is compared with System.currentTimeMillis, so it must be a wall-clock
        // time at most five seconds old.
        assertTrue(System.currentTimeMillis() - seit in 0..5_000)

        context.sendBroadcast(uebergang(ActivityTransition.ACTIVITY_TRANSITION_EXIT))
        // The exit only needs a time not earlier than the entry.
        assertTrue(fahrtStatus(repo, false).zeitpunktMs >= seit)
    }
}
