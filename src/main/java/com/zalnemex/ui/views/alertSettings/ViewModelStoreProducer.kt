/*
 * Supplies the activity's view model store, read on each call rather than stored up front.
 */
package com.zalnemex.ui.views.alertSettings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
