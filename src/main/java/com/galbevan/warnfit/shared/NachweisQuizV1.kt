/*
 * Holds a fixed, read-only question catalogue for the lesson check, keyed by hazard type, with no
 * behaviour beyond constructing that data. The `NachweisQuizV1` singleton builds its single map on
 * first access to the object and then keeps it as shared, unchanging state. Callers look up a
 * hazard and get its questions. Each question grades itself only through `answerIndex`, which
 * points into its own `options` list, and carries an explanation and short source labels for
 * display after answering. Because the labels are plain strings, nothing here resolves them to
 * full references.
 */
package com.galbevan.warnfit.shared

/**
 * Lektionsnachweis-Fragen v1.
 * Pro Gefahrentyp 2 Multiple-Choice-Fragen mit je 3 Antworten (1 richtig + 2 ablenkend),
 * jeweils mit Erklärung und Quellenangaben.
 */
object NachweisQuizV1 {

    /**
     * Entries are read with `get` or indexing, and a `GefahrTyp` without an entry yields null, so
     * callers must handle that case. `mapOf` keeps insertion order when iterating, and a repeated
     * key would silently keep only its last list. `answerIndex` is zero-based and only valid for
     * the stored option order. For example, the second `GEFAHRSTOFF` question has index 1, which
     * selects the "Nicht draußen bleiben…" option. Reordering or shuffling options therefore
     * requires moving or remapping the index, and every index must stay below its list's size.
     */
    val fragenJeGefahr: Map<GefahrTyp, List<QuizFrage>> = mapOf(
        GefahrTyp.GEFAHRSTOFF to listOf(
            QuizFrage(
                prompt = "Die Gefahrstoffwarnung läuft noch, Ihnen fehlt etwas aus dem " +
                    "Supermarkt um die Ecke. Was gilt für den kurzen Weg?",
                options = listOf(
                    "Sie bleiben im Gebäude — niemals ins Freie laufen",
                    "Einkäufe sind erlaubt, solange Sie zügig gehen und Abstand " +
                        "zur Rauchwolke halten",
                    "Wer schnell läuft und die Luft anhält, ist auf kurzen Wegen sicher",
                ),
                answerIndex = 0,
                explanation = "Während der Lage gilt: im Gebäude bleiben und niemals ins " +
                    "Freie laufen. Das Gebäude verlassen Sie erst nach der Entwarnung.",
                quellen = listOf("BBK Gefahrstoff-Haus", "BBK 2025"),
            ),
            QuizFrage(
                prompt = "Vom Gehweg aus filmen Nachbarn die Rauchwolke über dem Industriegebiet. " +
                    "Sie sind ebenfalls noch draußen. Was ist richtig?",
                options = listOf(
                    "Solange der Wind die Wolke von Ihnen wegträgt, dürfen Sie draußen zuschauen",
                    "Nicht draußen bleiben, um zu filmen oder zu schauen — das nächste " +
                        "geschlossene Gebäude aufsuchen",
                    "Kurz filmen ist in Ordnung, wenn Sie danach sofort hineingehen",
                ),
                answerIndex = 1,
                explanation = "Im Warngebiet bleibt niemand draußen, um zu filmen oder zu " +
                    "schauen: Achten Sie auf die Durchsagen und suchen Sie das nächste " +
                    "geschlossene Gebäude auf.",
                quellen = listOf("BBK Gefahrstoff-Freien"),
            ),
        ),
        GefahrTyp.STURM to listOf(
            QuizFrage(
                prompt = "Eine amtliche Sturmwarnung erreicht Sie zu Hause. Was tun Sie an Ihren " +
                    "Fenstern, bevor Sie an Ihren Schutzplatz gehen?",
                options = listOf(
                    "Die Fenster kippen, damit sich der Winddruck ausgleichen kann",
                    "Fenster schließen und Roll- oder Fensterläden zumachen",
                    "Rollläden offen lassen, um umherfliegende Teile rechtzeitig zu sehen",
                ),
                answerIndex = 1,
                explanation = "Fenster und Rollläden werden geschlossen. Danach halten Sie sich " +
                    "von ungeschützten Öffnungen fern — an Ihrem Schutzplatz mit " +
                    "Abstand zu Fensterflächen.",
                quellen = listOf("BBK Sturm-Hagel"),
            ),
            QuizFrage(
                prompt = "Ein Tornado kommt direkt auf Sie zu, Sie sind im Freien — kein Keller " +
                    "und kein massives Gebäude erreichbar. Was tun Sie zur Not?",
                options = listOf(
                    "In ein geparktes Auto steigen — das Blech schützt vor dem Wirbelsturm",
                    "Aufrecht stehen bleiben und den Tornado im Blick behalten",
                    "Sich flach auf den Boden legen, am besten in eine Mulde",
                ),
                answerIndex = 2,
                explanation = "Sicher sind Keller und massive Steinhäuser; sind sie nicht " +
                    "erreichbar, legen Sie sich im Freien notfalls flach in eine Mulde. " +
                    "Ein Auto kann der Tornado in die Höhe heben.",
                quellen = listOf("DWD 2022"),
            ),
        ),
        GefahrTyp.HOCHWASSER to listOf(
            QuizFrage(
                prompt = "Das Hochwasser steigt, Sie gehen nach oben ins höhere Stockwerk. Was nehmen Sie mit?",
                options = listOf(
                    "Möbel und Elektrogeräte — das Teuerste zuerst",
                    "Dokumente, Medikamente und Wertsachen sowie Lebensmittel und Wasser",
                    "Nur den Haustürschlüssel — mehr ist nicht nötig",
                ),
                answerIndex = 1,
                explanation = "Mit nach oben gehören Dokumente, Medikamente und Wertsachen sowie " +
                    "Lebensmittel und Wasser — die Dokumentenmappe ist fester Teil der gelernten Reaktion.",
                quellen = listOf("NGP Hochwasser"),
            ),
            QuizFrage(
                prompt = "Auf Ihrem Fußweg liegt eine überflutete Senke, das Wasser wirkt " +
                    "flach und ruhig. Gehen Sie hindurch?",
                options = listOf(
                    "Ja — bei stehendem Wasser besteht keine Gefahr, nur bei Strömung",
                    "Ja, langsam und am Rand entlang ist es sicher",
                    "Nein — niemals durch fließendes oder stehendes Wasser gehen, auch nicht durch flaches",
                ),
                answerIndex = 2,
                explanation = "Es droht Lebensgefahr: Unter der Wasseroberfläche sind Hindernisse wie " +
                    "offene Schächte und hochgedrückte Kanaldeckel nicht zu erkennen — zu Fuß genauso wie im Auto.",
                quellen = listOf(
                    "NGP Hochwasser",
                    "BBK Hochwasser-Handeln",
                    "NGP Regen",
                ),
            ),
        ),
        GefahrTyp.STROMAUSFALL to listOf(
            QuizFrage(
                prompt = "Jemand schlägt vor, zum Heizen den Holzkohlegrill hereinzuholen — " +
                    "eine gefährliche Gaskonzentration würde man doch rechtzeitig riechen. Stimmt das?",
                options = listOf(
                    "Ja — Kohlenmonoxid riecht stechend und warnt rechtzeitig",
                    "Nein — Kohlenmonoxid ist farb- und geruchlos; man bemerkt die Vergiftung nicht",
                    "Ja — solange ein Fenster gekippt ist, sammelt sich kein gefährliches Gas",
                ),
                answerIndex = 1,
                explanation = "Grill, Campingkocher ohne Innenraum-Zulassung und Heizstrahler gehören " +
                    "niemals in Innenräume: Das entstehende Kohlenmonoxid ist farb- und geruchlos und tötet im Schlaf.",
                quellen = listOf(
                    "BBK Stromausfall",
                    "BBK 2025",
                    "Goersch 2023",
                ),
            ),
            QuizFrage(
                prompt = "Sie möchten die kalte Wohnung übergangsweise beheizen. Welche Geräte " +
                    "kommen dafür in Innenräumen überhaupt infrage?",
                options = listOf(
                    "Nur Geräte, die ausdrücklich für Innenräume zugelassen sind",
                    "Jeder Gasheizstrahler — Hauptsache, er steht stabil und kippsicher",
                    "Auch der Holzkohlegrill, wenn er nur kurz brennt",
                ),
                answerIndex = 0,
                explanation = "Ohne Innenraum-Zulassung entsteht lebensgefährliches Kohlenmonoxid — " +
                    "verwenden Sie in Innenräumen nur ausdrücklich dafür zugelassene Geräte.",
                quellen = listOf(
                    "BBK 2025",
                    "BBK Stromausfall",
                ),
            ),
        ),
        GefahrTyp.TRINKWASSER to listOf(
            QuizFrage(
                prompt = "Auf Ihrem Handy erscheint eine Warnung zum Trinkwasser in Ihrem " +
                    "Versorgungsgebiet. Was ist Ihre gelernte erste Reaktion?",
                options = listOf(
                    "Sicherheitshalber alles Leitungswasser abkochen — das deckt jede Anordnung ab",
                    "Sich genau erkundigen, was die Behörden anordnen — und bis dahin Wasser aus dem Vorrat nutzen",
                    "Leitungswasser weiter nutzen, bis die Meldung noch einmal bestätigt wird",
                ),
                answerIndex = 1,
                explanation = "Abkochgebot und Nutzungsverbot verlangen Unterschiedliches — deshalb " +
                    "zählt der genaue Wortlaut der Anordnung. Bis zur Klärung sind Sie mit Ihrem Vorrat versorgt.",
                quellen = listOf(
                    "Goersch 2023",
                    "UBA TrinkwV 62-68",
                ),
            ),
            QuizFrage(
                prompt = "Die Warnung gilt weiter, Sie leben aus Ihrem Wasservorrat. Mit welcher " +
                    "Menge rechnen Sie je Person?",
                options = listOf(
                    "Ein halber Liter je Person und Tag reicht aus",
                    "Mit etwa 2 Litern je Person und Tag",
                    "Wasser aus dem Vorrat wird nur zum Trinken gebraucht, eine Mengenplanung ist unnötig",
                ),
                answerIndex = 1,
                explanation = "Als Richtwert für den Vorrat gelten etwa 2 Liter je Person und Tag — " +
                    "genau dafür ist der Getränkevorrat da.",
                quellen = listOf("Goersch 2023"),
            ),
        ),
        GefahrTyp.EVAKUIERUNG to listOf(
            QuizFrage(
                prompt = "Die Räumung ist angekündigt, Sie greifen Ihr Notgepäck. Was darf beim " +
                    "Verlassen der Wohnung auf keinen Fall fehlen?",
                options = listOf(
                    "Kleidung für mehrere Wochen — man weiß nie, wie lange es dauert",
                    "Vor allem Dokumente, Ausweise, Medikamente und Bargeld",
                    "Schmuck, Fernseher und andere Wertgegenstände aus der ganzen Wohnung",
                ),
                answerIndex = 1,
                explanation = "Mitgenommen wird nur das Notwendigste — vor allem Dokumente, Ausweise, " +
                    "Medikamente und Bargeld.",
                quellen = listOf("BBK Notgepäck"),
            ),
            QuizFrage(
                prompt = "Die Entschärfung läuft noch, an der Absperrung wirkt alles ruhig. Wann " +
                    "kehren Sie in Ihre Wohnung zurück?",
                options = listOf(
                    "Sobald keine Einsatzkräfte mehr zu sehen sind",
                    "Sobald die ersten Nachbarn zurückgehen, schließen Sie sich an",
                    "Erst wenn die Behörden die Sperrung aufgehoben haben — vorher niemals ins geräumte Gebiet zurück",
                ),
                answerIndex = 2,
                explanation = "Bis zur abgeschlossenen Entschärfung gibt es keine Rückkehr — " +
                    "befolgen Sie die Anweisungen der Ordnungskräfte.",
                quellen = listOf("Essen Bombenfund"),
            ),
        ),
        GefahrTyp.HITZEWELLE to listOf(
            QuizFrage(
                prompt = "Sie joggen regelmäßig. In welche Tageszeit legen Sie Ihren Lauf " +
                    "während der Hitzewelle?",
                options = listOf(
                    "In die Mittagszeit — wer dann trainiert, härtet sich am besten ab",
                    "In die kühleren Morgen- oder Abendstunden — nicht in die Mittagshitze",
                    "Die Tageszeit ist egal, solange Sie danach genug trinken",
                ),
                answerIndex = 1,
                explanation = "Sport und schwere körperliche Arbeit gehören nicht in die Mittagshitze — " +
                    "verlegen Sie Anstrengung in die frühen Morgen- oder späten Abendstunden.",
                quellen = listOf(
                    "NGP Hitze",
                    "BBK Hitze",
                    "Goersch 2023",
                ),
            ),
            QuizFrage(
                prompt = "Die Hitzewelle dauert seit Tagen an, Sie selbst kommen gut zurecht. " +
                    "Woran denken Sie darüber hinaus?",
                options = listOf(
                    "An nichts weiter — bei Hitze ist jeder für sich selbst verantwortlich",
                    "Besuche verschieben, um bei der Hitze niemanden zu stören",
                    "Nach älteren Angehörigen und alleinlebenden Nachbarn sehen",
                ),
                answerIndex = 2,
                explanation = "Passen Sie auf Menschen in Ihrer Umgebung auf — besonders Kinder, ältere " +
                    "Menschen und alleinlebende Nachbarn brauchen bei Hitze Aufmerksamkeit.",
                quellen = listOf("NGP Hitze"),
            ),
        ),
        GefahrTyp.HAUSBRAND to listOf(
            QuizFrage(
                prompt = "Ihr Rauchmelder alarmiert, der Weg nach draußen ist frei von Rauch. " +
                    "In welcher Reihenfolge handeln Sie?",
                options = listOf(
                    "Raum verlassen, Tür schließen (nicht abschließen), Gebäude verlassen — " +
                        "und erst draußen die 112 rufen",
                    "Zuerst aus der Wohnung die 112 anrufen und dort auf Anweisungen warten",
                    "Zuerst in der Wohnung die Brandquelle suchen und einen Löschversuch unternehmen",
                ),
                answerIndex = 0,
                explanation = "Erst in Sicherheit bringen, dann alarmieren: Raum verlassen, Tür " +
                    "schließen, Gebäude verlassen — der Notruf 112 erfolgt aus dem " +
                    "sicheren Bereich draußen.",
                quellen = listOf(
                    "vfdb/DFV 2019",
                    "BBK 2025",
                ),
            ),
            QuizFrage(
                prompt = "Es brennt im Haus, Sie wohnen in einem oberen Stockwerk und das " +
                    "Treppenhaus ist rauchfrei. Wie kommen Sie nach unten?",
                options = listOf(
                    "Mit dem Aufzug — das geht am schnellsten",
                    "Über die Treppe — den Aufzug benutzen Sie im Brandfall niemals",
                    "Egal wie — Hauptsache, Sie sind schnell unten",
                ),
                answerIndex = 1,
                explanation = "Fahrstühle dürfen im Brandfall nicht benutzt werden — der Weg " +
                    "nach draußen führt über die Treppe.",
                quellen = listOf("vfdb/DFV 2022"),
            ),
        ),
        GefahrTyp.GASGERUCH to listOf(
            QuizFrage(
                prompt = "Im Treppenhaus riecht es nach Gas. Ein Nachbar will sich zur " +
                    "Beruhigung eine Zigarette anzünden. Was gilt?",
                options = listOf(
                    "Eine Zigarette ist harmlos, solange kein Gasgerät in unmittelbarer Nähe ist",
                    "Kein offenes Feuer — auch kein Feuerzeug und keine Zigarette",
                    "Rauchen wird erst gefährlich, wenn der Gasgeruch sehr stark ist",
                ),
                answerIndex = 1,
                explanation = "Beim Gasgeruch gilt „Keine Flammen, keine Funken!“ — schon ein Funke " +
                    "kann das Gas-Luft-Gemisch zünden.",
                quellen = listOf(
                    "DVGW Gasgeruch",
                    "BBK Explosion",
                ),
            ),
            QuizFrage(
                prompt = "Sie stehen nach dem Gasgeruch draußen mit Abstand zum Haus. Wen rufen " +
                    "Sie jetzt an?",
                options = listOf(
                    "Zuerst den Vermieter — er kennt die Gasanlage am besten",
                    "Niemanden — Sie warten ab, ob sich der Geruch verflüchtigt",
                    "Den Gasnotdienst — oder, wenn Sie dessen Nummer nicht haben, die 112",
                ),
                answerIndex = 2,
                explanation = "Auch ein Mobiltelefon kann zünden — deshalb erfolgt der Anruf erst " +
                    "draußen: beim Gasnotdienst des Netzbetreibers oder, ohne dessen " +
                    "Nummer, über die 112.",
                quellen = listOf("DVGW Gasgeruch"),
            ),
        ),
        GefahrTyp.GEWITTER to listOf(
            QuizFrage(
                prompt = "Das Gewitter bricht los, Sie sind auf einem Parkplatz — kein " +
                    "Gebäude in der Nähe, aber Ihr Auto steht dort. Was tun Sie?",
                options = listOf(
                    "Sich neben das Auto stellen, weil das Metall den Blitz auf sich zieht",
                    "Ins Auto steigen — im Auto sind Sie bei Gewitter sicher",
                    "Unter dem nächsten großen Baum warten, bis der Regen nachlässt",
                ),
                answerIndex = 1,
                explanation = "Gebäude bieten den besten Schutz — ist keines erreichbar, schützt " +
                    "notfalls das Auto: Dort sind Sie bei Gewitter sicher.",
                quellen = listOf("BBK Sturm-Hagel"),
            ),
            QuizFrage(
                prompt = "Das Gewitter zieht direkt über Ihren Ort. Was tun Sie drinnen mit " +
                    "Fernseher und Computer?",
                options = listOf(
                    "Nichts — in modernen Häusern schützt die Sicherung automatisch",
                    "Nur ausschalten — der Standby-Modus genügt",
                    "Die Netzstecker ziehen — empfindliche Geräte vom Netz nehmen",
                ),
                answerIndex = 2,
                explanation = "Ohne Blitzschutzanlage können Stromleitungen Blitzstrom ins Haus " +
                    "tragen — deshalb zieht man bei Gewitter die Stecker empfindlicher Geräte.",
                quellen = listOf(
                    "BBK Sturm-Hagel",
                    "VDE Blitzschutz",
                ),
            ),
        ),
        GefahrTyp.STARKREGEN to listOf(
            QuizFrage(
                prompt = "Eine amtliche Starkregen-Warnung erreicht Sie zuhause. Welche " +
                    "Schutzmaßnahme gehört jetzt zu Ihrer Kernreaktion?",
                options = listOf(
                    "Ich schalte in gefährdeten Räumen den Strom ab.",
                    "Ich hole das Auto noch schnell aus der Tiefgarage.",
                    "Ich öffne die Kellerfenster, damit eindringendes Wasser wieder ablaufen kann.",
                ),
                answerIndex = 0,
                explanation = "Wasser in Räumen kann Steckdosen und Geräte unter Strom setzen. " +
                    "Deshalb gehört zur Kernreaktion, in gefährdeten Räumen den Strom " +
                    "abzuschalten.",
                quellen = listOf(
                    "BBK Starkregen",
                    "NGP Regen",
                    "BBK 2025",
                ),
            ),
            QuizFrage(
                prompt = "Der Starkregen wird heftiger, Wasser dringt in tiefliegende Bereiche " +
                    "Ihres Hauses ein. Wohin begeben Sie sich?",
                options = listOf(
                    "In den Keller, um das Wasser dort abzuschöpfen.",
                    "In ein höher gelegenes Stockwerk.",
                    "Vor das Haus, um Abflüsse und Gullys freizuräumen.",
                ),
                answerIndex = 1,
                explanation = "Bei Starkregen führt Ihr Weg nach oben: Das höher gelegene " +
                    "Stockwerk ist das Fluchtgeschoss.",
                quellen = listOf(
                    "NGP Regen",
                    "BBK 2025",
                ),
            ),
        ),
        GefahrTyp.STURMFLUT to listOf(
            QuizFrage(
                prompt = "Für Ihren Wohnbereich an der Küste wird wegen der Sturmflut eine " +
                    "Evakuierung angeordnet. Ihr Haus wirkt Ihnen stabil genug. Was tun Sie?",
                options = listOf(
                    "Ich bleibe — das Haus hat schon andere Sturmfluten überstanden.",
                    "Ich befolge die Anordnung und verlasse das Gebiet.",
                    "Ich warte, bis das Wasser meine Straße erreicht, und entscheide dann.",
                ),
                answerIndex = 1,
                explanation = "Eine angeordnete Evakuierung dürfen Sie niemals ignorieren: Im " +
                    "Evakuierungsfall müssen Sie Ihre Wohnung auf jeden Fall verlassen.",
                quellen = listOf(
                    "NGP Sturmflut",
                    "Hamburg 2024",
                ),
            ),
            QuizFrage(
                prompt = "Die Sturmflutwarnung läuft, Sie bereiten Ihr Haus vor. Was stellen " +
                    "Sie ab, wenn es möglich ist?",
                options = listOf(
                    "Strom und Gas.",
                    "Nichts — die Versorgung soll so lange wie möglich weiterlaufen.",
                    "Nur das Wasser am Haupthahn.",
                ),
                answerIndex = 0,
                explanation = "Wenn möglich, stellen Sie bei einer Sturmflutwarnung Strom und Gas ab " +
                    "— danach bringen Sie Wertsachen nach oben und gehen selbst in ein " +
                    "oberes Stockwerk.",
                quellen = listOf(
                    "Hamburg 2024",
                    "NGP Sturmflut",
                ),
            ),
        ),
        GefahrTyp.LUFTBELASTUNG to listOf(
            QuizFrage(
                prompt = "Für morgen ist eine hohe Ozonbelastung gemeldet. Wie planen Sie Ihren Tag?",
                options = listOf(
                    "Früh morgens lüften und trainieren — tagsüber bleiben die " +
                        "Fenster zu und anstrengende Arbeit im Freien entfällt.",
                    "Mittags trainieren und dabei alle Fenster öffnen.",
                    "Den ganzen Tag drinnen bleiben und dauerhaft bei offenem Fenster lüften.",
                ),
                answerIndex = 0,
                explanation = "Die Kernreaktion bündelt beides: körperliche Anstrengung im Freien " +
                    "in den frühen Morgen oder Abend verlegen — und morgens lüften, " +
                    "danach die Fenster geschlossen halten.",
                quellen = listOf("UBA Ozon"),
            ),
            QuizFrage(
                prompt = "Ihre Mutter hat eine Herzerkrankung und will trotz gemeldeter " +
                    "schlechter Luftqualität am Nachmittag schwere Gartenarbeit erledigen. " +
                    "Was raten Sie ihr?",
                options = listOf(
                    "Weitermachen — Bewegung an der frischen Luft stärkt das Herz.",
                    "Die Arbeit auf den frühen Morgen oder Abend verlegen — auf " +
                        "Menschen mit Herzerkrankungen ist jetzt besonders zu achten.",
                    "Die Arbeit ist in Ordnung, solange sie dabei viel trinkt.",
                ),
                answerIndex = 1,
                explanation = "Menschen mit Atemwegs- oder Herzerkrankungen gehören zu den besonders " +
                    "Schutzbedürftigen: Empfindliche Personen sollen körperliche " +
                    "Anstrengungen im Freien vermeiden.",
                quellen = listOf(
                    "UBA LQI",
                    "UBA Ozon",
                ),
            ),
        ),
        GefahrTyp.SCHNEEFALL to listOf(
            QuizFrage(
                prompt = "Der DWD warnt vor ergiebigem Schneefall mit Verwehungen. Für heute " +
                    "haben Sie eine Einkaufsfahrt in die Nachbarstadt geplant. Was tun Sie?",
                options = listOf(
                    "Ich fahre wie geplant — mit Winterreifen ist das kein Problem.",
                    "Ich verschiebe die Fahrt und bleibe zuhause.",
                    "Ich fahre sofort los, um dem Schneefall zuvorzukommen.",
                ),
                answerIndex = 1,
                explanation = "Die Kernreaktion bei starkem Schneefall lautet: möglichst zuhause " +
                    "bleiben und Fahrten verschieben. Bei Schnee und Verwehungen drohen " +
                    "Staus und Sperrungen über Stunden.",
                quellen = listOf(
                    "BBK Kälte",
                    "DWD Schneefall",
                    "DWD Glatteis",
                ),
            ),
            QuizFrage(
                prompt = "Es schneit seit Stunden weiter. Wie bleiben Sie über die " +
                    "Entwicklung der Lage auf dem Laufenden?",
                options = listOf(
                    "Über Radio und Warn-Apps — dort verfolge ich die Warnlage.",
                    "Ich gehe regelmäßig hinaus und messe die Schneehöhe.",
                    "Gar nicht — eine einmal ausgegebene Warnung ändert sich nicht mehr.",
                ),
                answerIndex = 0,
                explanation = "Zur gelernten Reaktion gehört, die Warnlage über Radio und Warn-Apps zu " +
                    "verfolgen und die Wetterwarnungen zu beachten.",
                quellen = listOf(
                    "NGP Frost",
                    "BBK Kälte",
                ),
            ),
        ),
        GefahrTyp.GLATTEIS to listOf(
            QuizFrage(
                prompt = "Über Nacht sind Ihre Autoscheiben zugefroren, Sie sind spät dran. " +
                    "Was gilt, bevor Sie losfahren?",
                options = listOf(
                    "Ein Guckloch auf der Fahrerseite reicht für die kurze Strecke.",
                    "Erst losfahren, wenn die Scheiben vollständig freigekratzt sind.",
                    "Mit laufendem Gebläse starten — die Scheiben tauen während der Fahrt frei.",
                ),
                answerIndex = 1,
                explanation = "Niemals mit vereisten Scheiben losfahren: Sie sorgen erst für gute " +
                    "Sicht und kratzen die Scheibe komplett frei.",
                quellen = listOf("NGP Frost"),
            ),
            QuizFrage(
                prompt = "Trotz Glatteiswarnung lässt sich eine Fahrt nicht verschieben. Wie " +
                    "bereiten Sie sich vor?",
                options = listOf(
                    "Volltanken, Decken einpacken und extrem angepasst fahren.",
                    "Möglichst zügig fahren, um nur kurz auf der glatten Straße zu sein.",
                    "Den Reifendruck deutlich absenken — das verbessert die Haftung auf Eis.",
                ),
                answerIndex = 0,
                explanation = "Wenn eine Fahrt unvermeidbar ist, gilt: extrem angepasste " +
                    "Fahrweise, möglichst volltanken und Decken mitnehmen.",
                quellen = listOf("DWD Glatteis"),
            ),
        ),
        GefahrTyp.LAWINE to listOf(
            QuizFrage(
                prompt = "Im Skigebiet ist ein Hang für Lawinensprengungen gesperrt — dort liegt " +
                    "verlockend unverspurter Pulverschnee. Was tun Sie?",
                options = listOf(
                    "Ich fahre kurz hinein, bevor gesprengt wird.",
                    "Ich betrete den gesperrten Bereich unter keinen Umständen.",
                    "Ich fahre nur am äußersten Rand der Sperrung.",
                ),
                answerIndex = 1,
                explanation = "Gesperrte Hänge und abgesperrte Bereiche werden niemals betreten: " +
                    "Sperrungen für Pistenpräparierung oder Lawinensprengungen bedeuten Lebensgefahr.",
                quellen = listOf("DAV Pistenskitouren"),
            ),
            QuizFrage(
                prompt = "Der Lagebericht meldet große Lawinengefahr (Stufe 4), Sie wollen " +
                    "dennoch auf Tour. Welches Gelände kommt überhaupt noch infrage?",
                options = listOf(
                    "Steilhänge — dort liegt der beste Schnee.",
                    "Jedes Gelände, wenn Sie früh am Morgen starten.",
                    "Nur mäßig steiles Gelände — Steilhänge und gesperrte Bereiche werden gemieden.",
                ),
                answerIndex = 2,
                explanation = "Bei Stufe 4 („Groß“) beschränken sich Touren auf mäßig steiles " +
                    "Gelände; gesperrte Bereiche und Steilhänge werden gemieden.",
                quellen = listOf("LWZ Bayern"),
            ),
        ),
        GefahrTyp.TRINKWASSER_AUSFALL to listOf(
            QuizFrage(
                prompt = "Mitten im Wasserausfall muss die Toilette gespült werden. Welches " +
                    "Wasser nehmen Sie dafür?",
                options = listOf(
                    "Trinkwasser aus den gefüllten Flaschen — bei der Hygiene wird nicht gespart.",
                    "Zurückgehaltenes Brauchwasser, etwa aus der gefüllten Badewanne.",
                    "Gar keines — die Spülung bleibt tabu, bis die Leitung wieder läuft.",
                ),
                answerIndex = 1,
                explanation = "Trinkwasser wird niemals für die Toilettenspülung verschwendet — dafür " +
                    "halten Sie Brauchwasser zurück.",
                quellen = listOf("BBK 2025"),
            ),
            QuizFrage(
                prompt = "Die Warnung vor dem Wasserausfall ist gerade eingegangen, Ihr " +
                    "Haushalt ist versorgt. Woran denken Sie jetzt noch?",
                options = listOf(
                    "Ich informiere meine Nachbarn, besonders ältere Menschen.",
                    "An nichts weiter — jeder Haushalt ist für sich selbst verantwortlich.",
                    "Ich rufe die Feuerwehr an, damit sie Wasser vorbeibringt.",
                ),
                answerIndex = 0,
                explanation = "Zur gelernten Reaktion gehört, Nachbarn zu informieren — amtliche " +
                    "Warnungen sollen an Nachbarschaft, Freundeskreis und Familie weitergegeben werden.",
                quellen = listOf("BBK 2025"),
            ),
        ),
        GefahrTyp.GAS_AUSFALL to listOf(
            QuizFrage(
                prompt = "Die Gasversorgung in Ihrer Straße ist unterbrochen. Ihr Nachbar " +
                    "schlägt vor, gemeinsam an Absperrhahn und Geräten zu hantieren, um " +
                    "sie wieder in Gang zu bringen. Was gilt?",
                options = listOf(
                    "Zu zweit können wir das gefahrlos versuchen.",
                    "Niemals selbst versuchen, die Versorgung wiederherzustellen — das " +
                        "ist Sache des Netzbetreibers.",
                    "Selbst hantieren ist erlaubt, solange dabei alle Fenster geöffnet sind.",
                ),
                answerIndex = 1,
                explanation = "Die Gasversorgung stellen Sie niemals selbst wieder her — die " +
                    "Wiederinbetriebnahme ist Aufgabe des Netzbetreibers.",
                quellen = listOf("DVGW G 03/2022"),
            ),
            QuizFrage(
                prompt = "In der Gasmangellage ruft die Bundesnetzagentur zum Energiesparen " +
                    "auf. Was bedeutet das für Sie als privaten Haushalt?",
                options = listOf(
                    "So viel Energie wie möglich einsparen — auch als geschützter Kunde.",
                    "Nichts — geschützte Haushalte dürfen normal weiterheizen.",
                    "Sparen müssen nur Industrie und Gewerbe.",
                ),
                answerIndex = 0,
                explanation = "Jeder ist angehalten, so viel Energie wie möglich einzusparen — der " +
                    "Schutzstatus der Haushalte ändert daran nichts.",
                quellen = listOf("BNetzA Gas"),
            ),
        ),
        GefahrTyp.TK_AUSFALL to listOf(
            QuizFrage(
                prompt = "Mobilfunk, Festnetz und Internet sind großflächig ausgefallen. Im " +
                    "Nachbarhaus lebt eine ältere Frau allein. Was gehört jetzt zu Ihrer " +
                    "Reaktion?",
                options = listOf(
                    "Ich sehe nach ihr — besonders alleinlebende und ältere Menschen " +
                        "brauchen jetzt Aufmerksamkeit.",
                    "Ich warte ab — sie wird schon anrufen, wenn etwas ist.",
                    "Ich bitte den Notruf, regelmäßig nach ihr zu schauen.",
                ),
                answerIndex = 0,
                explanation = "Bei einem Netzausfall sehen Sie nach Nachbarn, besonders nach " +
                    "alleinlebenden und älteren Menschen — und geben Behördeninformationen " +
                    "an sie weiter.",
                quellen = listOf("Münster Notfall", "BBK 2025"),
            ),
            QuizFrage(
                prompt = "Nach dem Ausfall zeigt Ihr Handy wieder Empfang. Sie möchten wissen, " +
                    "ob der Notruf wieder funktioniert. Was gilt?",
                options = listOf(
                    "Kurz die 112 anrufen und nachfragen — das dauert ja nur Sekunden.",
                    "Keine Testanrufe — die Notrufnummern bleiben echten Notfällen vorbehalten.",
                    "Die 112 anwählen und sofort auflegen — das zählt nicht als Anruf.",
                ),
                answerIndex = 1,
                explanation = "Die Notrufnummern sind für echte Notfälle da — keine Testanrufe, wenn " +
                    "das Netz wiederkommt: 110 und 112 müssen unbedingt freigehalten werden.",
                quellen = listOf("Münster Notfall"),
            ),
        ),
        GefahrTyp.BARGELD_AUSFALL to listOf(
            QuizFrage(
                prompt = "Kartenzahlung und Geldautomaten sind großflächig gestört. Vor Ihrer " +
                    "Bankfiliale drängt sich eine aufgeregte Menge. Was tun Sie?",
                options = listOf(
                    "Ich stelle mich an und hebe so viel ab wie möglich.",
                    "Ich bleibe ruhig und dränge nicht zum Schalter — die Bargeldversorgung " +
                        "ist krisenfest organisiert, mein Guthaben bleibt erhalten.",
                    "Ich fahre von Automat zu Automat, bis einer funktioniert.",
                ),
                answerIndex = 1,
                explanation = "Niemals Automaten oder Bankschalter stürmen: Die Bargeldversorgung " +
                    "ist krisenfest organisiert, Ihr Guthaben bleibt erhalten.",
                quellen = listOf("EZB 2025"),
            ),
            QuizFrage(
                prompt = "Die Störung dauert an, Sie haben nur Ihre Bargeldreserve. Wie gehen " +
                    "Sie beim Einkaufen vor?",
                options = listOf(
                    "Ich beschränke meine Einkäufe auf das Nötigste und teile die Reserve ein.",
                    "Ich kaufe groß ein, solange die Geschäfte noch geöffnet haben.",
                    "Ich gebe die Reserve zügig aus — in Krisen verliert Bargeld an Wert.",
                ),
                answerIndex = 0,
                explanation = "Die rund 72 Stunden sind eine Orientierung für den Grundbedarf, keine " +
                    "feste Regel — die Reserve trägt nur, wenn Sie das Nötigste kaufen " +
                    "und einteilen.",
                quellen = listOf("EZB 2025"),
            ),
        ),
        GefahrTyp.RAUCH to listOf(
            QuizFrage(
                prompt = "Ihr Fluchtweg ist abgeschnitten, Sie stehen am Fenster. Unten " +
                    "entfaltet die Feuerwehr ein Sprungpolster. Wann springen Sie?",
                options = listOf(
                    "Sofort — jede Sekunde zählt.",
                    "Erst, wenn die Feuerwehr mich ausdrücklich dazu auffordert.",
                    "Sobald das Polster den Boden berührt.",
                ),
                answerIndex = 1,
                explanation = "Springen Sie auf keinen Fall, bevor Sie dazu aufgefordert werden — " +
                    "das Sprungpolster muss sich erst vollständig entfalten.",
                quellen = listOf("vfdb/DFV 2019"),
            ),
            QuizFrage(
                prompt = "Sie haben sich vor dem Rauch zurück in die Wohnung gerettet, die Tür " +
                    "ist zu, die 112 ist alarmiert. Wie machen Sie die Einsatzkräfte auf " +
                    "sich aufmerksam?",
                options = listOf(
                    "Ich öffne die Wohnungstür einen Spalt, um ins Treppenhaus zu rufen.",
                    "Ich mache mich am Fenster bemerkbar.",
                    "Gar nicht — die Feuerwehr findet mich auch so.",
                ),
                answerIndex = 1,
                explanation = "Die geschlossene Tür hält dem Rauch eine Weile stand; am geöffneten " +
                    "Fenster machen Sie sich bemerkbar — dort holt die Feuerwehr Sie heraus.",
                quellen = listOf("vfdb/DFV 2019"),
            ),
        ),
        GefahrTyp.EXPLOSION to listOf(
            QuizFrage(
                prompt = "Eine Warnung vor Explosionsgefahr ist aktiv, draußen hat es geknallt. " +
                    "Ihr erster Impuls: ans Fenster gehen und nachsehen. Was gilt?",
                options = listOf(
                    "Kurz nachsehen ist in Ordnung, wenn man Abstand zur Scheibe hält.",
                    "Nicht ans Fenster — Druckwelle, Trümmer und Glassplitter sind die Hauptgefahren.",
                    "Besser auf den Balkon treten, dort gibt es kein Glas.",
                ),
                answerIndex = 1,
                explanation = "Gehen Sie niemals ans Fenster, um nachzusehen: Druckwelle, " +
                    "umherfliegende Trümmer und Glassplitter sind die Hauptgefahren einer " +
                    "Explosion.",
                quellen = listOf(
                    "BBK Explosion",
                    "BBK 2025",
                ),
            ),
            QuizFrage(
                prompt = "Nach einer Explosion ist Ihr Treppenhaus dunkel und das Gebäude " +
                    "beschädigt. Ihr Nachbar will sich mit dem Feuerzeug leuchten. " +
                    "Was sagen Sie?",
                options = listOf(
                    "Kein offenes Feuer — Gasleitungen könnten zerstört sein.",
                    "Kurz leuchten ist in Ordnung, solange es nicht nach Gas riecht.",
                    "Feuerzeug ist besser als gar kein Licht.",
                ),
                answerIndex = 0,
                explanation = "In beschädigten Gebäuden niemals Streichhölzer oder Feuerzeuge " +
                    "benutzen — Gasleitungen könnten zerstört sein und Gas austreten.",
                quellen = listOf("BBK Explosion"),
            ),
        ),
        GefahrTyp.EVAKUIERUNG_KRIEG to listOf(
            QuizFrage(
                prompt = "Für Ihr Wohngebiet wird eine Evakuierung angeordnet. Sie möchten " +
                    "lieber abwarten, ob es wirklich ernst wird. Was gilt?",
                options = listOf(
                    "Abwarten ist in Ordnung — meist wird ohnehin entwarnt.",
                    "Die Anordnung gilt sofort — „Evakuierung bedeutet: Bringen Sie " +
                        "sich in Sicherheit!“",
                    "Ich gehe erst, wenn die Nachbarn auch gehen.",
                ),
                answerIndex = 1,
                explanation = "Eine Evakuierungsanordnung wird niemals ignoriert oder hinausgezögert — " +
                    "„Evakuierung bedeutet: Bringen Sie sich in Sicherheit!“",
                quellen = listOf("Hamburg 2024"),
            ),
            QuizFrage(
                prompt = "Die Evakuierung läuft, Sie stehen mit Ihrem Notgepäck vor der Tür. " +
                    "Wohin wenden Sie sich?",
                options = listOf(
                    "Ich fahre auf eigene Faust irgendwohin — Hauptsache weg.",
                    "Ich gehe auf den angewiesenen Wegen zur Sammelstelle.",
                    "Ich warte an der Absperrung, um schnell zurückkehren zu können.",
                ),
                answerIndex = 1,
                explanation = "In den betroffenen Gemeinden werden Sammelstellen eingerichtet — " +
                    "folgen Sie den bekannt gegebenen Wegen dorthin.",
                quellen = listOf("BfS Evakuierung"),
            ),
        ),
        GefahrTyp.TERROR to listOf(
            QuizFrage(
                prompt = "Eine Gewalttat in Ihrer Nähe — Flucht ist nicht möglich, Sie " +
                    "verstecken sich in einem Büro. Wie verhalten Sie sich?",
                options = listOf(
                    "Ich schließe mich ein, verbarrikadiere die Tür, bin leise, mache " +
                        "das Licht aus und bleibe fern von Tür und Fenster.",
                    "Ich lasse die Tür einen Spalt offen, um die Lage zu verfolgen.",
                    "Ich lasse das Licht an, damit die Polizei mich schneller findet.",
                ),
                answerIndex = 0,
                explanation = "Beim Verstecken gilt: einschließen und verbarrikadieren, leise sein, " +
                    "Licht aus — weg von Türen und Fenstern.",
                quellen = listOf("ProPK 2017"),
            ),
            QuizFrage(
                prompt = "Über NINA erfahren Sie von einer Gewalttat in der Innenstadt. Sie " +
                    "sind zu Hause und unverletzt. Was tun Sie?",
                options = listOf(
                    "Ich fahre hin — vielleicht kann ich helfen.",
                    "Ich meide den betroffenen Bereich und bringe mich nicht zusätzlich in Gefahr.",
                    "Ich gehe hin und übertrage live, um andere zu warnen.",
                ),
                answerIndex = 1,
                explanation = "Es gilt die polizeiliche Grundregel, sich nicht zusätzlich in Gefahr " +
                    "zu bringen — meiden Sie den betroffenen Bereich.",
                quellen = listOf("ProPK 2017"),
            ),
        ),
        GefahrTyp.DROHNENANGRIFF to listOf(
            QuizFrage(
                prompt = "Über dem Sportplatz steht eine verdächtige Drohne in der Luft. Ein " +
                    "Nachbar holt eine Schleuder und ruft Sie dazu. Wie reagieren Sie?",
                options = listOf(
                    "Ich helfe ihm — zu zweit trifft man besser.",
                    "Ich rate ihm ab und melde die Drohne stattdessen der Bundespolizei " +
                        "(0800 6 888 000) oder der 110.",
                    "Ich warte ab, ob die Drohne von selbst verschwindet — gemeldet wird " +
                        "erst bei mehreren Sichtungen.",
                ),
                answerIndex = 1,
                explanation = "Melden statt handeln: Die amtlichen Meldewege sind die " +
                    "Bundespolizei-Hotline 0800 6 888 000 und der Notruf 110 — die Abwehr " +
                    "ist ausschließlich Sache der Behörden.",
                quellen = listOf(
                    "Bundespolizei Drohnen",
                    "LBA Drohnen",
                ),
            ),
            QuizFrage(
                prompt = "Nach einem Einschlag in der Nähe sitzen Sie geschützt in einem " +
                    "innenliegenden Raum. Vom Küchenfenster aus könnte man die " +
                    "Einschlagstelle sehen. Was tun Sie?",
                options = listOf(
                    "Kurz nachsehen — wenn es nicht mehr knallt, ist es vorbei.",
                    "Weg von den Fenstern bleiben — Splitter und Druckwelle treffen " +
                        "zuerst die Gebäudehülle.",
                    "Das Fenster öffnen, damit eine Druckwelle das Glas nicht eindrücken kann.",
                ),
                answerIndex = 1,
                explanation = "Bei Explosionen schützen Distanz und Masse: unten und innen bleiben — " +
                    "und weg von Fenstern, denn Splitter und Druckwelle treffen zuerst " +
                    "die Gebäudehülle.",
                quellen = listOf("BBK Explosion"),
            ),
        ),
        GefahrTyp.RAKETENANGRIFF to listOf(
            QuizFrage(
                prompt = "Luftalarm — der Heulton läuft. Ihre Wohnung liegt im Dachgeschoss. " +
                    "Wohin gehen Sie?",
                options = listOf(
                    "Ich bleibe oben — je weiter weg von der Straße, desto besser.",
                    "Nach unten und nach innen: in den Keller oder einen innenliegenden " +
                        "Raum — das Dachgeschoss ist zu meiden.",
                    "Auf den Dachboden ans Fenster, um den Himmel zu beobachten.",
                ),
                answerIndex = 1,
                explanation = "Schutz liegt unten und innen — fensterlose Keller und innenliegende " +
                    "Räume; ins Dachgeschoss weichen Sie niemals aus.",
                quellen = listOf("BBK Explosion"),
            ),
            QuizFrage(
                prompt = "Beim Heulton wollen Sie aus dem fünften Stock in den Keller. Der " +
                    "Aufzug steht direkt vor Ihnen. Was tun Sie?",
                options = listOf(
                    "Mit dem Aufzug — so bin ich am schnellsten unten.",
                    "Über die Treppe nach unten — den Aufzug niemals benutzen.",
                    "Ich bleibe oben am Fenster und beobachte die Lage.",
                ),
                answerIndex = 1,
                explanation = "Beim Weg nach unten gilt: Treppe statt Aufzug — der Aufzug ist " +
                    "niemals zu benutzen.",
                quellen = listOf("BBK Explosion"),
            ),
        ),
        GefahrTyp.KAMPFHANDLUNGEN to listOf(
            QuizFrage(
                prompt = "Zivilschutz-Warnung: militärische Gefahrenlage in Ihrer Region. Wo " +
                    "halten Sie sich auf, bis Näheres durchgesagt wird?",
                options = listOf(
                    "Im Freien — Gebäude könnten einstürzen.",
                    "Im Gebäude — unten und innen, zwei Wände zwischen mir und draußen.",
                    "Im Auto, um jederzeit losfahren zu können.",
                ),
                answerIndex = 1,
                explanation = "Schutz bietet das Gebäude nach der Zwei-Wände-Logik: unten und innen " +
                    "bleiben, zwei Wände zwischen sich und draußen.",
                quellen = listOf("BBK Explosion"),
            ),
            QuizFrage(
                prompt = "Die Behörden fordern über Radio und NINA auf, einen bestimmten Bereich " +
                    "zu meiden. Ein Bekannter hält das für übertrieben. Wonach richten " +
                    "Sie sich?",
                options = listOf(
                    "Nach dem Bekannten — er kennt sich vor Ort aus.",
                    "Nach den Anweisungen der Behörden — sie kennen die Lage.",
                    "Ich sehe selbst nach, bevor ich etwas glaube.",
                ),
                answerIndex = 1,
                explanation = "Folgen Sie den Anweisungen der Behörden: Sie kennen die Lage.",
                quellen = listOf(
                    "BBK Explosion",
                    "BBK 2025",
                ),
            ),
        ),
        GefahrTyp.DESINFORMATION to listOf(
            QuizFrage(
                prompt = "Sie erkennen in einer Krisenlage eine klare Falschmeldung über Ihren " +
                    "Stadtteil. Nicht weiterleiten ist klar — was können Sie zusätzlich " +
                    "tun?",
                options = listOf(
                    "Ich melde den Beitrag der Plattform.",
                    "Ich teile ihn als Screenshot mit dem Hinweis, dass er falsch ist.",
                    "Ich unternehme nichts — Hauptsache, ich falle selbst nicht darauf herein.",
                ),
                answerIndex = 0,
                explanation = "Zweifelhafte Inhalte melden Sie in den sozialen Netzwerken. Auch ein " +
                    "warnender Screenshot wäre Weitergabe — und jede Weitergabe vergrößert " +
                    "die Reichweite der Falschmeldung.",
                quellen = listOf(
                    "BReg Desinformation",
                    "BBK Desinformation",
                    "BSI Desinformation",
                ),
            ),
            QuizFrage(
                prompt = "Ihr Social-Media-Feed und die Meldungen über NINA und Radio " +
                    "widersprechen sich. Woran orientieren Sie sich?",
                options = listOf(
                    "Am Feed — dort sind die Informationen schneller.",
                    "An den amtlichen Kanälen: NINA, Rundfunk und Behördenseiten.",
                    "An der Meldung mit den meisten Teilungen.",
                ),
                answerIndex = 1,
                explanation = "Behörden warnen über verlässliche Kanäle wie die Warn-App NINA und " +
                    "das Radio — amtliche Warnungen nehmen Sie ernst.",
                quellen = listOf("BBK 2025"),
            ),
        ),
    )
}
