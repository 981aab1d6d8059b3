/*
 * Holds unit settings parsed from JSON by Gson, with each snake_case key mapped to a nullable
 * String property through SerializedName.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so a key absent from the JSON leaves its property null; values
 * are kept as raw strings and never checked.
 */
data class Units(
    @SerializedName("ui_default_units") val uiDefaultUnits: String? = null,
    @SerializedName("cm_billing_unit") val cmBillingUnit: String? = null,
    @SerializedName("gas_cm_billing_unit") val gasCmBillingUnit: String? = null,
    @SerializedName("imp_billing_unit") val impBillingUnit: String? = null,
    @SerializedName("temperature_unit") val temperatureUnit: String? = null,
    @SerializedName("fluid_barrel_billing_unit") val fluidBarrelBillingUnit: String? = null,
    @SerializedName("oil_barrel_billing_unit") val oilBarrelBillingUnit: String? = null,
    @SerializedName("ui_default_water_pressure_units") val uiDefaultWaterPressureUnits: String? = null,
    @SerializedName("cf_billing_unit") val cfBillingUnit: String? = null,
    @SerializedName("gal_billing_unit") val galBillingUnit: String? = null
)
