/*
 * A closed set of leak alert events: five singletons with no data, for dialogs, permission,
 * settings and finishing, plus ShowError, which carries a WaterError.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.Model.WaterError

sealed class LeakAlertEvent {
    object ShowTurnOffDialog : LeakAlertEvent()

    object ShowCancelAlert : LeakAlertEvent()

    object Finish : LeakAlertEvent()

    object ShowPushNotificationSettings : LeakAlertEvent()

    object RequestPushNotificationPermission : LeakAlertEvent()

    data class ShowError(val error: WaterError) : LeakAlertEvent()
}
