/*
 * Displays a phone number in a Compose text field, reformatting what the user typed as they type,
 * without changing the stored text. filter passes the raw text to reformat, which keeps only the
 * digits and runs them through the phone library's as-you-type formatter for the chosen region.
 * reformat also builds two cursor-mapping lists, and filter's OffsetMapping reads them to move the
 * cursor between the raw and formatted text.
 */
package com.zalnemex.ui.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.zalnemex.settings.alert.CallingCode
import com.zalnemex.settings.alert.PhoneNumber

class PhoneNumberVisualTransformation(
    private val countryCode: CallingCode = CallingCode.unitedStates(),
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val transformation = reformat(text.text)
        return TransformedText(
            text = AnnotatedString(transformation.formatted),
            offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    val mapping = transformation.originalToTransformed
                    // An out-of-range offset returns the last entry, which reformat always appends
                    // as the end position.
                    if (offset < 0 || offset >= mapping.size) return mapping.lastOrNull() ?: 0
                    return mapping[offset]
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val mapping = transformation.transformedToOriginal
                    if (offset < 0 || offset >= mapping.size) return mapping.lastOrNull() ?: 0
                    return mapping[offset]
                }
            },
        )
    }

    private fun reformat(input: String): Transformation {
        val digits = buildString {
            input.forEach { ch -> if (ch.isDigit()) append(ch) }
        }
        if (digits.isEmpty()) {
            // Even empty input gets one entry per list, so offset 0 maps to 0 in both directions.
            return Transformation("", listOf(0), listOf(0))
        }

        // A missing region identifier falls back to US formatting.
        val regionCode = countryCode.regionIdentifier?.uppercase() ?: "US"
        val formatter = PhoneNumber.phoneUtil.getAsYouTypeFormatter(regionCode)
        // Clearing drops digits left over from an earlier call; only the output after the last
        // digit is kept, since each call returns the whole text so far.
        formatter.clear()
        var formatted = ""
        digits.forEach { digit ->
            formatted = formatter.inputDigit(digit)
        }

        val originalToTransformed = mutableListOf<Int>()
        val transformedToOriginal = mutableListOf<Int>()

        // Each input digit maps to the position of the matching digit in the formatted text,
        // skipping the separators the formatter inserted.
        var transformedIndex = 0
        input.forEach { char ->
            if (char.isDigit()) {
                while (transformedIndex < formatted.length && !formatted[transformedIndex].isDigit()) {
                    transformedIndex += 1
                }
                originalToTransformed.add(transformedIndex)
                // Once the formatted text runs out, the index stays at its length, so any later
                // digits map to the end.
                if (transformedIndex < formatted.length) transformedIndex += 1
            } else {
                originalToTransformed.add(transformedIndex)
            }
        }

        // Separators in the formatted text map back to the preceding digit.
        var digitCount = 0
        // Positions map to their index among the digits. For example, if formatted were "(201) 5",
        // the list would be 0,0,1,2,2,2,3, and then 4 is appended.
        formatted.forEach { ch ->
            if (ch.isDigit()) {
                transformedToOriginal.add(digitCount)
                digitCount += 1
            } else {
                transformedToOriginal.add(if (digitCount > 0) digitCount - 1 else 0)
            }
        }

        // These extra entries map a cursor placed after the last character.
        originalToTransformed.add(formatted.length)
        transformedToOriginal.add(digits.length)

        return Transformation(formatted, originalToTransformed, transformedToOriginal)
    }

    private data class Transformation(
        val formatted: String,
        val originalToTransformed: List<Int>,
        val transformedToOriginal: List<Int>,
    )
}
