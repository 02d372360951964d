package com.galbevan.warnfit.shared

/**
 * Eine konkrete, prüfbare Reaktion einer Gefahr.
 *
 * Jede Reaktion enthält zwingend einen [Nachweis].
 * [niemalsRegeln] listet, was explizit nicht getan werden soll.
 * [wennDannAusloeser] ist die explizite Auslöser-Satzform auf Reaktions-Ebene.
 * Null = noch nicht formuliert.
 */
data class Kernreaktion(
    /** Handlungsanweisung. */
    val anweisung: String,
    /** WENN-DANN-Form: "WENN [visueller Umweltreiz], DANN [Handlung]" */
    val wennDannIchForm: String,
    /** Pflicht-Nachweis zur Selbstverifikation */
    val nachweis: Nachweis,
    /** Explizit NICHT tun. */
    val niemalsRegeln: List<String>,
    /**
     * Operativer Auslöser — die Kernreaktion trägt das WENN-DANN.
     * null = noch nicht formuliert.
     */
    val wennDannAusloeser: String? = null,
    /**
     * Woher diese Reaktion stammt. Leer = noch keiner Quelle zugeordnet.
     */
    val quellenIds: List<String> = emptyList(),
)
