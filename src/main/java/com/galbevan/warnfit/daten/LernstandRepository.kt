/*
 * Keeps the app's local state in a preferences DataStore, with every value stored as a string:
 * flags as "ja"/"nein", numbers as decimal text, and lists as JSON. Each read is a Flow mapped
 * over `context.dataStore.data`. Some of these flows are built by helper classes that receive this
 * repository and read its internal keys. Each write is a suspend function that runs one `edit`
 * transaction, so all keys changed in one call are committed together. History and diary are read,
 * changed and written back as whole JSON lists inside that transaction.
 */
package com.galbevan.warnfit.daten

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.ProbeBereinigung
import com.galbevan.warnfit.shared.TagebuchArt
import com.galbevan.warnfit.shared.TagebuchEintrag
import com.galbevan.warnfit.shared.UebungsErgebnis
import com.galbevan.warnfit.shared.UebungsTagebuch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * All of the instance's keys and flows share the single DataStore reached through `context`, so
 * any two instances read and write the same values.
 */
class LernstandRepository(private val context: Context) {

    data class Konto(val token: String, val email: String, val ort: String?, val plz: String?, val nutzername: String? = null)

    /**
     * `alarmMs` holds the alarm time in milliseconds and `ausUeberraschung` marks an unannounced
     * exercise; both are written by `merkeOffeneUebung`.
     */
    data class OffeneUebung(val typ: GefahrTyp, val alarmMs: Long, val ausUeberraschung: Boolean)

    /**
     * Unknown JSON fields are ignored, so stored history or diary entries that carry extra fields
     * still decode instead of falling back to an empty list.
     */
    internal val json = Json { ignoreUnknownKeys = true }
    internal val historieSerializer = ListSerializer(UebungsErgebnis.serializer())

    internal val gelerntKey = stringSetPreferencesKey("gelernte_gefahren")
    internal val historieKey = stringPreferencesKey("uebungs_historie_json")
    /**
     * One key per enum constant, named after the constant's name, so renaming a `GefahrTyp`
     * constant leaves its stored plan under a key that is no longer read.
     */
    internal fun planKey(typ: GefahrTyp) = stringPreferencesKey("wenn_dann_${typ.name}")
    internal val cloudKey = stringPreferencesKey("cloud_einwilligung")
    internal val planerAktivKey = stringPreferencesKey("planer_aktiv")
    internal val planerStartKey = stringPreferencesKey("planer_start_minute")
    internal val planerEndeKey = stringPreferencesKey("planer_ende_minute")
    internal val planerFrequenzKey = stringPreferencesKey("planer_pro_monat")
    internal val planerDurchdringendKey = stringPreferencesKey("planer_durchdringend")
    internal val planerNichtBeimFahrenKey = stringPreferencesKey("planer_nicht_beim_fahren")
    internal val kontoTokenKey = stringPreferencesKey("konto_token")
    internal val kontoEmailKey = stringPreferencesKey("konto_email")
    internal val ortKey = stringPreferencesKey("wohnort")
    internal val plzKey = stringPreferencesKey("wohnort_plz")
    internal val onboardingFertigKey = stringPreferencesKey("onboarding_fertig")
    internal val agbVersionKey = stringPreferencesKey("agb_zugestimmt_version")
    internal val offeneUebungTypKey = stringPreferencesKey("offene_uebung_typ")
    internal val offeneUebungAlarmKey = stringPreferencesKey("offene_uebung_alarm_ms")
    internal val offeneUebungUeberraschungKey = stringPreferencesKey("offene_uebung_ueberraschung")

    /**
     * If either the token or the email is missing or blank, there is no account, even when the
     * place or name are still stored.
     */
    val konto: Flow<Konto?> = KontoFlow(context.dataStore.data, this)

    /**
     * Only the exact string "ja" counts as done; a missing key or any other text yields false.
     */
    val onboardingFertig: Flow<Boolean> = context.dataStore.data.map { it[onboardingFertigKey] == "ja" }

    /** Ob der aktuell geltenden AGB-Version zugestimmt wurde. */
    val agbZugestimmt: Flow<Boolean> = context.dataStore.data.map { (it[agbVersionKey]?.toIntOrNull() ?: 0) >= AGB_VERSION }

    /**
     * Stores the current version as text; `agbZugestimmt` is true while the stored number is at
     * least `AGB_VERSION`, e.g. stored "2" against 3 gives false, and a missing or non-numeric
     * value reads as 0.
     */
    suspend fun setzeAgbZugestimmt() {
        context.dataStore.edit { it[agbVersionKey] = AGB_VERSION.toString() }
    }

