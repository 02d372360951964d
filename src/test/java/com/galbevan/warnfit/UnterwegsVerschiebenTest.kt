/*
 * Launches MainActivity with the extras of a surprise exercise, taps the "on the way" button, and
 * then checks three things: the toast, the rescheduled planner job in WorkManager and the return
 * to the start page. The helper warte keeps draining the main looper until a value appears, so
 * Compose effects and the toast run on the main thread. The helper knoten searches the activity's
 * Compose semantics tree for a node with an exact text. Before launch, the repository is wiped and
 * set to accepted terms, finished onboarding and an active planner.
 */
package com.galbevan.warnfit

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.planer.PlanerKonstanten
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.PlanerEinstellungen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * „Bin unterwegs“ bei einer Überraschungsübung. Ohne Compose-Testregel: deren Effekte laufen auf
 * dem Thread weiter, auf dem ein Aufruf endet, der Hinweis (Toast) braucht aber wie auf dem Gerät
 * den Hauptthread.
 */
@RunWith(RobolectricTestRunner::class)
class UnterwegsVerschiebenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Closes the database behind the test WorkManager that the test installs, so the next test
     * starts from a fresh one.
     */
    @After
    fun aufraeumen() = WorkManagerTestInitHelper.closeWorkDatabase()

    /**
     * Polls up to 200 rounds about 50 ms apart, roughly 10 s plus idling time. Each round drains
     * the main looper first and then returns the first non-null value. After the last round the
     * test fails. The throw after fail only satisfies the return type, because fail itself throws.
     */
    private fun <T : Any> warte(wert: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            wert()?.let { return it }
            Thread.sleep(50)
        }
        fail("Zeit abgelaufen")
        throw IllegalStateException()
    }

    /**
     * Walks the tree breadth-first and returns the last node whose Text list holds an entry equal
     * to text. Partial matches don't count. The root is reached through the first child of the
     * content view and that child's first child, so this relies on that view nesting.
     */
    private fun knoten(szenario: ActivityScenario<MainActivity>, text: String): SemanticsNode? {
        var treffer: SemanticsNode? = null
        szenario.onActivity { activity ->
            val inhalt = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            val alle = ArrayDeque(listOf((inhalt.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode))
            while (alle.isNotEmpty()) {
                val k = alle.removeFirst()
                if (k.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) treffer = k
                alle.addAll(k.children)
            }
        }
        return treffer
    }

    @Test
    fun unterwegsVerschiebtDieUeberraschungsuebungUndSagtBescheid() {
        // Installs the synchronous test WorkManager before the repository and the activity use it,
        // so the work that the tap enqueues can be read back below.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val repo = LernstandRepository(context)
        runBlocking {
            repo.loescheAlleDaten()
            repo.setzeAgbZugestimmt()
            repo.setzeOnboardingFertig()
            repo.speicherePlanerEinstellungen(PlanerEinstellungen(aktiv = true))
        }
        // The extras make MainActivity open a HOCHWASSER exercise whose alarm time is the current
        // moment.
        val auftrag = Intent(context, MainActivity::class.java)
            .putExtra(PlanerKonstanten.EXTRA_GEFAHR, GefahrTyp.HOCHWASSER.name)
            .putExtra(PlanerKonstanten.EXTRA_ALARM_MS, System.currentTimeMillis())
        ActivityScenario.launch<MainActivity>(auftrag).use { szenario ->
            val unterwegs = warte { knoten(szenario, "🚶 Bin unterwegs – später erneut üben") }
            // Invokes the click action on the main thread through onActivity rather than from the
            // test thread.
            szenario.onActivity { unterwegs.config[SemanticsActions.OnClick].action!!() }
            val hinweis = warte { ShadowToast.getTextOfLatestToast() }
            // Either of two texts is accepted. The toast text itself is passed as the failure
            // message, so a mismatch shows what appeared.
            assertTrue(hinweis, hinweis.startsWith("Alles klar") || hinweis.startsWith("Ihr heutiges Zeitfenster"))
            // Der Planer schiebt die nächste Übung um mindestens zwei Stunden.
            val geplant = WorkManager.getInstance(context).getWorkInfosForUniqueWork(PlanerKonstanten.ARBEIT_NAME).get()
                .single { it.state == WorkInfo.State.ENQUEUED }
            // The single() above fails unless exactly one job under the unique name is ENQUEUED.
            // The bound 120 * 60_000 is 7,200,000 ms.
            assertTrue(geplant.initialDelayMillis >= 120 * 60_000L)
            // Die Übung ist abgebrochen, die Startseite zurück.
            warte { knoten(szenario, "EINSTELLUNGEN") }
        }
    }
}
