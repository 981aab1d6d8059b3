/*
 * Wraps a Material3 TextButton whose content is an optional 24dp icon followed by an optional
 * label. The color argument becomes the button's content color, so the icon and the text share it.
 * When both icon kinds are given, only the vector is drawn.
 */
package com.zalnemex.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Text button with a leading icon (a vector or a drawable resource).
 * [description] is shown when no [text] is given.
 */
@Composable
fun IconTextButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    icon: ImageVector? = null,
    @DrawableRes iconResId: Int? = null,
    description: String? = null,
    color: Color = MaterialTheme.colorScheme.primary,
    enabled: Boolean = true,
    containerPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        contentPadding = containerPadding,
        colors = ButtonDefaults.textButtonColors(contentColor = color)
    ) {
        // One shared modifier gives vector and resource icons the same 24dp size.
        val iconModifier = Modifier.size(24.dp)
        when {
            // The vector is checked first, so iconResId is ignored whenever icon is set; the icons
            // have no content description of their own, so the label carries the meaning.
            icon != null -> Icon(icon, contentDescription = null, modifier = iconModifier)
            iconResId != null -> Icon(painterResource(iconResId), contentDescription = null, modifier = iconModifier)
        }
        val label = text ?: description
        if (label != null) {
            // The 4dp gap appears only between an icon and a label, so text-only and icon-only
            // buttons get no extra space.
            if (icon != null || iconResId != null) Spacer(Modifier.width(4.dp))
            Text(label)
        }
    }
}
