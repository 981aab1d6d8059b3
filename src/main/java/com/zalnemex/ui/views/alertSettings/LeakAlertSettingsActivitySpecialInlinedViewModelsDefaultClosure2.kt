package com.zalnemex.ui.views.alertSettings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LeakAlertSettingsActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
