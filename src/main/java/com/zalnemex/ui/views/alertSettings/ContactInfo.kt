/*
 * Models an alert contact as either a phone number, built from a calling code and digits, or an
 * email address; each variant renders itself as text through toString.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.CallingCode
import com.zalnemex.settings.alert.PhoneNumber

sealed class ContactInfo {
    data class Phone(
        val callingCode: CallingCode,
        private val phoneNumber: String
    ) : ContactInfo() {
        val value = PhoneNumber.init(
            countryCode = callingCode.code.toString(),
            phoneNumber = phoneNumber
        )

        /**
         * If PhoneNumber.init returned null, the text is a plus sign, the calling code, then the
         * raw digits.
         */
        override fun toString(): String =
            value?.getFormattedNumber() ?: "+" + callingCode.code + phoneNumber
    }

    data class Email(val email: String) : ContactInfo() {
        override fun toString() = email
    }
}
