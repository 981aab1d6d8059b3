package com.zalnemex.ui.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isEditable
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview

import com.zalnemex.Utility.Util
import com.zalnemex.ui.theme.H2GO_AndriodTheme

import java.util.Locale

/**
 * A Material 3 OutlinedTextField tailored for editing a [Double]:
 * - Keeps its internal text using the platform decimal separator.
 * - Emits the parsed [Double], or null when the field is empty.
 * - Applies [GroupedNumberVisualTransformation] for display.
 * - Allows in-progress editing tokens (e.g. "-", "-0.", "0.") without emitting.
 *
 * @param value Current numeric value (nullable for empty field).
 * @param precision Max allowed digits after the decimal separator. Default 2.
 * @param allowNegative Whether to accept a leading '-' sign.
 * @param singleLine Pass-through to OutlinedTextField.
 * @param imeAction IME action to show on keyboards.
 * @param onImeAction Optional handler for IME action.
 *
 * Example:
 * ```
 * var price by remember { mutableStateOf<Double?>(null) }
 * DoubleValueField(
 *   value = price,
 *   onValueChange = { price = it },
 *   label = { Text("Price") },
 *   precision = 2,
 *   allowNegative = false
 * )
 * ```
 */
@Composable
fun DoubleValueField(
    value: Double?,
    onValueChange: (Double?) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    precision: Int = 2,
    allowNegative: Boolean = false,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    singleLine: Boolean = true,
    imeAction: ImeAction = ImeAction.Done,
    onImeAction: (() -> Unit)? = null
) {
    // ===== Decimal separator based on platform keyboard =====
    val decimalSeparator = Util.getDecimalSeparator()

    // ===== Internal text state (uses the platform decimal separator) =====
    val textState = remember {
        // The field starts empty. The effect below fills it after the first composition.
        mutableStateOf(
            androidx.compose.ui.text.input.TextFieldValue(
                text = ""
            )
        )
    }
    var textFieldValue = textState.value

    // ===== Effects =====
    // Sync the internal text from the numeric value.
    LaunchedEffect(value, precision, decimalSeparator) {
        val newRaw = value?.let { it.toRawString(precision, decimalSeparator) } ?: ""
        val currentNumber = textState.value.text.replace(decimalSeparator, '.').toDoubleOrNull()
        // Overwrite only when both the text and its parsed number differ from the incoming value.
        // The number check keeps "1.50" or an intermediate "12." on screen while the value is 1.5
        // or 12.0, and keeps an empty field empty while the value is null.
        if (newRaw != textState.value.text && currentNumber != value) {
            // Keep cursor at end by default
            textState.value =
                androidx.compose.ui.text.input.TextFieldValue(newRaw, TextRange(newRaw.length))
        }
    }

    // ===== Input handling =====
    val inputModifier = modifier.semantics { isEditable = enabled }

    val keyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Unspecified,
        autoCorrectEnabled = false,
        keyboardType = KeyboardType.Decimal,
        imeAction = imeAction
    )

    // onAny fires the handler for every IME action, not just the configured one.
    val keyboardActions = KeyboardActions(onAny = { onImeAction?.invoke() })

    val visualTransformation = GroupedNumberVisualTransformation()

    // ===== onValueChange =====
    val updateValue = { newTextFieldValue: TextFieldValue ->
        val raw = newTextFieldValue.text
        // Normalize input: extract digits, negative sign (if allowed), and decimal separator.
        val sanitized = filterAndNormalize(raw, decimalSeparator, allowNegative, precision)

        // Preserve cursor as much as possible
        val targetCursor = newTextFieldValue.selection.end.coerceIn(0, sanitized.length)

        // When user starts typing decimal separator first, coerce leading "0."
        val coercedCursor = when {
            // Sanitizing inserted a "0", so the raw caret position would land between "0" and the
            // separator. Typing "." gives "0." with the caret at 2.
            raw.startsWith(decimalSeparator) && sanitized.startsWith("0$decimalSeparator") -> {
                // caret sits right after the inserted "0."
                val idx = sanitized.indexOf(decimalSeparator)
                idx + 1
            }

            raw.startsWith("-$decimalSeparator") && sanitized.startsWith("-0$decimalSeparator") -> {
                // "-" stays, "0" inserted -> caret after "-0."
                val idx = sanitized.indexOf(decimalSeparator)
                idx + 1
            }

            else -> targetCursor
        }

        // Apply new raw text immediately (field is "invalid-safe")
        textState.value = TextFieldValue(
            text = sanitized,
            selection = TextRange(coercedCursor.coerceAtMost(sanitized.length))
        )

        // Try to parse to Double only for definitive tokens.
        // "-" and tokens that end with the decimal separator ("12.", "-0.") are intermediate:
        // we keep showing them but DO NOT emit a number yet.
        when {
            // Clearing the field emits null.
            sanitized.isBlank() -> onValueChange(null)
            // While the text is "-" or ends with the separator, the caller keeps its previous
            // value.
            isIntermediate(sanitized, decimalSeparator) -> {
                // Keep the text as-is, but hold emission until completed token.
            }

            else -> {
                // Convert the platform decimal separator to '.' for parsing
                val number = sanitized.replace(decimalSeparator, '.').toDoubleOrNull()
                // Text that fails to parse emits nothing, so the caller keeps its last value.
                if (number != null) onValueChange(number)
                // If parse fails after edits (edge cases), swallow internally (field stays normalized).
            }
        }
    }
    OutlinedTextField(
        value = textFieldValue,
        onValueChange = { updateValue(it) },
        modifier = inputModifier,
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine
    )
}

