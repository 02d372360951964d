/*
 * Hosts the app's whole Compose interface in one activity and decides which screen is shown.
 * Intent handling in onCreate and onNewIntent writes two Compose state fields. One is a pending
 * exercise order from a notification, the other a test-notification flag. The running composition
 * reacts to both through an effect and a dialog. Inside setContent, repository flows are collected
 * as state, and several launched effects load the weather-warning situation, the quota, status
 * hints and interrupted exercises. A single when picks the screen in a fixed precedence: terms
 * consent, onboarding, learning flow, statistics, submenus, and finally the exercise phase held by
 * UebungViewModel.
 */
package com.galbevan.warnfit

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbevan.warnfit.daten.CloudStatus
import com.galbevan.warnfit.daten.KontingentDienst
import com.galbevan.warnfit.daten.LernstandRepository
import com.galbevan.warnfit.daten.Warnlage
import com.galbevan.warnfit.lernen.LernFlow
import com.galbevan.warnfit.lernen.LernViewModel
import com.galbevan.warnfit.onboarding.AgbZustimmungScreen
import com.galbevan.warnfit.onboarding.OnboardingFlow
import com.galbevan.warnfit.planer.AlarmSteuerung
import com.galbevan.warnfit.planer.FahrtErkennung
import com.galbevan.warnfit.planer.PlanerKonstanten
import com.galbevan.warnfit.planer.UebungsPlanung
import com.galbevan.warnfit.shared.GefahrTyp
import com.galbevan.warnfit.shared.Nachweis
import com.galbevan.warnfit.shared.PlanerEinstellungen
import com.galbevan.warnfit.shared.Statistik
import com.galbevan.warnfit.statistik.StatistikScreen
import com.galbevan.warnfit.uebung.AufgabenScreen
import com.galbevan.warnfit.uebung.CloudMenueScreen
import com.galbevan.warnfit.uebung.FeedbackScreen
import com.galbevan.warnfit.uebung.GefahrenMenueScreen
import com.galbevan.warnfit.uebung.KameraScreen
import com.galbevan.warnfit.uebung.KontoMenueScreen
import com.galbevan.warnfit.uebung.NachweisQuizScreen
import com.galbevan.warnfit.uebung.NachweisWahlScreen
import com.galbevan.warnfit.uebung.NachweisWeg
import com.galbevan.warnfit.uebung.PlanerMenueScreen
import com.galbevan.warnfit.uebung.StartScreen
import com.galbevan.warnfit.uebung.UebungViewModel
import com.galbevan.warnfit.uebung.UebungsPhase
import com.galbevan.warnfit.uebung.WarnungScreen
import com.galbevan.warnfit.ui.QuellenverzeichnisScreen
import com.galbevan.warnfit.ui.WarnFitFarben
import com.galbevan.warnfit.ui.WarnFitTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The two fields below are Compose state, so writes from intent handling outside the composition
 * still trigger recomposition and restart the effect keyed on startAuftrag.
 */
class MainActivity : ComponentActivity() {

    /** Offener Übungsauftrag aus einer Benachrichtigung (Gefahr + Alarmzeitpunkt). */
    internal var startAuftrag by mutableStateOf<Pair<GefahrTyp, Long>?>(null)

    /** Probebenachrichtigung ist angekommen (Dialog zeigt eine Bestätigung). */
    private var probeAngekommen by mutableStateOf(false)

