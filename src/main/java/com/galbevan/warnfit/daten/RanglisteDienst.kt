package com.galbevan.warnfit.daten

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Gespräch mit der Server-Rangliste. Es gehen nur die Punkte und die Zahl
 * der Übungen hinaus – kein Name, keine Mail.
 */
object RanglisteDienst {

    /**
     * Unknown fields in server replies are skipped, so added fields don't break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * pfad is appended directly to BASIS_URL, so it must begin with "/" and may carry a query
     * string.
     */
    private fun verbindung(pfad: String, token: String, methode: String): HttpURLConnection {
        return (URL(ServerKonfig.adresse("${ServerKonfig.BASIS_URL}$pfad"))
            .openConnection() as HttpURLConnection).apply {
            requestMethod = methode
            // Without these limits HttpURLConnection waits indefinitely; here 15 s to connect, 30
            // s per read.
            connectTimeout = 15_000
            readTimeout = 30_000
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
        }
    }

    /** Meldet die Punkte. Gibt zurück, ob der Server sie angenommen hat. */
    suspend fun melde(token: String, punkte: Int, uebungen: Int): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val v = verbindung("/v1/rangliste", token, "POST")
                v.doOutput = true
                v.outputStream.use {
                    it.write(json.encodeToString(RanglisteMeldung.serializer(), RanglisteMeldung(punkte, uebungen))
                        .toByteArray(Charsets.UTF_8))
                }
                // Only exactly 200 counts; 201 or 204 also report false.
                v.responseCode == 200
            } catch (e: Exception) {
                false
            }
        }

    /** Holt die Liste für den gewünschten Bereich. Null, wenn es nicht klappt. */
    suspend fun hole(token: String, bereich: String): RanglisteAntwort? =
        withContext(Dispatchers.IO) {
            try {
                // Encoding keeps spaces or "&" in bereich from splitting the query.
                val v = verbindung("/v1/rangliste?bereich=" + URLEncoder.encode(bereich, "UTF-8"), token, "GET")
                // Checked first, since reading inputStream on an error status throws.
                if (v.responseCode != 200) return@withContext null
                val text = v.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                json.decodeFromString(RanglisteAntwort.serializer(), text)
            } catch (e: Exception) {
                null
            }
        }

    /** Trägt die Nutzerin aus der Rangliste aus. Gibt zurück, ob der Server zugestimmt hat. */
    suspend fun austragen(token: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val v = verbindung("/v1/rangliste/austragen", token, "POST")
            v.doOutput = true
            v.outputStream.use { it.write("{}".toByteArray(Charsets.UTF_8)) }
            v.responseCode == 200
        } catch (e: Exception) {
            false
        }
    }
}
