/*
 * Defines light and dark Material color schemes and a matching pair of app-specific WaterColors,
 * and a theme composable that picks one of each from darkTheme. Material colors are read through
 * MaterialTheme.colorScheme, and the extra colors through MaterialTheme.waterColors, which reads a
 * composition local set by the same theme call. Typography comes from outside this file.
 */
package com.zalnemex.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Blue is the primary color in light mode and LightBlue in dark mode, so primary text and buttons
 * stay readable on each background.
 */
private val Blue = Color(0xFF1A63F4)
private val LightBlue = Color(0xFF7FA8FA)

/**
 * Roles not named here keep the Material3 defaults from lightColorScheme; darkColorScheme does the
 * same below.
 */
private val LightColors = lightColorScheme(
    primary = Blue,
    primaryContainer = Blue,
    onPrimaryContainer = Color.White,
    background = Color(0xFFF2F4F7),
    onBackground = Color(0xFF1F2937),
    surface = Color.White,
    onSurface = Color(0xFF1F2937),
    onSurfaceVariant = Color(0xFF4B5563)
)

private val DarkColors = darkColorScheme(
    primary = LightBlue,
    primaryContainer = LightBlue,
    onPrimaryContainer = Color.White,
    background = Color(0xFF121212),
    onBackground = Color(0xFFE5E7EB),
    surface = Color(0xFF1E1E1E),
    onSurface = Color(0xFFE5E7EB),
    onSurfaceVariant = Color(0xFFC4C9D2)
)

private val LightWaterColors = WaterColors(
    darkGray = Color(0xFF4B5563),
    cardBackground = Color.White,
    badgeBackground = Color(0xFFE5E7EB)
)

private val DarkWaterColors = WaterColors(
    darkGray = Color(0xFFC4C9D2),
    cardBackground = Color(0xFF1E1E1E),
    badgeBackground = Color(0xFF374151)
)

/**
 * With no provider above it, a read gets the light set; a static local recomposes the whole
 * provided subtree when its value changes, instead of tracking each reader.
 */
private val LocalWaterColors = staticCompositionLocalOf { LightWaterColors }

val MaterialTheme.waterColors: WaterColors
    /**
     * Read-only composable getter, so it can be used only during composition and adds no group of
     * its own.
     */
    @Composable
    @ReadOnlyComposable
    get() = LocalWaterColors.current

@Composable
fun H2GO_AndriodTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The provider wraps MaterialTheme, so the Material and water colors always come from the same
    // darkTheme value.
    CompositionLocalProvider(LocalWaterColors provides if (darkTheme) DarkWaterColors else LightWaterColors) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = Typography,
            content = content
        )
    }
}
