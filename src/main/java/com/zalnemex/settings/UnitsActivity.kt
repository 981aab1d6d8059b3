/*
 * Lets the user pick one unit for area or for volume and stores that choice in WaterPreferences.
 * The caller chooses which group is shown through the "UnitType" extra. On creation the screen
 * reads the stored unit keys and marks the matching row. Each row tap writes a new key, redraws
 * its whole group through setAreaUnitDesc or setVolumeUnitDesc, and then saves the preferences.
 * The key strings written in onClick must match, case for case, the strings that setCheckedArea
 * and setCheckedVolume compare against.
 */
package com.zalnemex.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.databinding.DataBindingUtil
import com.zalnemex.R
import com.zalnemex.databinding.ActUnitsBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.water.lib.model.BasicModel
import java.util.Observable

/**
 * Handles clicks for all twelve unit rows in one onClick, which tells the rows apart by view id.
 */
class UnitsActivity : AbstractAppCompatActivity(), View.OnClickListener {
    /**
     * Holds the value of the "UnitType" extra, read in setUnitView. It is null when the intent
     * carries no such extra.
     */
    private var unitType: String? = null
    private lateinit var binding: ActUnitsBinding

    companion object {
        /**
         * Starts this screen for one unit group. Only "area" and "volume" change what setUnitView
         * shows; any other string hides both unit cards.
         */
        fun viewUnits(context: Context, unitType: String) {
            val intent = Intent(context, UnitsActivity::class.java)
            intent.putExtra("UnitType", unitType)
            context.startActivity(intent)
        }
    }

    /**
     * Returns no model, so this screen has no BasicModel to observe.
     */
    override fun getModel(): BasicModel?
        = null

    /**
     * Builds the whole screen on every creation; savedInstanceState is not read, so the selection
     * always comes from the stored preferences.
     */
    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    /**
     * The binding must be assigned first because every later step reads views through it. The
     * checked marks are drawn from the stored values before any click can change them.
     */
    fun initialize() {
        binding = DataBindingUtil.setContentView(this@UnitsActivity, R.layout.act_units)
        setSupportActionBar(binding.toolbar)

        setUnitView()
        setCheckedArea()
        setCheckedVolume()
        setClickListener()
    }


