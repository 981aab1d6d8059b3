/*
 * One summary row: resource IDs or raw body text, plus format arguments and which of them to
 * highlight.
 */
package com.zalnemex.ui.views.alertSettings

internal data class SummarySectionModel(
    val key: String,
    val enabled: Boolean,
    val titleRes: Int,
    val bodyRes: Int? = null,
    val rawBody: String? = null,
    val bodyArgs: List<Any> = emptyList(),
    val highlightArgIndices: List<Int> = emptyList(),
)
