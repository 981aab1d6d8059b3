package com.zalnemex.ui.views.alertSettings

import kotlinx.coroutines.CoroutineScope

/**
 * Collects [LeakAlertEvent]s from the view model and hands each one to the activity.
 */
internal class CollectLeakAlertEventsBlock(
    private val activity: LeakAlertSettingsActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.events.collect { event -> activity.handleEvent(event) }
    }
}
