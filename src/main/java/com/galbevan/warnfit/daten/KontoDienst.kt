/*
 * Sends account requests to the account server as JSON POSTs on the IO dispatcher and turns the
 * outcomes into results. Every call opens a fresh connection through verbindung, writes a body and
 * then reads the response code. Only register and login also decode the response body, into
 * KontoAntwort on success or FehlerAntwort otherwise. Exceptions inside each try come back as
 * failure values (KontoErgebnis.Fehler, false or UNBEKANNT) instead of propagating.
 */
package com.galbevan.warnfit.daten

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Konto-Anbindung gegen den WarnFit-Server.
 */
object KontoDienst {

    /**
     * ignoreUnknownKeys lets server responses carry fields that KontoAntwort or FehlerAntwort lack
     * without decoding throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Every connection is a POST with doOutput set, so callers write a body, even "{}", before
     * reading responseCode. Timeouts are 15 s to connect and 30 s to read.
     */
    private fun verbindung(pfad: String, token: String? = null): HttpURLConnection {
        // The fixed base plus pfad is passed through ServerKonfig.adresse, and its result is what
        // gets opened.
        val verb = URL(ServerKonfig.adresse("https://app.konto.example$pfad")).openConnection() as HttpURLConnection
        verb.requestMethod = "POST"
        verb.connectTimeout = 15000
        verb.readTimeout = 30000
        verb.doOutput = true
        verb.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // Only calls made after login pass a token; register, login and password reset go without
        // the Authorization header.
        if (token != null) verb.setRequestProperty("Authorization", "Bearer $token")
        return verb
    }

    /** Neues Konto anlegen. */
    suspend fun registriere(email: String, passwort: String, nutzername: String): KontoErgebnis =
        sende("/v1/konto/registrieren", KontoAnfrage(email, passwort, nutzername.trim()))

    /** Anmelden. */
    suspend fun meldeAn(email: String, passwort: String): KontoErgebnis =
        sende("/v1/konto/anmelden", KontoAnfrage(email, passwort))

    /**
     * Shared by register and login; only status 200 is decoded as success, and the email and
     * password are sent untrimmed.
     */
    private suspend fun sende(pfad: String, anfrage: KontoAnfrage): KontoErgebnis =
        withContext(Dispatchers.IO) {
            try {
                val verb = verbindung(pfad)
                verb.outputStream.use { it.write(json.encodeToString(KontoAnfrage.serializer(), anfrage).toByteArray()) }
                val code = verb.responseCode
                if (code == 200) {
                    val text = verb.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                    val antwort = json.decodeFromString(KontoAntwort.serializer(), text)
                    KontoErgebnis.Erfolg(antwort.token, antwort.email, antwort.nutzername)
                } else {
                    // Fehlertext des Servers bevorzugen, sonst allgemeine Meldung mit HTTP-Code
                    val text = verb.errorStream?.use { it.readBytes().toString(Charsets.UTF_8) }
                    val meldung = text?.let {
                        runCatching { json.decodeFromString(FehlerAntwort.serializer(), it).fehler }.getOrNull()
                    }
                    KontoErgebnis.Fehler(meldung ?: "Server antwortet nicht wie erwartet ($code).")
                }
            } catch (_: Exception) {
                // This also catches a 200 body that fails to decode, which is then reported as a
                // missing connection.
                KontoErgebnis.Fehler("Keine Verbindung zum WarnFit-Server. Prüfen Sie Ihr Internet.")
            }
        }

    /** Ergebnis des Lebenszeichens. */
    enum class Lebenszeichen { AKTIV, UNGUELTIG, UNBEKANNT }

    /**
     * Meldet das Abmelden am Server. Gibt true zurück, wenn der Server mit 200
     * antwortet; bei fehlender Verbindung false.
     */
    suspend fun meldeAbAufServer(token: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val verb = verbindung("/v1/konto/abmelden", token)
            // An empty JSON object satisfies the POST body; the result is only whether the status
            // is 200.
            verb.outputStream.use { it.write("{}".toByteArray()) }
            verb.responseCode == 200
        } catch (_: Exception) { false }
    }

    /**
     * Lebenszeichen: fragt beim Server, ob der Token noch gilt. 200 ergibt
     * [Lebenszeichen.AKTIV], 401 [Lebenszeichen.UNGUELTIG], alles andere
     * und fehlende Verbindung [Lebenszeichen.UNBEKANNT].
     */
    suspend fun lebenszeichen(token: String): Lebenszeichen = withContext(Dispatchers.IO) {
        try {
            val verb = verbindung("/v1/konto/lebenszeichen", token)
            verb.outputStream.use { it.write("{}".toByteArray()) }
            // Any status other than 200 or 401, such as 403 or 500, counts as UNBEKANNT, not as an
            // invalid token.
            when (verb.responseCode) {
                200 -> Lebenszeichen.AKTIV
                401 -> Lebenszeichen.UNGUELTIG
                else -> Lebenszeichen.UNBEKANNT
            }
        } catch (_: Exception) { Lebenszeichen.UNBEKANNT }
    }

    /**
     * Löscht das Konto auf dem Server.
     * Gibt true zurück, wenn der Server mit 200 bestätigt hat.
     */
    suspend fun loescheKonto(token: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val verb = verbindung("/v1/konto/loeschen", token)
            verb.outputStream.use { it.write("{}".toByteArray()) }
            // Returns false both for a non-200 reply and for a network error, so callers cannot
            // tell the two apart.
            verb.responseCode == 200
        } catch (_: Exception) { false }
    }

    /** Passwort vergessen an den Server melden.
     *  Rückgabe spiegelt nur die HTTP-Antwort. */
    suspend fun passwortVergessen(email: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val verb = verbindung("/v1/konto/passwort-vergessen")
            verb.outputStream.use {
                // Unlike login, the email is trimmed before it is sent.
                it.write(json.encodeToString(PasswortVergessenAnfrage.serializer(),
                    PasswortVergessenAnfrage(email.trim())).toByteArray()) }
            verb.responseCode == 200
        } catch (_: Exception) { false }
    }

    /** Ort und PLZ im Konto-Profil speichern. */
    suspend fun speichereOrt(token: String, ort: String, plz: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Shares the profile endpoint with setzeNutzername, and which fields get updated is
            // decided by which ProfilAnfrage fields are filled.
            val verb = verbindung("/v1/konto/profil", token)
            verb.outputStream.use {
                it.write(json.encodeToString(ProfilAnfrage.serializer(),
                    ProfilAnfrage(ort, plz)).toByteArray()) }
            verb.responseCode == 200
        } catch (_: Exception) { false }
    }

    /** Nutzernamen im Konto-Profil setzen. */
    suspend fun setzeNutzername(token: String, nutzername: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val verb = verbindung("/v1/konto/profil", token)
                verb.outputStream.use {
                    // Only nutzername is passed, so ort and plz keep ProfilAnfrage's default
                    // values in the request.
                    it.write(json.encodeToString(ProfilAnfrage.serializer(),
                        ProfilAnfrage(nutzername = nutzername.trim())).toByteArray()) }
                verb.responseCode == 200
            } catch (_: Exception) { false }
        }
}
