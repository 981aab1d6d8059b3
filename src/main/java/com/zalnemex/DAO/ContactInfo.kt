package com.zalnemex.DAO

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.net.URI

class ContactInfo {

    @SerializedName("phone")
    var contactPhone: String? = null

    @SerializedName("email")
    var contactEmail: String? = null

    @SerializedName("website")
    private var website: String? = null

    @SerializedName("pay_bill_url")
    var payBill: String? = null

    //When user enters full URL without http/https then we add https:// on below function
    val contactUrl: String?
        get() = getValidUrl(website)


    val webHost: String?
        get() {
            return if (!TextUtils.isEmpty(contactUrl)) URI(contactUrl!!).host else null
        }

    val payBillUrl: String?
        get() = getValidUrl(payBill)


    val payBillHost: String?
        get() {
            return if (!TextUtils.isEmpty(payBillUrl)) URI(payBillUrl!!).host else null
        }

    private fun getValidUrl(inUrl: String?): String? {
        var url = inUrl

        // The scheme check uses contains, so a scheme anywhere in the string, not only at the
        // start, leaves the value unchanged.
        if (url.isNullOrEmpty()) {
            // null or empty input is returned unchanged
        } else if (url.contains("http://")) {
            // already has a scheme
        } else if (url.contains("https://")) {
            // already has a scheme
        } else {
            url = "https://$url"
        }
        return url
    }

    companion object {

        fun ContactInfo?.isValidPhone(): Boolean {
            return this.isNotNull() && !TextUtils.isEmpty(this?.contactPhone)
        }

        fun ContactInfo?.isValidEmail(): Boolean {
            return this.isNotNull() && !TextUtils.isEmpty(this?.contactEmail)
        }

        fun ContactInfo?.isValidWebUrl(): Boolean {
            return this.isNotNull() && !TextUtils.isEmpty(this?.contactUrl)
        }

        fun ContactInfo?.isValidPayBillUrl(): Boolean {
            return this.isNotNull() && !TextUtils.isEmpty(this?.payBillUrl)
        }

        private fun ContactInfo?.isNotNull(): Boolean {
            return this != null
        }

        fun demoContacts(): ContactInfo {
            return ContactInfo().apply {
                contactPhone = "555-555-0100"
                contactEmail = "contact@utility.example"
                website = "utility.example"
            }
        }

        /**
         * True when the receiver is null or when phone, email and website are all empty; payBill
         * is not considered.
         */
        fun ContactInfo?.isContactNotAvailable(): Boolean {
            return !this.isNotNull() ||
                    (!this.isValidPhone() && !this.isValidEmail() && !this.isValidWebUrl()) // all invalid
        }
    }


}