    /**
     * The intent is read before setContent, so a pending order or test flag is already set when
     * the first composition runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ein Auftrag aus der Benachrichtigung darf nur beim ersten Öffnen
        // gelesen werden — sonst startet er nach einer Drehung erneut.
        if (savedInstanceState == null) leseUebungsAuftrag(intent)
        // Übungen nach den gespeicherten Planer-Einstellungen einplanen
        lifecycleScope.launch {
            // first() suspends until the settings flow emits once and then plans with that value;
            // the coroutine lives in lifecycleScope and is cancelled when the activity is
            // destroyed.
            UebungsPlanung.stelleSicherGeplant(
                applicationContext,
                LernstandRepository(applicationContext).planerEinstellungen.first(),
            )
        }
        // State kept with remember is rebuilt when the activity is recreated, for example on
        // rotation, while values under rememberSaveable are restored.
        setContent {
            WarnFitTheme {
                // Äußerer Rahmen — hellgrau, dunkelgrau im Dunkelmodus.
                val dunkel = isSystemInDarkTheme()
                // safeDrawingPadding keeps the content clear of system bars and cutouts, and the
                // extra 8 dp leaves a visible band of the grey frame around the inner surface.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(if (dunkel) WarnFitFarben.rahmenGrauDunkel else WarnFitFarben.rahmenGrau)
                        .safeDrawingPadding()
                        .padding(8.dp),
                ) {
                // The rounded 18 dp surface sits inside the grey band and carries every screen and
                // dialog of the app.
                Surface(
                    Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(18.dp),
                ) {
                    // Both view models come from viewModel(), so they are scoped to this activity
                    // and keep their state across recomposition and recreation; model owns the
                    // exercise phases, lernModel the learning flow.
                    val model: UebungViewModel = viewModel()
                    val lernModel: LernViewModel = viewModel()
                    val context = LocalContext.current
                    // remember keeps one repository for the lifetime of this composition instead
                    // of building a new one on each recomposition.
                    val repository = remember {
                        LernstandRepository(applicationContext)
                    }
                    // Until the flows emit, the screens see the initial values given here: no
                    // learned hazards, an empty history, cloud status LADEN and default planner
                    // settings.
                    val gelernt by repository.gelernteGefahren
                        .collectAsStateWithLifecycle(initialValue = emptySet())
                    val historie by repository.historie
                        .collectAsStateWithLifecycle(initialValue = emptyList())
                    val cloudStatus by repository.cloudStatus
                        .collectAsStateWithLifecycle(initialValue = CloudStatus.LADEN)
                    val planerEinstellungen by repository.planerEinstellungen
                        .collectAsStateWithLifecycle(
                            initialValue = PlanerEinstellungen()
                        )
                    // Both flags start as true, so until the stored values arrive the consent and
                    // onboarding branches are not chosen, and the dialogs gated on them are not
                    // blocked.
                    val onboardingFertig by repository.onboardingFertig
                        .collectAsStateWithLifecycle(initialValue = true)
                    val agbZugestimmt by repository.agbZugestimmt
                        .collectAsStateWithLifecycle(initialValue = true)
                    // The State object itself is kept besides the delegated value because the
                    // helper functions below receive it and read its current value when they run.
                    val kontoState = repository.konto
                        .collectAsStateWithLifecycle(initialValue = null)
                    val konto by kontoState
                    // Warnlage des hinterlegten Orts
                    val warnlageState = remember { mutableStateOf<Warnlage?>(null) }
                    val warnlage by warnlageState
                    // Keyed on the account's place, this effect restarts whenever the place
                    // changes, including the switch from no account to a logged-in one; the
                    // previous load is cancelled.
                    LaunchedEffect(konto?.ort) { ladeWarnlage(kontoState, warnlageState) }
                    // Hinweis-Dialog, sobald ein Konto angemeldet ist
                    var statusHinweisOffen by remember { mutableStateOf(false) }
                    // Each change of token re-evaluates the hint; when the token becomes null,
                    // ladeStatus returns false and an open hint closes.
                    LaunchedEffect(konto?.token) {
                        statusHinweisOffen = ladeStatus(kontoState, repository)
                    }
                    // Coroutines launched from click handlers run in this scope and are cancelled
                    // when this composition leaves.
                    val syncScope = rememberCoroutineScope()
                    // Entfernt eine Übung lokal und, mit Konto, auch in der Cloud
                    val entferneUebungen: suspend (List<Long>) -> Unit = { zeitpunkte ->
                        entferneUebungen(zeitpunkte, repository, kontoState)
                    }
                    // Beim Anmelden noch ausstehende Löschungen nachholen
                    LaunchedEffect(konto?.token) {
                        // This effect shares its key with the status effect but runs
                        // independently, so both start again on every login.
                        uebungenBereinigen(entferneUebungen, repository, kontoState)
                    }
                    // Kept as a State object so it can be handed to starteAuftrag, and saveable so
                    // an open learning flow survives recreation.
                    val lernFlowState = rememberSaveable { mutableStateOf(false) }
                    var lernFlowOffen by lernFlowState
                    var statistikOffen by rememberSaveable { mutableStateOf(false) }
                    // Welches Untermenü offen ist. KEINES = Hauptbildschirm.
                    var untermenue by rememberSaveable { mutableStateOf(Untermenue.KEINES) }
                    // Plain remember, so the quota is lost on recreation and fetched again by the
                    // effect below.
                    val kontingentState = remember {
                        mutableStateOf<KontingentDienst.Kontingent?>(null)
                    }
                    val kontingent by kontingentState
                    // Kontingent nur laden, wo es angezeigt wird
                    val kontingentNoetig = cloudStatus == CloudStatus.AKTIV &&
                        (untermenue == Untermenue.CLOUD ||
                            model.phase is UebungsPhase.Nachweis)
                    // Keyed on the token and on whether the quota is shown; for example, opening
                    // the cloud menu while the cloud status is AKTIV flips kontingentNoetig to
                    // true and restarts this effect.
                    LaunchedEffect(konto?.token, kontingentNoetig) {
                        kontingentLaden(kontingentNoetig, kontoState, kontingentState)
                    }
                    // KI-Kontingent — nur mit Konto geführt
                    val kontingentHinweis = if (cloudStatus == CloudStatus.AKTIV) {
                        // With uebrig 3 and limit 20 the text reads "noch 3 von 20"; with uebrig 0
                        // or below the used-up text shows "20 von 20". A missing quota or a status
                        // other than AKTIV gives null.
                        kontingent?.let { k ->
                            if (k.uebrig > 0) "KI-Feedback: noch ${k.uebrig} von ${k.limit} " +
                                "Prüfungen in diesem Monat."
                            else "KI-Kontingent für diesen Monat verbraucht " +
                                "(${k.limit} von ${k.limit}) — bis zum Monatsende " +
                                "übernimmt die Geräteprüfung."
                        }
                    } else null
                    val lebenszyklus = LocalLifecycleOwner.current.lifecycle
                    // Both permission states are read once at first composition and then refreshed
                    // on every resume.
                    var darfDnd by remember {
                        mutableStateOf(UebungsPlanung.darfDndDurchbrechen(context))
                    }
                    var berechtigt by remember {
                        mutableStateOf(FahrtErkennung.berechtigungErteilt(context))
                    }
                    // Rückkehr aus den Android-Einstellungen: Freigaben neu lesen
                    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                        // ON_RESUME also fires after returning from the system settings opened by
                        // oeffneDndFreigabe, so a newly granted Do Not Disturb access shows up
                        // without restarting the app.
                        darfDnd = UebungsPlanung.darfDndDurchbrechen(context)
                        berechtigt = FahrtErkennung.berechtigungErteilt(context)
                        UebungsPlanung.kanalFuerUebungen(context)
                    }
                    // Benachrichtigungs-Erlaubnis (Android 13+); das Ergebnis
                    // wird nicht ausgewertet
                    val meldenLauncher = rememberLauncherForActivityResult(
                        ActivityResultContracts.RequestPermission()
                    ) { }
                    // Berechtigung für die Fahrt-Erkennung (ACTIVITY_RECOGNITION)
                    val fahrtLauncher = rememberLauncherForActivityResult(
                        ActivityResultContracts.RequestPermission()
                    ) { erlaubt ->
                        berechtigt = erlaubt
                        // berechtigt mirrors the dialog result, and detection is started only when
                        // the permission was granted.
                        if (erlaubt) FahrtErkennung.starte(context)
                    }
                    // Vor Android 10 ist keine Laufzeit-Berechtigung nötig
                    val fahrtBerechtigungAnfragen: () -> Unit = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android 10 on, ACTIVITY_RECOGNITION is a runtime permission and
                            // goes through the launcher, whose callback starts detection.
                            fahrtLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
                        } else {
                            // Below Android 10 there is no runtime dialog, so detection starts at
                            // once and the state is marked as granted by hand.
                            FahrtErkennung.starte(context)
                            berechtigt = true
                        }
                    }
                    // Wraps the suspending helper in syncScope so plain UI callbacks on the cloud
                    // and camera screens can call it.
                    val setzeEinwilligung: (Boolean) -> Unit = { an ->
                        syncScope.launch { setzeEinwilligung(repository, an) }
                    }
                    // Plan geändert: speichern, fehlende Freigaben anfragen und
                    // die Fahrt-Erkennung passend starten oder stoppen
                    val setzePlaner: (PlanerEinstellungen) -> Unit = { neu ->
                        val alt = planerEinstellungen
                        syncScope.launch { speicherePlaner(repository, neu, alt, context) }
                        val neuAktiviert = neu.aktiv && !alt.aktiv
                        if (neuAktiviert && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The notification permission is requested only when the plan switches
                            // from inactive to active on Android 13 or later. Changing other
                            // settings while the plan stays active does not ask again.
                            meldenLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        val durchdringendNeu = neu.aktiv && neu.durchdringend &&
                            !(alt.aktiv && alt.durchdringend)
                        // „durchdringend" braucht eine Sonder-Berechtigung (kein
                        // Laufzeit-Dialog), also direkt in die Einstellungen
                        if ((neuAktiviert || durchdringendNeu) && neu.durchdringend &&
                            !UebungsPlanung.darfDndDurchbrechen(context)
                        ) {
                            // Example: alt is active but not durchdringend, and neu turns
                            // durchdringend on. durchdringendNeu is then true, and without Do Not
                            // Disturb access the settings page opens. If alt already had both
                            // flags, nothing opens.
                            UebungsPlanung.oeffneDndFreigabe(context)
                        }
                        if (alt.aktiv != neu.aktiv || alt.nichtBeimFahren != neu.nichtBeimFahren) {
                            // Detection is touched only when aktiv or nichtBeimFahren changed;
                            // turning the plan off stops it even when nichtBeimFahren stays set.
                            if (neu.aktiv && neu.nichtBeimFahren) {
                                // With the permission already present detection starts directly;
                                // otherwise the request path is used, which starts detection once
                                // the permission is granted.
                                if (FahrtErkennung.berechtigungErteilt(context)) FahrtErkennung.starte(context)
                                else fahrtBerechtigungAnfragen()
                            } else FahrtErkennung.stoppe(context)
                        }
                    }
                    // Zurück schließt erst die innerste Ebene, dann eine Stufe
                    // nach außen; ganz außen verlässt es die App.
                    val zurueckAktiv = lernFlowOffen || statistikOffen ||
                        untermenue != Untermenue.KEINES ||
                        model.phase !is UebungsPhase.Start
                    // When no inner level is open the handler is disabled, so the system back
                    // action takes its default course and leaves the app.
                    BackHandler(enabled = zurueckAktiv) {
                        when {
                            // The learning model is ended before its flag is cleared, so the
                            // learning flow is left through lernModel.beenden.
                            lernFlowOffen -> { lernModel.beenden(); lernFlowOffen = false }
                            statistikOffen -> statistikOffen = false
                            // Aus den Quellen zurück ins Konto-Menü
                            untermenue == Untermenue.QUELLEN ->
                                untermenue = Untermenue.KONTO
                            // Every other submenu returns straight to the main screen; the final
                            // branch cancels a running exercise phase other than Start.
                            untermenue != Untermenue.KEINES -> untermenue = Untermenue.KEINES
                            else -> model.abbrechen()
                        }
                    }

                    // Übungsauftrag aus einer Benachrichtigung ausführen
                    LaunchedEffect(startAuftrag) {
                        // Clearing the order at its end restarts this effect with null, which
                        // starts nothing, so one notification starts exactly one exercise.
                        starteAuftrag(startAuftrag, context, repository, model, this@MainActivity, lernFlowState)
                        // Plans the next exercise; after an order this runs in the restarted
                        // effect, once the alarm has been used up.
                        UebungsPlanung.stelleSicherGeplant(context, repository.planerEinstellungen.first())
                    }
                    // Holds an interrupted exercise found at start; plain remember, so it is
                    // looked up again when the composition is rebuilt.
                    val fortsetzbar = remember {
                        mutableStateOf<LernstandRepository.OffeneUebung?>(null)
                    }
                    var offeneUebung by fortsetzbar
                    // Beim Start nach einer unterbrochenen Übung suchen
                    LaunchedEffect(Unit) {
                        // Keyed on Unit, this runs once when the composition starts and fills
                        // fortsetzbar through pruefeFortsetzbar.
                        pruefeFortsetzbar(this@MainActivity, model, repository, fortsetzbar)
                    }

                    // Shown only after consent and onboarding; the empty onDismissRequest ignores
                    // taps outside the dialog, so the user must choose Weiter or Verwerfen.
                    if (agbZugestimmt && onboardingFertig) offeneUebung?.let { uebung ->
                        // Eine App-Unterbrechung beendet nicht die Übung, sondern
                        // nur die Zeitmessung.
                        AlertDialog(
                            onDismissRequest = {},
                            confirmButton = {
                                Button(onClick = {
                                    offeneUebung = null
                                    syncScope.launch {
                                        // The stored record is removed before the model resumes
                                        // the exercise, and both steps run one after the other in
                                        // the same coroutine.
                                        entferneOffeneUebung(repository)
                                        model.setzeFort(uebung)
                                    }
                                }) { Text("Weiter") }
                            },
                            dismissButton = {
                                TextButton(onClick = {
                                    offeneUebung = null
                                    syncScope.launch { entferneOffeneUebung(repository) }
                                }) {
                                    // Discarding removes only the stored record; the exercise
                                    // model is not touched.
                                    Text("Verwerfen")
                                }
                            },
                            title = { Text("Übung unterbrochen") },
                            text = { Text(
                                "Ihre Übung „${uebung.typ.anzeigename}“ wurde unterbrochen — " +
                                    "die App wurde zwischenzeitlich vom System beendet. " +
                                    "Beim Fortsetzen startet die Zeitmessung neu."
                            ) },
                        )
                    }
                    // Tapping outside does not close this hint. Confirming closes it at once and
                    // stores the confirmation, so ladeStatus returns false from then on.
                    if (statusHinweisOffen && agbZugestimmt) {
                        AlertDialog(
                            onDismissRequest = {},
                            title = { Text("Übungen laufen") },
                            text = { Text(
                                "Ihre Android-Übungen sind bereit. Damit sie später pünktlich " +
                                    "erscheinen, lassen Sie bitte die App gelegentlich geöffnet " +
                                    "— das reicht."
                            ) },
                            confirmButton = {
                                Button(onClick = {
                                    statusHinweisOffen = false
                                    syncScope.launch { repository.bestaetigeStatus() }
                                }) { Text("Verstanden") }
                            },
                        )
                    }
                    // Tapping outside only closes the dialog, while OK also cancels the
                    // notification posted under BENACHRICHTIGUNG_ID.
                    if (probeAngekommen) {
                        AlertDialog(
                            onDismissRequest = { probeAngekommen = false },
                            confirmButton = {
                                Button(onClick = {
                                    probeAngekommen = false
                                    NotificationManagerCompat.from(context).cancel(PlanerKonstanten.BENACHRICHTIGUNG_ID)
                                }) { Text("OK") }
                            },
                            title = { Text("Probe angekommen") },
                            text = { Text(
                                "Die Probebenachrichtigung hat Sie erreicht — " +
                                    "Übungsalarme kommen auf diesem Weg an."
                            ) },
                        )
                    }

                    when {
                        // The first matching branch wins, so consent must be given before
                        // onboarding, and onboarding must finish before any other screen appears.
                        !agbZugestimmt -> AgbZustimmungScreen({
                            syncScope.launch { setzeAgbZugestimmtAktion(repository) }
                        })
                        // The account is saved through a direct reference to speichereKonto, and
                        // the place callback reorders its arguments from (token, ort, plz) to the
                        // helper's (repository, ort, plz, token).
                        !onboardingFertig -> OnboardingFlow(
                            repository::speichereKonto,
                            { token, ort, plz -> speichereOrtAktion(repository, ort, plz, token) },
                            { syncScope.launch { setzeOnboardingFertigAktion(repository) } },
                        )
                        // The close callback of the learning flow only clears the flag and does
                        // not call lernModel.beenden.
                        lernFlowOffen -> LernFlow(lernModel) { lernFlowOffen = false }
                        statistikOffen -> {
                            // Statistik der Übungen fürs langfristige Lernen
                            val ranglisteAktiv by repository.ranglisteAktiv
                                .collectAsStateWithLifecycle(initialValue = true)
                            // The selector passes each entry's zeitpunktMs on only when it is
                            // above zero; an entry with 0L gives null, one with 5000L gives 5000L.
                            // The ranking flag is collected only while statistics are open and
                            // starts as true.
                            StatistikScreen(
                                Statistik.berechne(
                                    historie,
                                    gelernt,
                                    System.currentTimeMillis(),
                                ) { e -> e.zeitpunktMs.takeIf { it > 0L } },
                                konto?.token,
                                historie,
                                konto?.nutzername,
                                ranglisteAktiv,
                                { name -> syncScope.launch { nutzernameSetzen(repository, name, kontoState) } },
                                { syncScope.launch { ranglisteAktivieren(repository) } },
                                { syncScope.launch { ranglisteAbmelden(repository, kontoState) } },
                                { statistikOffen = false },
                                { zeitpunktMs: Long -> syncScope.launch { zeitpunktEntfernen(entferneUebungen, zeitpunktMs) } },
                            )
                        }
                        untermenue == Untermenue.KONTO -> {
                            // forschungAktiv is collected only while the account menu is shown and
                            // reads false until the stored value arrives.
                            val forschungAktiv by repository.forschungAktiv
                                .collectAsStateWithLifecycle(initialValue = false)
                            KontoMenueScreen(
                                { untermenue = Untermenue.QUELLEN },
                                konto?.nutzername,
                                konto?.email,
                                konto?.ort,
                                forschungAktiv,
                                { an -> syncScope.launch { forschungSynchronisieren(repository, an, kontoState) } },
                                {
                                    // The token is captured at click time, before the menu closes
                                    // and before abmelden runs in the background, so the helper
                                    // gets the token current at the click.
                                    val token = konto?.token
                                    syncScope.launch { abmelden(token, repository) }
                                    untermenue = Untermenue.KEINES
                                },
                                {
                                    // Deletion runs in the background while the menu closes at
                                    // once, without waiting for the result.
                                    syncScope.launch { datenLoeschen(repository, kontoState) }
                                    untermenue = Untermenue.KEINES
                                },
                                { untermenue = Untermenue.KEINES },
                            )
                        }
                        // Leaving the source list returns to the account menu, as the back handler
                        // does.
                        untermenue == Untermenue.QUELLEN -> QuellenverzeichnisScreen(
                            { untermenue = Untermenue.KONTO },
                        )
                        untermenue == Untermenue.CLOUD -> CloudMenueScreen(
                            cloudStatus,
                            setzeEinwilligung,
                            { untermenue = Untermenue.KEINES },
                            kontingentHinweis,
                        )
                        // The exercise log is collected only while the planner menu is shown.
                        untermenue == Untermenue.PLANER -> {
                            val tagebuch by repository.uebungsTagebuch
                                .collectAsStateWithLifecycle(initialValue = emptyList())
                            PlanerMenueScreen(
                                planerEinstellungen,
                                setzePlaner,
                                darfDnd,
                                { UebungsPlanung.oeffneDndFreigabe(context) },
                                berechtigt,
                                fahrtBerechtigungAnfragen,
                                { UebungsPlanung.sendeProbe(context) },
                                tagebuch,
                                { untermenue = Untermenue.KEINES },
                            )
                        }
                        untermenue == Untermenue.GEFAHREN -> GefahrenMenueScreen(
                            gelernt,
                            historie,
                            { typ ->
                                untermenue = Untermenue.KEINES
                                // The submenu closes and learning starts before the flag is set,
                                // so the learning flow branch wins on the next recomposition.
                                lernModel.starteLernen(typ)
                                lernFlowOffen = true
                            },
                            { typ ->
                                untermenue = Untermenue.KEINES
                                // The model receives how often this hazard already appears in the
                                // history; three past entries of typ pass 3.
                                model.starteUebung(typ, historie.count { it.gefahr == typ })
                            },
                            { untermenue = Untermenue.KEINES },
                        )
                        else -> when (val phase = model.phase) {
                        is UebungsPhase.Start -> StartScreen(
                            gelernt,
                            historie,
                            konto?.email,
                            warnlage,
                            cloudStatus,
                            planerEinstellungen,
                            { untermenue = Untermenue.GEFAHREN },
                            { untermenue = Untermenue.KONTO },
                            { untermenue = Untermenue.CLOUD },
                            { untermenue = Untermenue.PLANER },
                            { statistikOffen = true },
                        )
                        is UebungsPhase.Warnung -> WarnungScreen(
                            phase.eintrag,
                            model::bestaetige,
                            model::abbrechen,
                            if (phase.ausUeberraschung) {
                                {
                                    // Putting off a surprise exercise plans it again for later.
                                    model.abbrechen()
                                    // The exercise is cancelled synchronously before the hint is
                                    // launched in the background; non-surprise warnings get no
                                    // postpone callback, because null is passed.
                                    syncScope.launch { verschiebeHinweisAnzeigen(context) }
                                }
                            } else null,
                        )
                        is UebungsPhase.Nachweis -> {
                            // Inline-Aufgaben laufen direkt in der App; sonst
                            // Foto oder Quiz als Nachweis.
                            if (phase.eintrag.kernreaktion.nachweis is Nachweis.InAppAufgabe) {
                                // In-app tasks skip the choice of proof entirely and complete
                                // through schliesseAufgabeAb.
                                AufgabenScreen(
                                    phase.eintrag,
                                    model::schliesseAufgabeAb,
                                    model::abbrechen,
                                )
                            } else {
                                // A quiz needs at least two questions; with only one, hatQuiz is
                                // false and the camera opens directly without a choice screen.
                                val hatQuiz = phase.eintrag.nachweisQuiz.size >= 2
                                // No choice yet leads to the choice screen and QUIZ leads to the
                                // quiz; FOTO, or any entry without a quiz, falls through to the
                                // camera.
                                if (hatQuiz && model.nachweisWahl == null) {
                                    NachweisWahlScreen(
                                        phase.eintrag,
                                        { model.waehleNachweis(NachweisWeg.FOTO) },
                                        { model.waehleNachweis(NachweisWeg.QUIZ) },
                                        model::abbrechen,
                                        kontingentHinweis,
                                    )
                                } else if (hatQuiz && model.nachweisWahl == NachweisWeg.QUIZ) {
                                    NachweisQuizScreen(
                                        phase.eintrag,
                                        model.quizFrageIndex,
                                        model::beantworteQuizFrage,
                                    )
                                } else {
                                    // The camera callback passes plausibel and feedback on from
                                    // the answer, or null for both when there is no answer;
                                    // zurueckZurWahl is the camera's back action.
                                    KameraScreen(
                                        phase.eintrag,
                                        konto?.token,
                                        cloudStatus,
                                        setzeEinwilligung,
                                        { ergebnis, selbstBestaetigt, antwort, offline ->
                                            model.schliesseAb(
                                                ergebnis,
                                                selbstBestaetigt,
                                                antwort?.plausibel,
                                                antwort?.feedback,
                                                offline,
                                            )
                                        },
                                        model::zurueckZurWahl,
                                    )
                                }
                            }
                        }
                        is UebungsPhase.Feedback -> FeedbackScreen(
                            phase.eintrag,
                            phase.ergebnis,
                            phase.pruef,
                            model::fertig,
                            phase.speicherProblem,
                        )
                        }
                    }
                }
                }
            }
        }
    }

    /** Beim Öffnen aus einer Benachrichtigung kann der Auftrag als neuer Intent ankommen. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Because startAuftrag is Compose state, an order arriving here restarts the effect keyed
        // on it in the running composition, without recreating the activity.
        leseUebungsAuftrag(intent)
    }

    /** Liest einen Übungsauftrag oder die Probe aus dem Intent. */
    private fun leseUebungsAuftrag(intent: Intent?) {
        // The test flag is checked first and returns early, so a test intent never starts an
        // exercise order.
        if (intent?.getBooleanExtra(PlanerKonstanten.EXTRA_PROBE, false) == true) {
            // The extra is removed so that reading the same intent again does not show the test
            // dialog a second time.
            intent.removeExtra(PlanerKonstanten.EXTRA_PROBE)
            // Das Öffnen der Probe zählt als Reaktion des Nutzers.
            AlarmSteuerung.nutzerReagiert()
            probeAngekommen = true
            return
        }
        // Without a hazard extra there is no order and nothing changes.
        val typName = intent?.getStringExtra(PlanerKonstanten.EXTRA_GEFAHR) ?: return
        // Only an exact enum name of a non-archived hazard is accepted; an unknown or archived
        // name creates no order.
        val typ = GefahrTyp.entries.firstOrNull { it.name == typName && !it.archiviert } ?: return
        // Without an alarm time extra, the current time is used as the alarm time of the order.
        startAuftrag = typ to intent.getLongExtra(
            PlanerKonstanten.EXTRA_ALARM_MS, System.currentTimeMillis()
        )
        // Auftrag nur einmal verarbeiten.
        intent.removeExtra(PlanerKonstanten.EXTRA_GEFAHR)
    }

    /**
     * Hinweis „Übungen laufen“: nur mit angemeldetem Konto, dessen Sitzung der Server nicht
     * abweist, und nur, bis er bestätigt ist.
     */
    private suspend fun ladeStatus(
        kontoState: State<LernstandRepository.Konto?>,
        repository: LernstandRepository,
    ): Boolean {
        // This local state is passed to lebenszeichenPruefen and read only after it returns, so a
        // rejected session found there suppresses the hint.
        val sitzungUngueltig = mutableStateOf(false)
        lebenszeichenPruefen(kontoState, sitzungUngueltig)
        // True only when a token exists, the session was not flagged and the status is not yet
        // confirmed; the stored confirmation is awaited only when the first two conditions hold.
        return kontoState.value?.token != null && !sitzungUngueltig.value &&
            !repository.statusBestaetigt.first()
    }
}
