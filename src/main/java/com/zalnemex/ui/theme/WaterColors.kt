/*
 * Immutable bundle of three colors with data-class equality and copy.
 */
package com.zalnemex.ui.theme

import androidx.compose.ui.graphics.Color

data class WaterColors(
    val darkGray: Color,
    val cardBackground: Color,
    val badgeBackground: Color
)
