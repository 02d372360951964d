/*
 * Robolectric tests that call UebungsWorker.doWork() directly, then inspect the posted
 * notifications, the diary entries and missed-practice time in LernstandRepository, and the unique
 * work for the next practice. Before each test the data is cleared, a fresh test WorkManager is
 * set up, the planner is made active and the warning sound is registered with the media shadow.
 * The worker's choice therefore depends only on what each test sets: learned hazards, notification
 * permission, account and place with a substitute server, driving status, or the input keys
 * "versuch" and "probe". On runTest's virtual clock, testScheduler.currentTime measures how long
 * the alarm took.
 */
package com.galbevan.warnfit.planer

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.galbevan.warnfit.MainActivity
import com.galbevan.warnfit.R
import com.galbevan.warnfit.daten.ErsatzServerProzess
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.TagebuchArt
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNotificationManager
import org.robolectric.shadows.util.DataSource

/**
 * Der Worker läuft mit `doWork()` unter der virtuellen Uhr von `runTest`: Die 90–170 s Alarm
 * vergehen dort sofort.
 */
@RunWith(RobolectricTestRunner::class)
class UebungsWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Created once per test instance; vorbereiten clears all of its data before each test.
     */
    private val repo = LernstandRepository(context)
    private val nm: ShadowNotificationManager =
        shadowOf(context.getSystemService(NotificationManager::class.java))

    @Before
    fun vorbereiten() = runBlocking {
        repo.loescheAlleDaten()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Robolectrics MediaPlayer spielt nur Quellen, die er kennt.
        val ton = Uri.parse("android.resource://${context.packageName}/${R.raw.warnton_uebung}")
        // Registers the sound with a duration of 2000 ms and no preparation delay, so the shadow
        // MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, ton), ShadowMediaPlayer.MediaInfo(2_000, 0))
        // An active planner is the baseline; the tests vary other inputs to suppress or postpone a
        // practice.
        repo.speicherePlanerEinstellungen(PlanerEinstellungen(aktiv = true))
    }

    @After
    fun aufraeumen() = WorkManagerTestInitHelper.closeWorkDatabase()

    /**
     * Each pair becomes an entry in the worker's input Data; with no pairs the input is empty.
     */
    private fun worker(vararg eingabe: Pair<String, Any?>) =
        TestListenableWorkerBuilder<UebungsWorker>(context, workDataOf(*eingabe)).build()

    /**
     * singleOrNull yields null when nothing was scheduled, which the probe test checks.
     */
    private fun geplant(): WorkInfo? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(PlanerKonstanten.ARBEIT_NAME).get().singleOrNull()

    /**
     * Reduces each diary entry to its kind and detail text, in the order the flow emits them.
     */
    private suspend fun tagebuch() = repo.uebungsTagebuch.first().map { it.art to it.detail }

    /**
     * Returns the Intent stored in the notification's content PendingIntent, or null when no
     * notification with that id is showing.
     */
    private fun auftrag(id: Int) = nm.getNotification(id)?.let { shadowOf(it.contentIntent).savedIntent }

    @Test
    fun uebungOhneReaktionAlarmiertErinnertUndPlantDieNaechste() = runTest {
        // Only learned hazards are chosen for a surprise practice.
        repo.markiereGelernt(GefahrTyp.STURM)
        // With no stop action sent, doWork runs until the alarm ends on its own.
        assertEquals(ListenableWorker.Result.success(), worker().doWork())

        val tippen = auftrag(PlanerKonstanten.BENACHRICHTIGUNG_ID)!!
        assertEquals(MainActivity::class.java.name, tippen.component?.className)
        assertEquals("STURM", tippen.getStringExtra(PlanerKonstanten.EXTRA_GEFAHR))
        // The default 0 makes a missing extra fail the next assertion.
        val alarmMs = tippen.getLongExtra(PlanerKonstanten.EXTRA_ALARM_MS, 0)
        assertTrue(alarmMs > 0)
        // Der Alarm klang auf der virtuellen Uhr mindestens 90 und höchstens 170 Sekunden.
        assertTrue(testScheduler.currentTime in AlarmSteuerung.MINDESTDAUER_MS..AlarmSteuerung.MAXDAUER_MS)
        // Ohne Reaktion: ausgefallen, und die Erinnerung trägt denselben Auftrag.
        assertNotNull(repo.uebungAusgefallenMs.first())
        val erinnerung = auftrag(PlanerKonstanten.ERINNERUNG_ID)!!
        assertEquals("STURM", erinnerung.getStringExtra(PlanerKonstanten.EXTRA_GEFAHR))
        // The reminder carries the same alarm timestamp as the original notification.
        assertEquals(alarmMs, erinnerung.getLongExtra(PlanerKonstanten.EXTRA_ALARM_MS, 0))
        assertEquals(listOf(TagebuchArt.ALARM to "Sturm/Orkan/Tornado (keine Reaktion)"), tagebuch())
        assertEquals(WorkInfo.State.ENQUEUED, geplant()?.state)
    }

    @Test
    fun stoppAktionBeendetDenAlarmOhneErinnerung() = runTest {
        repo.markiereGelernt(GefahrTyp.HAUSBRAND)
        // async lets the test press the stop action while the worker is still alarming.
        val lauf = async { worker().doWork() }
        // Bis die Benachrichtigung steht, wartet der Worker auf echte Ein-/Ausgabe; danach hängt
        // er nur noch an der virtuellen Uhr.
        while (nm.getNotification(PlanerKonstanten.BENACHRICHTIGUNG_ID) == null) {
            // Thread.sleep gives real I/O on other threads time to finish; runCurrent then runs
            // the virtual-time tasks that are due, without advancing the clock.
            Thread.sleep(5)
            runCurrent()
        }
        // The notification has exactly one action. Sending its PendingIntent and idling the main
        // looper delivers the stop, which ends doWork early.
        nm.getNotification(PlanerKonstanten.BENACHRICHTIGUNG_ID).actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        lauf.await()

        // Ending before MINDESTDAUER_MS shows the stop action ended the alarm, not the timer. So
        // no reminder or missed time follows, and the detail has no "(keine Reaktion)" suffix.
        assertTrue(testScheduler.currentTime < AlarmSteuerung.MINDESTDAUER_MS)
        assertNull(nm.getNotification(PlanerKonstanten.ERINNERUNG_ID))
        assertNull(repo.uebungAusgefallenMs.first())
        assertEquals(listOf(TagebuchArt.ALARM to "Hausbrand/Rauchmelderalarm"), tagebuch())
    }

    @Test
    fun ohneGelernteGefahrOderBenachrichtigungenKeineUebung() = runTest {
        // Nothing learned: the entry is KEINE_GEFAHR with an empty detail.
        worker().doWork()
        // Nur Selbsttraining-Gefahren zählen nicht als überraschbar.
        repo.markiereGelernt(GefahrTyp.TERROR)
        worker().doWork()
        repo.markiereGelernt(GefahrTyp.STURM)
        // With notifications disabled, STURM is chosen but logged as UNTERDRUECKT and nothing is
        // shown.
        nm.setNotificationsEnabled(false)
        worker().doWork()

        assertTrue(nm.allNotifications.isEmpty())
        assertEquals(
            listOf(
                TagebuchArt.KEINE_GEFAHR to "",
                TagebuchArt.KEINE_GEFAHR to "",
                TagebuchArt.UNTERDRUECKT to "Sturm/Orkan/Tornado",
            ),
            tagebuch(),
        )
        // Even after these three runs without a practice, the next one is queued.
        assertEquals(WorkInfo.State.ENQUEUED, geplant()?.state)
    }

    @Test
    fun echteWarnungAmOrtLaesstDieUebungAusfallen() = runTest {
        repo.markiereGelernt(GefahrTyp.STURM)
        // With an account and "Bad Ems" stored, the run consults the substitute server started
        // below, which reports a warning there. The practice is dropped and logged with the place
        // name.
        repo.speichereKonto("tok", "a@b.de")
        repo.speichereOrt("Bad Ems", "56130")
        ErsatzServerProzess(20).use { server ->
            server.zeigeDarauf()
            worker().doWork()
            assertTrue(nm.allNotifications.isEmpty())
            assertNotNull(repo.uebungAusgefallenMs.first())
            assertEquals(listOf(TagebuchArt.ECHTLAGE_AUSGEFALLEN to "Bad Ems"), tagebuch())
            assertEquals(WorkInfo.State.ENQUEUED, geplant()?.state)

            // Ohne Warnung am Ort kommt die Übung.
            repo.speichereOrt("Koblenz", "56068")
            // Same server, another place with no warning there, so this run alarms.
            worker().doWork()
            assertEquals(TagebuchArt.ALARM, tagebuch().last().first)
        }
    }

    @Test
    fun frischeFahrtVerschiebtAlteNicht() = runTest {
        repo.markiereGelernt(GefahrTyp.STURM)
        // A driving status set one minute ago is fresh, so attempt 1 is postponed. The detail
        // reads "Versuch 2", and a new job is queued.
        repo.setzeFahrtStatus(true, System.currentTimeMillis() - 60_000)
        worker("versuch" to 1).doWork()
        assertTrue(nm.allNotifications.isEmpty())
        assertEquals(listOf(TagebuchArt.FAHRT_VERSCHOBEN to "Versuch 2"), tagebuch())
        assertEquals(WorkInfo.State.ENQUEUED, geplant()?.state)

        // Nach der Haltbarkeit gilt der Status nicht mehr: die Übung kommt.
        repo.setzeFahrtStatus(true, System.currentTimeMillis() - FahrtErkennung.STATUS_HALTBARKEIT_MS - 1)
        worker().doWork()
        assertNotNull(nm.getNotification(PlanerKonstanten.BENACHRICHTIGUNG_ID))
        assertEquals(TagebuchArt.ALARM, tagebuch().last().first)
    }

    @Test
    fun probeZeigtNurDieProbebenachrichtigung() = runTest {
        repo.markiereGelernt(GefahrTyp.STURM)
        worker("probe" to true).doWork()

        val tippen = auftrag(PlanerKonstanten.BENACHRICHTIGUNG_ID)!!
        assertEquals(MainActivity::class.java.name, tippen.component?.className)
        assertTrue(tippen.getBooleanExtra(PlanerKonstanten.EXTRA_PROBE, false))
        assertNull(tippen.getStringExtra(PlanerKonstanten.EXTRA_GEFAHR))
        // Virtual time remains 0, so no alarm duration elapsed.
        assertEquals(0L, testScheduler.currentTime)
        assertEquals(1, nm.allNotifications.size)
        assertEquals(listOf(TagebuchArt.PROBE to ""), tagebuch())
        // A probe schedules no follow-up work.
        assertNull(geplant())
    }
}
