package com.galbevan.warnfit.daten

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Der eine, prozessweite Preferences-DataStore der App; alle [LernstandRepository]-Instanzen
 * teilen ihn, gleich auf welchem Context sie erzeugt wurden.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "lernstand")
