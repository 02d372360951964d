package com.galbevan.warnfit.uebung

import androidx.compose.runtime.MutableState
import com.galbevan.warnfit.shared.GefahrGruppe

// Small helpers that write a selected value into a state holder for the exercise screens.

private fun setGefahrenGruppe(state: MutableState<GefahrGruppe>, gruppe: GefahrGruppe) { state.value = gruppe }
/**
 * Null is stored unchanged; writing the state recomposes any composable reading it.
 */
private fun setQuizAntwort(state: MutableState<Int?>, index: Int?) { state.value = index }
