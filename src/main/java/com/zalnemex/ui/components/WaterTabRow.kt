/*
 * Wraps the Material 3 primary and secondary tab rows so callers describe tabs by a count and a
 * label function instead of building each Tab. Both rows hold no state: they show selectedTabIndex
 * and report clicks by index, so the caller must feed the clicked index back in for the selection
 * to move. The two previews render each row with two numbered tabs.
 */
package com.zalnemex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.zalnemex.ui.theme.H2GO_AndriodTheme

/**
 * Tabs are numbered 0 until tabCount, and tab i is selected only when i equals selectedTabIndex.
 * For example, tabCount 3 shows the labels text(0), text(1) and text(2).
 */
@Composable
fun PrimaryWaterTabRow(
    selectedTabIndex: Int,
    onTabClick: (Int) -> Unit,
    tabCount: Int,
    modifier: Modifier = Modifier,
    selectedContentColor: Color = MaterialTheme.colorScheme.primary,
    unselectedContentColor: Color = MaterialTheme.colorScheme.onSurface,
    text: @Composable (Int) -> String
) {
    PrimaryTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
    ) {
        repeat(tabCount) { index ->
            val isSelected = selectedTabIndex == index

            // A click passes this tab's own index, not the current selection.
            Tab(
                selected = isSelected,
                onClick = { onTabClick(index) },
                text = {
                    Text(text(index))
                },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor
            )
        }
    }
}

/**
 * Works like PrimaryWaterTabRow, but onTabClick comes first, so positional calls must follow this
 * order.
 */
@Composable
fun SecondaryWaterTabRow(
    onTabClick: (Int) -> Unit,
    selectedTabIndex: Int,
    tabCount: Int,
    modifier: Modifier = Modifier,
    selectedContentColor: Color = MaterialTheme.colorScheme.primary,
    unselectedContentColor: Color = MaterialTheme.colorScheme.onSurface,
    text: @Composable (Int) -> String
) {
    SecondaryTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
    ) {
        repeat(tabCount) { index ->
            val isSelected = selectedTabIndex == index

            Tab(
                selected = isSelected,
                onClick = { onTabClick(index) },
                text = {
                    Text(text(index))
                },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor
            )
        }
    }
}

@Preview
@Composable
fun PrimaryWaterTabRowPreview() {
    H2GO_AndriodTheme {
        // The click handler is empty, so tab 0 stays selected, and the labels read "0" and "1".
        PrimaryWaterTabRow(
            tabCount = 2,
            selectedTabIndex = 0,
            onTabClick = {

            },
            text = {
                it.toString()
            }
        )
    }
}

@Preview
@Composable
fun SecondaryWaterTabRowPreview() {
    H2GO_AndriodTheme {
        SecondaryWaterTabRow(
            tabCount = 2,
            selectedTabIndex = 0,
            onTabClick = {

            },
            text = {
                it.toString()
            }
        )
    }
}
