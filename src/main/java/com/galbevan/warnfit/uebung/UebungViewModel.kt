package com.galbevan.warnfit.uebung

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galbevan.warnfit.daten.ForschungDienst
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.LernstandRepository.OffeneUebung
import com.galbevan.warnfit.daten.RanglisteDienst
import com.galbevan.warnfit.planer.AlarmSteuerung
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import com.galbevan.warnfit.shared.PruefErgebnis
import com.galbevan.warnfit.shared.Rangliste
import com.galbevan.warnfit.shared.Ttca
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.shared.Uebungsplan
import com.galbevan.warnfit.starteUebungMitZaehler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Steuert einen Drill [Warnen] → [Reaktion] → [Nachweis] → [Feedback].
 *
 * Der **Nachweis** ist ein verpflichtender Reaktions-Beleg: ohne ihn bleibt die
 * Übung offen. Das TTCA-Resultat wird über [Ttca] gemessen/bewertet und lokal
 * gesichert.
 */
class UebungViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = LernstandRepository(application)

    var phase: UebungsPhase by mutableStateOf(UebungsPhase.Start)
        private set

    /** Ausgewählter Nachweisweg (null, bis der Nutzer wählt). */
    var nachweisWahl: NachweisWeg? by mutableStateOf(null)
        private set

    /** Index der aktuell angezeigten Quiz-Frage im Nachweis. */
    var quizFrageIndex by mutableStateOf(0)
        private set

    private var quizRichtige = 0

    private fun setzeNachweisZurueck() {
        nachweisWahl = null
        quizFrageIndex = 0
        quizRichtige = 0
    }

    fun waehleNachweis(weg: NachweisWeg) {
        nachweisWahl = weg
    }

    /** Verbucht eine Quiz-Antwort und setzt die Frage fort bzw. schließt den Nachweis ab. */
    fun beantworteQuizFrage(warRichtig: Boolean) {
        // Answers arriving outside the Nachweis phase are ignored.
        val nachweis = phase as? UebungsPhase.Nachweis ?: return
        // All questions must be correct: with two questions, quizRichtige must reach 2 after the
        // second answer for the proof to count as plausible.
        if (warRichtig) quizRichtige++
        if (quizFrageIndex + 1 < nachweis.eintrag.nachweisQuiz.size) quizFrageIndex++
        else quizNachweisGeloest(quizRichtige == nachweis.eintrag.nachweisQuiz.size)
    }

    /**
     * Startet einen Drill für [typ]; die Stufe wählt [Uebungsplan] anhand von
     * [schonGeuebt]. Die zugehörige Warnung wird angezeigt.
     *
     * [ausUeberraschung]: Der Drill wurde **unvorhergesehen** angekündigt.
     */
    fun starteUebung(
        typ: GefahrTyp,
        schonGeuebt: Int = 0,
        jetztMs: Long = System.currentTimeMillis(),
        ausUeberraschung: Boolean = false
    ) {
        // Nutzer reagiert → Alarm stoppen.
        AlarmSteuerung.nutzerReagiert()
        // Clears quiz state from any earlier drill before the new one starts.
        setzeNachweisZurueck()
        val eintrag = KatalogV1.eintrag(typ)
        val stufe = Uebungsplan.waehleStufe(eintrag, schonGeuebt)
        phase = UebungsPhase.Warnung(eintrag.aufStufe(stufe), jetztMs, ausUeberraschung)
        // Offene Übung merken, bis sie abgeschlossen oder abgebrochen wird.
        viewModelScope.launch {
            repository.merkeOffeneUebung(typ, jetztMs, ausUeberraschung)
        }
    }

    /**
     * Setzt eine unterbrochene Übung fort: neu gestartet mit der Zahl bisheriger Ergebnisse zur
     * selben Gefahr; die Zeitmessung beginnt neu.
     */
    suspend fun setzeFort(uebung: OffeneUebung) = starteUebungMitZaehler(repository, this, uebung)

    /** Nutzer hat reagiert → Nachweis (Reaktions-Beleg) ist fällig. */
    fun bestaetige() {
        // Nutzer reagiert → Alarm stoppen.
        AlarmSteuerung.nutzerReagiert()
        // The alarm is stopped even when the call is ignored because no warning is shown.
        val warnung = phase as? UebungsPhase.Warnung ?: return
        // The proof always starts on the first question with no correct answers.
        setzeNachweisZurueck()
        // alarmMs is carried over from the warning, so TTCA covers the time from alarm to proof,
        // not from entering this phase.
        phase = UebungsPhase.Nachweis(warnung.eintrag, warnung.alarmMs)
    }

    /**
     * Schließt den Drill mit dem Nachweis-Ergebnis ab → TTCA wird gemessen,
     * bewertet, lokal gesichert und auf das Feedback umgeschaltet. [pruef] ist
     * das lokale Prüfergebnis, [selbstBestaetigt] die Selbstbestätigung des
     * Nutzers. [cloudPlausibel] hat Vorrang vor [pruef] bei der Plausibilität.
     */
    fun schliesseAb(
        pruef: PruefErgebnis?,
        selbstBestaetigt: Boolean,
        cloudPlausibel: Boolean? = null,
        cloudFeedback: String? = null,
        cloudFehlgeschlagen: Boolean = false,
        perQuiz: Boolean = false,
        jetztMs: Long = System.currentTimeMillis()
    ) {
        val nachweis = phase as? UebungsPhase.Nachweis ?: return
        val sekunden = Ttca.sekunden(nachweis.alarmMs, jetztMs)
        val typ = nachweis.eintrag.typ
        val bewertung = Ttca.Bewertung.fuer(sekunden, nachweisPerQuiz = perQuiz)
        // A non-null cloud verdict decides alone; otherwise only a local check with plausibel ==
        // true counts, and no local check counts as implausible.
        val plausibel = cloudPlausibel ?: (pruef?.plausibel == true)
        val labels = pruef?.topLabels?.map { it.text } ?: emptyList()
        val ergebnis = UebungsErgebnis(
            gefahr = typ,
            ttcaSekunden = sekunden,
            bewertung = bewertung,
            nachweisPlausibel = plausibel,
            selbstBestaetigt = selbstBestaetigt,
            erkannteLabels = labels,
            cloudFeedback = cloudFeedback,
            cloudFehlgeschlagen = cloudFehlgeschlagen,
            zeitpunktMs = jetztMs,
            nachweisPerQuiz = perQuiz,
        )
        // The feedback phase is set at once, before saving finishes, so the UI never waits on
        // storage.
        val feedback = UebungsPhase.Feedback(nachweis.eintrag, ergebnis, pruef)
        phase = feedback
        viewModelScope.launch {
            // Scheitert das Speichern, wird es einmal wiederholt.
            val gespeichert = runCatching { repository.speichereErgebnis(ergebnis) }
                .recoverCatching { repository.speichereErgebnis(ergebnis) }
            if (!gespeichert.isSuccess && phase === feedback) {
                // A failed save shows the same feedback with the extra flag set; the result is
                // still displayed, just marked as unsaved. A screen left meanwhile stays left.
                phase = UebungsPhase.Feedback(nachweis.eintrag, ergebnis, pruef, true)
            }
            // Offene Übung beim Abschluss immer wegräumen, auch wenn das Speichern scheiterte.
            repository.loescheOffeneUebung()
            if (!gespeichert.isSuccess) return@launch
            // Rangliste: erzielte Punkte sofort melden – nur wenn aktiviert + Konto.
            meldePunkteAnRangliste()
            // Forschung: Messdaten sofort senden – nur wenn aktiviert + Konto.
            meldeForschungsdaten()
        }
    }

    /** Textaufgabe beantwortet: [richtig] gilt als Plausibilität des Nachweises. */
    fun schliesseAufgabeAb(richtig: Boolean) =
        schliesseAb(pruef = null, selbstBestaetigt = false, cloudPlausibel = richtig)

    /**
     * Quiz-Nachweis abgeschlossen. [beideRichtig] gilt als Plausibilität des
     * Nachweises; die Bewertung erfolgt im Quiz-Modus.
     */
    fun quizNachweisGeloest(beideRichtig: Boolean) =
        schliesseAb(pruef = null, selbstBestaetigt = false, cloudPlausibel = beideRichtig, perQuiz = true)

    /** Meldet die frisch erzielten Punkte an die Rangliste, sofern Opt-in + Konto da sind. */
    private suspend fun meldePunkteAnRangliste() {
        if (!repository.ranglisteAktiv.first()) return
        // Without an account token nothing is sent, even when opted in.
        val token = repository.konto.first()?.token ?: return
        val historie = repository.historie.first()
        // Reports the total over the whole stored history together with its entry count, not just
        // this drill's points.
        RanglisteDienst.melde(
            token,
            Rangliste.gesamt(historie),
            historie.size,
        )
    }

    /** Sendet die gesicherte Messreihe an den Forschungsdienst, sofern Opt-in + Konto da sind. */
    private suspend fun meldeForschungsdaten() {
        if (!repository.forschungAktiv.first()) return
        val token = repository.konto.first()?.token ?: return
        val historie = repository.historie.first()
        ForschungDienst.sende(token, historie)
    }

    /** Zurück vom Foto zur Wahl des Nachweiswegs. */
    fun zurueckZurWahl() = setzeNachweisZurueck()

    /** Feedback gelesen → zurück auf Start. */
    fun fertig() {
        phase = UebungsPhase.Start
    }

    /** Breche die Übung ab → zurück auf Start (Drill bleibt ohne Messung). */
    fun abbrechen() {
        // Nutzer reagiert → Alarm stoppen.
        AlarmSteuerung.nutzerReagiert()
        setzeNachweisZurueck()
        phase = UebungsPhase.Start
        // Aborting stores no result; only the open-drill marker is removed.
        viewModelScope.launch {
            repository.loescheOffeneUebung()
        }
    }
}
