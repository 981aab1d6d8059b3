/*
 * Embeds a classic SwitchCompat view in Compose as a controlled switch, where the checked state
 * comes only from the caller. The factory builds the view once, the update block copies checked
 * into it on each recomposition, and a touch listener forwards each finger release to the
 * callback. The caller must change its own state in that callback for the switch to flip. A
 * preview shows one switch on and one off.
 */
package com.zalnemex.ui.components

import android.view.MotionEvent
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalnemex.R
import com.zalnemex.ui.theme.H2GO_AndriodTheme

@Composable
fun NativeSwitch(
    checked: Boolean,
    onCheckedChange: () -> Unit
) {
    // The factory lambda runs only once, so it reads the callback through this state holder to
    // call the latest lambda rather than the one captured at first composition.
    val currentOnCheckedChange = rememberUpdatedState(onCheckedChange)
    // Use AndroidView to embed the traditional SwitchCompat in Compose
    AndroidView(
        factory = { context ->
            val wrappedContext = ContextThemeWrapper(context, R.style.AppTheme)
            SwitchCompat(wrappedContext)
            SwitchCompat(context).apply {
                isChecked = checked
                // Consume all touches and report only the release to the caller
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        currentOnCheckedChange.value()
                    }
                    // Returning true marks every event as handled, so SwitchCompat's own
                    // click-to-toggle behaviour never runs.
                    true
                }
            }
        },
        update = { view ->
            view.isChecked = checked
        }
    )
}

/**
 * Preview function for NativeSwitch component
 */
@Preview(
    name = "Native Switch",
    showBackground = true
)
@Composable
fun NativeSwitchPreview() {
    H2GO_AndriodTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            
            // NativeSwitch on
            Box(
                modifier = Modifier.size(24.dp)
            ) {
                // Each switch sits in a 24dp box, which bounds the size the embedded view is
                // measured with.
                NativeSwitch(
                    checked = true,
                    onCheckedChange = {}
                )
            }
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // NativeSwitch off
            Box(
                modifier = Modifier.size(24.dp)
            ) {
                NativeSwitch(
                    checked = false,
                    onCheckedChange = {}
                )
            }
        }
    }
}
