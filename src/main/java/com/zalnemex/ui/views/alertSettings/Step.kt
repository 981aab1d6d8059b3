/*
 * Phases the leak alert screen moves through, from loading to completion or a load error.
 */
package com.zalnemex.ui.views.alertSettings

enum class Step {
    LOADING,
    EDITING,
    SAVING,
    COMPLETE,
    REQUESTING_PERMISSIONS,
    LOADING_ERROR
}
