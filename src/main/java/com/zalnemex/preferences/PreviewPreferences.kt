package com.zalnemex.preferences

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Preview-only preferences helper
 * Provides basic mock functionality for Compose previews
 */
object PreviewPreferences {

    /**
     * Simple preview setup - just enables mock preferences
     */
    @Composable
    fun Setup(content: @Composable () -> Unit) {
        // Force mock mode for previews
        DisposableEffect(Unit) {
            WaterPreferences.setPreviewMode(true)
            onDispose {
                WaterPreferences.setPreviewMode(null)
            }
        }

        content()
    }

    /**
     * Creates and configures a mock with custom values
     */
    fun createCustomMock(customizer: MockWaterPreferences.() -> Unit = {}): MockWaterPreferences {
        return MockWaterPreferences().apply(customizer)
    }
}

val preferences: IWaterPreferences
    get() = WaterPreferences.get()