/**
 * Convert Double to a raw string with [decimalSeparator] as decimal and no thousands separators.
 * Trims trailing zeros and dangling separator.
 */
fun Double.toRawString(precision: Int, decimalSeparator: Char): String {
    // NaN and infinities show as an empty field.
    if (!this.isFinite()) return ""
    // Precision is clamped to 0..12 before it goes into the format pattern.
    val p = precision.coerceAtLeast(0).coerceAtMost(12)
    // Format with '.' first, then swap in the requested separator.
    val formattedFixed = if (p > 0) "%.${p}f".format(Locale.US, this) else "%.0f".format(Locale.US, this)
    val trimmed = if (p > 0) {
        // Trimming runs only when p > 0, because "%.0f" of 100.0 gives "100", which would become
        // "1". With p = 2, 1.5 formats as "1.50" and trims to "1.5", and 2.0 goes "2.00" to "2."
        // to "2".
        formattedFixed.trimEnd('0').trimEnd('.')
    } else formattedFixed
    return trimmed.replace('.', decimalSeparator)
}

/**
 * Keep only digits, optional first '-', and a single decimal separator.
 * Enforce the given [precision] on fraction digits.
 */
fun filterAndNormalize(
    input: String,
    decimalSeparator: Char, // keep and insert this one
    allowNegative: Boolean,
    precision: Int
): String {
    val out = StringBuilder()
    var decimalUsed = false

    for (i in input.indices) {
        val ch = input[i]
        when {
            // isDigit accepts any Unicode decimal digit, not only 0–9.
            ch.isDigit() -> out.append(ch)

            // Accept the environment-specific decimal separator
            ch == decimalSeparator && !decimalUsed -> {
                decimalUsed = true
                out.append(decimalSeparator)
            }

            // A '-' is kept only as the very first input character. Any later '-' is dropped, so
            // "5-" becomes "5".
            ch == '-' && allowNegative && i == 0 && out.isEmpty() -> {
                out.append('-')
            }
        }
    }

    var s = out.toString()

    // If user types the decimal separator as first char, coerce to "0" + separator
    if (s.startsWith("-$decimalSeparator")) s = s.replaceFirst("-", "-0")
    if (s.startsWith(decimalSeparator)) s = "0$s"

    // Enforce max fraction digits
    if (precision >= 0) {
        val sepIndex = s.indexOf(decimalSeparator)
        if (sepIndex >= 0) {
            val intPart = s.substring(0, sepIndex)
            val fracPart = s.substring(sepIndex + 1)
            val limited = if (fracPart.length > precision) fracPart.substring(0, precision) else fracPart
            s = intPart + decimalSeparator + limited
        }
    }
    return s
}

/**
 * True for tokens still being typed: a lone "-" or text ending with the decimal separator.
 */
fun isIntermediate(text: String, decimalSeparator: Char): Boolean =
    text == "-" || text.endsWith(decimalSeparator)

@Preview
@Composable
fun DoubleValueFieldPreview() {
    H2GO_AndriodTheme {
        PreviewHost(darkTheme = false) { DoubleValueField(142.35, {}, label = { Text("Price") }) }
    }
}
