package com.galbevan.warnfit

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galbevan.warnfit.shared.Rechtstext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun agbAusDenAssetsLassenSichParsen() {
        val html = context.assets.open("rechtstexte/agb.html").bufferedReader().use { it.readText() }
        val bloecke = Rechtstext.ausHtml(html)
        assertEquals(Rechtstext.Art.TITEL, bloecke.first().art)
        assertTrue(bloecke.any { it.art == Rechtstext.Art.UEBERSCHRIFT && "Haftungsausschluss" in it.text })
        assertTrue(bloecke.none { "Stand:" in it.text })
    }
}