    /** Lokal gespeicherter Fahrt-Status. */
    data class FahrtStatus(val faehrt: Boolean, val zeitpunktMs: Long)
    internal val fahrtAktivKey = stringPreferencesKey("fahrt_faehrt")
    internal val fahrtSeitKey = stringPreferencesKey("fahrt_zeitpunkt_ms")
    /**
     * Emits null while no trip flag was ever written; a missing or unparseable time becomes 0.
     */
    val fahrtStatus: Flow<FahrtStatus?> = context.dataStore.data.map { settings ->
        val faehrt = settings[fahrtAktivKey] ?: return@map null
        FahrtStatus(faehrt == "ja", settings[fahrtSeitKey]?.toLongOrNull() ?: 0L)
    }

    internal val kontoNutzernameKey = stringPreferencesKey("konto_nutzername")
    /**
     * Stores the opt-out rather than the opt-in, so an absent key means the player takes part.
     */
    internal val ranglisteAusKey = stringPreferencesKey("rangliste_aus")
    internal val forschungKey = stringPreferencesKey("forschung_teilnahme")
    /** Forschungs-Teilnahme — Opt-in, Default: aus. */
    val forschungAktiv: Flow<Boolean> = context.dataStore.data.map { it[forschungKey] == "ja" }

    /** Teilnahme an der Rangliste — Default an. */
    val ranglisteAktiv: Flow<Boolean> = context.dataStore.data.map { it[ranglisteAusKey] != "ja" }

    internal val ausgefallenKey = stringPreferencesKey("uebung_ausgefallen_ms")
    /** Zeitpunkt, zu dem zuletzt eine Übung ausgefallen ist. */
    val uebungAusgefallenMs: Flow<Long?> = context.dataStore.data.map { it[ausgefallenKey]?.toLongOrNull() }

    suspend fun merkeUebungAusgefallen(zeitpunktMs: Long) {
        context.dataStore.edit { it[ausgefallenKey] = zeitpunktMs.toString() }
    }

    internal val tagebuchKey = stringPreferencesKey("uebungs_tagebuch_json")
    internal val tagebuchSerializer = ListSerializer(TagebuchEintrag.serializer())

    /** Übungstagebuch, lokal auf dem Gerät gespeichert. */
    val uebungsTagebuch: Flow<List<TagebuchEintrag>> = context.dataStore.data.map { settings ->
        val roh = settings[tagebuchKey] ?: return@map emptyList()
        // Corrupt JSON yields an empty list instead of an error, so readers never see a decoding
        // failure.
        runCatching { json.decodeFromString(tagebuchSerializer, roh) }.getOrDefault(emptyList())
    }

    /** Hängt einen Eintrag an das Übungstagebuch an. */
    suspend fun protokolliere(art: TagebuchArt, detail: String = "") {
        // Reading and rewriting inside one `edit` keeps concurrent appends from overwriting each
        // other; a diary that fails to decode is replaced by a list built from scratch.
        context.dataStore.edit { settings ->
            val bisher = settings[tagebuchKey]
                ?.let { roh -> runCatching { json.decodeFromString(tagebuchSerializer, roh) }.getOrNull() }
                ?: emptyList()
            // The timestamp comes from the device clock at the moment of writing, not from the
            // caller.
            val eintrag = TagebuchEintrag(
                zeitpunktMs = System.currentTimeMillis(),
                art = art,
                detail = detail,
            )
            // The list returned by `UebungsTagebuch.ergaenzt` replaces the whole stored diary.
            settings[tagebuchKey] =
                json.encodeToString(tagebuchSerializer, UebungsTagebuch.ergaenzt(bisher, eintrag))
        }
    }

    suspend fun setzeOnboardingFertig() {
        context.dataStore.edit { it[onboardingFertigKey] = "ja" }
    }

    private val statusBestaetigtKey = stringPreferencesKey("status_bestaetigt")
    /** Ob der Hinweis „Übungen laufen“ bestätigt wurde. */
    val statusBestaetigt: Flow<Boolean> = context.dataStore.data.map { it[statusBestaetigtKey] == "ja" }

    suspend fun bestaetigeStatus() {
        context.dataStore.edit { it[statusBestaetigtKey] = "ja" }
    }

    /** Löscht alle lokal gespeicherten Daten. */
    suspend fun loescheAlleDaten() {
        // Clears every key, including the rescued history and the probe cleanup switch, so
        // `bereinigeProbeUebungenEinmalig` would run again afterwards.
        context.dataStore.edit { it.clear() }
    }

