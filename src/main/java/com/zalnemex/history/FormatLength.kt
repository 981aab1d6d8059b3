/*
 * A two-valued length choice, SHORT or LONG, with no behaviour attached.
 */
package com.zalnemex.history

enum class FormatLength {
    SHORT,
    LONG
}
