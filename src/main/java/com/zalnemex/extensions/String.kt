package com.zalnemex.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.zalnemex.ui.theme.Styles
import kotlin.math.max

/**
 * Returns `null` if this string is blank, otherwise returns this string. Useful for cleaning up optional [String]
 * arguments in cases where a null value is expected, but a string has a default value of "".
 *
 * ## Examples
 *
 * ```kotlin
 * //Returns the item that's not null
 * "".nullIfBlank() ?: "hello"
 * "hi".nullIfBlank() ?: "hello"
 *
 * ```
 *
 * @return null if this string is blank, otherwise returns this string
 */
public fun String.nullIfBlank(): String? = if(this.isBlank()) null else this

/**
 * Takes substrings of this and highlights them according to the [textHighlightStyle]. Useful for highlighting search text.
 *
 * ## Example
 *
 * ### Input
 *
 * ```kotlin
 * Row {
 *     Text("this shows up just fine!".getAnnotatedString(arrayOf("this", "fine")))
 * }
 * ```
 *
 * ### Output
 *
 * The words 'this' and 'fine' will be rendered in the highlight style. The other words are rendered unstyled.
 *
 * @param highlight A list of substrings to highlight in the string sent in.
 * @param textHighlightStyle How you want the text highlighted.
 * @param ignoreCase ignores cases when comparing strings. false by default
 */
@Composable
public fun String.getAnnotatedString(
    highlight: Array<String>,
    textHighlightStyle: SpanStyle = Styles.AnnotatedStringStyles.highlightedTextStyle,
    ignoreCase: Boolean = false
): AnnotatedString {
    if (highlight.isEmpty()) return AnnotatedString(text = this)
    val annotatedBuilder = AnnotatedString.Builder(text = this)

    val indexShifts: MutableList<IntRange> = mutableListOf()

    for (substring in highlight) {
        // Ignore blanks. If passed a blank string, it should just render as a normal non-styled
        // string.
        if (substring.isBlank()) continue

        var nextIndex = this.indexOf(string = substring, ignoreCase = ignoreCase)

        while (nextIndex >= 0) {
            val endIndex = nextIndex + substring.length

            indexShifts.add(nextIndex until endIndex)
            // Resuming at endIndex keeps matches of one substring from overlapping: "aa" in "aaa"
            // yields only 0..1.
            nextIndex = this.indexOf(string = substring, startIndex = endIndex, ignoreCase = ignoreCase)
        }
    }

    if (indexShifts.isEmpty()) {
        return annotatedBuilder.toAnnotatedString()
    }

    val aggregatedShifts: MutableList<IntRange> = mutableListOf()

    if (indexShifts.size > 1) {
        // Merging needs ranges ordered by start, since matches of different substrings interleave.
        indexShifts.sortBy { it.first }
    }

    // Merge overlapping ranges so each region is styled once
    var currentShift: IntRange? = null
    for (nextShift in indexShifts) {
        if (currentShift == null) {
            currentShift = nextShift
        } else {
            val currentMax = currentShift.last
            val nextMin = nextShift.first

            // Ranges are inclusive, so only true overlaps merge: 0..3 and 2..6 become 0..6, while
            // adjacent 0..3 and 4..6 stay separate.
            if (currentMax >= nextMin) {
                val newMin = currentShift.first
                // The next range may lie wholly inside the current one, as 0..6 and 2..3, so the
                // end must not shrink.
                val newMax = max(currentMax, nextShift.last)

                currentShift = newMin..newMax
            } else {
                aggregatedShifts.add(currentShift)
                currentShift = nextShift
            }
        }
    }

    // The loop only adds a range when a later one fails to overlap, so the final range is added
    // here.
    if (currentShift != null) {
        aggregatedShifts.add(currentShift)
    }

    for (shift in aggregatedShifts) {
        // IntRange.last is inclusive but the style's end is exclusive, hence last + 1.
        annotatedBuilder.addStyle(
            style = textHighlightStyle,
            start = shift.first,
            end = shift.last + 1
        )
    }

    return annotatedBuilder.toAnnotatedString()
}