    /** Abmelden: Token, E-Mail und Onboarding-Status werden entfernt. */
    suspend fun meldeAb() {
        // Place, postal code, user name, planner settings, history and diary stay stored; only
        // these three keys are dropped.
        context.dataStore.edit { settings ->
            settings.remove(kontoTokenKey)
            settings.remove(kontoEmailKey)
            settings.remove(onboardingFertigKey)
        }
    }

    /** Einstellungen des automatischen Übungsplaners. */
    val planerEinstellungen: Flow<PlanerEinstellungen> = PlanerEinstellungenFlow(context.dataStore.data, this)

    /**
     * All six planner keys are written together, the frequency as its enum constant name.
     */
    suspend fun speicherePlanerEinstellungen(e: PlanerEinstellungen) {
        context.dataStore.edit { settings ->
            settings[planerAktivKey] = if (e.aktiv) "ja" else "nein"
            settings[planerStartKey] = e.startMinute.toString()
            settings[planerEndeKey] = e.endeMinute.toString()
            settings[planerFrequenzKey] = e.frequenz.name
            settings[planerDurchdringendKey] = if (e.durchdringend) "ja" else "nein"
            settings[planerNichtBeimFahrenKey] = if (e.nichtBeimFahren) "ja" else "nein"
        }
    }

    /** Stand der Cloud-Einwilligung. */
    val cloudStatus: Flow<CloudStatus> = CloudStatusFlow(context.dataStore.data, this)

    suspend fun setzeCloudEinwilligung(einwilligung: Boolean) {
        context.dataStore.edit { settings ->
            settings[cloudKey] = if (einwilligung) "ja" else "nein"
        }
    }

    /** Eigener Wenn-Dann-Plan je Gefahr. */
    fun wennDannPlan(typ: GefahrTyp): Flow<String?> = PlanKeyFlow(context.dataStore.data, this, typ)

    /** Merkt sich eine begonnene, noch offene Übung. */
    suspend fun merkeOffeneUebung(typ: GefahrTyp, alarmMs: Long, ausUeberraschung: Boolean) {
        // The three keys are written in one transaction so type, alarm time and surprise flag
        // always describe the same exercise.
        context.dataStore.edit { settings ->
            settings[offeneUebungTypKey] = typ.name
            settings[offeneUebungAlarmKey] = alarmMs.toString()
            settings[offeneUebungUeberraschungKey] = if (ausUeberraschung) "ja" else "nein"
        }
    }

    /**
     * Removing all three keys together keeps a half-deleted exercise from being left behind.
     */
    suspend fun loescheOffeneUebung() {
        context.dataStore.edit { settings ->
            settings.remove(offeneUebungTypKey)
            settings.remove(offeneUebungAlarmKey)
            settings.remove(offeneUebungUeberraschungKey)
        }
    }

    /** Die gemerkte offene Übung, falls vorhanden. */
    val offeneUebung: Flow<OffeneUebung?> = OffeneUebungFlow(context.dataStore.data, this)

    /**
     * Stored names that no longer match a `GefahrTyp` constant are dropped silently instead of
     * failing the flow.
     */
    val gelernteGefahren: Flow<Set<GefahrTyp>> = context.dataStore.data.map { settings ->
        (settings[gelerntKey] ?: emptySet())
            .mapNotNull { name -> runCatching { GefahrTyp.valueOf(name) }.getOrNull() }
            .toSet()
    }

    val historie: Flow<List<UebungsErgebnis>> = context.dataStore.data.map { settings ->
        val roh = settings[historieKey] ?: return@map emptyList()
        runCatching { json.decodeFromString(historieSerializer, roh) }.getOrDefault(emptyList())
    }

    /**
     * A new plan for the same type overwrites the previous one.
     */
    suspend fun speichereWennDannPlan(typ: GefahrTyp, plan: String) {
        context.dataStore.edit { it[planKey(typ)] = plan }
    }

    /** Speichert Token und E-Mail; ein nicht leerer [nutzername] wird mit übernommen. */
    suspend fun speichereKonto(token: String, email: String, nutzername: String? = null) {
        // A null or blank name leaves any earlier stored name untouched, because this call only
        // ever sets that key.
        context.dataStore.edit { settings ->
            settings[kontoTokenKey] = token
            settings[kontoEmailKey] = email
            nutzername?.takeIf { it.isNotBlank() }?.let { settings[kontoNutzernameKey] = it }
        }
    }

    /**
     * Unlike `speichereKonto`, this writes the name as given, blank or not.
     */
    suspend fun speichereNutzername(nutzername: String) {
        context.dataStore.edit { it[kontoNutzernameKey] = nutzername }
    }

