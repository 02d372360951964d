/*
 * Fetches the current warning situation over HTTP on the IO dispatcher and decodes the JSON body
 * into a Warnlage. A non-200 status or any exception, including malformed JSON, yields null.
 */
package com.galbevan.warnfit.daten

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Ruft die aktuelle Warnlage ab, optional für einen Ort. Liefert `null`
 * statt eines Fehlers.
 */
object WarnlageDienst {

    /**
     * Unknown response fields are skipped rather than failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * @param nutzerToken Token für den Authorization-Header — oder `null`,
     * dann wird ohne angefragt.
     */
    suspend fun pruefe(nutzerToken: String?, ort: String?): Warnlage? = withContext(Dispatchers.IO) {
        try {
            // A null or blank place adds no query, so the bare endpoint is requested. For example,
            // "Bad Ems" becomes "?ort=Bad+Ems" after form encoding.
            val pfad = ort?.takeIf { it.isNotBlank() }
                ?.let { "?ort=" + URLEncoder.encode(it, "UTF-8") }.orEmpty()
            val connection = (URL(ServerKonfig.adresse(URL_PFAD + pfad)).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 10_000
                readTimeout = 60_000
                if (nutzerToken != null) setRequestProperty("Authorization", "Bearer $nutzerToken")
            }
            // This sets the withContext block's value, so the caller receives null.
            if (connection.responseCode != 200) return@withContext null
            val body = connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
            json.decodeFromString<Warnlage>(body)
        } catch (_: Exception) {
            null
        }
    }

    private const val URL_PFAD = "https://api.dienst.example/v1/warnlage"
}
