/*
 * Collects one alert contact and returns it to the caller as the activity result. onCreate builds
 * the form in code: a choice between email and text message, an email field, calling code and
 * phone fields, and add and cancel buttons. Choosing a type shows only that type's fields.
 * addContact checks the input for the chosen type, shows an error and stays open when it fails,
 * and otherwise sets RESULT_OK and finishes. Cancel and up finish without setting a result.
 */
package com.zalnemex.settings.alert

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.zalnemex.R
import com.zalnemex.databinding.ActAddAlertContactBinding
import com.zalnemex.preferences.WaterPreferences
import java.util.Locale

/**
 * Adds an email address or a phone number to a meter alert; returns "isEmail" and "Contact"
 * (the address, or a [PhoneNumber]). With "isEmailRecommended" the user's own address is offered.
 */
class MeterAlertAddContactActivity : AppCompatActivity() {
    private lateinit var binding: ActAddAlertContactBinding
    private lateinit var rbEmail: RadioButton
    private lateinit var etEmail: EditText
    private lateinit var etCallingCode: EditText
    private lateinit var etPhone: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActAddAlertContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.fitsSystemWindows = true

        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val padding = resources.getDimensionPixelOffset(R.dimen._10sdp)
            setPadding(padding, padding, padding, padding)
        }
        // Each radio button gets a generated id, which RadioGroup needs to track the checked
        // button and which the change listener compares against.
        rbEmail = RadioButton(this).apply { id = View.generateViewId(); setText(R.string.email) }
        val rbPhone = RadioButton(this).apply { id = View.generateViewId(); setText(R.string.text_message) }
        val rgType = RadioGroup(this).apply {
            orientation = RadioGroup.HORIZONTAL
            addView(rbEmail)
            addView(rbPhone)
        }
        etEmail = field(R.string.email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        etCallingCode = field(R.string.calling_code, InputType.TYPE_CLASS_NUMBER)
        etPhone = field(R.string.phone_number, InputType.TYPE_CLASS_PHONE)
        val btnAdd = Button(this).apply { setText(R.string.add); setOnClickListener { addContact() } }
        val btnCancel = Button(this).apply { setText(R.string.cancel); setOnClickListener { finish() } }
        listOf(rgType, etEmail, etCallingCode, etPhone, btnAdd, btnCancel).forEach { form.addView(it) }
        val toolbar = MaterialToolbar(this)
        (binding.root as ViewGroup).addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(NestedScrollView(this@MeterAlertAddContactActivity).apply { addView(form) })
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.add_contact_info_title)

        // Prefills the email field with the stored username when the caller asks.
        if (intent.getBooleanExtra("isEmailRecommended", false)) {
            etEmail.setText(WaterPreferences.get().username)
        }
        val code = PhoneNumber.phoneUtil.getCountryCodeForRegion(Locale.getDefault().country)
        // The calling code is taken from the device locale's region; a code of zero or less leaves
        // the field empty.
        if (code > 0) etCallingCode.setText(code.toString())
        // The listener is set before email is checked, so the first check fires it and hides the
        // phone fields from the start.
        rgType.setOnCheckedChangeListener { _, checkedId -> showFields(checkedId == rbEmail.id) }
        rbEmail.isChecked = true
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Builds an input with the given hint text and input type; the caller adds it to the form.
     */
    private fun field(hint: Int, type: Int) = EditText(this).apply {
        setHint(hint)
        inputType = type
    }

    private fun showFields(isEmail: Boolean) {
        etEmail.visibility = if (isEmail) View.VISIBLE else View.GONE
        etCallingCode.visibility = if (isEmail) View.GONE else View.VISIBLE
        etPhone.visibility = if (isEmail) View.GONE else View.VISIBLE
    }

    private fun addContact() {
        val result = Intent()
        if (rbEmail.isChecked) {
            val email = etEmail.text.toString().trim()
            // The address is trimmed and then has to match the platform's EMAIL_ADDRESS pattern.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.error = getString(R.string.Enter_valid_email)
                return
            }
            result.putExtra("isEmail", true).putExtra("Contact", email)
        } else {
            // A leading plus is dropped, so "+44" and "44" give the same code.
            val code = etCallingCode.text.toString().trim().removePrefix("+")
            // Only digits are kept: "(12) 345-67" becomes "1234567".
            val number = etPhone.text.toString().filter { it.isDigit() }
            val phone = PhoneNumber.init(code, number)
            // Construction may return null; both a null result and an invalid number show the
            // error on the phone field.
            if (phone == null || !phone.isValid()) {
                etPhone.error = getString(R.string.enter_valid_phone)
                return
            }
            result.putExtra("isEmail", false).putExtra("Contact", phone)
        }
        // Only a valid contact reaches this point.
        setResult(RESULT_OK, result)
        finish()
    }
}
