/*
 * Holds a menu's expanded flag together with its focus bookkeeping: a FocusRequester for the menu,
 * the FocusManager it last saw, and whether it holds focus; the vars are snapshot-backed, so
 * changes recompose.
 */
package com.composables.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

@Deprecated(message = "Use com.composables.core package instead", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith(expression = "com.composables.core.MenuState(expanded)"))
class MenuState(expanded: Boolean = false) {
    var expanded: Boolean by mutableStateOf(expanded)
    internal val menuFocusRequester = FocusRequester()
    internal var currentFocusManager: FocusManager? by mutableStateOf(null)
    internal var hasMenuFocus: Boolean by mutableStateOf(false)
}
