/*
 * Wraps content in a full-width, square-cornered elevated card drawn with the theme's card
 * background. The card becomes clickable only when a handler is given.
 */
package com.zalnemex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.zalnemex.ui.theme.waterColors

@Composable
fun WaterCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // 클릭 핸들러가 있을 때만 클릭 동작을 부여한다.
    val cardModifier = if (onClick != null) {
        // fillMaxWidth is chained after the caller's modifier, so a width constraint passed in by
        // the caller still applies first.
        modifier.fillMaxWidth().clickable { onClick() }
    } else {
        modifier.fillMaxWidth()
    }
    // Outlined-card colors are paired with elevated-card elevation, giving a 4 dp shadow on the
    // theme's cardBackground.
    ElevatedCard(
        modifier = cardModifier,
        shape = RectangleShape,
        colors = CardDefaults.outlinedCardColors(
            containerColor = MaterialTheme.waterColors.cardBackground,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 4.dp),
    ) {
        // Content is placed directly in the card's column scope without extra padding.
        content()
    }
}
