/*
 * Sends a CloudAnfrage as a JSON POST to a verification endpoint and decodes the reply into a
 * CloudAntwort. The single suspend function runs on the IO dispatcher. It returns null without a
 * user token, on any status other than 200, and on any Exception, so callers need only a null
 * check.
 */
package com.galbevan.warnfit.daten

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URL

/**
 * Ruft die serverseitige Prüfung eines Nachweises auf.
 */
object CloudPruefer {

    private const val SERVER_URL = "https://api.pruefserver.example"

    /**
     * ignoreUnknownKeys lets decoding succeed when the server reply carries fields that
     * CloudAntwort does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Sendet eine Prüfanfrage an den Server. Ohne [nutzerToken] wird nichts gesendet.
     * Gibt [CloudAntwort] bei Erfolg oder `null` bei Fehler zurück.
     */
    suspend fun pruefe(anfrage: CloudAnfrage, nutzerToken: String? = null): CloudAntwort? =
        withContext(Dispatchers.IO) {
            if (nutzerToken == null) return@withContext null
            try {
                val connection = URL(ServerKonfig.adresse("$SERVER_URL/v1/pruefe-nachweis")).openConnection() as HttpURLConnection
                connection.run {
                    requestMethod = "POST"
                    connectTimeout = 15_000
                    // Die Prüfung kann länger dauern; bis zu 90 Sekunden auf die Antwort warten.
                    readTimeout = 90_000
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    setRequestProperty("Authorization", "Bearer $nutzerToken")
                }

                val body = json.encodeToString(CloudAnfrage.serializer(), anfrage)
                    .toByteArray(Charsets.UTF_8)
                // Integer division rounds down: a 3,000-byte body logs as 2 KB, and anything under
                // 1,024 bytes logs as 0 KB.
                Log.i("WarnFitCloud", "Sende ${body.size / 1024} KB an $SERVER_URL")
                connection.outputStream.use { it.write(body) }

                val statusCode = connection.responseCode
                if (statusCode != 200) {
                    // errorStream can be null, so the safe call leaves fehlerText null and the log
                    // then shows "null".
                    val fehlerText = connection.errorStream?.use { it.readBytes().toString(Charsets.UTF_8) }
                    Log.w("WarnFitCloud", "Serverantwort $statusCode: $fehlerText")
                    return@withContext null
                }

                val text = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                Log.i("WarnFitCloud", "Antwort erhalten (${text.length} Zeichen)")
                // Malformed JSON throws here and reaches the catch below, which also yields null.
                json.decodeFromString(CloudAntwort.serializer(), text)
            } catch (fehler: Exception) {
                Log.w("WarnFitCloud", "Fehler: ${fehler.javaClass.simpleName}: ${fehler.message}", fehler)
                null
            }
        }
}
