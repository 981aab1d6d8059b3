/*
 * Checks PhoneNumber validation for calling code 1: ten digits pass, five digits or none fail, and
 * init with an empty calling code gives null.
 */
package com.zalnemex.settings.alert

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberTest {
    @Test
    fun alertContactNumberIsValidatedForItsCallingCode() {
        assertTrue(PhoneNumber("1", "2015550123").isValid())
        assertFalse(PhoneNumber("1", "12345").isValid())
        assertFalse(PhoneNumber("1", "").isValid())
        assertNull(PhoneNumber.init("", "2015550123"))
    }
}