    /**
     * Each case stores the unit key, redraws its group so the tapped row becomes the selected one,
     * and then sends an accessibility focus event from that row. An id with no case still reaches
     * the save below.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.llAcres -> {
                WaterPreferences.get().setCheckRbArea("Acres")
                setAreaUnitDesc(R.id.llAcres, R.id.rbAcres)
                // Sends the focus event after the content description has changed, so an
                // accessibility service can pick up the new "selected" hint for the row.
                binding.llAcres.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llCubicFeet -> {
                WaterPreferences.get().setCheckRbVolume("cubic_feet")
                setVolumeUnitDesc(R.id.llCubicFeet, R.id.rbCubicFeet)
                binding.llCubicFeet.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llCubicMeters -> {
                WaterPreferences.get().setCheckRbVolume("cubic_meters")
                WaterPreferences.get().savePreferences()
                setVolumeUnitDesc(R.id.llCubicMeters, R.id.rbCubicMeters)
                binding.llCubicMeters.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llGallons -> {
                WaterPreferences.get().setCheckRbVolume("Gallons")
                setVolumeUnitDesc(R.id.llGallons, R.id.rbGallons)
                binding.llGallons.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llHectares -> {
                WaterPreferences.get().setCheckRbArea("Hectares")
                setAreaUnitDesc(R.id.llHectares, R.id.rbHectares)
                binding.llHectares.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llHectolitres -> {
                WaterPreferences.get().setCheckRbVolume("hecto_litres")
                setVolumeUnitDesc(R.id.llHectolitres, R.id.rbHectolitres)
                binding.llHectolitres.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llHundredCubicFeet -> {
                WaterPreferences.get().setCheckRbVolume("hundred_cubic_feet")
                setVolumeUnitDesc(R.id.llHundredCubicFeet, R.id.rbHundredCubicFeet)
                binding.llHundredCubicFeet.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llHundredGallons -> {
                WaterPreferences.get().setCheckRbVolume("hundred_gallons")
                setVolumeUnitDesc(R.id.llHundredGallons, R.id.rbHundredGallons)
                binding.llHundredGallons.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llLitres -> {
                WaterPreferences.get().setCheckRbVolume("litres")
                setVolumeUnitDesc(R.id.llLitres, R.id.rbLitres)
                binding.llLitres.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llSquareFeet -> {
                WaterPreferences.get().setCheckRbArea("Square Feet")
                setAreaUnitDesc(R.id.llSquareFeet, R.id.rbSquareFeet)
                binding.llSquareFeet.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llSquareMeters -> {
                WaterPreferences.get().setCheckRbArea("Square Meters")
                setAreaUnitDesc(R.id.llSquareMeters, R.id.rbSquareMeters)
                binding.llSquareMeters.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }

            R.id.llThousandGallons -> {
                WaterPreferences.get().setCheckRbVolume("thousand_gallons")
                setVolumeUnitDesc(R.id.llThousandGallons, R.id.rbThousandGallons)
                binding.llThousandGallons.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        }
        // Runs after every branch, so each tap saves whatever the when block stored.
        WaterPreferences.get().savePreferences()
    }

    private fun setClickListener() {
        binding.llHectares.setOnClickListener(this)
        binding.llAcres.setOnClickListener(this)
        binding.llSquareMeters.setOnClickListener(this)
        binding.llSquareFeet.setOnClickListener(this)

        binding.llGallons.setOnClickListener(this)
        binding.llHundredGallons.setOnClickListener(this)
        binding.llThousandGallons.setOnClickListener(this)
        binding.llCubicFeet.setOnClickListener(this)
        binding.llHundredCubicFeet.setOnClickListener(this)
        binding.llLitres.setOnClickListener(this)
        binding.llHectolitres.setOnClickListener(this)
        binding.llCubicMeters.setOnClickListener(this)

        // Closes the screen without writing any preference.
        binding.tvBack.setOnClickListener { v: View? -> finish() }
    }

    private fun setUnitView() {
        // An intent with no extra leaves unitType null. Kotlin's nullable equals then returns
        // false, so both cards below become GONE.
        unitType = getIntent().getStringExtra("UnitType")
        // Only one card can be visible at a time. For example, "area" shows cvAreaUnit and hides
        // cvVolumeUnit, while "volume" does the opposite.
        binding.cvAreaUnit.visibility = if (unitType.equals("area")) View.VISIBLE else View.GONE
        binding.cvVolumeUnit.visibility = if (unitType.equals("volume")) View.VISIBLE else View.GONE

        // Every value other than "area", including null, gets the consumption-unit title.
        binding.tvUnitType.setText(getString(if (unitType.equals("area")) R.string.area_unit else R.string.Consumption_Unit))
        // Gives the toolbar title the same text as the unit-type label, so both show the same
        // string.
        binding.tvTitle.setText(binding.tvUnitType.getText())
    }

    private fun setCheckedArea() {
        // Compares the stored area key against the exact strings that onClick writes. A null or
        // unknown value matches no branch, so the rows keep the descriptions and checked states
        // set in the layout.
        when (WaterPreferences.get().getCheckRbArea()) {
            "Hectares" -> setAreaUnitDesc(R.id.llHectares, R.id.rbHectares)
            "Acres" -> setAreaUnitDesc(R.id.llAcres, R.id.rbAcres)
            "Square Feet" -> setAreaUnitDesc(R.id.llSquareFeet, R.id.rbSquareFeet)
            "Square Meters" -> setAreaUnitDesc(R.id.llSquareMeters, R.id.rbSquareMeters)
        }
    }

    private fun setCheckedVolume() {
        // Volume keys mix case ("Gallons" and "litres"). A key spelled differently from the one
        // written in onClick matches no branch and leaves every volume row as the layout set it.
        when (WaterPreferences.get().getCheckRbVolume()) {
            "litres" -> setVolumeUnitDesc(R.id.llLitres, R.id.rbLitres)
            "cubic_meters" -> setVolumeUnitDesc(R.id.llCubicMeters, R.id.rbCubicMeters)
            "thousand_gallons" -> setVolumeUnitDesc(R.id.llThousandGallons, R.id.rbThousandGallons)
            "hecto_litres" -> setVolumeUnitDesc(R.id.llHectolitres, R.id.rbHectolitres)
            "hundred_cubic_feet" -> setVolumeUnitDesc(R.id.llHundredCubicFeet, R.id.rbHundredCubicFeet)
            "hundred_gallons" -> setVolumeUnitDesc(R.id.llHundredGallons, R.id.rbHundredGallons)
            "Gallons" -> setVolumeUnitDesc(R.id.llGallons, R.id.rbGallons)
            "cubic_feet" -> setVolumeUnitDesc(R.id.llCubicFeet, R.id.rbCubicFeet)
        }
    }

    /**
     * Rewrites all four area rows on every call instead of only the old and new rows, so the
     * result depends only on the arguments. For example, a call with llHectares and rbHectares
     * gives the hectares row its "selected" hint, makes it not clickable and checks rbHectares,
     * while the other three rows get plain hints, stay clickable and are unchecked. Callers always
     * pass a row id and a radio id for the same unit.
     */
    private fun setAreaUnitDesc(llId: Int, rbId: Int) {
        binding.llAcres.setContentDescription(getString(if ((llId == R.id.llAcres)) R.string.Acc_hint_selected_Acres else R.string.Acc_hint_Acres))
        binding.llSquareFeet.setContentDescription(getString(if ((llId == R.id.llSquareFeet)) R.string.Acc_hint_selected_SquareFeet else R.string.Acc_hint_SquareFeet))
        binding.llSquareMeters.setContentDescription(getString(if ((llId == R.id.llSquareMeters)) R.string.Acc_hint_selected_SquareMeters else R.string.Acc_hint_SquareMeters))
        binding.llHectares.setContentDescription(getString(if ((llId == R.id.llHectares)) R.string.Acc_hint_selected_Hectares else R.string.Acc_hint_Hectares))

        // The selected row is made not clickable, so tapping it again does not go through onClick.
        binding.llAcres.setClickable(llId != R.id.llAcres)
        binding.llSquareFeet.setClickable(llId != R.id.llSquareFeet)
        binding.llSquareMeters.setClickable(llId != R.id.llSquareMeters)
        binding.llHectares.setClickable(llId != R.id.llHectares)
        // Checks only the matching radio button and clears the others. This function alone keeps
        // the radio buttons consistent, with one radio checked whenever rbId names one of the
        // four.
        binding.rbAcres.setChecked(rbId == R.id.rbAcres)
        binding.rbSquareFeet.setChecked(rbId == R.id.rbSquareFeet)
        binding.rbSquareMeters.setChecked(rbId == R.id.rbSquareMeters)
        binding.rbHectares.setChecked(rbId == R.id.rbHectares)
    }

