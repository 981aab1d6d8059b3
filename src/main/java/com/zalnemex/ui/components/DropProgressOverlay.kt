/*
 * Shows a full-screen dimmed layer with a fixed-size card holding an animated GIF, fading in and
 * out as the visible flag changes. The outer modifier chain builds the scrim, optional touch
 * blocking and semantics; a Box then centres the Card, and an AndroidView hosts a GifImageView
 * inside it.
 */
package com.zalnemex.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalnemex.R
import pl.droidsonroids.gif.GifImageView

/**
 * A centered progress card that animates a GIF provided by [loaderRes].
 * Shows only when [visible] is true. Dims the screen with [scrimColor] and optionally blocks touches.
 */
@Suppress("LongParameterList")
@Composable
fun DropProgressOverlay(
    visible: Boolean,
    modifier: Modifier = Modifier,
    @DrawableRes loaderRes: Int = R.mipmap.loader,
    cardSize: Dp = CARD_SIZE_DP,
    gifWidth: Dp = GIF_WIDTH_DP,
    gifHeight: Dp = GIF_HEIGHT_DP,
    scrimColor: Color = Color.Black.copy(alpha = SCRIM_ALPHA),
    cardElevation: Dp = CARD_ELEVATION_DP,
    blockTouches: Boolean = true,
    testTag: String = "DropProgressOverlay",
    contentDescription: String = stringResource(id = R.string.loading_please_wait),
) {
    // The content stays composed while fadeOut runs, so the scrim keeps blocking touches until the
    // exit animation finishes.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The caller's modifier comes first, and fillMaxSize precedes background so the scrim
        // colour covers the full area the overlay is given.
        val overlayModifier = modifier
            .fillMaxSize()
            .background(scrimColor)
            .let { m ->
                if (blockTouches) m.pointerInput(Unit) {
                    // swallow touches
                    while (true) {
                        // Note: when awaitPointerEvent returns a PointerEvent, consume the entire event.
                        val event = awaitPointerEventScope {
                            // Each pass opens a scope, suspends until the next pointer event
                            // arrives, then loops; the loop only ends when the pointerInput
                            // coroutine is cancelled.
                            awaitPointerEvent()
                        }
                        // Marking every change consumed means gesture handlers that check
                        // consumption ignore these events.
                        event.changes.forEach { it.consume() }
                    }
                } else m
            }
            .semantics { 
                // Semantics sit on the outer overlay node, so tests and screen readers find the
                // whole overlay by this tag and description.
                this.testTag = testTag
                this.contentDescription = contentDescription
            }

        Box(
            modifier = overlayModifier,
            contentAlignment = Alignment.Center,
        ) {
            Card(
                modifier = Modifier.size(cardSize),
                elevation = CardDefaults.cardElevation(defaultElevation = cardElevation),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Use droidsonroids GifImageView to animate the GIF loader
                    AndroidView(
                        factory = { ctx ->
                            GifImageView(ctx).apply {
                                // This runs only when the view is created; with no update lambda,
                                // the resource is read once per view instance.
                                setImageResource(loaderRes)
                            }
                        },
                        modifier = Modifier.size(gifWidth, gifHeight),
                    )
                }
            }
        }
    }
}

private const val SCRIM_ALPHA = 0.35f
/**
 * A 39 by 55 dp GIF in a 90 dp card leaves 51 dp spare across and 35 dp spare down, split evenly
 * by the centring Box.
 */
private val CARD_SIZE_DP = 90.dp
private val GIF_WIDTH_DP = 39.dp
private val GIF_HEIGHT_DP = 55.dp
private val CARD_ELEVATION_DP = 8.dp
@Preview
@Composable
private fun DropProgressOverlayPreview() {
    // Passing visible as true is needed, since false would render nothing.
    DropProgressOverlay(visible = true)
}
