/*
 * Lists graph ranges in order, from quarter hour through all.
 */
package com.zalnemex.DAO

enum class GraphTypes{
    QUARTER_HOUR, DAY, WEEK , MONTH, YEAR, ALL
}