    /**
     * Does the same for the eight volume rows as setAreaUnitDesc does for area: a selected hint, a
     * non-clickable row and a checked radio for the matching unit, and the opposite state for the
     * other seven.
     */
    private fun setVolumeUnitDesc(llId: Int, rbId: Int) {
        binding.llGallons.setContentDescription(getString(if ((llId == R.id.llGallons)) R.string.Acc_hint_selected_Gallons else R.string.Acc_hint_Gallons))
        binding.llHundredGallons.setContentDescription(getString(if ((llId == R.id.llHundredGallons)) R.string.Acc_hint_selected_HundredGallons else R.string.Acc_hint_HundredGallons))
        binding.llThousandGallons.setContentDescription(getString(if ((llId == R.id.llThousandGallons)) R.string.Acc_hint_selected_ThousandGallons else R.string.Acc_hint_ThousandGallons))
        binding.llCubicFeet.setContentDescription(getString(if ((llId == R.id.llCubicFeet)) R.string.Acc_hint_selected_CubicFeet else R.string.Acc_hint_CubicFeet))
        binding.llHundredCubicFeet.setContentDescription(getString(if ((llId == R.id.llHundredCubicFeet)) R.string.Acc_hint_selected_HundredCubicFeet else R.string.Acc_hint_HundredCubicFeet))
        binding.llLitres.setContentDescription(getString(if ((llId == R.id.llLitres)) R.string.Acc_hint_selected_Liters else R.string.Acc_hint_Liters))
        binding.llHectolitres.setContentDescription(getString(if ((llId == R.id.llHectolitres)) R.string.Acc_hint_selected_Hectoliters else R.string.Acc_hint_Hectoliters))
        binding.llCubicMeters.setContentDescription(getString(if ((llId == R.id.llCubicMeters)) R.string.Acc_hint_selected_CubicMeters else R.string.Acc_hint_CubicMeters))

        binding.llGallons.setClickable(llId != R.id.llGallons)
        binding.llHundredGallons.setClickable(llId != R.id.llHundredGallons)
        binding.llThousandGallons.setClickable(llId != R.id.llThousandGallons)
        binding.llCubicFeet.setClickable(llId != R.id.llCubicFeet)
        binding.llHundredCubicFeet.setClickable(llId != R.id.llHundredCubicFeet)
        binding.llLitres.setClickable(llId != R.id.llLitres)
        binding.llHectolitres.setClickable(llId != R.id.llHectolitres)
        binding.llCubicMeters.setClickable(llId != R.id.llCubicMeters)

        binding.rbGallons.setChecked(rbId == R.id.rbGallons)
        binding.rbHundredGallons.setChecked(rbId == R.id.rbHundredGallons)
        binding.rbThousandGallons.setChecked(rbId == R.id.rbThousandGallons)
        binding.rbCubicFeet.setChecked(rbId == R.id.rbCubicFeet)
        binding.rbHundredCubicFeet.setChecked(rbId == R.id.rbHundredCubicFeet)
        binding.rbLitres.setChecked(rbId == R.id.rbLitres)
        binding.rbHectolitres.setChecked(rbId == R.id.rbHectolitres)
        binding.rbCubicMeters.setChecked(rbId == R.id.rbCubicMeters)
    }

    /**
     * Empty, so Observable notifications have no effect on this screen.
     */
    @Deprecated("Deprecated in Java")
    override fun update(o: Observable?, arg: Any?) {
    }
}
