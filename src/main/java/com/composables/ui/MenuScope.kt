/*
 * Keeps a MenuState in snapshot state, so composables that read menuState recompose when the scope
 * is given another state.
 */
package com.composables.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Deprecated(message = "Use com.composables.core package instead", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith(expression = "com.composables.core.MenuScope(state)"))
class MenuScope(state: MenuState) {
    internal var menuState: MenuState by mutableStateOf(state)
}