    suspend fun speichereOrt(ort: String, plz: String) {
        context.dataStore.edit { settings ->
            settings[ortKey] = ort
            settings[plzKey] = plz
        }
    }

    /** Speichert den Fahrt-Status samt Zeitpunkt lokal. */
    suspend fun setzeFahrtStatus(faehrt: Boolean, zeitpunktMs: Long) {
        // Both values are written together so the time always belongs to the current flag.
        context.dataStore.edit { settings ->
            settings[fahrtAktivKey] = if (faehrt) "ja" else "nein"
            settings[fahrtSeitKey] = zeitpunktMs.toString()
        }
    }

    /** Teilnahme an der Rangliste ein- oder ausschalten. */
    suspend fun setzeRanglisteAktiv(aktiv: Boolean) {
        // Turning it on removes the key instead of writing "nein"; this matches the
        // absent-means-active reading.
        context.dataStore.edit { settings ->
            if (aktiv) settings.remove(ranglisteAusKey) else settings[ranglisteAusKey] = "ja"
        }
    }

    /** Forschungs-Teilnahme umschalten. */
    suspend fun setzeForschungAktiv(aktiv: Boolean) {
        context.dataStore.edit { settings -> settings[forschungKey] = if (aktiv) "ja" else "nein" }
    }

    /**
     * Adds the name to the stored set; marking a type twice changes nothing.
     */
    suspend fun markiereGelernt(typ: GefahrTyp) {
        context.dataStore.edit { settings ->
            settings[gelerntKey] = (settings[gelerntKey] ?: emptySet()) + typ.name
        }
    }

    suspend fun speichereErgebnis(ergebnis: UebungsErgebnis) {
        // The new result is appended at the end of the decoded list.
        context.dataStore.edit { settings ->
            val rohAlt = settings[historieKey]
            val aktuell = rohAlt?.let {
                runCatching { json.decodeFromString(historieSerializer, it) }.getOrNull()
            }
            // Sicherheitsnetz: ist die bestehende Historie beim Schreiben unlesbar,
            // wird ihr Rohwert vor dem Überschreiben gerettet.
            if (rohAlt != null && aktuell == null) {
                // Only the latest unreadable value is kept; a second rescue overwrites the first.
                settings[stringPreferencesKey("uebungs_historie_rettung")] = rohAlt
            }
            settings[historieKey] = json.encodeToString(historieSerializer, (aktuell ?: emptyList()) + ergebnis)
        }
    }

    /**
     * Entfernt einmalig die von [ProbeBereinigung] erkannten Probeübungen aus der
     * Historie und gibt deren Zeitpunkte zurück; danach liefert sie eine leere Liste.
     */
    suspend fun bereinigeProbeUebungenEinmalig(): List<Long> {
        // This switch records that the cleanup has run; once it reads "ja", every later call
        // returns an empty list.
        val schalter = stringPreferencesKey("probe_bereinigung_v142")
        if (context.dataStore.data.first()[schalter] == "ja") return emptyList()

        // History and diary are snapshots taken before the deletion, which happens in a separate
        // transaction.
        val historie = this.historie.first()
        val tagebuch = uebungsTagebuch.first()
        val probeZeitpunkte = ProbeBereinigung.probeUebungen(historie, tagebuch).map { it.zeitpunktMs }
        loescheErgebnisse(probeZeitpunkte)

        // The switch is set only after the deletion returns, so a failure before this point leaves
        // it unset and the cleanup runs again on the next call.
        context.dataStore.edit { it[schalter] = "ja" }
        return probeZeitpunkte
    }

    /** Löscht die Übungen mit den angegebenen Zeitpunkten aus der Historie. */
    suspend fun loescheErgebnisse(zeitpunkte: List<Long>) {
        // An empty list returns without opening a transaction.
        if (zeitpunkte.isEmpty()) return
        // A missing or unreadable history makes the edit return early and leaves it unchanged, so
        // corrupt data is never replaced by an empty list.
        context.dataStore.edit { settings ->
            val bisher = settings[historieKey]
                ?.let { roh -> runCatching { json.decodeFromString(historieSerializer, roh) }.getOrNull() }
                ?: return@edit
            // Every entry whose timestamp is in the list is removed, e.g. two results recorded at
            // the same millisecond both disappear.
            settings[historieKey] = json.encodeToString(
                historieSerializer,
                bisher.filter { it.zeitpunktMs !in zeitpunkte },
            )
        }
    }

    /**
     * Raising `AGB_VERSION` makes every stored consent with a lower number read as not given.
     */
    companion object {
        // Version der geltenden AGB-Fassung; eine höhere Version verlangt erneute Zustimmung.
        const val AGB_VERSION = 3
    }
}
