/*
 * Checks under Robolectric that ids from the generated R class resolve: the app name string reads
 * back as its text, and a drawable and a raw sound resolve back to their own entry names.
 */
package com.galbevan.warnfit

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RessourcenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun verlinkteRessourcenTragenDieIdsAusRJava() {
        assertEquals("WarnFit", context.getString(R.string.app_name))
        assertEquals("logo_rund", context.resources.getResourceEntryName(R.drawable.logo_rund))
        assertEquals("warnton_uebung", context.resources.getResourceEntryName(R.raw.warnton_uebung))
    }
}
