/*
 * Packages a suspending action that opens a bottom sheet and then requests keyboard focus, typed
 * as a suspend function taking a CoroutineScope.
 */
package com.zalnemex.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class ShowSheetAndRequestFocusBlock(
    private val sheetState: SheetState,
    private val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Show the sheet, then request focus after the animation
        sheetState.show()
        // This runs only after show() returns, once the sheet is displayed.
        focusRequester.requestFocus()
    }
}
