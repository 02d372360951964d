/*
 * Turns a Preferences flow into the Boolean flow computed by OnboardingCollector, wrapping the
 * caller's collector in a new OnboardingCollector on every collect call.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnboardingFlow(
    private val upstream: Flow<Preferences>,
    private val repository: LernstandRepository
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OnboardingCollector(collector, repository))
    }
}
