/*
 * Checks that Rechtstext.ausHtml turns an HTML legal page into typed text blocks. It starts at the
 * first h1, or at the beginning if there is none, and stops before a footer that follows the
 * start. Tags are stripped, entities are decoded once and whitespace is collapsed.
 */
package com.galbevan.warnfit.shared

import org.junit.Assert.assertEquals
import org.junit.Test

class RechtstextTest {

    @Test
    fun bloeckeAbDemTitelBisVorDenFooter() {
        // The fixture covers one case per line. Navigation before the h1 is dropped. Inline em is
        // flattened into the heading. &nbsp; and runs of spaces collapse, and br becomes a line
        // break. A whitespace-only paragraph yields no block. &amp;lt; decodes once to "&lt;", a
        // list item gets a bullet prefix, and the footer text is cut off.
        val html = """
            <html><head><title>Kopf</title></head><body><p>Navigation</p>
            <h1 class="t">AGB</h1>
            <h2>§ 1 <em>Geltung</em></h2>
            <p>Zeile&nbsp;eins<br/>Zeile   zwei</p>
            <p>   </p>
            <blockquote><p>Zitat &amp;lt; &quot;x&quot;</p></blockquote>
            <ul><li>Punkt</li></ul>
            <footer><p>Impressum</p></footer></body></html>
        """.trimIndent()
        // The blockquote with its nested p yields a single ABSATZ, not two.
        assertEquals(
            listOf(
                Rechtstext.Block(Rechtstext.Art.TITEL, "AGB"),
                Rechtstext.Block(Rechtstext.Art.UEBERSCHRIFT, "§ 1 Geltung"),
                Rechtstext.Block(Rechtstext.Art.ABSATZ, "Zeile eins\nZeile zwei"),
                Rechtstext.Block(Rechtstext.Art.ABSATZ, "Zitat &lt; \"x\""),
                Rechtstext.Block(Rechtstext.Art.ABSATZ, "• Punkt"),
            ),
            Rechtstext.ausHtml(html),
        )
        // ohne <h1> ab Anfang; ein <footer> vor dem Start zählt nicht
        assertEquals(listOf("a"), Rechtstext.ausHtml("<p>a</p><footer><p>f</p></footer>").map { it.text })
        assertEquals(listOf("b", "c"), Rechtstext.ausHtml("<footer><p>f</p></footer><h1>b</h1><p>c</p>").map { it.text })
    }
}
