/*
 * Fetches the current quota with an authenticated GET on the IO dispatcher and decodes the JSON
 * body into Kontingent, turning every failure into null.
 */
package com.galbevan.warnfit.daten

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Fragt das Kontingent beim Server ab.
 */
object KontingentDienst {

    /**
     * Extra fields in the server response are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Serializable
    data class Kontingent(
        val limit: Int,
        val verbraucht: Int,
        val uebrig: Int,
        val monat: String,
    )

    /** Aktuelles Kontingent oder null, wenn der Server nicht mit 200 antwortet oder ein Fehler auftritt. */
    suspend fun hole(token: String): Kontingent? = withContext(Dispatchers.IO) {
        try {
            val verbindung = URL(ServerKonfig.adresse("https://api.beispiel.example/v1/kontingent"))
                .openConnection() as HttpURLConnection
            verbindung.requestMethod = "GET"
            // Connecting may take up to 10 seconds and each read up to 15 seconds before a timeout
            // exception is thrown.
            verbindung.connectTimeout = 10_000
            verbindung.readTimeout = 15_000
            verbindung.setRequestProperty("Authorization", "Bearer $token")

            // Any status other than 200 returns before the body is read.
            if (verbindung.responseCode != HttpURLConnection.HTTP_OK) return@withContext null
            val antwort = verbindung.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            json.decodeFromString<Kontingent>(antwort)
        } catch (_: Exception) {
            null
        }
    }
}
