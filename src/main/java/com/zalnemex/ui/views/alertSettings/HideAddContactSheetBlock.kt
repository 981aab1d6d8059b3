package com.zalnemex.ui.views.alertSettings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

// Hides the sheet when launched from the dismiss handler
@OptIn(ExperimentalMaterial3Api::class)
internal class HideAddContactSheetBlock(
    private val sheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
