/*
 * Shows an info icon button that, when tapped, opens a floating card holding the given text. One
 * remembered boolean drives both parts: the button sets it true, the popup's dismiss callback sets
 * it false, and the popup is composed only while it is true.
 */
package com.zalnemex.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

@Composable
fun InfoPopup(infoText: String) {
    // This flag survives recomposition but resets if InfoPopup leaves the composition, so the card
    // starts closed each time the component reappears.
    var showPopup by remember { mutableStateOf(false) }

    Box(contentAlignment = Alignment.TopStart) {
        IconButton(
            onClick = { showPopup = true }
        ) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = "Info"
            )
        }
        
        if (showPopup) {
            // Popup draws its content in a separate window, positioned relative to the enclosing
            // Box; onDismissRequest, called when the popup asks to close, is the only place the
            // flag returns to false.
            Popup(
                onDismissRequest = { showPopup = false },
                alignment = Alignment.TopCenter
            ) {
                // Horizontal margin around the popup card
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                ) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        shadowElevation = 6.dp
                    ) {
                        // The 12dp inner padding keeps the small body text clear of the card's
                        // rounded corners.
                        Text(
                            text = infoText,
                            modifier = Modifier.padding(12.dp),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}
