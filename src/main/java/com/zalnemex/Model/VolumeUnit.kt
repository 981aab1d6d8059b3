/*
 * Defines volume units that each carry a size in US gallons, used as a common base for conversion.
 * A unit also carries string and plural resource IDs for its display names. Converting between two
 * units multiplies into gallons and then divides into the target unit. Nullable overloads pass
 * null through unchanged. A lazily built alias map turns free-form unit strings into enum
 * constants.
 */
package com.zalnemex.Model

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import com.zalnemex.R

enum class VolumeUnit(
    val gallonsPerUnit: Double,
    @param:StringRes val abbreviationResId: Int,
    @param:StringRes val longNameResId: Int,
    @param:PluralsRes val pluralResId: Int,
) {
    AF( 325851.428571, R.string.acre_feet_unit, R.string.acre_feet, R.plurals.acre_feet_plurals),
    CCF(748.051948, R.string.hundred_cubic_feet_unit, R.string.hundred_cubic_feet, R.plurals.hundred_cubic_feet_plurals),
    CF(7.4805194, R.string.cubic_feet_unit, R.string.cubic_feet, R.plurals.cubic_feet_plurals),
    CM(264.172052, R.string.cubic_meters_unit, R.string.cubic_meters, R.plurals.cubic_meter_plurals),
    FLUID_BARREL(31.5, R.string.fluid_barrel_unit, R.string.fluid_barrel, R.plurals.fluid_barrel_plurals),
    GAL(1.0, R.string.gallon_unit, R.string.gallons, R.plurals.gallon_plurals),
    HL(26.417205, R.string.hecto_litres_unit, R.string.hectoliters, R.plurals.hectoliter_plurals),
    HGAL(100.0, R.string.hundred_gallon_unit, R.string.hundred_gallons, R.plurals.hundred_gallon_plurals),
    IMP_GAL(1.20095, R.string.imp_gal_unit, R.string.imperial_gallons, R.plurals.imperial_gallon_plurals),
    KGAL(1000.0, R.string.thousand_gallon_unit, R.string.thousand_gallons, R.plurals.thousand_gallon_plurals),
    LITER( 0.26417205, R.string.litres_unit, R.string.litres, R.plurals.liter_plurals),
    OIL_BARREL(42.0, R.string.oil_barrel_unit, R.string.oil_barrel, R.plurals.oil_barrel_plurals);

    /**
     * For example, 1 CCF to CF gives 748.051948 / 7.4805194, which is about 100.
     */
    fun convertTo(target: VolumeUnit, value: Double): Double {
        // Converting a unit to itself returns the input as is, avoiding the small drift from a
        // multiply followed by a divide.
        if (this === target) return value
        return target.fromGallons(toGallons(value))
    }

    /**
     * A null value gives null. Otherwise this delegates to the non-null overload.
     */
    fun convertTo(target: VolumeUnit, value: Double?): Double? {
        return value?.let { convertTo(target, it) }
    }

    fun toGallons(value: Double): Double = value * gallonsPerUnit

    fun toGallons(value: Double?): Double? = value?.let { toGallons(it) }

    fun fromGallons(value: Double): Double = value / gallonsPerUnit

    fun fromGallons(value: Double?): Double? = value?.let { fromGallons(it) }

    companion object {
        /**
         * Lists all twelve constants in declaration order.
         */
        val eyeOnWaterUnits: List<VolumeUnit> = entries

        /**
         * Built on first use. Every key is lowercase and no key appears twice, so each alias maps
         * to exactly one unit.
         */
        private val aliases: Map<String, VolumeUnit> by lazy { buildMap {
            addAliases(AF, "af")
            addAliases(CCF, "ccf")
            addAliases(CF, "cf", "cubic_feet", "cubic_foot")
            addAliases(CM, "cm", "cubic_meter")
            addAliases(FLUID_BARREL, "fluid_barrel", "fluidbarrels")
            addAliases(GAL, "gal", "gallons", "gallon")
            addAliases(HGAL, "hgal")
            addAliases(HL, "hl")
            addAliases(IMP_GAL, "imp", "impgal")
            addAliases(KGAL, "kgal")
            addAliases(LITER, "l", "liter", "liters", "litre", "litres")
            addAliases(OIL_BARREL, "oil_barrel", "oilbarrels", "oil_barrels", "oilbarrel")
        } }

        /**
         * If a key were repeated, put would keep the last unit given for it.
         */
        private fun MutableMap<String, VolumeUnit>.addAliases(unit: VolumeUnit, vararg keys: String) {
            keys.forEach { put(it, unit) }
        }

        /**
         * Input is trimmed and lowercased before lookup, so " Liters " resolves to LITER. Unknown
         * text such as "m3" gives null, and so does null input.
         */
        fun fromString(raw: String?): VolumeUnit? {
            val key = raw?.trim()?.lowercase() ?: return null
            return aliases[key]
        }
    }
}
