package com.galbevan.warnfit.uebung

/** Weg, auf dem der Nutzer einen Nachweis erbringt: per Foto oder per Quiz. */
enum class NachweisWeg { FOTO, QUIZ }
