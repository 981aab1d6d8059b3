/*
 * Holds a country calling code together with its region, a combined id, a display label and a
 * sample national number. Each factory fills all fields through the private init. The public init
 * asks PhoneNumber.phoneUtil for the region's example number and formats it in national style,
 * while canada() supplies a fixed example.
 */
package com.zalnemex.settings.alert

import com.google.i18n.phonenumbers.PhoneNumberUtil

class CallingCode {

    var code: String? = null
    var regionIdentifier: String? = null
    var id: String? = null
    var shortName: String? = null
    var exampleNumber: String? = null

    companion object {

        fun unitedStates(): CallingCode {
            return init("1", "US")
        }

        fun canada(): CallingCode {
            return init("1", "CA", "5062345678")
        }

        private fun init(code: String, regionIdentifier: String, example: String?): CallingCode {
            return CallingCode().apply {
                this.code = code
                // The region is stored lowercase, but id keeps the caller's casing and shortName
                // uppercases it; e.g. ("1","US") gives id "1_US" and shortName "+1 (US)".
                this.regionIdentifier = regionIdentifier.lowercase()
                this.exampleNumber = example
                this.id = "${code}_$regionIdentifier"
                this.shortName = "+$code (${regionIdentifier.uppercase()})"
            }
        }

        fun init(code: String, regionIdentifier: String): CallingCode {
            // If the library has no example for the region, exampleNumber is null and the stored
            // example stays null.
            val exampleNumber = PhoneNumber.phoneUtil.getExampleNumber(regionIdentifier)
            val value = exampleNumber?.let {
                PhoneNumber.phoneUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            }
            return init(
                code,
                regionIdentifier,
                value
            )
        }
    }
}
