/*
 * Orders ReminderFrequency values ascending by doubleValue, so 1.0 sorts before 7.0.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.ReminderFrequency

class FrequencyValueComparator<T> : Comparator<ReminderFrequency>
{
    override fun compare(o1: ReminderFrequency, o2: ReminderFrequency): Int {
        return compareValues(o1.doubleValue, o2.doubleValue)
    }

}
