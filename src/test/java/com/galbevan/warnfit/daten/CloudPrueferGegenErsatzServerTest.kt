/*
 * Runs CloudPruefer against a substitute server started with a quota of two, and follows one
 * account's quota from full to exhausted. A 4×3 PNG is checked first, and then a request whose
 * image field is not an image; each check uses up one unit. After that, a check with the spent
 * token, one without a token and one against a closed port all return null.
 */
package com.galbevan.warnfit.daten

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CloudPruefer loggt mit android.util.Log, daher unter Robolectric. */
@RunWith(RobolectricTestRunner::class)
class CloudPrueferGegenErsatzServerTest {

    /**
     * One server process serves the whole class: it starts once before the first test and is
     * stopped after the last.
     */
    companion object {
        private lateinit var server: ErsatzServerProzess

        @BeforeClass @JvmStatic fun starte() { server = ErsatzServerProzess(kontingent = 2) }

        @AfterClass @JvmStatic fun halteAn() = server.close()
    }

    @Test
    fun kontingentZaehltJedePruefungAbUndWeistBeiNullAb() = runBlocking {
        server.zeigeDarauf()
        val token = (KontoDienst.registriere("foto@example.org", "geheim-1", "Foto") as KontoErgebnis.Erfolg).token
        // The list is limit, used and remaining, so a new account starts at 2, 0, 2.
        assertEquals(listOf(2, 0, 2), KontingentDienst.hole(token)!!.let { listOf(it.limit, it.verbraucht, it.uebrig) })

        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        val foto = CloudAnfrage("Sturm", "Ich warte im Haus.", Base64.getEncoder().encodeToString(png.toByteArray()))
        val antwort = CloudPruefer.pruefe(foto, token)!!
        assertTrue(antwort.plausibel)
        assertTrue("4×3" in antwort.feedback)
        assertEquals(1, KontingentDienst.hole(token)!!.uebrig)

        // The rejected non-image still counts: used rises from 1 to 2 and remaining drops to 0.
        val keinBild = CloudPruefer.pruefe(foto.copy(bildBase64 = "kein Bild"), token)!!
        assertFalse(keinBild.plausibel)
        assertEquals(listOf(2, 0), KontingentDienst.hole(token)!!.let { listOf(it.verbraucht, it.uebrig) })
        // Verbraucht: der Server weist ab, der Prüfer gibt null.
        assertNull(CloudPruefer.pruefe(foto, token))
        assertNull(CloudPruefer.pruefe(foto, null))

        ErsatzServerProzess.zeigeAufAbgeschaltetenServer()
        assertNull(CloudPruefer.pruefe(foto, token))
    }
}
