/*
 * Holds a fixed register of source records written out in code and resolves string IDs against it.
 * The `alle` list is built once, when the object is first used. A private map keyed by each
 * record's `id` is then built from that list. Both lookup methods read only the map: `fuer`
 * resolves one ID to a record or null, and `aufloesen` turns a list of IDs into records, dropping
 * any that are not registered. Nothing is reassigned after initialization, so an ID resolves to
 * the same record for the whole run.
 */
package com.galbevan.warnfit.shared

// WarnFit v1 — Quellenregister.

/** Alle v1-Quellen; `QuellenV1.fuer(id)` loest eine Quellen-ID gegen dieses
 *  Register auf. */
object QuellenV1 {

    /**
     * The entries appear in the order they are written here, and `alle` exposes them in that
     * order. The lookup map is built from this list, so it must stay declared above `jeId`: object
     * properties are initialized top to bottom, and moving `jeId` first would make it read `alle`
     * before the list exists. Most entries pass three arguments to `Quelle`, but at least one
     * passes only two, so `Quelle` has to accept a call without the third argument. Adding a
     * record with an ID that is already used replaces the earlier one in lookups, yet both stay in
     * `alle`.
     */
    val alle: List<Quelle> = listOf(
        Quelle(
            "Richwin 2022",
            "Richwin, R. / Schopp, N. u. a. / Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (Hrsg.) (2022): Warnbedarf und Warnreaktion. Grundlagen und Empfehlungen für Warnmeldungen. Stand Februar 2022. Bonn: BBK.",
            "https://www.bbk.bund.de/SharedDocs/Downloads/DE/Mediathek/Publikationen/Krisenmanagement/warnbedarf-und-warnreaktion.pdf?__blob=publicationFile"
        ),
        Quelle(
            "BBK 2025",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (2025): Vorsorgen für Krisen und Katastrophen. 2. Auflage, Stand 11/2025. Bonn: BBK. ISBN 978-3-949117-36-7.",
            "https://www.bbk.bund.de/SharedDocs/Downloads/DE/Mediathek/Publikationen/Buergerinformationen/Ratgeber/BBK-Vorsorgen-fuer-Krisen-und-Katastrophen.pdf?__blob=publicationFile"
        ),
        Quelle(
            "Goersch 2023",
            "Goersch, Henning (2023): Persönliche Notfall- und Katastrophenvorsorge 2.0: Kompetenzentwicklung durch kollaboratives E-Learning. ifpm Schriftenreihe der FOM, Band 4. Essen: MA Akademie Verlag. ISBN 978-3-89275-316-2.",
            "https://hdl.handle.net/10419/278835"
        ),
        Quelle(
            "vfdb/DFV 2019",
            "Gemeinsamer Ausschuss Brandschutzerziehung und -aufklärung von vfdb und DFV (2019): Fachempfehlung „Verhalten im Brandfall“. November 2019.",
            "https://www.feuerwehrverband.de/app/uploads/2020/05/DFV_vfdb_Fachempfehlung_Verhalten_Brandfall_2019b.pdf"
        ),
        Quelle(
            "vfdb/DFV 2021",
            "Gemeinsamer Ausschuss Brandschutzerziehung und Brandschutzaufklärung von vfdb und DFV (2021): Fachempfehlung „Brandschutzprävention für die Personengruppe 60+“. Version 0.1, April 2021.",
            "https://www.feuerwehrverband.de/app/uploads/2021/05/DFV-vfdb-FE_Brandschutzpraevention_60.pdf"
        ),
        Quelle(
            "vfdb/DFV 2022",
            "Gemeinsamer Ausschuss Brandschutzerziehung und Brandschutzaufklärung von vfdb und DFV (2022): Fachempfehlung „Verhalten im Brandfall in Pflegeeinrichtungen — Hinweise für Betreiber“. 1. Auflage, Juni 2022.",
            "https://www.feuerwehrverband.de/app/uploads/2022/06/DFV-vfdb-FE_Brandfall_Pflegeeinrichtungen_2022-06.pdf"
        ),
        Quelle(
            "vfdb/DFV 2025",
            "Gemeinsamer Ausschuss Brandschutzerziehung und Brandschutzaufklärung von vfdb und DFV (2025): Fachempfehlung „Evakuierungsübungen — Hinweise zur Planung und Durchführung von Alarmproben in Schulen und Kindertageseinrichtungen“. 1. Auflage, Januar 2025.",
            "https://www.feuerwehrverband.de/app/uploads/2025/01/DFV-vfdb-FE-Evakuierungsuebungen_01.25.pdf"
        ),
        Quelle(
            "BBK Sturm-Hagel",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Was tun bei Sturm, Gewitter und Hagel? Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Mit-Naturgefahren-umgehen/Unwetter/_documents/unwetter-handeln_dossier2.html"
        ),
        Quelle(
            "BBK Unwetter-Nachsorge",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Handeln nach Sturm, Gewitter und Hagel. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Mit-Naturgefahren-umgehen/Unwetter/_documents/unwetter-danach_dossier3.html"
        ),
        Quelle(
            "DWD 2022",
            "Deutscher Wetterdienst (2022): Unberechenbare Naturgewalt — Achtung: Tornado. Broschüre, 6. Auflage. Offenbach: DWD.",
            "https://www.dwd.de/SharedDocs/broschueren/DE/presse/tornado_pdf.pdf?__blob=publicationFile&v=13"
        ),
        Quelle(
            "VDE Blitzschutz",
            "VDE Ausschuss für Blitzschutz und Blitzforschung (o. J.): Empfehlungen zum richtigen Verhalten bei Gewitter. Abgerufen am 07.08.2026.",
            "https://www.vde.com/de/blitzschutz/ueber-uns/interessantes-aus-dem-abb/empfehlungen-bestaetigt"
        ),
        Quelle(
            "BBK Starkregen",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Starkregen — Baulicher Bevölkerungsschutz. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Themen/Risikomanagement/Baulicher-Bevoelkerungsschutz/Schutz-vor-Naturgefahren/Starkregen/starkregen_node.html"
        ),
        Quelle(
            "NGP Regen",
            "Deutscher Wetterdienst / Naturgefahrenportal (o. J.): Regen — Handlungsempfehlungen (Stark- und Dauerregen). Abgerufen am 07.08.2026.",
            "https://www.naturgefahrenportal.de/de/prevention_rain"
        ),
        Quelle(
            "BBK Hochwasser-Handeln",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Richtig handeln bei Hochwasser. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Mit-Naturgefahren-umgehen/Hochwasser/_documents/hochwasser-handeln_dossier2.html"
        ),
        Quelle(
            "BBK Hochwasser-Nachsorge",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Nach dem Hochwasser. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Mit-Naturgefahren-umgehen/Hochwasser/_documents/hochwasser-danach_dossier3.html"
        ),
        Quelle(
            "NGP Hochwasser",
            "Deutscher Wetterdienst / Naturgefahrenportal (o. J.): Hochwasser — Handlungsempfehlungen (vorher/währenddessen/danach). Abgerufen am 07.08.2026.",
            "https://www.naturgefahrenportal.de/de/prevention/flooding/during"
        ),
        Quelle(
            "NGP Sturmflut",
            "Deutscher Wetterdienst / Naturgefahrenportal (o. J.): Sturmflut — Handlungsempfehlungen. Abgerufen am 07.08.2026.",
            "https://www.naturgefahrenportal.de/de/prevention_stormsurge"
        ),
        Quelle(
            "Hamburg 2024",
            "Freie und Hansestadt Hamburg — BIS/BUKEA (2024): Richtiges Verhalten bei Sturmflut. Merkblatt, Stand 09/2024.",
            "https://www.hamburg.de/resource/blob/93514/95768d37d6a4c68441373bd268c5ca5b/2024-merkblatt-innenstadt-leichte-sprache-data.pdf"
        ),
        Quelle(
            "BBK Hitze",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Vorsorge und Handeln bei Hitze und Dürre. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Mit-Naturgefahren-umgehen/Hitze-Duerre/hitze-duerre_node.html"
        ),
        Quelle(
            "NGP Hitze",
            "Deutscher Wetterdienst / Naturgefahrenportal (o. J.): Hitze — Handlungsempfehlungen. Abgerufen am 07.08.2026.",
            "https://www.naturgefahrenportal.de/de/prevention_heat"
        ),
        Quelle(
            "UBA LQI",
            "Umweltbundesamt (2026): Der Luftqualitätsindex — LQI. Stand 19.06.2026, abgerufen am 07.08.2026.",
            "https://www.umweltbundesamt.de/node/120668"
        ),
        Quelle(
            "UBA Ozon",
            "Umweltbundesamt (2021): Viel Sonne, viel Ozon. Abgerufen am 07.08.2026.",
            "https://www.umweltbundesamt.de/themen/viel-sonne-viel-ozon"
        ),
        Quelle(
            "BBK Kälte",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Vorsorge und Handeln bei Kälte und Schneefall. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Mit-Naturgefahren-umgehen/Kaelte-und-Schneefall/kaelte-und-schneefall_node.html"
        ),
        Quelle(
            "DWD Schneefall",
            "Deutscher Wetterdienst (o. J.): Warnhinweise Starker Schneefall (ID 72). Abgerufen am 07.08.2026.",
            "https://www.dwd.de/DE/wetter/warnungen_aktuell/hinweise/72.html"
        ),
        Quelle(
            "DWD Schneeverwehung",
            "Deutscher Wetterdienst (o. J.): Warnhinweise Schneeverwehungen (ID 74). Abgerufen am 07.08.2026.",
            "https://www.dwd.de/DE/wetter/warnungen_aktuell/hinweise/74.html"
        ),
        Quelle(
            "DWD Glatteis",
            "Deutscher Wetterdienst (o. J.): Warnhinweise Glatteis (ID 85). Abgerufen am 07.08.2026.",
            "https://www.dwd.de/DE/wetter/warnungen_aktuell/hinweise/85.html"
        ),
        Quelle(
            "DWD Extremglatteis",
            "Deutscher Wetterdienst (o. J.): Warnhinweise Extremes Glatteis (ID 86). Abgerufen am 07.08.2026.",
            "https://www.dwd.de/DE/wetter/warnungen_aktuell/hinweise/86.html"
        ),
        Quelle(
            "NGP Frost",
            "Deutscher Wetterdienst / Naturgefahrenportal (o. J.): Frost — Handlungsempfehlungen. Abgerufen am 07.08.2026.",
            "https://www.naturgefahrenportal.de/de/prevention_frost"
        ),
        Quelle(
            "BBK Lawinen",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Naturgefahr: Lawinen. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Themen/Risikomanagement/Baulicher-Bevoelkerungsschutz/Schutz-vor-Naturgefahren/Lawinen/lawinen.html"
        ),
        Quelle(
            "LWZ Bayern",
            "Lawinenwarnzentrale im Bayerischen Landesamt für Umwelt (o. J.): Lawinen-Gefahrenstufenskala. Abgerufen am 07.08.2026.",
            "https://lawinenwarndienst.bayern.de/lawinengefahrenstufen/"
        ),
        Quelle(
            "BBK Stromausfall",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Vorsorge und Handeln bei Stromausfall. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Stromausfall/stromausfall_node.html"
        ),
        Quelle(
            "BNetzA Gas",
            "Bundesnetzagentur (o. J.): Gasversorgung — Fragen und Antworten. Abgerufen am 07.08.2026.",
            "https://www.bundesnetzagentur.de/DE/Gasversorgung/FAQ/start.html"
        ),
        Quelle(
            "Münster Notfall",
            "Stadt Münster — Amt für Bevölkerungsschutz, Feuerwehr und Rettungsdienst (o. J.): Katastrophenschutz — Was tun im Notfall? Abgerufen am 07.08.2026.",
            "https://www.stadt-muenster.de/feuerwehr/katastrophenschutz/was-tun-im-notfall"
        ),
        Quelle(
            "EZB 2025",
            "Europäische Zentralbank (2025): Keep calm and carry cash. ECB Economic Bulletin 6/2025.",
            "https://www.ecb.europa.eu/press/economic-bulletin/articles/2025/html/ecb.ebart202506_02~1a773e2ca3.en.html"
        ),
        Quelle(
            "BBK Explosion",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Explosionen: Hier finden Sie Schutz. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Schutz-suchen/Schutz-vor-Explosion/schutz-vor-explosion_node.html"
        ),
        Quelle(
            "BBK Gefahrstoff-Haus",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Gefahrstoff-Freisetzung: Schutz im Haus. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Schutz-suchen/Gefahrstoff-Freisetzung/_documents/gefahrstoff-im-haus_dossier2.html"
        ),
        Quelle(
            "BBK Gefahrstoff-Freien",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Gefahrstoff-Freisetzung: Schutz im Auto und im Freien. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Schutz-suchen/Gefahrstoff-Freisetzung/_documents/gefahrstoff-im-auto-und-im-freien_dossier3.html"
        ),
        Quelle(
            "BBK Notgepäck",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Wenn es schnell gehen muss: Das Notgepäck. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/So-koennen-Sie-sich-vorbereiten/Notgepaeck/notgepaeck_node.html"
        ),
        Quelle(
            "BBK Dokumente",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Immer griffbereit: Die Dokumentenmappe. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/So-koennen-Sie-sich-vorbereiten/Dokumente-sichern/dokumente-sichern_node.html"
        ),
        Quelle(
            "BBK Zivilschutz",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Zivilschutz. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Das-BBK/Zivile-Verteidigung/Zivilschutz/zivilschutz_node.html"
        ),
        Quelle(
            "BBK Sirenen",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): So werden Sie gewarnt: Sirenen. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Warnung-in-Deutschland/So-werden-Sie-gewarnt/Sirenen/sirenen_node.html"
        ),
        Quelle(
            "ProPK 2017",
            "Programm Polizeiliche Kriminalprävention der Länder und des Bundes (2017): Handeln bei extremen Gewalttaten — Schutz bei Terror und Amok. Faltblatt, Stand 11/2017. Abgerufen am 07.08.2026.",
            "https://www.polizei-beratung.de/index.php?eID=dumpFile&t=f&f=2147&token=4c8aae5edb53e0a0a9573bcc62c8c8911661bc15"
        ),
        Quelle(
            "ProPK Extremgefahr",
            "Programm Polizeiliche Kriminalprävention der Länder und des Bundes (o. J.): Verhalten bei extremer Gefahr. Medienangebot. Abgerufen am 07.08.2026.",
            "https://www.polizei-beratung.de/medienangebot/detail/289-verhalten-bei-extremer-gefahr/"
        ),
        Quelle(
            "Bundespolizei Drohnen",
            "Bundespolizei (o. J.): Flugbeschränkungszonen für Drohnen. Abgerufen am 07.08.2026.",
            "https://www.bundespolizei.de/Web/DE/02Sicher-im-Alltag/05Weitere-Themen/06_Flugbeschraenkungszonen/flugbeschraenkungszonen_node.html"
        ),
        Quelle(
            "LBA Drohnen",
            "Luftfahrt-Bundesamt (o. J.): Meldung von Ereignissen mit Drohnen oder UAS. Abgerufen am 07.08.2026.",
            "https://www.lba.de/DE/Drohnen/Allgemeine_Informationen/Meldung_Ereignisse/Meldung_Ereignisse.html"
        ),
        Quelle(
            "BBK Schutzräume",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Schutzbauwerke. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Themen/Risikomanagement/Baulicher-Bevoelkerungsschutz/Schutzbauwerke/schutzbauwerke_node.html"
        ),
        Quelle(
            "BBK Desinformation",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Vertrauenswürdige Informationen erkennen. Abgerufen am 07.08.2026.",
            "https://www.bbk.bund.de/DE/Das-BBK/Zivile-Verteidigung/Cyber-Desinformation/Serioese-Quellen-erkennen/serioese-quellen-erkennen_node.html"
        ),
        Quelle(
            "BSI Desinformation",
            "Bundesamt für Sicherheit in der Informationstechnik (o. J.): Desinformation im Internet. Abgerufen am 07.08.2026.",
            "https://www.bsi.bund.de/DE/Themen/Verbraucherinnen-und-Verbraucher/Informationen-und-Empfehlungen/Onlinekommunikation/Soziale-Netzwerke/Sichere-Verwendung/Desinformation/desinformation_node.html"
        ),
        Quelle(
            "bpb Desinformation",
            "Bundeszentrale für politische Bildung (o. J.): Desinformation. Themenseite. Abgerufen am 07.08.2026.",
            "https://www.bpb.de/themen/medien-journalismus/desinformation/"
        ),
        Quelle(
            "DVGW Gasgeruch",
            "DVGW — Deutscher Verein des Gas- und Wasserfaches e. V. (o. J.): Was tun bei Gasgeruch? Sechs Verhaltensregeln. Abgerufen am 10.08.2026.",
            "https://www.dvgw.de/themen/gas/verbraucherinformationen/was-tun-bei-gasgeruch"
        ),
        Quelle(
            "DVGW Odorierung",
            "DVGW — Deutscher Verein des Gas- und Wasserfaches e. V. (o. J.): Odorierung. Abgerufen am 10.08.2026.",
            "https://www.dvgw.de/themen/gas/gase-und-gasbeschaffenheit/odorierung/"
        ),
        Quelle(
            "BBK Zivile Verteidigung",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Zivile Verteidigung. Abgerufen am 10.08.2026.",
            "https://www.bbk.bund.de/DE/Das-BBK/Zivile-Verteidigung/zivile-verteidigung_node.html"
        ),
        Quelle(
            "Bundesbank 2023",
            "Deutsche Bundesbank (2023): Sichere Bargeldversorgung — auch in der Krise. Symposium, 15.06.2023, Berlin. Abgerufen am 10.08.2026.",
            "https://www.bundesbank.de/de/service/termine/sichere-bargeldversorgung-auch-in-der-krise-908504"
        ),
        Quelle(
            "Essen Bombenfund",
            "Stadt Essen (o. J.): Häufig gestellte Fragen zum Thema Kampfmittelbeseitigung (Bombenfund-FAQ). Abgerufen am 02.09.2026.",
            "https://www.essen.de/essenaktuell/bombenfund_faq.de.html"
        ),
        Quelle(
            "Dessau Evakuierung",
            "Stadtverwaltung Dessau-Roßlau (o. J.): FAQ Evakuierung Bombenfund. Abgerufen am 02.09.2026.",
            "https://verwaltung.dessau-rosslau.de/stadt-buerger/feuerwehr-und-notdienste/amt-fuer-brand-katastrophenschutz-und-rettungsdienst/katastrophenschutz/faq-evakuierung-bombenfund.html"
        ),
        Quelle(
            "Köln Evakuierung",
            "Stadt Köln (o. J.): Was muss ich im Fall einer Evakuierung beachten? Abgerufen am 02.09.2026.",
            "https://www.stadt-koeln.de/leben-in-koeln/sicherheit-ordnung/kampfmittelangelegenheiten/was-muss-ich-im-fall-einer-evakuierung-beachten"
        ),
        Quelle(
            "BfS Evakuierung",
            "Bundesamt für Strahlenschutz (o. J.): Evakuierung als Schutzmaßnahme in einem radiologischen Notfall. Abgerufen am 02.09.2026.",
            "https://www.bfs.de/DE/themen/ion/notfallschutz/verhalten/evakuierung/evakuierung.html"
        ),
        Quelle(
            "VZ Stromausfall",
            "Verbraucherzentrale (2026): Was tun bei Stromausfall? Gut vorbereitet und richtig handeln. Stand 19.01.2026. Abgerufen am 02.09.2026.",
            "https://www.verbraucherzentrale.de/energie/strom-sparen/was-tun-bei-stromausfall-gut-vorbereitet-und-richtig-handeln-116320"
        ),
        Quelle(
            "WarnFit-Einordnung Drohnen",
            "WarnFit-Redaktion (2026): Eigene fachliche Ableitung — eine amtliche deutsche Verhaltensempfehlung für Umstehende bei Drohnensichtungen existiert derzeit nicht (Stand 09/2026); die Regeln folgen allgemeinen Schutzprinzipien (Abstand zu Gefahrenquellen, Deckung suchen)."
        ),
        Quelle(
            "UBA TrinkwV 62-68",
            "Umweltbundesamt (2026): Empfehlungen zum Umgang mit Abweichungen nach Trinkwasserverordnung — Vollzug der §§ 62 bis 68 TrinkwV. Stand: 11. Februar 2026. Abgerufen am 02.09.2026.",
            "https://www.umweltbundesamt.de/system/files/document/260417_UBA_Empfehlungen_%C2%A7%C2%A762-68_nach_Freigabe_final_clean.pdf"
        ),
        Quelle(
            "BBK PiB-15",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (2019): Sicherheit der Trinkwasserversorgung, Teil 2: Notfallvorsorgeplanung (Praxis im Bevölkerungsschutz, Band 15). Stand: September 2019. Abgerufen am 02.09.2026.",
            "https://www.bbk.bund.de/SharedDocs/Downloads/DE/Mediathek/Publikationen/PiB/PiB-15-sicherheit-trinkwasserversorgung-teil2.pdf?__blob=publicationFile&v=8"
        ),
        Quelle(
            "BBK Hygiene-Notsituationen",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Hygiene in Notsituationen. Abgerufen am 02.09.2026.",
            "https://www.bbk.bund.de/DE/Warnung-Vorsorge/Vorsorge/Gesundheit-und-Hygiene/Hygiene-in-Notsituationen/hygiene-in-notsituationen_node.html"
        ),
        Quelle(
            "LRA Göppingen Nutzungsverbot",
            "Landratsamt Göppingen, Gesundheitsamt (2026): Trinkwasser Süßen — Nutzungsverbot wegen erhöhter Konzentration freien Chlors. Meldung vom 07.08.2026. Abgerufen am 02.09.2026.",
            "https://www.landkreis-goeppingen.de/trinkwasser-suessen"
        ),
        Quelle(
            "Vöhrenbach Abkochgebot-FAQ",
            "Stadt Vöhrenbach (2024): Fragen und Antworten zum Abkochgebot (auf Basis Gesundheitsamt Schwarzwald-Baar-Kreis). Oktober 2024. Abgerufen am 02.09.2026.",
            "https://www.voehrenbach.de/site/Voehrenbach/get/documents_E142260756/voehrenbach/Voehrenbach_Dateien/Aktuelles/Fragen%20und%20Antworten%20zum%20Abkochgebot.pdf"
        ),
        Quelle(
            "UBA Hochwasser-FAQ",
            "Umweltbundesamt (2022): Fragen und Antworten zum Thema Hochwasser. Stand: 10.08.2022. Abgerufen am 02.09.2026.",
            "https://www.umweltbundesamt.de/themen/fragen-antworten-thema-hochwasser"
        ),
        Quelle(
            "BBK Bevorraten (LS)",
            "Bundesamt für Bevölkerungsschutz und Katastrophenhilfe (o. J.): Essen und Trinken bevorraten (Ratgeber in Leichter Sprache). Abgerufen am 02.09.2026.",
            "https://www.bbk.bund.de/DE/Service/LeichteSprache/LS-Ratgeber/So-koennen-vorbereiten/Essen-und-Trinken/essen-trinken-bevorraten_node.html"
        ),
        Quelle(
            "Erfurt Abkochgebot 2024",
            "Landeshauptstadt Erfurt (2024): Abkochgebot für Trinkwasser im Erfurter Ortsteil Tiefthal. Pressemitteilung vom 16.08.2024. Abgerufen am 02.09.2026.",
            "https://www.erfurt.de/ef/de/service/aktuelles/pm/2024/148539.html"
        ),
        Quelle(
            "BIÖG Hitze-Empfehlungen",
            "Bundesinstitut für Öffentliche Gesundheit (o. J.): Empfehlungen bei Hitze. Portal „Klima – Mensch – Gesundheit“. Abgerufen am 02.09.2026.",
            "https://www.klima-mensch-gesundheit.de/hitzeschutz/empfehlungen-bei-hitze/"
        ),
        Quelle(
            "BIÖG Hitze 65plus",
            "Bundesinstitut für Öffentliche Gesundheit (o. J.): Was tun bei Hitze? Tipps für Menschen ab 65 und Angehörige. Portal „Klima – Mensch – Gesundheit“. Abgerufen am 02.09.2026.",
            "https://www.klima-mensch-gesundheit.de/hitzeschutz/menschen-ab-65-und-angehoerige/"
        ),
        Quelle(
            "BReg Desinformation",
            "Presse- und Informationsamt der Bundesregierung (o. J.): Umgang mit Desinformation. Abgerufen am 02.09.2026.",
            "https://www.bundesregierung.de/breg-de/themen/umgang-mit-desinformation/gefaehrliche-falschnachrichten-1905340"
        ),
        Quelle(
            "Bundeswehr Social Media",
            "Bundeswehr (2019): Social Media Guidelines der Bundeswehr. Stand 22.11.2019. Abgerufen am 02.09.2026.",
            "https://www.bundeswehr.de/resource/blob/153030/7713bef2cf60a5198b74abfe0b8b0444/20191122-download-social-media-guidelines-data.pdf"
        ),
        Quelle(
            "DVGW G 03/2022",
            "DVGW – Deutscher Verein des Gas- und Wasserfaches e. V. (2022): Rundschreiben G 03/2022 — Hinweise zur Außerbetriebnahme und Wiederinbetriebnahme von Ortsnetzen der Gasversorgung und damit verbundenen Gasinstallationen. Abgerufen am 02.09.2026.",
            "https://www.dvgw.de/medien/dvgw/verein/presse/download/DVGW_RS_G_2022_03.pdf"
        ),
        Quelle(
            "DAV Pistenskitouren",
            "Deutscher Alpenverein (o. J.): Skitouren in Pistenskigebieten. Abgerufen am 02.09.2026.",
            "https://www.alpenverein.de/artikel/skitouren-in-pistenskigebieten_57434c47-c48c-4c6f-a2f6-bcbfa6ba412b"
        ),
        Quelle(
            "BfR Kühlen 2023",
            "Bundesinstitut für Risikobewertung (2023): Korrektes Kühlen von Lebensmitteln im Privathaushalt. FAQ des BfR vom 13. Februar 2023. Abgerufen am 02.09.2026.",
            "https://www.bfr.bund.de/cm/343/korrektes-kuehlen-von-lebensmitteln-im-privathaushalt.pdf"
        )
    )

    // Lookup nach ID; bei doppelter ID gewinnt der spaetere Eintrag.
    private val jeId: Map<String, Quelle> = alle.associateBy { it.id }

    /**
     * A direct map lookup on the exact string, so matching is case- and whitespace-sensitive: an
     * ID with a trailing space resolves to nothing. It returns null for any ID not in the register
     * instead of throwing, and callers must handle that case.
     */
    fun fuer(id: String): Quelle? = jeId[id]
    /**
     * Resolves each ID through `fuer` and silently drops those that come back null, keeping the
     * input order for the ones that resolve. Input duplicates are not merged. For example, with
     * "a" registered and "b" not, the input ["a", "b", "a"] yields two copies of the record for
     * "a" and nothing for "b". An empty list, or a list of only unknown IDs, yields an empty list.
     * The result can therefore be shorter than the input, so its positions do not line up with the
     * input's.
     */
    fun aufloesen(ids: List<String>): List<Quelle> =
        ids.mapNotNull(::fuer)
}
