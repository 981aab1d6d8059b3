/*
 * Pairs each contact kind with a label resource; the phone label depends on
 * Util.preferTextMessage() when the enum initializes.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.R
import com.zalnemex.Utility.Util

enum class ContactType(val label: Int) {
    EMAIL(R.string.email),
    PHONE(if (Util.preferTextMessage()) R.string.text_message else R.string.sms_message)
}
