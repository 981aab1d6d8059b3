package com.zalnemex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sample tab rows.
 */
object ComposableSingletonsWaterTabRow {
    val primaryTabRow: @Composable () -> Unit = {
        PrimaryWaterTabRow(
            selectedIndex = 0,
            tabs = 3,
            onSelect = {},
            modifier = Modifier.padding(10.dp)
        ) {
            // Label for the tab at this index
            "Tab ${it + 1}"
        }
    }

    val secondaryTabRow: @Composable () -> Unit = {
        SecondaryWaterTabRow(
            tabs = 3,
            onSelect = {},
            selectedIndex = 1,
            modifier = Modifier.padding(10.dp)
        ) {
            // Label for the tab at this index
            "Tab ${it + 1}"
        }
    }
}
