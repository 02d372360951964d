/*
 * Serializable value type carrying a single email string.
 */
package com.galbevan.warnfit.daten

import kotlinx.serialization.Serializable

@Serializable
data class PasswortVergessenAnfrage(val email: String)
