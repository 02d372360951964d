/*
 * Builds the hazard catalog once, when the object is first touched: one GefahrEintrag per hazard
 * type, each holding a core reaction, a practice warning, a learning quiz, an all-clear text,
 * source IDs and, for some types, a second escalation stage. The private helpers frage, aufgabe,
 * warnung and gefahr turn vararg arguments into lists and fill the fields every entry shares, such
 * as the exercise label and the proof quiz. gefahr reads each type's proof questions from
 * NachweisQuizV1 while this object initializes, so that map must already be filled then. Callers
 * look entries up by type through eintrag, and FundstellenV1 walks eintraege to build its citation
 * keys from the source IDs listed here.
 */
package com.galbevan.warnfit.shared

/**
 * Gefahrenkatalog v1: je [GefahrTyp] ein [GefahrEintrag] mit Kernreaktion, Übungswarnung,
 * Lern-Quiz, Entwarnung und Quellen; archivierte Gefahrenlagen behalten ihren Inhalt.
 *
 * Die Sachaussagen folgen den Erklärungen in [NachweisQuizV1]; jede Quellen-ID steht in
 * [QuellenV1]. Das Nachweis-Quiz eines Eintrags sind die Fragen seiner Gefahr aus [NachweisQuizV1].
 */
object KatalogV1 {

    /** Kennzeichnet jede Übungswarnung als Übung. */
    private const val UEBUNG = "WarnFit-Übung — keine echte Warnung"
    /**
     * The marker is written into every location string through a template, as in "in $ORT und
     * Umgebung". The stored text therefore contains the marker's own text at that spot, not a real
     * place, so any code that searches for Uebungswarnung.ORT_MARKER finds it in every practice
     * warning built below. This holds for all location strings in the catalog, including those of
     * the second stages. Changing the marker value in Uebungswarnung changes all of these strings
     * at once; writing a place name directly into a location string would leave that one warning
     * without the marker.
     */
    private const val ORT = Uebungswarnung.ORT_MARKER

    /**
     * Passed as the echteQuelle of the weather-based practice warnings: storm and its tornado
     * stage, heat wave, thunderstorm, heavy rain and its second stage, snowfall and black ice,
     * eight uses in all. It tells the user who would send the real warning in an emergency, shown
     * next to a practice alarm that is itself only an exercise. The text names NINA, warning apps
     * and broadcast, but not sirens, which matches the fact that none of these weather types is in
     * MIT_SIRENE. Adding sirens to this text would make it disagree with zeigtSirenenHinweis for
     * those types.
     */
    private const val DWD_WARNT =
        "Im Ernstfall warnt der Deutsche Wetterdienst (DWD) über NINA, Warn-Apps und Rundfunk."
    /**
     * Used as echteQuelle for the hazardous-substance, explosion, war evacuation, drone, missile
     * and combat warnings, six entries. Because the text names sirens, each of those six types is
     * also in MIT_SIRENE; flood and storm surge have their own literal texts that name sirens and
     * are in that set too. When a new entry uses this constant, it should also be added to
     * MIT_SIRENE, or the siren note from zeigtSirenenHinweis would be missing while the warning
     * text still speaks of sirens. The string is joined at compile time, so it remains a single
     * constant.
     */
    private const val BEHOERDEN_WARNEN =
        "Im Ernstfall warnen die Behörden vor Ort (Feuerwehr, Stadt oder Kreis) über NINA, " +
            "Cell Broadcast, Rundfunk und Sirenen."
    /**
     * Used for the three hazards the user notices themselves and has no prior official warning
     * for: house fire, gas smell and smoke in the stairwell. These practice warnings all have the
     * location "Ihr Wohnhaus in $ORT" or "Ihre Wohnung in $ORT", the time "jetzt" and the stage
     * Warnstufe.EXTREME_GEFAHR. The text tells the user to call the emergency number from a safe
     * place, which matches the steps of these entries, where the call always comes after leaving
     * the room, leaving the house or closing the door. None of these three types is in MIT_SIRENE.
     */
    private const val SELBST_ALARMIEREN =
        "Im Ernstfall warnt Sie niemand vorab — Sie erkennen die Gefahr selbst und setzen den " +
            "Notruf aus dem sicheren Bereich ab."

    /**
     * Builds one quiz question; richtig is the zero-based index of the right answer in optionen
     * and is not checked against the list size here. Every call in this catalog passes three
     * options and an index from 0 to 2, so swapping or adding options means updating the index
     * too. The vararg source IDs become quellenIds, which FundstellenV1 uses for the key "TYP ·
     * Quiz n · Erklärung". Example: the first gas-smell question cites "DVGW Gasgeruch", which has
     * a named section there, so that key gets one Fundstelle with "Sechs Verhaltensregeln"; the
     * storm's second question cites only "DWD 2022", which has none, so no key is made.
     */
    private fun frage(text: String, optionen: List<String>, richtig: Int, erklaerung: String, vararg quellen: String) =
        QuizFrage(frage = text, optionen = optionen, richtigIndex = richtig, erklaerung = erklaerung, quellenIds = quellen.toList())

    /**
     * Wraps an in-app proof task: the steps are kept in the order they are passed, and each
     * description here asks the user to bring the steps into the right order, so the argument
     * order is the sequence the task is built around. Reordering the arguments therefore changes
     * that sequence, not just how the steps are listed. Tasks are used where no photo proof fits,
     * for example gas smell or evacuation in wartime; where a photo of an object can serve as
     * proof, the entries use Nachweis.Serienbild with a set of image labels instead.
     */
    private fun aufgabe(beschreibung: String, vararg schritte: String) =
        Nachweis.InAppAufgabe(beschreibung, schritte.toList())

    /**
     * Every practice warning built here gets UEBUNG as its first value, so none of them can appear
     * without the exercise label. The parameter order differs from the Uebungswarnung constructor:
     * the action steps come last as a vararg and are moved after stufe and echteQuelle only when
     * they are passed on. The echteQuelle argument is either one of the three shared constants
     * above or a literal text for hazards with their own official channels, such as flood, storm
     * surge, drinking water or police situations. The location string should contain $ORT, as
     * every call in this catalog does.
     */
    private fun warnung(beschreibung: String, ort: String, zeit: String, stufe: Warnstufe, echteQuelle: String, vararg schritte: String) =
        Uebungswarnung(UEBUNG, beschreibung, ort, zeit, schritte.toList(), stufe, echteQuelle)

    /**
     * Creates one catalog entry and fills nachweisQuiz from NachweisQuizV1 by the entry's type; if
     * that map has no questions for the type, orEmpty gives an empty list instead of null. stufe2
     * defaults to null, and only storm, flood, heavy rain and storm surge pass a second stage.
     * Because quellenIds comes before stufe2 in the parameter list, the callers name stufe2
     * whenever they pass it. FundstellenV1 iterates each entry's core reaction, quiz, second stage
     * and proof quiz, so every source ID given here decides whether a citation key exists for that
     * part.
     */
    private fun gefahr(
        typ: GefahrTyp,
        kernreaktion: Kernreaktion,
        uebungswarnung: Uebungswarnung,
        quizFragen: List<QuizFrage>,
        entwarnung: String,
        quellenIds: List<String>,
        stufe2: Eskalationsstufe? = null,
    ) = GefahrEintrag(
        typ = typ,
        kernreaktion = kernreaktion,
        uebungswarnung = uebungswarnung,
        quizFragen = quizFragen,
        entwarnung = entwarnung,
        stufe2 = stufe2,
        quellenIds = quellenIds,
        nachweisQuiz = NachweisQuizV1.fragenJeGefahr[typ].orEmpty(),
    )

