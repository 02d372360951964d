/*
 * Forwards the given cloud consent value unchanged to the repository.
 */
package com.galbevan.warnfit

import com.galbevan.warnfit.daten.LernstandRepository

internal suspend fun setzeEinwilligung(repository: LernstandRepository, wert: Boolean) {
    repository.setzeCloudEinwilligung(wert)
}
