/*
 * Composable getters that build app bar, switch and highlight styles from the current
 * MaterialTheme color scheme; each is recomputed on every read, so they must be called inside a
 * composition.
 */
package com.zalnemex.ui.theme

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

object Styles {
    @OptIn(ExperimentalMaterial3Api::class)
    object Colors {
        /**
         * Only the container color is set; the other app bar colors keep the library defaults.
         */
        val topAppBarColors: TopAppBarColors
            @Composable get() =
                TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)

        val switchColors: SwitchColors
            @Composable get() {
                val scheme = MaterialTheme.colorScheme
                // Checked state puts onPrimaryContainer on primaryContainer; the unchecked thumb
                // is plain white with no border, and all other slots keep defaults.
                return SwitchDefaults.colors(
                    uncheckedThumbColor = Color.White,
                    uncheckedBorderColor = Color.Transparent,
                    checkedThumbColor = scheme.onPrimaryContainer,
                    checkedTrackColor = scheme.primaryContainer
                )
            }
    }

    object AnnotatedStringStyles {
        /**
         * Bold text in primaryContainer, the same color as the checked switch track.
         */
        val highlightedTextStyle: SpanStyle
            @Composable get() =
                SpanStyle(
                    color = MaterialTheme.colorScheme.primaryContainer,
                    fontWeight = FontWeight.Bold
                )
    }
}
