/*
 * Enumerates the six submenu values, with KEINES declared first.
 */
package com.galbevan.warnfit

enum class Untermenue { KEINES, GEFAHREN, KONTO, CLOUD, PLANER, QUELLEN }
