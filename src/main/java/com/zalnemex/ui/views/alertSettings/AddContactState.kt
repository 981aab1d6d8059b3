/*
 * Immutable add-contact form state; it defaults to an empty phone entry with the United States
 * calling code.
 */
package com.zalnemex.ui.views.alertSettings

import com.zalnemex.settings.alert.CallingCode

@Suppress("unused")
data class AddContactState(
    val contactType: ContactType = ContactType.PHONE,
    val email: ContactInfo.Email = ContactInfo.Email(email = ""),
    val phoneNumber: ContactInfo.Phone = ContactInfo.Phone(callingCode = CallingCode.unitedStates(), phoneNumber = ""),
    val isEmailValid: Boolean = false,
    val isPhoneNumberValid: Boolean = false,
) {
    /**
     * Set once per instance from the selected type's flag, and copy() recomputes it, so a valid
     * email is ignored while PHONE is selected.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val isFormValid =
        when (contactType) {
            ContactType.EMAIL -> isEmailValid
            ContactType.PHONE -> isPhoneNumberValid
        }

    fun reset(): AddContactState = AddContactState()
}
