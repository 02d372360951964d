package com.galbevan.warnfit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.withTranslation
import androidx.core.view.children
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbevan.warnfit.daten.LernstandRepository
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Startet WarnFit so, wie seine Nutzer es öffnen (kein Test; `start.sh` ruft ihn mit
 * `-Dtest=WarnFitStart` auf): Android erzeugt die [MainActivity] aus dem Starter-Intent, ihr
 * Bildschirm wird nach `target/warnfit-start.png` gerendert, seine sichtbaren Texte werden
 * ausgegeben (Bedienelemente in eckigen Klammern). Einstellungen: `warnfit.server` (Ersatzserver);
 * `warnfit.gefahr` (und optional `warnfit.alarm.ms`) öffnet die App stattdessen mit dem
 * Übungsauftrag einer Benachrichtigung (`extra_gefahr`, `extra_alarm_ms`). Ohne Compose-Testregel:
 * Compose läuft wie auf dem Gerät über Hauptthread und Bildtakt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class WarnFitStart {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Wie beim App-Start auf dem Gerät: androidx.startup richtet WorkManager ein.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        val gefahr = System.getProperty("warnfit.gefahr")
        val intent = if (gefahr == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        } else {
            // Übungsbenachrichtigungen kommen nur in einer eingerichteten App an.
            val repository = LernstandRepository(context)
            runBlocking { setzeAgbZugestimmtAktion(repository); setzeOnboardingFertigAktion(repository) }
            Intent(context, MainActivity::class.java).putExtra("extra_gefahr", gefahr).putExtra(
                "extra_alarm_ms", System.getProperty("warnfit.alarm.ms")?.toLong() ?: System.currentTimeMillis(),
            )
        }
        ActivityScenario.launch<MainActivity>(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).use {
            val (texte, bild) = warteBisRuhig()
            val png = File("target/warnfit-start.png").absoluteFile
            png.parentFile.mkdirs()
            png.outputStream().use { bild.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("WarnFit zeigt (${png.path}):")
            texte.forEach { println("  $it") }
        }
    }

    /** Wartet, bis Speicher und Server geantwortet haben und sich die Texte nicht mehr ändern. */
    private fun warteBisRuhig(): Pair<List<String>, Bitmap> {
        var vorher = emptyList<String>()
        var ruhig = 0
        repeat(150) { runde ->
            // Hauptthread samt Bildtakt 100 ms weiterlaufen lassen, Speicher und Netz in Echtzeit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            // Wie ein Bild auf dem Gerät: Zeichnen legt auch den neuen Inhalt aus.
            val bild = zeichne()
            val jetzt = sichtbareTexte()
            ruhig = if (jetzt == vorher) ruhig + 1 else 0
            if (ruhig >= 5 || runde == 149) return jetzt to bild
            vorher = jetzt
        }
        error("nicht erreichbar")
    }

    /** Die Fenster der App, Bildschirm vor Dialogen, mit der Compose-Wurzel darin. */
    private fun fenster(): List<Pair<View, ViewRootForTest>> =
        WindowManagerGlobal.getInstance().windowViews.mapNotNull { v -> composeWurzel(v)?.let { v to it } }

    private fun composeWurzel(v: View): ViewRootForTest? =
        v as? ViewRootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { composeWurzel(it) }

    /** Texte aller Fenster, soweit sie im Fenster liegen. */
    private fun sichtbareTexte(): List<String> = fenster().flatMap { (_, wurzel) ->
        val knoten = wurzel.semanticsOwner.unmergedRootSemanticsNode
        buildList { sammle(knoten, knoten.boundsInWindow, this) }
    }

    private fun sammle(knoten: SemanticsNode, fenster: Rect, aus: MutableList<String>) {
        if (!knoten.boundsInWindow.overlaps(fenster)) return
        if (knoten.config.contains(SemanticsActions.OnClick)) {
            val zustand = knoten.config.getOrNull(SemanticsProperties.ToggleableState)?.let { " ($it)" }.orEmpty() +
                if (knoten.config.contains(SemanticsProperties.Disabled)) " (gesperrt)" else ""
            aus += "[" + texteUnter(knoten).joinToString(" ") + zustand + "]"
            return
        }
        text(knoten)?.let { aus += it }
        knoten.children.forEach { sammle(it, fenster, aus) }
    }

    private fun texteUnter(knoten: SemanticsNode): List<String> =
        listOfNotNull(text(knoten)) + knoten.children.flatMap { texteUnter(it) }

    private fun text(knoten: SemanticsNode): String? =
        knoten.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: knoten.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    /** Der Bildschirm; ein Dialog liegt abgedunkelt darüber, wie auf dem Gerät. */
    private fun zeichne(): Bitmap {
        val fenster = fenster().map { it.first }
        val bild = Bitmap.createBitmap(fenster.first().width, fenster.first().height, Bitmap.Config.ARGB_8888)
        val leinwand = Canvas(bild)
        fenster.forEachIndexed { i, ansicht ->
            if (i > 0) leinwand.drawColor(0x99000000.toInt())
            leinwand.withTranslation((bild.width - ansicht.width) / 2f, (bild.height - ansicht.height) / 2f) { ansicht.draw(this) }
        }
        return bild
    }
}
