/*
 * Shows raw numeric text with thousand separators in its integer part while the edited text stays
 * unchanged, and supplies offset maps so the cursor and selection line up between the two forms.
 * filter splits off an optional leading minus and the text after the first decimal separator, then
 * groups the integer digits with groupIntegerDigits. It then walks the raw and formatted strings
 * in step to fill one lookup array per direction. Both separators are read from Util once, when
 * the instance is created.
 */
package com.zalnemex.ui.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.zalnemex.Utility.Util

/**
 * Display-only grouping transformation for numeric text fields.
 *
 * Stored/editable text remains raw (e.g. "500000.00") while displayed text is
 * grouped with the separators provided by [Util] (e.g. "500,000.00").
 */
class GroupedNumberVisualTransformation : VisualTransformation {

    private val thousand: Char = Util.getThousandSeparator()
    private val decimal: Char = Util.getDecimalSeparator()

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        if (raw.isEmpty()) {
            return TransformedText(AnnotatedString(""), OffsetMapping.Identity)
        }

        val negative = raw.startsWith('-')
        val decimalIndex = raw.indexOf(decimal).let { idx -> if (idx >= 0) idx else -1 }
        // Only the first decimal separator splits the text; any later one stays inside decPart.
        val splitDecimal = decimalIndex >= 0

        val intPart = raw.substring(
            startIndex = if (negative) 1 else 0,
            endIndex = if (splitDecimal) decimalIndex else raw.length
        )
        // A trailing separator, as in "12.", leaves decPart empty, but the separator is still
        // shown.
        val decPart = if (splitDecimal && decimalIndex < raw.lastIndex) {
            raw.substring(decimalIndex + 1)
        } else {
            ""
        }

        val groupedInt = groupIntegerDigits(intPart)
        val formatted = buildString {
            if (negative) append('-')
            append(groupedInt)
            if (splitDecimal) {
                append(decimal)
                append(decPart)
            }
        }

        // Each array has one slot per character plus one for the end-of-text offset.
        val originalToTransformed = IntArray(raw.length + 1)
        val transformedToOriginal = IntArray(formatted.length + 1)

        var tpos = 0
        var opos = 0

        if (negative) {
            originalToTransformed[opos] = tpos
            transformedToOriginal[tpos] = opos
            tpos++
            opos++
        }

        run {
            for (ch in groupedInt) {
                if (ch == thousand) {
                    // A separator maps back to the digit before it.
                    transformedToOriginal[tpos] = if (opos > (if (negative) 1 else 0)) opos - 1 else 0
                    tpos++
                } else {
                    originalToTransformed[opos] = tpos
                    transformedToOriginal[tpos] = opos
                    tpos++
                    opos++
                }
            }
        }

        if (splitDecimal) {
            // The decimal separator maps to its own raw index, and opos then jumps just past it.
            originalToTransformed[decimalIndex] = tpos
            transformedToOriginal[tpos] = decimalIndex
            tpos++
            opos = decimalIndex + 1
            for (ch in decPart) {
                originalToTransformed[opos] = tpos
                transformedToOriginal[tpos] = opos
                tpos++
                opos++
            }
        }

        // The end offsets map to each other, so a cursor at the end of the raw text stays at the
        // end of the shown text.
        originalToTransformed[raw.length] = tpos
        transformedToOriginal[tpos] = raw.length

        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Offsets outside the text are clamped so the array lookup stays in range.
                val clamped = offset.coerceIn(0, raw.length)
                return originalToTransformed[clamped]
            }

            override fun transformedToOriginal(offset: Int): Int {
                val clamped = offset.coerceIn(0, formatted.length)
                return transformedToOriginal[clamped]
            }
        }

        return TransformedText(AnnotatedString(formatted), mapping)
    }

    /**
     * Walks digits right to left and adds a separator after every third one unless it is the first
     * digit: with ',' as separator, "1234567" becomes "1,234,567" after reversing, and "123" gets
     * none.
     */
    private fun groupIntegerDigits(intDigits: String): String {
        if (intDigits.isEmpty()) return ""
        val out = StringBuilder()
        var count = 0
        for (i in intDigits.length - 1 downTo 0) {
            out.append(intDigits[i])
            count++
            if (count % 3 == 0 && i > 0) out.append(thousand)
        }
        return out.reverse().toString()
    }
}
