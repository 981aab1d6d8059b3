/*
 * Renders a popup menu on a rounded, elevated surface at 60% of the available width, with one
 * button per item in a lazy column. The class is a composable lambda with an
 * AnimatedVisibilityScope receiver, and it reads the shared popupMenuState. Because each click
 * handler receives that same state, a handler can swap the menu, and AnimatedContent then animates
 * to the new one.
 */
package com.gravatar.quickeditor.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class PickerPopupPickerPopupClosure3x1(
  private val popupMenuState: MutableState<PickerPopupMenu>,
  private val cornerRadius: Dp,
  private val popupMenu: PickerPopupMenu,
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
  @Suppress("ktlint:standard:annotation")
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) {
    // The lambda's menu is the state value being animated to or from, so its items can differ from
    // the constructor's popupMenu while a transition runs.
    AnimatedContent(popupMenuState.value, label = "PickerPopup") { menu ->
      Surface(
        modifier = Modifier.fillMaxWidth(0.6f),
        shape = RoundedCornerShape(cornerRadius),
        tonalElevation = 3.dp,
        shadowElevation = 2.dp,
      ) {
        LazyColumn {
          val itemsList = menu.items
          itemsIndexed(itemsList) { index, item ->
            PopupButton(
              text = item.text,
              iconRes = item.iconRes,
              contentDescription = item.contentDescription,
              onClick = PickerPopupPickerPopupClosure3x1x1x1x1x1x3(item, popupMenuState),
              shape = popupButtonShape(index, popupMenu.items.size, cornerRadius),
              color = item.contentColor,
              // Only shown when at least one item of the menu opens a sub menu
              onLongPress = if (menu.items.any { it.subMenu != null }) {
                PickerPopupPickerPopupClosure3x1x1x1x1x1x2(item)
              } else {
                null
              },
            )
            // Divider placement uses popupMenu's item count: with 3 items, dividers follow indices
            // 0 and 1, never the last button.
            if (index < popupMenu.items.lastIndex) {
              HorizontalDivider()
            }
          }
        }
      }
    }
  }
}
