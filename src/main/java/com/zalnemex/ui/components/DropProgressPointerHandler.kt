package com.zalnemex.ui.components

import androidx.compose.ui.input.pointer.PointerInputEventHandler

private val DropProgressPointerHandler: PointerInputEventHandler = PointerInputEventHandler {
    // Keeps awaiting pointer events for as long as the overlay is shown, without consuming them.
    while (true) {
        // Each pass opens a fresh scope, so events are observed but never consumed.
        awaitPointerEventScope {
            awaitPointerEvent()
        }
    }
}
