package com.zalnemex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample tab rows.
 */
object ComposableSingletonsWaterTabRow {
    /**
     * Labels come from the zero-based index, so the three tabs read Tab 1 to Tab 3 and index 0
     * selects Tab 1.
     */
    val primaryTabRow: @Composable () -> Unit = {
        PrimaryWaterTabRow(
            selectedTabIndex = 0,
            tabCount = 3,
            onTabClick = {},
            modifier = Modifier.padding(10.dp)
        ) {
            // Label for the tab at this index
            "Tab ${it + 1}"
        }
    }

    /**
     * Index 1 selects the second label, Tab 2.
     */
    val secondaryTabRow: @Composable () -> Unit = {
        SecondaryWaterTabRow(
            tabCount = 3,
            onTabClick = {},
            selectedTabIndex = 1,
            modifier = Modifier.padding(10.dp)
        ) {
            // Label for the tab at this index
            "Tab ${it + 1}"
        }
    }
}
