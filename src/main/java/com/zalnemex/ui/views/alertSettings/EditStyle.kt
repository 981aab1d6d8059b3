/*
 * Lists the two editing styles, each with its display string resource.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.R

enum class EditStyle(val stringRes: Int) {
    BASIC(R.string.basic),
    ADVANCED(R.string.advance)
}
