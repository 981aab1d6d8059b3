/*
 * Stores a phone number as a calling code plus a national number, both kept as strings under the
 * JSON keys code and number. It uses one shared libphonenumber PhoneNumberUtil to format, validate
 * and resolve the region of these numbers. Formatting parses the joined digits, while validation
 * and region lookup build a Phonenumber.PhoneNumber directly from numeric conversions of the two
 * fields. Parse or conversion failures are caught and produce a fallback value instead of an
 * error.
 */
package com.zalnemex.settings.alert

import com.google.gson.annotations.SerializedName
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.io.Serializable
import java.util.Locale

data class PhoneNumber(
    @SerializedName("code") val callingCode: String? = null,
    @SerializedName("number") val phoneNumber: String? = null
) : Serializable {
    companion object {
        val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
        fun format(code: String, phone: String): String {
            val number = "+$code $phone"
            return try {
                val pn =
                    phoneUtil.parse("$code$phone", Locale.getDefault().country)
                phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            } catch (e: Exception) {
                // If parsing or formatting throws, the result is the raw text, e.g. code "44" and
                // phone "2071234567" give "+44 2071234567".
                number
            }
        }

        fun init(countryCode: String, phoneNumber: String): PhoneNumber? {
            if (countryCode.isEmpty()) return null
            if (phoneNumber.isEmpty()) return null
            return PhoneNumber(countryCode, phoneNumber)
        }

        fun List<PhoneNumber>.formattedNumbers(): List<String> {
            val numbers = mutableListOf<String>()
            forEach { pNumber -> pNumber.getFormattedNumber()?.let { numbers.add(it) } }
            return numbers
        }
    }

    /**
     * A null field is passed on as the text "null".
     */
    fun getFormattedNumber() = format(callingCode.toString(), phoneNumber.toString())

    fun isValid(): Boolean {
        if (callingCode.isNullOrEmpty()) return false
        if (phoneNumber.isNullOrEmpty()) return false
        return try {
            val number = Phonenumber.PhoneNumber()
            // toInt and toLong throw on any non-digit text, and the catch below turns that into
            // false.
            number.countryCode = callingCode.toString().toInt()
            number.nationalNumber = phoneNumber.toString().toLong()
            phoneUtil.isValidNumber(number)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getRegionCode(): String {
        var regionCode: String? = null
        try {
            val number = Phonenumber.PhoneNumber()
            // A null field is replaced with 1, so validation runs on a placeholder value instead
            // of throwing.
            number.countryCode = callingCode?.toInt() ?: 1
            number.nationalNumber = phoneNumber?.toLong() ?: 1L
            if (phoneUtil.isValidNumber(number)) {
                regionCode = phoneUtil.getRegionCodeForNumber(number)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (regionCode.isNullOrEmpty())
            // If no region comes from the full number, it is looked up from the calling code
            // alone.
            regionCode = callingCode?.let { phoneUtil.getRegionCodeForCountryCode(it.toInt()) }
        return regionCode ?: Locale.getDefault().country
    }
}
