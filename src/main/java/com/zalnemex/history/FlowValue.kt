/*
 * Pairs a list of Readings with the start-date string that was used to fetch them.
 */
package com.zalnemex.history

data class FlowValue(val id: String, val data: List<Reading>)
