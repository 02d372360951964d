package com.galbevan.warnfit.onboarding

/** Fester Ablauf: Willkommen → Konto → Ort → Warnwissen → Fertig. */
internal enum class OnboardingSchritt { WILLKOMMEN, KONTO, ORT, WARNWISSEN, FERTIG }