    /** Alle Einträge in der Reihenfolge von [GefahrTyp]. */
    val eintraege: Map<GefahrTyp, GefahrEintrag> = listOf(
        gefahr(
            GefahrTyp.GEFAHRSTOFF,
            Kernreaktion(
                anweisung = "Sofort ins nächste geschlossene Gebäude, Fenster und Türen schließen und drinnen bleiben, bis die Entwarnung kommt.",
                wennDannIchForm = "gehe ich sofort ins nächste Gebäude, schließe Fenster und Türen und bleibe drinnen bis zur Entwarnung",
                nachweis = aufgabe(
                    "Bringen Sie Ihre Schritte bei einer Gefahrstoffwarnung in die richtige Reihenfolge.",
                    "Ins nächste geschlossene Gebäude gehen",
                    "Fenster und Türen schließen",
                    "Durchsagen in Radio oder Warn-App verfolgen",
                    "Erst nach der Entwarnung wieder ins Freie gehen",
                ),
                niemalsRegeln = listOf(
                    "Niemals ins Freie laufen, solange die Warnung gilt — auch nicht für kurze Wege",
                    "Nicht draußen bleiben, um zu filmen oder zu schauen",
                ),
                quellenIds = listOf("BBK Gefahrstoff-Haus", "BBK Gefahrstoff-Freien"),
            ),
            warnung(
                "Bei einem Brand in einem Industriebetrieb werden gefährliche Stoffe freigesetzt. Eine Rauchwolke zieht über das Stadtgebiet.",
                "in $ORT und Umgebung", "ab sofort bis auf Widerruf", Warnstufe.ERHEBLICHE_GEFAHR, BEHOERDEN_WARNEN,
                "Gehen Sie sofort in ein geschlossenes Gebäude.",
                "Schließen Sie Fenster und Türen.",
                "Achten Sie auf Durchsagen in Radio und Warn-App.",
                "Verlassen Sie das Gebäude erst nach der Entwarnung.",
            ),
            listOf(
                frage(
                    "Die Gefahrstoffwarnung erreicht Sie zu Fuß, zehn Minuten von zu Hause entfernt. Wohin gehen Sie?",
                    listOf("Nach Hause — dort kenne ich mich aus", "In das nächste geschlossene Gebäude", "Auf eine freie Fläche, weg von den Häusern"),
                    1,
                    "Im Warngebiet zählt der kürzeste Weg nach drinnen: Suchen Sie das nächste geschlossene Gebäude auf und achten Sie auf die Durchsagen.",
                    "BBK Gefahrstoff-Freien",
                ),
                frage(
                    "Draußen ist von der Rauchwolke nichts mehr zu sehen, die Warnung gilt aber weiter. Was tun Sie?",
                    listOf("Ich gehe hinaus — was man nicht sieht, ist vorbei", "Ich öffne die Fenster zum Lüften", "Ich bleibe drinnen, bis die Entwarnung kommt"),
                    2,
                    "Das Gebäude verlassen Sie erst nach der Entwarnung — auch wenn draußen nichts mehr zu sehen ist.",
                    "BBK Gefahrstoff-Haus",
                ),
            ),
            "Die Gefahr durch die Rauchwolke ist vorüber. Sie dürfen Gebäude wieder verlassen und lüften. Achten Sie auf weitere Hinweise der Behörden.",
            listOf("BBK Gefahrstoff-Haus", "BBK Gefahrstoff-Freien", "BBK 2025", "BBK Sirenen"),
        ),
        gefahr(
            GefahrTyp.STURM,
            Kernreaktion(
                anweisung = "Fenster schließen, Roll- oder Fensterläden zumachen und an Ihren Schutzplatz im Haus gehen — mit Abstand zu Fensterflächen.",
                wennDannIchForm = "schließe ich Fenster und Rollläden und gehe an meinen Schutzplatz, weg von den Fenstern",
                nachweis = Nachweis.Serienbild(
                    "Ihr geschlossenes Fenster mit heruntergelassenem Rollladen",
                    setOf("Window", "Shutter", "Curtain", "Window blind"),
                ),
                niemalsRegeln = listOf(
                    "Keine Fenster kippen — auch nicht, damit sich der Winddruck ausgleicht",
                    "Nicht an ungeschützten Fensterflächen aufhalten, solange der Sturm tobt",
                ),
                quellenIds = listOf("BBK Sturm-Hagel"),
            ),
            warnung(
                "Der Deutsche Wetterdienst warnt vor orkanartigen Böen. Umstürzende Bäume und umherfliegende Gegenstände sind möglich.",
                "in $ORT und Umgebung", "ab sofort bis heute Abend", Warnstufe.ERHEBLICHE_GEFAHR, DWD_WARNT,
                "Schließen Sie Fenster und Türen.",
                "Machen Sie Roll- und Fensterläden zu.",
                "Gehen Sie an Ihren Schutzplatz — mit Abstand zu Fensterflächen.",
                "Bleiben Sie drinnen, bis der Sturm vorüber ist.",
            ),
            listOf(
                frage(
                    "Wo richten Sie bei Sturm Ihren Schutzplatz im Haus ein?",
                    listOf("Am großen Wohnzimmerfenster, um die Lage zu sehen", "In einem Raum mit Abstand zu Fensterflächen", "Auf dem Balkon unter dem Dachvorsprung"),
                    1,
                    "Nach dem Schließen der Fenster halten Sie sich von ungeschützten Öffnungen fern — Ihr Schutzplatz liegt mit Abstand zu Fensterflächen.",
                    "BBK Sturm-Hagel",
                ),
                frage(
                    "Warum ist ein Auto kein Schutz vor einem Tornado?",
                    listOf("Der Tornado kann ein Auto in die Höhe heben", "Autos ziehen Blitze an", "Ein Auto ist ein guter Schutz vor Tornados"),
                    0,
                    "Sicher sind Keller und massive Steinhäuser. Ein Auto dagegen kann der Tornado in die Höhe heben.",
                    "DWD 2022",
                ),
            ),
            "Der Sturm hat nachgelassen. Gehen Sie erst wieder hinaus, wenn keine Böen mehr erwartet werden, und achten Sie auf herabgefallene Äste und Dachteile.",
            listOf("BBK Sturm-Hagel", "DWD 2022", "BBK Unwetter-Nachsorge"),
            stufe2 = Eskalationsstufe(
                titel = "Stufe 2: Tornado",
                kernreaktion = Kernreaktion(
                    anweisung = "Sofort in den Keller oder ein massives Steinhaus. Ist beides nicht erreichbar, legen Sie sich im Freien flach in eine Mulde.",
                    wennDannIchForm = "gehe ich sofort in den Keller oder ein massives Gebäude — im Freien lege ich mich flach in eine Mulde",
                    nachweis = aufgabe(
                        "Ordnen Sie die Schutzmöglichkeiten bei einem Tornado: die beste zuerst, die Notlösung zuletzt.",
                        "Keller",
                        "Massives Steinhaus",
                        "Im Freien flach in eine Mulde legen",
                    ),
                    niemalsRegeln = listOf(
                        "Niemals im Auto Schutz suchen — der Tornado kann es anheben",
                        "Nicht aufrecht stehen bleiben, um den Tornado zu beobachten",
                    ),
                    quellenIds = listOf("DWD 2022"),
                ),
                uebungswarnung = warnung(
                    "Ein Tornado wurde gesichtet und zieht auf das Stadtgebiet zu.",
                    "in $ORT", "in den nächsten Minuten", Warnstufe.EXTREME_GEFAHR, DWD_WARNT,
                    "Gehen Sie sofort in den Keller oder ein massives Gebäude.",
                    "Ist keines erreichbar: Legen Sie sich flach in eine Mulde.",
                    "Steigen Sie nicht ins Auto.",
                ),
                quizFragen = listOf(
                    frage(
                        "Welche Gebäude gelten bei einem Tornado als sicher?",
                        listOf("Leichtbauhallen und Carports", "Keller und massive Steinhäuser", "Wohnwagen mit angezogener Bremse"),
                        1,
                        "Sicher sind Keller und massive Steinhäuser.",
                        "DWD 2022",
                    ),
                    frage(
                        "Der Tornado ist nah, Sie sind zu Hause und haben einen Keller. Wohin gehen Sie?",
                        listOf("In den Keller", "Ins Dachgeschoss, um den Tornado zu sehen", "Zum Auto, um wegzufahren"),
                        0,
                        "Der Keller ist der sicherste Ort. Ein Auto kann der Tornado in die Höhe heben.",
                        "DWD 2022",
                    ),
                ),
                entwarnung = "Der Tornado ist abgezogen. Verlassen Sie Ihren Schutzraum erst, wenn keine Warnung mehr gilt, und meiden Sie beschädigte Gebäude.",
            ),
        ),
        gefahr(
            GefahrTyp.HOCHWASSER,
            Kernreaktion(
                anweisung = "Dokumente, Medikamente und Wertsachen sowie Lebensmittel und Wasser packen und nach oben bringen. Niemals durch Wasser gehen oder fahren.",
                wennDannIchForm = "packe ich Dokumentenmappe, Medikamente, Wertsachen, Lebensmittel und Wasser und bringe alles nach oben",
                nachweis = Nachweis.Serienbild(
                    "Ihre gepackte Dokumentenmappe mit Ausweis und Medikamenten",
                    setOf("Paper", "Passport", "Document", "Folder", "Bag"),
                ),
                niemalsRegeln = listOf(
                    "Niemals durch fließendes oder stehendes Wasser gehen oder fahren — auch nicht durch flaches",
                    "Möbel und Elektrogeräte nicht vor Dokumenten und Medikamenten retten",
                ),
                quellenIds = listOf("NGP Hochwasser", "BBK Hochwasser-Handeln", "BBK Dokumente"),
            ),
            warnung(
                "Der Pegel des Flusses steigt stark. Straßen und Keller in Ufernähe können überflutet werden.",
                "ufernahe Bereiche in $ORT", "ab heute Nachmittag, Dauer unbestimmt", Warnstufe.ERHEBLICHE_GEFAHR,
                "Im Ernstfall warnen die Hochwasserzentralen der Länder und die Behörden vor Ort über NINA, Rundfunk und Sirenen.",
                "Packen Sie Dokumente, Medikamente und Wertsachen.",
                "Legen Sie Lebensmittel und Wasser bereit.",
                "Bringen Sie alles in ein höheres Stockwerk.",
                "Gehen und fahren Sie nicht durch überflutete Bereiche.",
            ),
            listOf(
                frage(
                    "Was ist fester Teil Ihrer gelernten Reaktion bei Hochwasser?",
                    listOf("Das Auto aus der Tiefgarage holen", "Die Dokumentenmappe mit nach oben nehmen", "Sandsäcke vor fremde Haustüren tragen"),
                    1,
                    "Die Dokumentenmappe ist fester Teil der gelernten Reaktion — sie kommt mit Medikamenten und Wertsachen nach oben.",
                    "NGP Hochwasser", "BBK Dokumente",
                ),
                frage(
                    "Warum ist auch flaches Wasser auf der Straße lebensgefährlich?",
                    listOf("Unter der Oberfläche sind offene Schächte und hochgedrückte Kanaldeckel nicht zu erkennen", "Es ist nicht gefährlich — nur tiefes Wasser ist es", "Nur wegen der Kälte des Wassers"),
                    0,
                    "Unter der Wasseroberfläche sind Hindernisse wie offene Schächte und hochgedrückte Kanaldeckel nicht zu erkennen — zu Fuß genauso wie im Auto.",
                    "NGP Hochwasser", "BBK Hochwasser-Handeln",
                ),
            ),
            "Die Pegel sinken. Betreten Sie überflutete Räume erst nach Freigabe und schalten Sie den Strom dort erst nach einer Prüfung wieder ein.",
            listOf("NGP Hochwasser", "BBK Hochwasser-Handeln", "BBK Dokumente", "BBK Hochwasser-Nachsorge", "NGP Regen", "BBK Sirenen"),
            stufe2 = Eskalationsstufe(
                titel = "Stufe 2: Das Wasser steigt ins Haus",
                kernreaktion = Kernreaktion(
                    anweisung = "Mit Dokumenten, Medikamenten, Wertsachen, Lebensmitteln und Wasser ins höhere Stockwerk gehen und dort bleiben.",
                    wennDannIchForm = "gehe ich mit Dokumentenmappe, Medikamenten und Vorrat ins obere Stockwerk und bleibe dort",
                    nachweis = aufgabe(
                        "Das Wasser steigt ins Haus. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                        "Dokumente, Medikamente und Wertsachen greifen",
                        "Lebensmittel und Wasser mitnehmen",
                        "Ins höhere Stockwerk gehen",
                        "Oben bleiben und auf Durchsagen achten",
                    ),
                    niemalsRegeln = listOf(
                        "Niemals durch fließendes oder stehendes Wasser gehen oder fahren — auch nicht durch flaches",
                        "Nicht in Keller oder Erdgeschoss zurückgehen, um etwas zu holen",
                    ),
                    quellenIds = listOf("NGP Hochwasser", "BBK Hochwasser-Handeln"),
                ),
                uebungswarnung = warnung(
                    "Das Hochwasser steigt weiter. In ufernahen Straßen dringt Wasser in die Häuser ein.",
                    "ufernahe Bereiche in $ORT", "ab sofort", Warnstufe.EXTREME_GEFAHR,
                    "Im Ernstfall warnen die Hochwasserzentralen der Länder und die Behörden vor Ort über NINA, Rundfunk und Sirenen.",
                    "Nehmen Sie Dokumente, Medikamente und Wertsachen.",
                    "Nehmen Sie Lebensmittel und Wasser mit.",
                    "Gehen Sie ins höhere Stockwerk und bleiben Sie dort.",
                ),
                quizFragen = listOf(
                    frage(
                        "Wasser dringt ins Erdgeschoss. Wohin gehen Sie?",
                        listOf("In den Keller, um nach dem Rechten zu sehen", "Ins höhere Stockwerk", "Hinaus auf die Straße"),
                        1,
                        "Ihr Weg führt nach oben: Im höheren Stockwerk sind Sie mit Dokumenten, Medikamenten und Vorrat sicher.",
                        "NGP Hochwasser",
                    ),
                    frage(
                        "Sie sind oben, unten steht knietief das Wasser. Ein Nachbar will zum Auto waten. Was tun Sie?",
                        listOf("Mitgehen — knietief ist beherrschbar", "Vorgehen und den Weg testen", "Oben bleiben — niemals durch Wasser gehen"),
                        2,
                        "Unter der Wasseroberfläche sind offene Schächte und hochgedrückte Kanaldeckel nicht zu erkennen — Sie gehen niemals durch Wasser.",
                        "NGP Hochwasser", "BBK Hochwasser-Handeln",
                    ),
                ),
                entwarnung = "Das Wasser geht zurück. Bleiben Sie oben, bis die Behörden die Straßen freigeben, und betreten Sie überflutete Räume erst nach Freigabe.",
            ),
        ),
        gefahr(
            GefahrTyp.STROMAUSFALL,
            Kernreaktion(
                anweisung = "Taschenlampe und Batterieradio aus dem Vorrat nutzen. Zum Heizen und Kochen drinnen nur Geräte, die für Innenräume zugelassen sind — Grill und Campingkocher bleiben draußen.",
                wennDannIchForm = "nehme ich Taschenlampe und Radio aus dem Vorrat und nutze drinnen nur Geräte mit Innenraum-Zulassung",
                nachweis = aufgabe(
                    "Der Strom ist ausgefallen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Taschenlampe aus dem Vorrat holen",
                    "Batterieradio einschalten und Meldungen verfolgen",
                    "Prüfen, ob ein Gerät für Innenräume zugelassen ist",
                    "Nur zugelassene Geräte drinnen zum Heizen nutzen",
                ),
                niemalsRegeln = listOf(
                    "Niemals Grill, Campingkocher ohne Innenraum-Zulassung oder Heizstrahler in Innenräumen betreiben",
                    "Sich nicht auf den Geruch verlassen — Kohlenmonoxid ist farb- und geruchlos",
                ),
                quellenIds = listOf("BBK Stromausfall", "BBK 2025", "Goersch 2023"),
            ),
            warnung(
                "In weiten Teilen der Region ist der Strom ausgefallen. Die Dauer ist unbekannt.",
                "in $ORT und Umgebung", "seit einer Stunde, Dauer unbekannt", Warnstufe.WARNUNG,
                "Im Ernstfall informieren die Behörden und der Netzbetreiber über Rundfunk — empfangbar mit Batterie- oder Autoradio — und über Warn-Apps, solange das Netz läuft.",
                "Nutzen Sie Taschenlampen aus Ihrem Vorrat.",
                "Verfolgen Sie Meldungen über ein Batterieradio.",
                "Heizen Sie nur mit Geräten, die für Innenräume zugelassen sind.",
            ),
            listOf(
                frage(
                    "Warum ist ein Holzkohlegrill in der Wohnung lebensgefährlich?",
                    listOf("Er verrußt nur die Wände", "Er erzeugt Kohlenmonoxid, das farb- und geruchlos ist und im Schlaf tötet", "Gefährlich ist nur die Brandgefahr für den Teppich"),
                    1,
                    "Das entstehende Kohlenmonoxid ist farb- und geruchlos und tötet im Schlaf — Grills gehören niemals in Innenräume.",
                    "BBK Stromausfall", "BBK 2025",
                ),
                frage(
                    "Ihr Campingkocher hat keine Innenraum-Zulassung. Wo kochen Sie damit?",
                    listOf("Im Freien", "In der Küche bei gekipptem Fenster", "Im kleinen Badezimmer, das schnell warm wird"),
                    0,
                    "Campingkocher ohne Innenraum-Zulassung gehören niemals in Innenräume — ein gekipptes Fenster schützt nicht vor Kohlenmonoxid.",
                    "BBK Stromausfall", "Goersch 2023",
                ),
            ),
            "Die Stromversorgung läuft wieder. Schalten Sie Ihre Geräte nach und nach wieder ein und prüfen Sie die Lebensmittel in Kühlschrank und Gefriertruhe.",
            listOf("BBK Stromausfall", "BBK 2025", "Goersch 2023", "VZ Stromausfall", "BfR Kühlen 2023"),
        ),
        gefahr(
            GefahrTyp.TRINKWASSER,
            Kernreaktion(
                anweisung = "Kein Leitungswasser trinken, bis klar ist, was angeordnet ist — Abkochgebot oder Nutzungsverbot. Bis dahin Wasser aus dem Vorrat nutzen.",
                wennDannIchForm = "trinke ich nur Wasser aus meinem Vorrat und lese genau, was die Behörden anordnen",
                nachweis = aufgabe(
                    "Eine Warnung zum Trinkwasser ist eingegangen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Vorerst kein Leitungswasser trinken",
                    "Wasser aus dem Vorrat nutzen",
                    "Den Wortlaut der Anordnung klären: Abkochgebot oder Nutzungsverbot",
                    "Leitungswasser nur so nutzen, wie die Anordnung es erlaubt",
                ),
                niemalsRegeln = listOf(
                    "Leitungswasser nicht weiter trinken, bis die Anordnung geklärt ist",
                    "Sich nicht aufs Abkochen verlassen, wenn ein Nutzungsverbot gilt",
                ),
                quellenIds = listOf("Goersch 2023", "UBA TrinkwV 62-68"),
            ),
            warnung(
                "Im Trinkwasser wurden Verunreinigungen nachgewiesen. Das Gesundheitsamt prüft die Lage.",
                "Versorgungsgebiet in $ORT", "ab sofort bis auf Widerruf", Warnstufe.WARNUNG,
                "Im Ernstfall informieren Gesundheitsamt und Wasserversorger über Warn-Apps, Presse und Lautsprecherdurchsagen.",
                "Trinken Sie vorerst kein Leitungswasser.",
                "Nutzen Sie Wasser aus Ihrem Vorrat.",
                "Lesen Sie genau, was angeordnet ist: Abkochgebot oder Nutzungsverbot.",
            ),
            listOf(
                frage(
                    "Warum zählt bei einer Trinkwasserwarnung der genaue Wortlaut?",
                    listOf("Abkochgebot und Nutzungsverbot verlangen Unterschiedliches", "Er zählt nicht — Abkochen hilft immer", "Nur wegen der Uhrzeit, ab der die Warnung gilt"),
                    0,
                    "Abkochgebot und Nutzungsverbot verlangen Unterschiedliches — deshalb richten Sie sich nach dem genauen Wortlaut der Anordnung.",
                    "UBA TrinkwV 62-68", "Goersch 2023",
                ),
                frage(
                    "Wie viel Wasser brauchen zwei Personen für drei Tage aus dem Vorrat?",
                    listOf("Etwa 3 Liter", "Etwa 12 Liter", "Etwa 40 Liter"),
                    1,
                    "Als Richtwert gelten etwa 2 Liter je Person und Tag — für zwei Personen und drei Tage also rund 12 Liter.",
                    "Goersch 2023",
                ),
            ),
            "Das Gesundheitsamt hat die Anordnung aufgehoben. Leitungswasser kann wieder wie gewohnt genutzt werden.",
            listOf("Goersch 2023", "UBA TrinkwV 62-68", "Vöhrenbach Abkochgebot-FAQ", "LRA Göppingen Nutzungsverbot", "Erfurt Abkochgebot 2024"),
        ),
        gefahr(
            GefahrTyp.EVAKUIERUNG,
            Kernreaktion(
                anweisung = "Notgepäck mit Dokumenten, Ausweisen, Medikamenten und Bargeld greifen, den Sperrbereich verlassen und erst zurückkehren, wenn die Behörden die Sperrung aufheben.",
                wennDannIchForm = "nehme ich mein Notgepäck mit Dokumenten, Medikamenten und Bargeld und verlasse zügig den Sperrbereich",
                nachweis = Nachweis.Serienbild(
                    "Ihr gepacktes Notgepäck",
                    setOf("Bag", "Backpack", "Luggage", "Suitcase"),
                ),
                niemalsRegeln = listOf(
                    "Niemals vor Aufhebung der Sperrung ins geräumte Gebiet zurückkehren",
                    "Nicht die halbe Wohnung einpacken — nur das Notwendigste",
                ),
                quellenIds = listOf("BBK Notgepäck", "Essen Bombenfund"),
            ),
            warnung(
                "Bei Bauarbeiten wurde eine Weltkriegsbombe gefunden. Der Bereich um den Fundort wird geräumt.",
                "Sperrbereich um den Fundort in $ORT", "Räumung ab sofort bis zum Ende der Entschärfung", Warnstufe.ERHEBLICHE_GEFAHR,
                "Im Ernstfall informieren Ordnungsamt, Feuerwehr und Polizei über Warn-Apps, Lautsprecherwagen und die Internetseiten der Stadt.",
                "Nehmen Sie Ihr Notgepäck mit Dokumenten, Medikamenten und Bargeld.",
                "Verlassen Sie den Sperrbereich zügig.",
                "Befolgen Sie die Anweisungen der Ordnungskräfte.",
                "Kehren Sie erst zurück, wenn die Sperrung aufgehoben ist.",
            ),
            listOf(
                frage(
                    "Wie viel packen Sie bei einer angekündigten Räumung ein?",
                    listOf("Alles Wertvolle aus der ganzen Wohnung", "Nur das Notwendigste", "Gar nichts — es dauert ja nur kurz"),
                    1,
                    "Mitgenommen wird nur das Notwendigste — vor allem Dokumente, Ausweise, Medikamente und Bargeld.",
                    "BBK Notgepäck",
                ),
                frage(
                    "Während der Entschärfung merken Sie, dass Ihre Brille noch in der Wohnung liegt. Was tun Sie?",
                    listOf("Schnell hineinlaufen, das dauert nur eine Minute", "Unbemerkt über den Hinterhof hinein", "Die Ordnungskräfte an der Absperrung ansprechen und ihren Anweisungen folgen"),
                    2,
                    "Bis zur abgeschlossenen Entschärfung gibt es keine Rückkehr — es gelten die Anweisungen der Ordnungskräfte.",
                    "Essen Bombenfund",
                ),
            ),
            "Die Bombe ist entschärft und die Sperrung aufgehoben. Sie können in Ihre Wohnung zurückkehren.",
            listOf("BBK Notgepäck", "Essen Bombenfund", "Dessau Evakuierung", "Köln Evakuierung", "BBK Dokumente"),
        ),
        gefahr(
            GefahrTyp.HITZEWELLE,
            Kernreaktion(
                anweisung = "Sport und schwere Arbeit in die frühen Morgen- oder späten Abendstunden verlegen, Räume tagsüber abdunkeln und nach älteren Angehörigen und alleinlebenden Nachbarn sehen.",
                wennDannIchForm = "verlege ich Anstrengung in die Morgen- oder Abendstunden, dunkle die Räume ab und sehe nach älteren Nachbarn",
                nachweis = Nachweis.Serienbild(
                    "Ihr abgedunkeltes Fenster mit geschlossenem Vorhang oder Rollladen",
                    setOf("Curtain", "Window blind", "Window", "Shade"),
                ),
                niemalsRegeln = listOf(
                    "Keinen Sport und keine schwere körperliche Arbeit in der Mittagshitze",
                    "Ältere Angehörige und alleinlebende Nachbarn nicht sich selbst überlassen",
                ),
                quellenIds = listOf("NGP Hitze", "BBK Hitze", "Goersch 2023"),
            ),
            warnung(
                "Der Deutsche Wetterdienst warnt vor extremer Hitze. Auch nachts kühlt es kaum ab.",
                "in $ORT und Umgebung", "mehrere Tage, besonders von mittags bis abends", Warnstufe.WARNUNG, DWD_WARNT,
                "Verlegen Sie Sport und schwere Arbeit in die Morgen- oder Abendstunden.",
                "Halten Sie Räume tagsüber abgedunkelt.",
                "Sehen Sie nach älteren Angehörigen und alleinlebenden Nachbarn.",
            ),
            listOf(
                frage(
                    "Die Hecke muss geschnitten werden, draußen sind über 30 °C. Wann erledigen Sie das?",
                    listOf("Mittags, dann ist es schnell vorbei", "Am frühen Morgen oder späten Abend", "Am Nachmittag, wenn die Sonne tiefer steht"),
                    1,
                    "Schwere körperliche Arbeit gehört nicht in die Hitze des Tages — verlegen Sie sie in die frühen Morgen- oder späten Abendstunden.",
                    "NGP Hitze", "BBK Hitze",
                ),
                frage(
                    "Wer braucht bei Hitze besonders Ihre Aufmerksamkeit?",
                    listOf("Vor allem trainierte Sportler", "Niemand — Hitze trifft alle gleich", "Kinder, ältere Menschen und alleinlebende Nachbarn"),
                    2,
                    "Besonders Kinder, ältere Menschen und alleinlebende Nachbarn brauchen bei Hitze Aufmerksamkeit.",
                    "NGP Hitze", "BIÖG Hitze 65plus",
                ),
            ),
            "Die Hitzewarnung ist aufgehoben. Lüften Sie in den kühlen Stunden und trinken Sie weiter ausreichend.",
            listOf("NGP Hitze", "BBK Hitze", "Goersch 2023", "BIÖG Hitze-Empfehlungen", "BIÖG Hitze 65plus"),
        ),
        gefahr(
            GefahrTyp.HAUSBRAND,
            Kernreaktion(
                anweisung = "Raum verlassen, Tür schließen (nicht abschließen), Gebäude über die Treppe verlassen — und erst draußen die 112 rufen.",
                wennDannIchForm = "verlasse ich den Raum, schließe die Tür, gehe über die Treppe hinaus und rufe draußen die 112",
                nachweis = aufgabe(
                    "Ihr Rauchmelder alarmiert. Bringen Sie die Schritte in die richtige Reihenfolge.",
                    "Raum verlassen",
                    "Tür schließen, nicht abschließen",
                    "Gebäude über die Treppe verlassen",
                    "Draußen die 112 rufen",
                ),
                niemalsRegeln = listOf(
                    "Niemals den Aufzug benutzen",
                    "Nicht erst nach der Brandquelle suchen — zuerst in Sicherheit bringen",
                ),
                quellenIds = listOf("vfdb/DFV 2019", "vfdb/DFV 2022", "BBK 2025"),
            ),
            warnung(
                "Ihr Rauchmelder schlägt Alarm. Aus der Küche dringt Rauch.",
                "Ihre Wohnung in $ORT", "jetzt", Warnstufe.EXTREME_GEFAHR, SELBST_ALARMIEREN,
                "Verlassen Sie den Raum.",
                "Schließen Sie die Tür hinter sich — nicht abschließen.",
                "Verlassen Sie das Gebäude über die Treppe.",
                "Rufen Sie draußen die 112.",
            ),
            listOf(
                frage(
                    "Warum schließen Sie beim Hinausgehen die Tür des Brandraums?",
                    listOf("Die geschlossene Tür hält dem Rauch eine Weile stand", "Damit niemand die Wohnung betritt", "Es spielt keine Rolle"),
                    0,
                    "Die geschlossene Tür hält dem Rauch eine Weile stand — schließen, aber nicht abschließen.",
                    "vfdb/DFV 2019",
                ),
                frage(
                    "Von wo aus rufen Sie nach einem Rauchmelderalarm die Feuerwehr?",
                    listOf("Aus der Wohnung, um den Brand genau zu beschreiben", "Aus dem Treppenhaus zwischen den Stockwerken", "Von draußen, aus dem sicheren Bereich"),
                    2,
                    "Erst in Sicherheit bringen, dann alarmieren: Der Notruf 112 erfolgt aus dem sicheren Bereich draußen.",
                    "vfdb/DFV 2019", "BBK 2025",
                ),
            ),
            "Die Feuerwehr hat den Brand gelöscht. Betreten Sie das Gebäude erst, wenn die Einsatzkräfte es freigeben.",
            listOf("vfdb/DFV 2019", "vfdb/DFV 2021", "vfdb/DFV 2022", "BBK 2025"),
        ),
        gefahr(
            GefahrTyp.GASGERUCH,
            Kernreaktion(
                anweisung = "Keine Flammen, keine Funken: keine Schalter, Klingeln oder Telefone betätigen, Fenster öffnen, das Haus verlassen und draußen den Gasnotdienst oder die 112 anrufen.",
                wennDannIchForm = "mache ich kein Feuer und keinen Funken, öffne die Fenster, verlasse das Haus und rufe draußen den Gasnotdienst",
                nachweis = aufgabe(
                    "Es riecht nach Gas. Bringen Sie die Schritte in die richtige Reihenfolge.",
                    "Keine Flammen, keine Funken — keine Schalter betätigen",
                    "Fenster und Türen öffnen",
                    "Das Haus verlassen",
                    "Draußen den Gasnotdienst oder die 112 anrufen",
                ),
                niemalsRegeln = listOf(
                    "Kein offenes Feuer — kein Feuerzeug, keine Zigarette",
                    "Nicht im Haus telefonieren — auch ein Mobiltelefon kann zünden",
                ),
                quellenIds = listOf("DVGW Gasgeruch", "BBK Explosion"),
            ),
            warnung(
                "Im Treppenhaus Ihres Wohnhauses riecht es deutlich nach Gas.",
                "Ihr Wohnhaus in $ORT", "jetzt", Warnstufe.EXTREME_GEFAHR, SELBST_ALARMIEREN,
                "Keine Flammen, keine Funken — betätigen Sie keine Schalter.",
                "Öffnen Sie Fenster und Türen.",
                "Verlassen Sie das Haus.",
                "Rufen Sie draußen den Gasnotdienst oder die 112.",
            ),
            listOf(
                frage(
                    "Warum telefonieren Sie bei Gasgeruch erst draußen?",
                    listOf("Weil der Empfang draußen besser ist", "Weil auch ein Mobiltelefon das Gas-Luft-Gemisch zünden kann", "Weil der Gasnotdienst nur Anrufe von draußen annimmt"),
                    1,
                    "Schon ein Funke kann das Gas-Luft-Gemisch zünden — auch ein Mobiltelefon. Deshalb rufen Sie erst draußen an.",
                    "DVGW Gasgeruch",
                ),
                frage(
                    "Ein Nachbar will im Treppenhaus das Licht einschalten, um besser zu sehen. Was sagen Sie?",
                    listOf("Gute Idee — Licht hilft beim Suchen", "Nur kurz einschalten ist in Ordnung", "Keine Schalter — auch ein Lichtschalter kann einen Funken erzeugen"),
                    2,
                    "Beim Gasgeruch gilt „Keine Flammen, keine Funken!“ — dazu zählen auch Licht- und Klingelschalter.",
                    "DVGW Gasgeruch", "BBK Explosion",
                ),
            ),
            "Der Gasnotdienst hat die Ursache gefunden und die Leitung gesichert. Betreten Sie das Haus erst, wenn er es freigibt.",
            listOf("DVGW Gasgeruch", "DVGW Odorierung", "BBK Explosion"),
        ),
        gefahr(
            GefahrTyp.GEWITTER,
            Kernreaktion(
                anweisung = "Ein Gebäude aufsuchen — ist keines erreichbar, notfalls das Auto — und drinnen die Netzstecker empfindlicher Geräte ziehen.",
                wennDannIchForm = "gehe ich in ein Gebäude oder notfalls ins Auto und ziehe drinnen die Stecker empfindlicher Geräte",
                nachweis = Nachweis.Serienbild(
                    "Ihr Fernseher oder Computer mit gezogenem Netzstecker",
                    setOf("Television", "Computer", "Monitor", "Plug", "Cable"),
                ),
                niemalsRegeln = listOf(
                    "Nicht unter Bäumen Schutz suchen",
                    "Nicht im Freien bleiben, wenn ein Gebäude oder das Auto erreichbar ist",
                ),
                quellenIds = listOf("BBK Sturm-Hagel", "VDE Blitzschutz"),
            ),
            warnung(
                "Der Deutsche Wetterdienst warnt vor schweren Gewittern mit Blitzschlag, Starkregen und Hagel.",
                "in $ORT und Umgebung", "heute ab dem Nachmittag bis in die Nacht", Warnstufe.WARNUNG, DWD_WARNT,
                "Suchen Sie ein Gebäude auf — ist keines erreichbar, das Auto.",
                "Ziehen Sie die Netzstecker empfindlicher Geräte.",
                "Bleiben Sie drinnen, bis das Gewitter abgezogen ist.",
            ),
            listOf(
                frage(
                    "Warum ziehen Sie bei Gewitter die Stecker von Fernseher und Computer?",
                    listOf("Um Strom zu sparen", "Weil Stromleitungen ohne Blitzschutzanlage Blitzstrom ins Haus tragen können", "Weil Bildschirme Blitze anziehen"),
                    1,
                    "Ohne Blitzschutzanlage können Stromleitungen Blitzstrom ins Haus tragen — deshalb nehmen Sie empfindliche Geräte vom Netz.",
                    "VDE Blitzschutz", "BBK Sturm-Hagel",
                ),
                frage(
                    "Welcher Ort schützt bei Gewitter am besten?",
                    listOf("Ein Gebäude", "Ein großer, einzeln stehender Baum", "Ein offener Unterstand auf einer Anhöhe"),
                    0,
                    "Gebäude bieten den besten Schutz. Ist keines erreichbar, schützt notfalls das Auto.",
                    "BBK Sturm-Hagel",
                ),
            ),
            "Das Gewitter ist abgezogen. Sie können Ihre Geräte wieder anschließen. Achten Sie draußen auf herabgefallene Äste.",
            listOf("BBK Sturm-Hagel", "VDE Blitzschutz", "BBK Unwetter-Nachsorge"),
        ),
        gefahr(
            GefahrTyp.STARKREGEN,
            Kernreaktion(
                anweisung = "In gefährdeten Räumen den Strom abschalten und Keller sowie Tiefgarage nicht mehr betreten.",
                wennDannIchForm = "schalte ich in gefährdeten Räumen den Strom ab und meide Keller und Tiefgarage",
                nachweis = aufgabe(
                    "Eine Starkregen-Warnung ist eingegangen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Strom in gefährdeten Räumen abschalten",
                    "Keller und Tiefgarage verlassen und nicht mehr betreten",
                    "Weitere Warnungen verfolgen",
                ),
                niemalsRegeln = listOf(
                    "Das Auto nicht mehr aus der Tiefgarage holen",
                    "Keine Kellerfenster öffnen",
                ),
                quellenIds = listOf("BBK Starkregen", "NGP Regen", "BBK 2025"),
            ),
            warnung(
                "Der Deutsche Wetterdienst warnt vor heftigem Starkregen. Keller, Unterführungen und Straßen können überflutet werden.",
                "in $ORT und Umgebung", "heute Nachmittag bis in den Abend", Warnstufe.ERHEBLICHE_GEFAHR, DWD_WARNT,
                "Schalten Sie in gefährdeten Räumen den Strom ab.",
                "Betreten Sie Keller und Tiefgaragen nicht mehr.",
                "Verfolgen Sie weitere Warnungen.",
            ),
            listOf(
                frage(
                    "Warum schalten Sie bei Starkregen in gefährdeten Räumen den Strom ab?",
                    listOf("Um Strom zu sparen", "Damit die Pumpe besser arbeitet", "Weil eindringendes Wasser Steckdosen und Geräte unter Strom setzen kann"),
                    2,
                    "Wasser in Räumen kann Steckdosen und Geräte unter Strom setzen — deshalb wird dort der Strom abgeschaltet.",
                    "BBK Starkregen", "NGP Regen",
                ),
                frage(
                    "Wohin gehen Sie, wenn Wasser in tiefliegende Räume dringt?",
                    listOf("Nach oben, in ein höher gelegenes Stockwerk", "In den Keller, um Wertsachen zu retten", "Vor die Tür, um den Gully freizuräumen"),
                    0,
                    "Bei Starkregen führt Ihr Weg nach oben: Das höher gelegene Stockwerk ist das Fluchtgeschoss.",
                    "NGP Regen",
                ),
            ),
            "Der Starkregen hat aufgehört. Betreten Sie überflutete Räume erst, wenn der Strom dort abgeschaltet ist.",
            listOf("BBK Starkregen", "NGP Regen", "BBK 2025"),
            stufe2 = Eskalationsstufe(
                titel = "Stufe 2: Wasser dringt ins Haus",
                kernreaktion = Kernreaktion(
                    anweisung = "Sofort in ein höher gelegenes Stockwerk gehen und dort bleiben — nicht in den Keller, nicht vor die Tür.",
                    wennDannIchForm = "gehe ich sofort in ein höher gelegenes Stockwerk und bleibe dort",
                    nachweis = aufgabe(
                        "Wasser dringt ins Haus. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                        "Keller und Erdgeschoss sofort verlassen",
                        "In ein höher gelegenes Stockwerk gehen",
                        "Oben bleiben und Warnungen verfolgen",
                    ),
                    niemalsRegeln = listOf(
                        "Nicht in den Keller gehen, um Wasser abzuschöpfen",
                        "Nicht vor das Haus gehen, um Abflüsse freizuräumen",
                    ),
                    quellenIds = listOf("NGP Regen", "BBK 2025"),
                ),
                uebungswarnung = warnung(
                    "Der Starkregen hält an. In tiefliegenden Bereichen dringt Wasser in Gebäude ein.",
                    "tiefliegende Straßen in $ORT", "ab sofort", Warnstufe.EXTREME_GEFAHR, DWD_WARNT,
                    "Verlassen Sie Keller und Erdgeschoss.",
                    "Gehen Sie in ein höher gelegenes Stockwerk.",
                    "Bleiben Sie dort, bis die Warnung aufgehoben ist.",
                ),
                quizFragen = listOf(
                    frage(
                        "Wasser läuft in Ihren Keller, im Regal stehen Fotoalben. Was tun Sie?",
                        listOf("Schnell hinunter, solange das Wasser noch niedrig ist", "Den Keller nicht mehr betreten — Ihr Weg führt nach oben", "Zuerst im Keller die Sicherung prüfen"),
                        1,
                        "Das höher gelegene Stockwerk ist das Fluchtgeschoss — in den Keller gehen Sie nicht mehr.",
                        "NGP Regen", "BBK 2025",
                    ),
                    frage(
                        "Draußen läuft die Straße voll, der Gully ist verstopft. Räumen Sie ihn frei?",
                        listOf("Ja, sonst läuft noch mehr Wasser ins Haus", "Ja, aber nur mit Gummistiefeln", "Nein — Sie bleiben drinnen im höheren Stockwerk"),
                        2,
                        "Bei Starkregen führt Ihr Weg nach oben, nicht vor das Haus: Das höher gelegene Stockwerk ist das Fluchtgeschoss.",
                        "NGP Regen",
                    ),
                ),
                entwarnung = "Der Regen hat aufgehört, das Wasser läuft ab. Betreten Sie überflutete Räume erst, wenn der Strom dort abgeschaltet ist.",
            ),
        ),
        gefahr(
            GefahrTyp.STURMFLUT,
            Kernreaktion(
                anweisung = "Wenn möglich Strom und Gas abstellen, Wertsachen nach oben bringen und selbst in ein oberes Stockwerk gehen. Eine angeordnete Evakuierung sofort befolgen.",
                wennDannIchForm = "stelle ich Strom und Gas ab, bringe Wertsachen nach oben und gehe selbst ins obere Stockwerk",
                nachweis = aufgabe(
                    "Eine Sturmflutwarnung ist eingegangen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Strom und Gas abstellen",
                    "Wertsachen nach oben bringen",
                    "Selbst in ein oberes Stockwerk gehen",
                ),
                niemalsRegeln = listOf(
                    "Eine angeordnete Evakuierung niemals ignorieren",
                    "Nicht abwarten, bis das Wasser die eigene Straße erreicht",
                ),
                quellenIds = listOf("Hamburg 2024", "NGP Sturmflut"),
            ),
            warnung(
                "Für die Küste wird eine schwere Sturmflut erwartet. Tiefliegende Gebiete können überflutet werden.",
                "küstennahe Bereiche in $ORT", "zum Hochwasser heute Abend", Warnstufe.ERHEBLICHE_GEFAHR,
                "Im Ernstfall warnen das Bundesamt für Seeschifffahrt und Hydrographie (BSH) und die Behörden der Küstenländer über NINA, Rundfunk und Sirenen.",
                "Stellen Sie, wenn möglich, Strom und Gas ab.",
                "Bringen Sie Wertsachen nach oben.",
                "Gehen Sie selbst in ein oberes Stockwerk.",
                "Folgen Sie einer angeordneten Evakuierung sofort.",
            ),
            listOf(
                frage(
                    "In welcher Reihenfolge bereiten Sie Ihr Haus auf die Sturmflut vor?",
                    listOf("Erst selbst nach oben, später zurück und den Strom abstellen", "Erst Strom und Gas abstellen, dann Wertsachen nach oben, dann selbst nach oben", "Nur Wertsachen nach oben — Strom und Gas bleiben an"),
                    1,
                    "Wenn möglich, stellen Sie zuerst Strom und Gas ab — danach bringen Sie Wertsachen nach oben und gehen selbst in ein oberes Stockwerk.",
                    "Hamburg 2024", "NGP Sturmflut",
                ),
                frage(
                    "Was bedeutet eine angeordnete Evakuierung für Sie?",
                    listOf("Ich muss meine Wohnung auf jeden Fall verlassen", "Eine Empfehlung, die ich abwägen kann", "Sie gilt nur für Häuser direkt am Deich"),
                    0,
                    "Im Evakuierungsfall müssen Sie Ihre Wohnung auf jeden Fall verlassen — eine Anordnung dürfen Sie niemals ignorieren.",
                    "NGP Sturmflut", "Hamburg 2024",
                ),
            ),
            "Das Wasser geht zurück. Kehren Sie erst zurück und stellen Sie Strom und Gas erst wieder an, wenn die Behörden es freigeben.",
            listOf("Hamburg 2024", "NGP Sturmflut", "BfS Evakuierung", "BBK Sirenen"),
            stufe2 = Eskalationsstufe(
                titel = "Stufe 2: Evakuierung angeordnet",
                kernreaktion = Kernreaktion(
                    anweisung = "Die Evakuierung sofort befolgen: Notgepäck nehmen, die Wohnung verlassen und auf den bekannt gegebenen Wegen das Gebiet räumen.",
                    wennDannIchForm = "nehme ich mein Notgepäck und verlasse sofort auf den bekannt gegebenen Wegen das Gebiet",
                    nachweis = aufgabe(
                        "Die Evakuierung ist angeordnet. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                        "Notgepäck nehmen",
                        "Die Wohnung verlassen",
                        "Auf den bekannt gegebenen Wegen das Gebiet verlassen",
                    ),
                    niemalsRegeln = listOf(
                        "Eine angeordnete Evakuierung niemals ignorieren — auch nicht in einem stabilen Haus",
                        "Nicht warten, bis das Wasser die Straße erreicht",
                    ),
                    quellenIds = listOf("NGP Sturmflut", "Hamburg 2024", "BfS Evakuierung"),
                ),
                uebungswarnung = warnung(
                    "Wegen der Sturmflut ordnen die Behörden die Evakuierung tiefliegender Wohngebiete an.",
                    "küstennahe Bereiche in $ORT", "ab sofort", Warnstufe.EXTREME_GEFAHR,
                    "Im Ernstfall warnen das Bundesamt für Seeschifffahrt und Hydrographie (BSH) und die Behörden der Küstenländer über NINA, Rundfunk und Sirenen.",
                    "Nehmen Sie Ihr Notgepäck.",
                    "Verlassen Sie Ihre Wohnung.",
                    "Folgen Sie den bekannt gegebenen Wegen aus dem Gebiet.",
                ),
                quizFragen = listOf(
                    frage(
                        "Welchen Weg nehmen Sie aus dem Evakuierungsgebiet?",
                        listOf("Den kürzesten Weg am Deich entlang", "Die bekannt gegebenen Wege", "Irgendeinen — Hauptsache weg"),
                        1,
                        "Folgen Sie den bekannt gegebenen Wegen — dort werden Sie sicher aus dem Gebiet geführt.",
                        "BfS Evakuierung",
                    ),
                    frage(
                        "Ein Nachbar will erst gehen, wenn das Wasser die Straße erreicht. Was sagen Sie?",
                        listOf("Wir gehen jetzt — im Evakuierungsfall muss die Wohnung auf jeden Fall verlassen werden", "Gute Idee, dann sieht man, ob es ernst wird", "Ich warte mit ihm zusammen"),
                        0,
                        "Eine angeordnete Evakuierung dürfen Sie niemals ignorieren: Sie verlassen die Wohnung auf jeden Fall — und rechtzeitig.",
                        "NGP Sturmflut", "Hamburg 2024",
                    ),
                ),
                entwarnung = "Die Evakuierung ist aufgehoben. Kehren Sie auf den bekannt gegebenen Wegen zurück.",
            ),
        ),
        gefahr(
            GefahrTyp.LUFTBELASTUNG,
            Kernreaktion(
                anweisung = "Früh morgens lüften und danach die Fenster geschlossen halten. Körperliche Anstrengung im Freien in den frühen Morgen oder Abend verlegen.",
                wennDannIchForm = "lüfte ich nur früh morgens und verlege Anstrengung im Freien in den frühen Morgen oder Abend",
                nachweis = aufgabe(
                    "Eine hohe Ozonbelastung ist gemeldet. Bringen Sie Ihren Tag in die richtige Reihenfolge.",
                    "Früh morgens lüften",
                    "Tagsüber die Fenster geschlossen halten",
                    "Anstrengung im Freien auf den Abend verlegen",
                ),
                niemalsRegeln = listOf(
                    "Keine schwere körperliche Arbeit oder Sport im Freien während der Belastung am Tag",
                    "Empfindliche Menschen sich nicht im Freien anstrengen lassen",
                ),
                quellenIds = listOf("UBA Ozon", "UBA LQI"),
            ),
            warnung(
                "Es werden hohe Ozonwerte gemessen. Die Luftqualität ist schlecht.",
                "in $ORT und Umgebung", "heute, besonders am Nachmittag", Warnstufe.GEFAHRENINFORMATION,
                "Im Ernstfall informieren das Umweltbundesamt und die Landesumweltämter über den Luftqualitätsindex und die Medien.",
                "Lüften Sie nur früh morgens.",
                "Halten Sie die Fenster danach geschlossen.",
                "Verlegen Sie Anstrengung im Freien in den frühen Morgen oder Abend.",
            ),
            listOf(
                frage(
                    "Wer soll bei schlechter Luftqualität Anstrengung im Freien besonders vermeiden?",
                    listOf("Nur Leistungssportler", "Niemand — Luft ist Luft", "Empfindliche Personen, etwa mit Atemwegs- oder Herzerkrankungen"),
                    2,
                    "Menschen mit Atemwegs- oder Herzerkrankungen gehören zu den besonders Schutzbedürftigen und sollen Anstrengungen im Freien vermeiden.",
                    "UBA LQI", "UBA Ozon",
                ),
                frage(
                    "Wann ist bei Ozon die beste Zeit, um das Haus zu lüften?",
                    listOf("Früh morgens", "Am Nachmittag", "Den ganzen Tag über"),
                    0,
                    "Lüften Sie früh morgens und halten Sie die Fenster danach geschlossen.",
                    "UBA Ozon",
                ),
            ),
            "Die Ozonwerte sind gesunken. Sie können wieder wie gewohnt lüften und sich im Freien bewegen.",
            listOf("UBA Ozon", "UBA LQI"),
        ),
        gefahr(
            GefahrTyp.SCHNEEFALL,
            Kernreaktion(
                anweisung = "Möglichst zuhause bleiben, Fahrten verschieben und die Warnlage über Radio und Warn-Apps verfolgen.",
                wennDannIchForm = "bleibe ich zuhause, verschiebe meine Fahrten und verfolge die Warnlage über Radio und Warn-App",
                nachweis = aufgabe(
                    "Der DWD warnt vor starkem Schneefall. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Geplante Fahrten verschieben",
                    "Zuhause bleiben",
                    "Die Warnlage über Radio und Warn-App verfolgen",
                ),
                niemalsRegeln = listOf(
                    "Nicht ohne Not losfahren — es drohen Staus und Sperrungen über Stunden",
                    "Nicht versuchen, dem Schneefall davonzufahren",
                ),
                quellenIds = listOf("BBK Kälte", "DWD Schneefall", "NGP Frost"),
            ),
            warnung(
                "Der Deutsche Wetterdienst warnt vor ergiebigem Schneefall mit Schneeverwehungen.",
                "in $ORT und Umgebung", "ab heute Mittag bis morgen früh", Warnstufe.WARNUNG, DWD_WARNT,
                "Verschieben Sie Fahrten und bleiben Sie möglichst zuhause.",
                "Verfolgen Sie die Warnlage über Radio und Warn-Apps.",
            ),
            listOf(
                frage(
                    "Warum verschieben Sie bei starkem Schneefall auch kurze Fahrten?",
                    listOf("Bei Schnee und Verwehungen drohen Staus und Sperrungen über Stunden", "Winterreifen sind bei Schnee nicht erlaubt", "Fahrten sind kein Problem, es geht nur um Fußwege"),
                    0,
                    "Bei Schnee und Verwehungen drohen Staus und Sperrungen über Stunden — deshalb bleiben Sie möglichst zuhause.",
                    "BBK Kälte", "DWD Schneefall",
                ),
                frage(
                    "Was droht zusätzlich, wenn zum Schneefall starker Wind kommt?",
                    listOf("Nichts — Wind bläst die Straßen frei", "Schneeverwehungen, die Straßen unpassierbar machen können", "Hitze"),
                    1,
                    "Der DWD warnt bei Wind eigens vor Schneeverwehungen — Straßen können in kurzer Zeit unpassierbar werden.",
                    "DWD Schneeverwehung",
                ),
            ),
            "Der Schneefall hat aufgehört. Fahren Sie erst los, wenn die Straßen geräumt sind, und rechnen Sie weiter mit Glätte.",
            listOf("BBK Kälte", "DWD Schneefall", "DWD Schneeverwehung", "NGP Frost", "DWD Glatteis"),
        ),
        gefahr(
            GefahrTyp.GLATTEIS,
            Kernreaktion(
                anweisung = "Fahrten möglichst verschieben. Ist eine Fahrt unvermeidbar: Scheiben komplett freikratzen, volltanken, Decken mitnehmen und extrem angepasst fahren.",
                wennDannIchForm = "verschiebe ich meine Fahrt — oder kratze die Scheiben komplett frei und fahre extrem angepasst",
                nachweis = Nachweis.Serienbild(
                    "Ihre komplett freigekratzte Windschutzscheibe",
                    setOf("Windshield", "Windscreen", "Car", "Vehicle"),
                ),
                niemalsRegeln = listOf(
                    "Niemals mit vereisten Scheiben losfahren",
                    "Nicht zügig fahren, um schneller von der glatten Straße zu kommen",
                ),
                quellenIds = listOf("NGP Frost", "DWD Glatteis"),
            ),
            warnung(
                "Der Deutsche Wetterdienst warnt vor Glatteis durch gefrierenden Regen. Straßen und Gehwege werden spiegelglatt.",
                "in $ORT und Umgebung", "ab heute Abend bis morgen Mittag", Warnstufe.ERHEBLICHE_GEFAHR, DWD_WARNT,
                "Verschieben Sie Fahrten, wenn es irgend geht.",
                "Kratzen Sie vor jeder Fahrt die Scheiben komplett frei.",
                "Fahren Sie extrem angepasst.",
            ),
            listOf(
                frage(
                    "Was ist bei einer Glatteiswarnung Ihre erste Wahl?",
                    listOf("Früher losfahren, um vor dem Eis anzukommen", "Die Fahrt verschieben", "Mit Schneeketten wie gewohnt fahren"),
                    1,
                    "Bei Glatteis gilt zuerst: Fahrten verschieben. Nur wenn eine Fahrt unvermeidbar ist, fahren Sie extrem angepasst.",
                    "DWD Glatteis",
                ),
                frage(
                    "Was gehört zu einer unvermeidbaren Fahrt bei Glatteis?",
                    listOf("Volltanken und Decken mitnehmen", "Den Reifendruck absenken", "Die Scheiben erst unterwegs freitauen lassen"),
                    0,
                    "Ist die Fahrt unvermeidbar: möglichst volltanken, Decken mitnehmen — und erst mit komplett freigekratzten Scheiben losfahren.",
                    "DWD Glatteis", "NGP Frost",
                ),
            ),
            "Die Glatteisgefahr ist vorüber. Rechnen Sie auf Brücken und im Schatten noch mit einzelnen glatten Stellen.",
            listOf("NGP Frost", "DWD Glatteis", "DWD Extremglatteis"),
        ),
        gefahr(
            GefahrTyp.LAWINE,
            Kernreaktion(
                anweisung = "Gesperrte Hänge und Bereiche niemals betreten. Bei großer Lawinengefahr (Stufe 4) Touren auf mäßig steiles Gelände beschränken.",
                wennDannIchForm = "betrete ich keine gesperrten Bereiche und bleibe bei Stufe 4 im mäßig steilen Gelände",
                nachweis = aufgabe(
                    "Sie planen eine Tour im Winter. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Lawinenlagebericht und Gefahrenstufe prüfen",
                    "Gesperrte Hänge und Bereiche ausschließen",
                    "Bei Stufe 4 nur mäßig steiles Gelände wählen",
                ),
                niemalsRegeln = listOf(
                    "Niemals gesperrte Hänge betreten — auch nicht am Rand der Sperrung",
                    "Bei Stufe 4 keine Steilhänge",
                ),
                quellenIds = listOf("DAV Pistenskitouren", "LWZ Bayern"),
            ),
            warnung(
                "Der Lawinenwarndienst meldet große Lawinengefahr (Stufe 4). Einzelne Hänge und Pisten sind gesperrt.",
                "Hanglagen in $ORT und Umgebung", "heute und morgen", Warnstufe.ERHEBLICHE_GEFAHR,
                "Im Ernstfall veröffentlichen die Lawinenwarndienste der Länder den Lawinenlagebericht; Sperrungen geben Gemeinden und Bergbahnen bekannt.",
                "Betreten Sie keine gesperrten Hänge und Bereiche.",
                "Beschränken Sie Touren auf mäßig steiles Gelände.",
                "Meiden Sie Steilhänge.",
            ),
            listOf(
                frage(
                    "Was bedeutet eine Sperrung wegen Lawinensprengung?",
                    listOf("Lebensgefahr — der Bereich wird nicht betreten", "Eine Empfehlung für Ungeübte", "Sie gilt nur für Skifahrer, nicht für Fußgänger"),
                    0,
                    "Sperrungen für Pistenpräparierung oder Lawinensprengungen bedeuten Lebensgefahr — gesperrte Bereiche werden niemals betreten.",
                    "DAV Pistenskitouren",
                ),
                frage(
                    "Der Lagebericht meldet Stufe 4. Wie heißt diese Stufe?",
                    listOf("Gering", "Mäßig", "Groß"),
                    2,
                    "Stufe 4 heißt „Groß“: Touren beschränken sich dann auf mäßig steiles Gelände.",
                    "LWZ Bayern",
                ),
            ),
            "Der Lawinenwarndienst hat die Gefahrenstufe gesenkt. Beachten Sie weiterhin alle Sperrungen.",
            listOf("DAV Pistenskitouren", "LWZ Bayern", "BBK Lawinen"),
        ),
        gefahr(
            GefahrTyp.TRINKWASSER_AUSFALL,
            Kernreaktion(
                anweisung = "Badewanne und Gefäße mit Brauchwasser füllen, Trinkwasser nur zum Trinken und Kochen nutzen und die Nachbarn informieren — besonders ältere Menschen.",
                wennDannIchForm = "fülle ich die Badewanne mit Brauchwasser, spare mein Trinkwasser und sage meinen Nachbarn Bescheid",
                nachweis = Nachweis.Serienbild(
                    "Ihre mit Brauchwasser gefüllte Badewanne",
                    setOf("Bathtub", "Bathroom", "Tap", "Plumbing fixture"),
                ),
                niemalsRegeln = listOf(
                    "Trinkwasser niemals für die Toilettenspülung verschwenden",
                    "Die Nachbarn nicht uninformiert lassen",
                ),
                quellenIds = listOf("BBK 2025"),
            ),
            warnung(
                "Wegen eines Rohrbruchs wird die Trinkwasserversorgung unterbrochen.",
                "Versorgungsgebiet in $ORT", "ab heute Nachmittag, voraussichtlich bis morgen früh", Warnstufe.WARNUNG,
                "Im Ernstfall informieren der Wasserversorger und die Behörden vor Ort über Warn-Apps, Presse und Lautsprecherdurchsagen.",
                "Füllen Sie Badewanne und Eimer mit Brauchwasser.",
                "Nutzen Sie Trinkwasser nur zum Trinken und Kochen.",
                "Informieren Sie Ihre Nachbarn, besonders ältere Menschen.",
            ),
            listOf(
                frage(
                    "Wie viel Trinkwasser rechnen Sie je Person und Tag?",
                    listOf("Etwa einen halben Liter", "Etwa 2 Liter", "Etwa 10 Liter"),
                    1,
                    "Als Richtwert für den Vorrat gelten etwa 2 Liter je Person und Tag.",
                    "Goersch 2023",
                ),
                frage(
                    "Womit waschen Sie sich während des Ausfalls die Hände?",
                    listOf("Mit zurückgehaltenem Brauchwasser", "Gar nicht — Hygiene kann warten", "Mit dem letzten Trinkwasser"),
                    0,
                    "Das Trinkwasser bleibt für Trinken und Kochen. Für Hygiene und Toilettenspülung nutzen Sie zurückgehaltenes Brauchwasser.",
                    "BBK 2025", "BBK Hygiene-Notsituationen",
                ),
            ),
            "Die Trinkwasserversorgung läuft wieder. Lassen Sie das Wasser kurz laufen, bevor Sie es trinken, und beachten Sie Hinweise des Versorgers.",
            listOf("BBK 2025", "Goersch 2023", "BBK Hygiene-Notsituationen", "BBK Bevorraten (LS)", "BBK PiB-15"),
        ),
        gefahr(
            GefahrTyp.GAS_AUSFALL,
            Kernreaktion(
                anweisung = "Die Gasversorgung niemals selbst wiederherstellen — die Wiederinbetriebnahme ist Sache des Netzbetreibers. So viel Energie wie möglich sparen.",
                wennDannIchForm = "lasse ich Absperrhahn und Gasgeräte in Ruhe, warte auf den Netzbetreiber und spare Energie",
                nachweis = aufgabe(
                    "Die Gasversorgung ist unterbrochen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Absperrhahn und Gasgeräte in Ruhe lassen",
                    "Auf die Wiederinbetriebnahme durch den Netzbetreiber warten",
                    "Gasgeräte erst nach dessen Freigabe wieder nutzen",
                ),
                niemalsRegeln = listOf(
                    "Niemals selbst an Absperrhahn und Geräten hantieren, um die Versorgung wiederherzustellen",
                    "Sich als geschützter Haushalt nicht vom Energiesparen ausnehmen",
                ),
                quellenIds = listOf("DVGW G 03/2022", "BNetzA Gas"),
            ),
            warnung(
                "Wegen einer Störung im Gasnetz ist die Gasversorgung unterbrochen.",
                "mehrere Straßenzüge in $ORT", "seit heute Morgen, Dauer unbekannt", Warnstufe.WARNUNG,
                "Im Ernstfall informieren der Netzbetreiber und in einer Gasmangellage die Bundesnetzagentur über Presse, Internet und Rundfunk.",
                "Lassen Sie Absperrhahn und Gasgeräte in Ruhe.",
                "Warten Sie auf den Netzbetreiber.",
                "Sparen Sie Energie, wo es geht.",
            ),
            listOf(
                frage(
                    "Wer nimmt die Gasversorgung nach einer Unterbrechung wieder in Betrieb?",
                    listOf("Jeder Haushalt selbst", "Der Netzbetreiber", "Ein hilfsbereiter Nachbar mit Werkzeug"),
                    1,
                    "Die Wiederinbetriebnahme ist Aufgabe des Netzbetreibers — Sie stellen die Versorgung niemals selbst wieder her.",
                    "DVGW G 03/2022",
                ),
                frage(
                    "Ihr Haushalt gilt in der Gasmangellage als geschützt. Was heißt das fürs Heizen?",
                    listOf("Trotzdem so viel Energie wie möglich sparen", "Wie gewohnt weiterheizen", "Die Heizung ganz abstellen"),
                    0,
                    "Jeder ist angehalten, so viel Energie wie möglich einzusparen — der Schutzstatus ändert daran nichts.",
                    "BNetzA Gas",
                ),
            ),
            "Der Netzbetreiber hat die Gasversorgung wieder in Betrieb genommen. Nutzen Sie Ihre Geräte erst nach seiner Freigabe.",
            listOf("DVGW G 03/2022", "BNetzA Gas"),
        ),
        gefahr(
            GefahrTyp.TK_AUSFALL,
            Kernreaktion(
                anweisung = "Nach Nachbarn sehen, besonders nach alleinlebenden und älteren Menschen, Behördeninformationen weitergeben und 110 und 112 für echte Notfälle freihalten.",
                wennDannIchForm = "sehe ich nach meinen Nachbarn, gebe Informationen der Behörden weiter und wähle 110 und 112 nur im echten Notfall",
                nachweis = aufgabe(
                    "Telefon und Internet sind ausgefallen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Radio einschalten und Behördeninformationen hören",
                    "Nach alleinlebenden und älteren Nachbarn sehen",
                    "Die Informationen an sie weitergeben",
                ),
                niemalsRegeln = listOf(
                    "Keine Testanrufe bei 110 oder 112, wenn das Netz wiederkommt",
                    "Alleinlebende Nachbarn nicht sich selbst überlassen",
                ),
                quellenIds = listOf("Münster Notfall", "BBK 2025"),
            ),
            warnung(
                "Mobilfunk, Festnetz und Internet sind großflächig ausgefallen.",
                "in $ORT und Umgebung", "seit heute Mittag, Dauer unbekannt", Warnstufe.WARNUNG,
                "Im Ernstfall informieren die Behörden über Rundfunk — empfangbar mit Batterie- oder Autoradio — und Lautsprecherdurchsagen.",
                "Hören Sie Behördeninformationen im Radio.",
                "Sehen Sie nach alleinlebenden und älteren Nachbarn.",
                "Halten Sie 110 und 112 für echte Notfälle frei.",
            ),
            listOf(
                frage(
                    "Wie erfahren Sie bei ausgefallenem Internet, was die Behörden melden?",
                    listOf("Über ein Batterie- oder Autoradio", "Per E-Mail", "Gar nicht"),
                    0,
                    "Rundfunk erreicht Sie auch ohne Netz — mit einem Batterie- oder Autoradio hören Sie die Informationen der Behörden.",
                    "BBK 2025",
                ),
                frage(
                    "Wozu sind 110 und 112 während des Ausfalls da?",
                    listOf("Für Auskünfte über die Dauer der Störung", "Nur für echte Notfälle", "Für einen kurzen Test, ob das Netz wieder geht"),
                    1,
                    "Die Notrufnummern sind für echte Notfälle da und müssen unbedingt freigehalten werden.",
                    "Münster Notfall",
                ),
            ),
            "Telefon und Internet funktionieren wieder. Verzichten Sie auf Testanrufe bei den Notrufnummern.",
            listOf("Münster Notfall", "BBK 2025"),
        ),
        gefahr(
            GefahrTyp.BARGELD_AUSFALL,
            Kernreaktion(
                anweisung = "Ruhig bleiben, Automaten und Schalter nicht stürmen und mit der Bargeldreserve nur das Nötigste kaufen — die Reserve einteilen.",
                wennDannIchForm = "bleibe ich ruhig, kaufe mit meiner Bargeldreserve nur das Nötigste und teile sie ein",
                nachweis = aufgabe(
                    "Kartenzahlung und Geldautomaten sind gestört. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Ruhig bleiben — nicht zum Schalter drängen",
                    "Die Bargeldreserve prüfen",
                    "Einkäufe auf das Nötigste beschränken",
                    "Die Reserve über die nächsten Tage einteilen",
                ),
                niemalsRegeln = listOf(
                    "Niemals Automaten oder Bankschalter stürmen",
                    "Die Reserve nicht für Großeinkäufe ausgeben",
                ),
                quellenIds = listOf("EZB 2025"),
            ),
            warnung(
                "Kartenzahlung und Geldautomaten sind wegen einer technischen Störung großflächig ausgefallen.",
                "in $ORT und Umgebung", "seit heute Morgen, Dauer unbekannt", Warnstufe.GEFAHRENINFORMATION,
                "Im Ernstfall informieren Banken, Bundesbank und Behörden über Rundfunk und Presse.",
                "Bleiben Sie ruhig und drängen Sie nicht zu Automaten und Schaltern.",
                "Kaufen Sie mit Ihrer Bargeldreserve nur das Nötigste.",
                "Teilen Sie die Reserve ein.",
            ),
            listOf(
                frage(
                    "Was passiert mit Ihrem Guthaben, wenn die Geldautomaten gestört sind?",
                    listOf("Es verfällt nach drei Tagen", "Es bleibt erhalten", "Es wird an den Nächsten in der Schlange ausgezahlt"),
                    1,
                    "Die Bargeldversorgung ist krisenfest organisiert — Ihr Guthaben bleibt erhalten.",
                    "EZB 2025",
                ),
                frage(
                    "Wofür stehen die rund 72 Stunden bei der Bargeldreserve?",
                    listOf("Eine feste gesetzliche Vorgabe", "Eine Orientierung für den Grundbedarf, keine feste Regel", "Den Höchstbetrag, den Banken auszahlen"),
                    1,
                    "Die rund 72 Stunden sind eine Orientierung für den Grundbedarf, keine feste Regel.",
                    "EZB 2025",
                ),
            ),
            "Kartenzahlung und Geldautomaten funktionieren wieder. Füllen Sie Ihre Bargeldreserve bei Gelegenheit wieder auf.",
            listOf("EZB 2025", "Bundesbank 2023"),
        ),
        gefahr(
            GefahrTyp.RAUCH,
            Kernreaktion(
                anweisung = "Ist der Fluchtweg verraucht: in der Wohnung bleiben, Tür geschlossen halten, die 112 rufen und sich am Fenster bemerkbar machen. Erst springen, wenn die Feuerwehr dazu auffordert.",
                wennDannIchForm = "bleibe ich bei verrauchtem Fluchtweg in der Wohnung, halte die Tür zu, rufe die 112 und zeige mich am Fenster",
                nachweis = aufgabe(
                    "Ihr Fluchtweg ist verraucht. Bringen Sie die Schritte in die richtige Reihenfolge.",
                    "Die Wohnungstür geschlossen halten",
                    "Die 112 anrufen",
                    "Sich am Fenster bemerkbar machen",
                    "Erst springen, wenn die Feuerwehr dazu auffordert",
                ),
                niemalsRegeln = listOf(
                    "Niemals springen, bevor die Feuerwehr dazu auffordert",
                    "Die Wohnungstür nicht öffnen, um ins Treppenhaus zu rufen",
                ),
                quellenIds = listOf("vfdb/DFV 2019"),
            ),
            warnung(
                "Im Treppenhaus Ihres Wohnhauses breitet sich dichter Rauch aus. Der Fluchtweg ist abgeschnitten.",
                "Ihr Wohnhaus in $ORT", "jetzt", Warnstufe.EXTREME_GEFAHR, SELBST_ALARMIEREN,
                "Halten Sie die Wohnungstür geschlossen.",
                "Rufen Sie die 112.",
                "Machen Sie sich am Fenster bemerkbar.",
            ),
            listOf(
                frage(
                    "Das Treppenhaus ist voller Rauch. Nehmen Sie diesen Weg nach draußen?",
                    listOf("Ja, mit angehaltenem Atem", "Nein — in der Wohnung bleiben, Tür zu, 112 rufen", "Ja, mit einem Tuch vor dem Mund"),
                    1,
                    "Die geschlossene Tür hält dem Rauch eine Weile stand; am Fenster machen Sie sich bemerkbar — dort holt die Feuerwehr Sie heraus.",
                    "vfdb/DFV 2019",
                ),
                frage(
                    "Warum warten Sie am Fenster auf die Aufforderung der Feuerwehr, bevor Sie springen?",
                    listOf("Das Sprungpolster muss sich erst vollständig entfalten", "Aus Höflichkeit", "Es gibt keinen Grund — je früher, desto besser"),
                    0,
                    "Springen Sie auf keinen Fall vor der Aufforderung — das Sprungpolster muss sich erst vollständig entfalten.",
                    "vfdb/DFV 2019",
                ),
            ),
            "Die Feuerwehr hat den Rauch abgeleitet. Verlassen Sie die Wohnung erst, wenn die Einsatzkräfte es sagen.",
            listOf("vfdb/DFV 2019", "BBK 2025"),
        ),
        gefahr(
            GefahrTyp.EXPLOSION,
            Kernreaktion(
                anweisung = "Weg von den Fenstern: unten und innen Schutz suchen und nicht nachsehen. In beschädigten Gebäuden kein offenes Feuer benutzen.",
                wennDannIchForm = "gehe ich weg von den Fenstern nach unten und innen und sehe nicht nach",
                nachweis = aufgabe(
                    "Es besteht Explosionsgefahr. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Weg von Fenstern und Glasflächen gehen",
                    "Unten und innen im Gebäude Schutz suchen",
                    "Dort bleiben und auf Durchsagen achten",
                ),
                niemalsRegeln = listOf(
                    "Niemals ans Fenster gehen, um nachzusehen",
                    "In beschädigten Gebäuden keine Streichhölzer oder Feuerzeuge benutzen",
                ),
                quellenIds = listOf("BBK Explosion", "BBK 2025"),
            ),
            warnung(
                "Nach einem Unfall in einem Chemiebetrieb besteht unmittelbare Explosionsgefahr.",
                "Umgebung des Werksgeländes in $ORT", "ab sofort bis auf Widerruf", Warnstufe.EXTREME_GEFAHR, BEHOERDEN_WARNEN,
                "Gehen Sie weg von Fenstern und Glasflächen.",
                "Suchen Sie unten und innen im Gebäude Schutz.",
                "Sehen Sie nicht nach.",
            ),
            listOf(
                frage(
                    "Was sind die Hauptgefahren einer Explosion?",
                    listOf("Vor allem der Lärm", "Druckwelle, umherfliegende Trümmer und Glassplitter", "Nur der Brand danach"),
                    1,
                    "Druckwelle, umherfliegende Trümmer und Glassplitter sind die Hauptgefahren einer Explosion.",
                    "BBK Explosion",
                ),
                frage(
                    "Wo finden Sie im Gebäude den besten Schutz?",
                    listOf("Unten und innen, weg von Fenstern", "Am Fenster, um die Lage zu überblicken", "Auf dem Dachboden"),
                    0,
                    "Bei Explosionen schützen Distanz und Masse: unten und innen bleiben — weg von den Fenstern.",
                    "BBK Explosion",
                ),
            ),
            "Die Explosionsgefahr ist gebannt. Betreten Sie beschädigte Gebäude nicht und benutzen Sie dort kein offenes Feuer.",
            listOf("BBK Explosion", "BBK 2025", "BBK Sirenen"),
        ),
        gefahr(
            GefahrTyp.EVAKUIERUNG_KRIEG,
            Kernreaktion(
                anweisung = "Die Evakuierungsanordnung sofort befolgen: Notgepäck nehmen und auf den bekannt gegebenen Wegen zur Sammelstelle gehen.",
                wennDannIchForm = "nehme ich sofort mein Notgepäck und gehe auf den bekannt gegebenen Wegen zur Sammelstelle",
                nachweis = aufgabe(
                    "Die Evakuierung ist angeordnet. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Notgepäck mit Dokumenten, Medikamenten und Bargeld nehmen",
                    "Die Wohnung verlassen",
                    "Auf den bekannt gegebenen Wegen zur Sammelstelle gehen",
                    "Dort den Anweisungen der Einsatzkräfte folgen",
                ),
                niemalsRegeln = listOf(
                    "Eine Evakuierungsanordnung niemals ignorieren oder hinauszögern",
                    "Nicht auf eigene Faust irgendwohin fahren",
                ),
                quellenIds = listOf("Hamburg 2024", "BfS Evakuierung", "BBK Notgepäck"),
            ),
            warnung(
                "Wegen einer militärischen Bedrohungslage ordnen die Behörden die Evakuierung Ihres Wohngebiets an.",
                "Wohngebiete in $ORT", "ab sofort", Warnstufe.EXTREME_GEFAHR, BEHOERDEN_WARNEN,
                "Nehmen Sie Ihr Notgepäck.",
                "Verlassen Sie Ihre Wohnung.",
                "Gehen Sie auf den bekannt gegebenen Wegen zur Sammelstelle.",
            ),
            listOf(
                frage(
                    "Was nehmen Sie bei einer Evakuierung mit?",
                    listOf("Möglichst viel Hausrat", "Ihr Notgepäck mit Dokumenten, Medikamenten und Bargeld", "Nichts — es wird ja für alles gesorgt"),
                    1,
                    "Mitgenommen wird nur das Notwendigste — vor allem Dokumente, Ausweise, Medikamente und Bargeld.",
                    "BBK Notgepäck",
                ),
                frage(
                    "Was richten die Behörden für die Evakuierten in den betroffenen Gemeinden ein?",
                    listOf("Sammelstellen", "Nichts — jeder sorgt für sich", "Nur Parkplätze an der Autobahn"),
                    0,
                    "In den betroffenen Gemeinden werden Sammelstellen eingerichtet — die Wege dorthin werden bekannt gegeben.",
                    "BfS Evakuierung",
                ),
            ),
            "Die Evakuierung ist aufgehoben. Kehren Sie erst zurück, wenn die Behörden es bekannt geben.",
            listOf("Hamburg 2024", "BfS Evakuierung", "BBK Notgepäck", "BBK Zivilschutz", "BBK Zivile Verteidigung", "BBK Sirenen"),
        ),
        gefahr(
            GefahrTyp.TERROR,
            Kernreaktion(
                anweisung = "Sich nicht zusätzlich in Gefahr bringen und den Bereich meiden. Ist Flucht nicht möglich: einschließen, verbarrikadieren, leise sein, Licht aus — weg von Türen und Fenstern.",
                wennDannIchForm = "meide ich den Bereich — und kann ich nicht fliehen, schließe ich mich ein, bin leise und bleibe fern von Tür und Fenster",
                nachweis = aufgabe(
                    "Flucht ist nicht möglich. Bringen Sie die Schritte beim Verstecken in die richtige Reihenfolge.",
                    "In einen Raum gehen und sich einschließen",
                    "Die Tür verbarrikadieren",
                    "Licht aus und leise sein",
                    "Fern von Tür und Fenster bleiben",
                ),
                niemalsRegeln = listOf(
                    "Nicht zum Tatort fahren, um zu helfen, zu filmen oder zu übertragen",
                    "Die Tür des Verstecks nicht einen Spalt offen lassen",
                ),
                quellenIds = listOf("ProPK 2017"),
            ),
            warnung(
                "In der Innenstadt ereignet sich eine Gewalttat. Die Polizei ist mit starken Kräften im Einsatz.",
                "Innenstadt in $ORT", "ab sofort bis auf Widerruf", Warnstufe.EXTREME_GEFAHR,
                "Im Ernstfall warnt die Polizei über NINA, Rundfunk und ihre Kanäle in sozialen Medien.",
                "Meiden Sie den betroffenen Bereich.",
                "Ist Flucht nicht möglich: Schließen Sie sich ein und seien Sie leise.",
                "Halten Sie sich fern von Türen und Fenstern.",
            ),
            listOf(
                frage(
                    "Warum schalten Sie im Versteck das Licht aus?",
                    listOf("Um Strom zu sparen", "Damit die Polizei Sie findet", "Um nicht auf sich aufmerksam zu machen"),
                    2,
                    "Beim Verstecken gilt: einschließen, verbarrikadieren, leise sein, Licht aus — nichts soll auf Sie aufmerksam machen.",
                    "ProPK 2017",
                ),
                frage(
                    "Wo halten Sie sich im Versteck auf?",
                    listOf("Fern von Türen und Fenstern", "Direkt an der Tür, um zu lauschen", "Am Fenster, um Hilfe zu winken"),
                    0,
                    "Im Versteck bleiben Sie weg von Türen und Fenstern.",
                    "ProPK 2017",
                ),
            ),
            "Die Polizei hat die Lage beendet. Folgen Sie weiter den Anweisungen der Einsatzkräfte.",
            listOf("ProPK 2017", "ProPK Extremgefahr"),
        ),
        gefahr(
            GefahrTyp.DROHNENANGRIFF,
            Kernreaktion(
                anweisung = "Melden statt handeln: verdächtige Drohnen der Bundespolizei (0800 6 888 000) oder der 110 melden. Nach einem Einschlag unten und innen bleiben, weg von Fenstern.",
                wennDannIchForm = "melde ich die Drohne der Bundespolizei oder der 110 und bleibe drinnen, unten und weg von den Fenstern",
                nachweis = aufgabe(
                    "Eine verdächtige Drohne ist zu sehen. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Abstand halten und Deckung suchen",
                    "Die Drohne der Bundespolizei (0800 6 888 000) oder der 110 melden",
                    "Drinnen unten und innen bleiben, weg von Fenstern",
                ),
                niemalsRegeln = listOf(
                    "Niemals selbst gegen die Drohne vorgehen — die Abwehr ist Sache der Behörden",
                    "Nicht ans Fenster gehen, um die Einschlagstelle zu sehen",
                ),
                quellenIds = listOf("Bundespolizei Drohnen", "LBA Drohnen", "BBK Explosion", "WarnFit-Einordnung Drohnen"),
            ),
            warnung(
                "Über dem Stadtgebiet wurden verdächtige Drohnen gesichtet. Einschläge sind nicht auszuschließen.",
                "in $ORT und Umgebung", "ab sofort bis auf Widerruf", Warnstufe.ERHEBLICHE_GEFAHR, BEHOERDEN_WARNEN,
                "Halten Sie Abstand und suchen Sie Deckung.",
                "Melden Sie Drohnen der Bundespolizei (0800 6 888 000) oder der 110.",
                "Bleiben Sie drinnen, unten und weg von Fenstern.",
            ),
            listOf(
                frage(
                    "Über welche Wege melden Sie eine verdächtige Drohne?",
                    listOf("In sozialen Netzwerken", "Bundespolizei-Hotline 0800 6 888 000 oder Notruf 110", "Am Infoschalter des nächsten Flughafens"),
                    1,
                    "Die amtlichen Meldewege sind die Bundespolizei-Hotline 0800 6 888 000 und der Notruf 110.",
                    "Bundespolizei Drohnen", "LBA Drohnen",
                ),
                frage(
                    "Was schützt bei Explosionen am besten?",
                    listOf("Distanz und Masse", "Glas und Licht", "Höhe und Aussicht"),
                    0,
                    "Bei Explosionen schützen Distanz und Masse: unten und innen bleiben, weg von Fenstern.",
                    "BBK Explosion",
                ),
            ),
            "Die Drohnengefahr ist vorüber. Melden Sie Schäden oder verdächtige Trümmer der Polizei und berühren Sie nichts.",
            listOf("Bundespolizei Drohnen", "LBA Drohnen", "BBK Explosion", "WarnFit-Einordnung Drohnen", "BBK Sirenen"),
        ),
        gefahr(
            GefahrTyp.RAKETENANGRIFF,
            Kernreaktion(
                anweisung = "Beim Heulton sofort nach unten und innen: in den Keller oder einen innenliegenden Raum — über die Treppe, nie mit dem Aufzug.",
                wennDannIchForm = "gehe ich beim Heulton sofort über die Treppe in den Keller oder einen innenliegenden Raum",
                nachweis = aufgabe(
                    "Luftalarm. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Weg von den Fenstern",
                    "Über die Treppe nach unten gehen",
                    "Im Keller oder innenliegenden Raum bleiben",
                    "Auf Durchsagen und die Entwarnung achten",
                ),
                niemalsRegeln = listOf(
                    "Niemals den Aufzug benutzen",
                    "Nicht ins Dachgeschoss ausweichen",
                ),
                quellenIds = listOf("BBK Explosion", "BBK Sirenen"),
            ),
            warnung(
                "Luftalarm: Es besteht die Gefahr von Raketeneinschlägen.",
                "in $ORT und Umgebung", "ab sofort bis zur Entwarnung", Warnstufe.EXTREME_GEFAHR, BEHOERDEN_WARNEN,
                "Gehen Sie weg von den Fenstern.",
                "Gehen Sie über die Treppe in den Keller oder einen innenliegenden Raum.",
                "Bleiben Sie dort bis zur Entwarnung.",
            ),
            listOf(
                frage(
                    "Welches Sirenensignal bedeutet Warnung?",
                    listOf("Ein gleichbleibender Dauerton von einer Minute", "Ein auf- und abschwellender Heulton", "Drei kurze Töne"),
                    1,
                    "Die Warnung ist ein auf- und abschwellender Heulton. Die Entwarnung ist ein gleichbleibender Dauerton von einer Minute.",
                    "BBK Sirenen",
                ),
                frage(
                    "Welche Räume bieten bei Luftalarm Schutz?",
                    listOf("Fensterlose Keller und innenliegende Räume", "Das Dachgeschoss", "Der verglaste Wintergarten"),
                    0,
                    "Schutz liegt unten und innen — fensterlose Keller und innenliegende Räume.",
                    "BBK Explosion",
                ),
            ),
            "Der Luftalarm ist beendet. Verlassen Sie den Schutzraum und meiden Sie Einschlagstellen und Trümmer.",
            listOf("BBK Explosion", "BBK Sirenen", "BBK Schutzräume", "BBK Zivilschutz"),
        ),
        gefahr(
            GefahrTyp.KAMPFHANDLUNGEN,
            Kernreaktion(
                anweisung = "Im Gebäude bleiben — unten und innen, zwei Wände zwischen sich und draußen — und den Anweisungen der Behörden folgen.",
                wennDannIchForm = "bleibe ich im Gebäude unten und innen, mit zwei Wänden zwischen mir und draußen, und folge den Anweisungen der Behörden",
                nachweis = aufgabe(
                    "Militärische Gefahrenlage. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Ins Gebäude gehen",
                    "Nach unten und innen gehen — zwei Wände zwischen sich und draußen",
                    "Radio oder Warn-App einschalten und den Anweisungen folgen",
                ),
                niemalsRegeln = listOf(
                    "Nicht im Freien oder im Auto ausharren",
                    "Nicht selbst nachsehen, statt den Behörden zu folgen",
                ),
                quellenIds = listOf("BBK Explosion", "BBK 2025"),
            ),
            warnung(
                "Zivilschutz-Warnung: militärische Gefahrenlage in Ihrer Region.",
                "in $ORT und Umgebung", "ab sofort bis auf Widerruf", Warnstufe.EXTREME_GEFAHR, BEHOERDEN_WARNEN,
                "Bleiben Sie im Gebäude, unten und innen.",
                "Halten Sie zwei Wände zwischen sich und draußen.",
                "Folgen Sie den Anweisungen der Behörden.",
            ),
            listOf(
                frage(
                    "Was meint die Zwei-Wände-Logik?",
                    listOf("Man stellt sich in eine Zimmerecke", "Man sucht ein Haus mit zwei Eingängen", "Zwischen Ihnen und draußen liegen mindestens zwei Wände"),
                    2,
                    "Schutz bietet das Gebäude nach der Zwei-Wände-Logik: unten und innen bleiben, zwei Wände zwischen sich und draußen.",
                    "BBK Explosion",
                ),
                frage(
                    "Warum richten Sie sich nach den Anweisungen der Behörden?",
                    listOf("Weil sie die Lage kennen", "Nur weil es Pflicht ist", "Tun Sie nicht — Bekannte vor Ort wissen es besser"),
                    0,
                    "Folgen Sie den Anweisungen der Behörden: Sie kennen die Lage.",
                    "BBK Explosion", "BBK 2025",
                ),
            ),
            "Die Behörden heben die Warnung auf. Verlassen Sie das Gebäude erst nach deren Freigabe und meiden Sie beschädigte Bereiche.",
            listOf("BBK Explosion", "BBK 2025", "BBK Zivilschutz", "BBK Schutzräume", "BBK Sirenen"),
        ),
        gefahr(
            GefahrTyp.DESINFORMATION,
            Kernreaktion(
                anweisung = "Sich an amtliche Kanäle halten — NINA, Rundfunk, Behördenseiten. Zweifelhafte Inhalte nicht weiterleiten, sondern der Plattform melden.",
                wennDannIchForm = "leite ich die Meldung nicht weiter, prüfe sie bei NINA, im Rundfunk oder auf Behördenseiten und melde zweifelhafte Beiträge",
                nachweis = aufgabe(
                    "Eine dramatische Meldung taucht in Ihrem Feed auf. Bringen Sie Ihre Schritte in die richtige Reihenfolge.",
                    "Die Meldung nicht weiterleiten",
                    "Bei NINA, Rundfunk oder Behördenseiten gegenprüfen",
                    "Zweifelhafte Beiträge der Plattform melden",
                ),
                niemalsRegeln = listOf(
                    "Keine Falschmeldung weiterleiten — auch nicht als warnenden Screenshot",
                    "Sich nicht nach der Zahl der Teilungen richten",
                ),
                quellenIds = listOf("BReg Desinformation", "BBK Desinformation", "BSI Desinformation", "BBK 2025"),
            ),
            warnung(
                "In sozialen Netzwerken verbreiten sich Falschmeldungen über eine angebliche Gefahrenlage.",
                "in $ORT und Umgebung", "seit heute Morgen", Warnstufe.GEFAHRENINFORMATION,
                "Im Ernstfall informieren die Behörden über NINA, Rundfunk und ihre eigenen Internetseiten.",
                "Leiten Sie die Meldung nicht weiter.",
                "Prüfen Sie sie bei NINA, im Rundfunk oder auf Behördenseiten.",
                "Melden Sie zweifelhafte Beiträge der Plattform.",
            ),
            listOf(
                frage(
                    "Warum teilen Sie eine Falschmeldung auch nicht mit dem Hinweis, dass sie falsch ist?",
                    listOf("Weil jede Weitergabe ihre Reichweite vergrößert", "Weil Screenshots verboten sind", "Das Teilen mit Hinweis ist unbedenklich"),
                    0,
                    "Auch ein warnender Screenshot ist Weitergabe — und jede Weitergabe vergrößert die Reichweite der Falschmeldung.",
                    "BReg Desinformation", "BSI Desinformation",
                ),
                frage(
                    "Über welche Kanäle warnen Behörden verlässlich?",
                    listOf("Über Kettennachrichten im Messenger", "Über die Warn-App NINA und das Radio", "Über Beiträge mit den meisten Teilungen"),
                    1,
                    "Behörden warnen über verlässliche Kanäle wie die Warn-App NINA und das Radio.",
                    "BBK 2025", "BBK Desinformation",
                ),
            ),
            "Die Behörden haben die Falschmeldung richtiggestellt. Es besteht keine Gefahr.",
            listOf("BReg Desinformation", "BBK Desinformation", "BSI Desinformation", "bpb Desinformation", "BBK 2025"),
        ),
    ).associateBy { it.typ }

