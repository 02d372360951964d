/*
 * Lists the hazard situations, each tying a German display name to exactly one GefahrGruppe plus
 * an archiviert flag that defaults to false. Members of one group are scattered through the
 * declaration list, so ordinal or entries order does not cluster them by group.
 */
package com.galbevan.warnfit.shared

/**
 * Gefahrenlagen, jeweils einer [gruppe] zugeordnet.
 *
 * [gruppe] und [archiviert] steuern die Anzeige:
 * - Archivierte Gefahrenlagen (Drohnenangriff, Kampfhandlungen über deutschem
 *   Boden) sind als archiviert markiert; ihre Inhalte bleiben erhalten.
 */
enum class GefahrTyp(
    val anzeigename: String,
    val gruppe: GefahrGruppe,
    val archiviert: Boolean = false,
) {
    GEFAHRSTOFF("Gefahrstofffreisetzung", GefahrGruppe.BRAND_GEFAHRSTOFFE),
    STURM("Sturm/Orkan/Tornado", GefahrGruppe.STURM_GEWITTER),
    HOCHWASSER("Hochwasser", GefahrGruppe.WASSER),
    STROMAUSFALL("Großflächiger Stromausfall", GefahrGruppe.VERSORGUNG),
    TRINKWASSER("Trinkwasserverunreinigung", GefahrGruppe.VERSORGUNG),
    /**
     * EVAKUIERUNG is also a GefahrGruppe constant; the two belong to different enums and must be
     * qualified by type where both are in scope.
     */
    EVAKUIERUNG("Evakuierung nach Fund einer Weltkriegsbombe", GefahrGruppe.EVAKUIERUNG),
    HITZEWELLE("Hitzewelle", GefahrGruppe.HITZE_LUFT),
    HAUSBRAND("Hausbrand/Rauchmelderalarm", GefahrGruppe.BRAND_GEFAHRSTOFFE),
    GASGERUCH("Gasgeruch im Gebäude", GefahrGruppe.BRAND_GEFAHRSTOFFE),
    GEWITTER("Schweres Gewitter mit Blitzschlag", GefahrGruppe.STURM_GEWITTER),
    STARKREGEN("Starkregen mit örtlichem Hochwasser", GefahrGruppe.WASSER),
    STURMFLUT("Sturmflut", GefahrGruppe.WASSER),
    LUFTBELASTUNG("Hohe Luftbelastung (Smog/Ozon)", GefahrGruppe.HITZE_LUFT),
    SCHNEEFALL("Starker Schneefall/Schneeverwehungen", GefahrGruppe.WINTER),
    GLATTEIS("Eisregen/Glatteis/Blitzeis", GefahrGruppe.WINTER),
    LAWINE("Lawinengefahr", GefahrGruppe.WINTER),
    TRINKWASSER_AUSFALL("Ausfall der Trinkwasserversorgung", GefahrGruppe.VERSORGUNG),
    GAS_AUSFALL("Ausfall der Gasversorgung", GefahrGruppe.VERSORGUNG),
    TK_AUSFALL("Ausfall von Telefon & Internet", GefahrGruppe.VERSORGUNG),
    BARGELD_AUSFALL("Ausfall der Bargeldversorgung", GefahrGruppe.VERSORGUNG),
    RAUCH("Rauchausbreitung", GefahrGruppe.BRAND_GEFAHRSTOFFE),
    EXPLOSION("Unmittelbare Explosionsgefahr", GefahrGruppe.BRAND_GEFAHRSTOFFE),
    EVAKUIERUNG_KRIEG("Evakuierung im Verteidigungsfall", GefahrGruppe.EVAKUIERUNG),
    /**
     * TERROR through KAMPFHANDLUNGEN all belong to SICHERHEITSLAGEN, whose nurSelbstTraining flag
     * is true, so all four reach that flag through gruppe.
     */
    TERROR("Terroranschlag/Gewalttat", GefahrGruppe.SICHERHEITSLAGEN),
    /**
     * One of only two constants with archiviert set to true, the other being KAMPFHANDLUNGEN.
     */
    DROHNENANGRIFF("Drohnenangriff", GefahrGruppe.SICHERHEITSLAGEN, archiviert = true),
    RAKETENANGRIFF("Raketenangriff/Luftalarm", GefahrGruppe.SICHERHEITSLAGEN),
    KAMPFHANDLUNGEN("Kampfhandlungen auf/über deutschem Boden", GefahrGruppe.SICHERHEITSLAGEN, archiviert = true),
    /**
     * Sole member of INFORMATION, the second self-training group.
     */
    DESINFORMATION("Desinformation in Krisenlagen", GefahrGruppe.INFORMATION),
}
