package com.galbevan.warnfit.daten

import com.galbevan.warnfit.shared.UebungsErgebnis
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Sendet die Übungsdaten des Nutzers an die Cloud-Forschung.
 *
 * Gesendet wird ausschließlich die abgeleitete [UebungsMeldung].
 * Fehler sind nicht fatal: sie führen nur zu `false`.
 */
object ForschungDienst {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Meldet alle Ergebnisse mit gültigem Zeitpunkt. Liefert `true` bei Erfolg
     * (HTTP 200) oder wenn nichts zu melden ist, sonst `false`.
     */
    suspend fun sende(
        token: String,
        historie: List<UebungsErgebnis>,
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val meldungen = historie
                .filter { it.zeitpunktMs > 0L }
                .map { e ->
                    UebungsMeldung(
                        zeitpunktMs = e.zeitpunktMs,
                        gefahr = e.gefahr.name,
                        ttcaSekunden = e.ttcaSekunden,
                        bewertung = e.bewertung.name,
                        nachweisPlausibel = e.nachweisPlausibel,
                        selbstBestaetigt = e.selbstBestaetigt,
                        cloudGenutzt = e.cloudFeedback != null,
                    )
                }
            // Only entries with a positive timestamp are kept, so a history with none of them
            // counts as success and no request is made.
            if (meldungen.isEmpty()) return@withContext true

            val url = URL(ServerKonfig.adresse("https://api.beispiel.example/v1/forschung/uebungen"))
            val verbindung = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                // Timeouts are in milliseconds: 15 s to connect, 30 s to read.
                connectTimeout = 15_000
                readTimeout = 30_000
                doOutput = true
                setRequestProperty("Authorization", "Bearer $token")
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            verbindung.outputStream.use { os ->
                os.write(json.encodeToString(ForschungsSync.serializer(), ForschungsSync(meldungen)).toByteArray(Charsets.UTF_8))
            }
            // Reading the response code sends the request; any status other than 200, including
            // other 2xx codes, yields false.
            verbindung.responseCode == 200
        } catch (_: Exception) {
            // Every exception, timeouts included, becomes false, so callers cannot tell network
            // errors from rejections.
            false
        }
    }

    /**
     * Bittet den Server, die Übungsmeldungen mit den genannten Zeitpunkten zu löschen.
     *
     * Liefert `true` bei Erfolg (HTTP 200) oder bei einer leeren Liste
     * (nichts zu löschen), sonst `false`.
     */
    suspend fun loesche(token: String, zeitpunkte: List<Long>): Boolean = withContext(Dispatchers.IO) {
        // This check runs before the try, so an empty list never opens a connection.
        if (zeitpunkte.isEmpty()) return@withContext true
        try {
            val url = URL(ServerKonfig.adresse("https://api.beispiel.example/v1/forschung/loeschen"))
            val verbindung = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 30_000
                doOutput = true
                setRequestProperty("Authorization", "Bearer $token")
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            verbindung.outputStream.use { os ->
                os.write(
                    json.encodeToString(ForschungsLoeschung.serializer(), ForschungsLoeschung(zeitpunkte))
                        .toByteArray(Charsets.UTF_8),
                )
            }
            // As in sende, only HTTP 200 counts as deleted.
            verbindung.responseCode == 200
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Trägt den Nutzer aus der Forschung aus.
     *
     * Liefert `true` bei Erfolg (HTTP 200), sonst `false`.
     */
    suspend fun austragen(token: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val url = URL(ServerKonfig.adresse("https://api.beispiel.example/v1/forschung/austragen"))
            val verbindung = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 30_000
                doOutput = true
                setRequestProperty("Authorization", "Bearer $token")
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            // The endpoint gets an empty JSON object so the POST carries a body matching the
            // declared content type.
            verbindung.outputStream.use { os -> os.write("{}".toByteArray(Charsets.UTF_8)) }
            verbindung.responseCode == 200
        } catch (_: Exception) {
            false
        }
    }
}