    /** Gefahren, bei denen im Ernstfall auch Sirenen warnen; das Feedback erklärt dort die Signale. */
    private val MIT_SIRENE = setOf(
        GefahrTyp.GEFAHRSTOFF, GefahrTyp.HOCHWASSER, GefahrTyp.STURMFLUT, GefahrTyp.EXPLOSION,
        GefahrTyp.EVAKUIERUNG_KRIEG, GefahrTyp.DROHNENANGRIFF, GefahrTyp.RAKETENANGRIFF, GefahrTyp.KAMPFHANDLUNGEN,
    )

    /**
     * Looks the entry up in the map built from the list above, which holds 28 entries, one per
     * type listed there. getValue throws NoSuchElementException for a type that has no entry, so
     * every GefahrTyp that callers may pass needs its own gefahr call in that list. If two calls
     * used the same type, associateBy would keep only the later one, and the earlier entry would
     * vanish without an error. The map keeps the order of the list, which is the order
     * FundstellenV1 walks the entries when it builds its keys.
     */
    fun eintrag(typ: GefahrTyp): GefahrEintrag = eintraege.getValue(typ)

    /**
     * Answers by membership in MIT_SIRENE, which names eight types: hazardous substances, flood,
     * storm surge, explosion, war evacuation, drone attack, missile attack and combat. These are
     * exactly the entries whose echteQuelle text names sirens, either through BEHOERDEN_WARNEN or
     * in their own flood and storm surge texts. The set is kept apart from the entries, so
     * changing the siren mention in a warning text does not change this result; both need editing
     * together. Any type outside the set, including those without an entry, returns false rather
     * than throwing.
     */
    fun zeigtSirenenHinweis(typ: GefahrTyp): Boolean = typ in MIT_SIRENE
}
