package com.galbevan.warnfit.daten

import java.io.File
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Startet den Ersatzserver (stubs/server/ErsatzServer.java) auf einem freien Port und zeigt die
 * Dienste mit der Einstellung `warnfit.server` darauf; [close] hält ihn an.
 */
internal class ErsatzServerProzess(kontingent: Int) : AutoCloseable {
    private val prozess = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path,
        "stubs/server/ErsatzServer.java", "0", "$kontingent",
    ).redirectErrorStream(true).start()

    /** Die erste Zeile nennt die Adresse; der Rest der Ausgabe wird nur abgeholt. */
    val adresse: String = prozess.inputStream.bufferedReader().let { leser ->
        val zeile = leser.readLine().orEmpty()
        require("bereit: " in zeile) { "Ersatzserver startet nicht: $zeile" }
        thread(isDaemon = true) { leser.forEachLine { } }
        zeile.substringAfter("bereit: ")
    }

    fun zeigeDarauf() {
        System.setProperty("warnfit.server", adresse)
    }

    override fun close() {
        System.clearProperty("warnfit.server")
        prozess.destroy()
        prozess.waitFor()
    }

    companion object {
        /** Eine Adresse, an der niemand lauscht: der Server ist „aus“. */
        fun zeigeAufAbgeschaltetenServer() {
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty("warnfit.server", "http://127.0.0.1:$port")
        }
    }
}
