/*
 * Decodes diary entries stored as JSON text in preferences and always emits a non-null list.
 */
package com.galbevan.warnfit.daten

import androidx.datastore.preferences.core.Preferences
import com.galbevan.warnfit.shared.TagebuchEintrag
import kotlinx.coroutines.flow.FlowCollector

class TagebuchCollector(
    private val collector: FlowCollector<List<TagebuchEintrag>>,
    private val repository: LernstandRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val roh = value[repository.tagebuchKey]
        val list = if (roh != null) {
            try {
                // Uses the repository's Json instance and list serializer, so the stored text must
                // match that encoding.
                repository.json.decodeFromString(repository.tagebuchSerializer, roh)
            } catch (e: Throwable) {
                // Any decoding failure, such as malformed JSON, is swallowed and treated as an
                // empty diary.
                emptyList<TagebuchEintrag>()
            }
        } else null
        // A missing key also becomes an empty list, so consumers cannot tell absent data from
        // unreadable data.
        collector.emit(list ?: emptyList())
    }
}
