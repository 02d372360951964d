package com.galbevan.warnfit.shared

/**
 * Zerlegt einen HTML-Rechtstext ohne vollständigen HTML-Parser in eine Liste von Blöcken
 * (Titel, Überschrift, Absatz) mit bereinigtem Klartext.
 */
object Rechtstext {

    enum class Art { TITEL, UEBERSCHRIFT, ABSATZ }

    data class Block(val art: Art, val text: String)

    /**
     * Lazy groups stop at the first matching closing tag. A <p> inside a <blockquote> is taken up
     * by the blockquote match and is not a block of its own. These tag names are case-sensitive.
     */
    private val BLOECKE = Regex(
        "<h1[^>]*>(.*?)</h1>|<h2[^>]*>(.*?)</h2>|<p[^>]*>(.*?)</p>|" +
            "<blockquote[^>]*>(.*?)</blockquote>|<li[^>]*>(.*?)</li>",
        RegexOption.DOT_MATCHES_ALL,
    )
    private val ZEILENUMBRUCH = Regex("<br\\s*/?>", RegexOption.IGNORE_CASE)
    private val TAG = Regex("<[^>]+>")
    private val LEERRAUM = Regex("\\s+")

    fun ausHtml(html: String): List<Block> {
        // Nur der Bereich ab dem ersten <h1> bis vor den <footer> wird ausgewertet.
        val start = html.indexOf("<h1").takeIf { it >= 0 } ?: 0
        /**
         * A <footer> that appears before the start is ignored, and the text runs to the end. If
         * there is no <h1>, everything is read from offset 0.
         */
        val ende = html.indexOf("<footer").takeIf { it > start } ?: html.length
        val abschnitt = html.substring(start, ende)
        return BLOECKE.findAll(abschnitt).mapNotNull { treffer ->
            val (art, roh) = when {
                treffer.groups[1] != null -> Art.TITEL to treffer.groupValues[1]
                treffer.groups[2] != null -> Art.UEBERSCHRIFT to treffer.groupValues[2]
                treffer.groups[3] != null -> Art.ABSATZ to treffer.groupValues[3]
                treffer.groups[4] != null -> Art.ABSATZ to treffer.groupValues[4]
                else -> Art.ABSATZ to "• " + treffer.groupValues[5]
            }
            bereinige(roh).takeIf { it.isNotBlank() }?.let { Block(art, it) }
        }.toList()
    }

    private fun bereinige(roh: String): String {
        // <br> becomes "\n" before tags are stripped, so these breaks survive the per-line
        // whitespace collapsing.
        val ohneUmbruch = ZEILENUMBRUCH.replace(roh, "\n")
        val klartext = entitaeten(TAG.replace(ohneUmbruch, ""))
        return klartext.split('\n')
            .map { LEERRAUM.replace(it, " ").trim() }
            .filter { it.isNotEmpty() }
            .joinToString("\n")
    }

    /**
     * &amp; is decoded last, so "&amp;lt;" becomes the literal text "&lt;" and not "<".
     */
    private fun entitaeten(text: String): String = text
        .replace("&nbsp;", " ")
        .replace("&shy;", "")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&amp;", "&")
}
