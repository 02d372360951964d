/*
 * Runs one learning session for a hazard type as a sequence of phases held in Compose state:
 * lesson, if-then plan, quiz, finished, with null meaning no session. Each step method only
 * advances from the phase it expects and otherwise does nothing. Saving the plan and the learned
 * mark runs in viewModelScope coroutines, while the phase changes at once without waiting for
 * them.
 */
package com.galbevan.warnfit.lernen

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.KatalogV1
import kotlinx.coroutines.launch

/**
 * Steuert den Lernen-Flow (Lektion → Wenn-Dann-Plan → Quiz → Fertig).
 * Der Plan und der "Fertig gelernt"-Haken werden im LernstandRepository gespeichert.
 */
class LernViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = LernstandRepository(application)

    var phase by mutableStateOf<LernPhase?>(null)
        private set

    fun starteLernen(typ: GefahrTyp) {
        // Replaces any running phase, so calling this mid-session restarts at the lesson.
        phase = LernPhase.Lektion(KatalogV1.eintrag(typ))
    }

    fun lektionGelesen() {
        val p = phase
        if (p is LernPhase.Lektion) phase = LernPhase.WennDann(p.eintrag)
    }

    fun speicherePlanUndWeiter(plan: String) {
        val p = phase
        if (p is LernPhase.WennDann) {
            viewModelScope.launch {
                repository.speichereWennDannPlan(p.eintrag.typ, plan.trim())
            }
            phase = LernPhase.Quiz(p.eintrag, 0, 0)
        }
    }

    fun naechsteFrage(warRichtig: Boolean) {
        val p = phase
        if (p !is LernPhase.Quiz) return
        val richtige = p.richtigeAntworten + if (warRichtig) 1 else 0
        val naechsterIndex = p.frageIndex + 1
        // With three questions, answering index 2 gives index 3, which is not below 3, so the quiz
        // ends.
        phase = if (naechsterIndex < p.eintrag.quizFragen.size) {
            LernPhase.Quiz(p.eintrag, naechsterIndex, richtige)
        } else {
            // Marks the type as learned whatever the number of correct answers.
            viewModelScope.launch { repository.markiereGelernt(p.eintrag.typ) }
            LernPhase.Fertig(p.eintrag, richtige)
        }
    }

    fun beenden() {
        phase = null
    }
}
