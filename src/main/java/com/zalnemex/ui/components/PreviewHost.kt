package com.zalnemex.ui.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.zalnemex.ui.theme.H2GO_AndriodTheme

/**
 * Hosts preview content in the app theme on a background surface.
 */
@Composable
fun PreviewHost(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    H2GO_AndriodTheme(darkTheme = darkTheme) {
        Surface(color = MaterialTheme.colorScheme.background, content = content)
    }
}
