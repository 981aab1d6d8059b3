/*
 * Shows a 60 dp checked or unchecked circle image chosen by isSelected, with a preview of both
 * states. By default the image is hidden from accessibility services and has no content
 * description. With announceState true, the caller's modifier is used unchanged and the image is
 * described by the localized selected or unselected string.
 */
package com.zalnemex.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.zalnemex.R

@Composable
fun CheckMarkCircleView(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    announceState: Boolean = false // hide from a11y by default
) {
    val imageSize = 60.dp

    // When announcing, semantics come only from the caller's modifier; otherwise the hidden flag
    // is added on top of it.
    val a11yModifier = if (announceState) {
        modifier
    } else {
        modifier.semantics { hideFromAccessibility() }
    }
    // The null description matches the hidden case, so nothing is read aloud.
    val a11yState = if (announceState) {
        if (isSelected) stringResource(R.string.selected) else stringResource(R.string.unselected)
    } else {
        null
    }

    // Both branches share the description, modifier and size; only the mipmap differs.
    if (isSelected) {
        Image(
            painter = painterResource(R.mipmap.check_circle),
            contentDescription = a11yState,
            modifier = a11yModifier.size(imageSize)
        )
    } else {
        Image(
            painter = painterResource(R.mipmap.uncheck_circle),
            contentDescription = a11yState,
            modifier = a11yModifier.size(imageSize)
        )
    }
}


@Preview
@Composable
fun CheckMarkCircleViewPreview() {
    Column(
        verticalArrangement = Arrangement.Top,       // start at top
        horizontalAlignment = Alignment.Start
    ) {
        // These use the default announceState, so both previews are hidden from accessibility.
        CheckMarkCircleView(isSelected = true)
        CheckMarkCircleView(isSelected = false)
    }
}
