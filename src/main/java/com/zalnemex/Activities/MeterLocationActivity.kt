/*
 * Shows one location's details (name, coordinates, address, meters, a summary of its location
 * profile and a map marker) for the location whose UUID arrives as an Intent extra. initialize
 * inflates the binding and reads the UUID. onResume then reloads the location and its meters from
 * AccountDAO and repaints every view, so changes made in the screens launched from here appear on
 * return. The map view's lifecycle is forwarded by hand, and the marker is drawn only once
 * onMapReady supplies the GoogleMap, which needs location to be loaded first. Clicks go through
 * onClick to the profile editor, the nickname editor or a meter's detail screen.
 */
package com.zalnemex.Activities

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalnemex.Adapter.MeterListAdapter
import com.zalnemex.DAO.Location
import com.zalnemex.Database.AccountDAO
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.databinding.ActMeterLocationBinding
import com.zalnemex.preferences.WaterPreferences
import com.zalnemex.widgets.AbstractAppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.water.lib.model.BasicModel
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.Observable

class MeterLocationActivity : AbstractAppCompatActivity(), OnMapReadyCallback, View.OnClickListener {

    /**
     * Read from the "locationUUID" extra in initialize. If it is null, setLocationDetails loads
     * nothing and the views keep their layout defaults.
     */
    private var locationUUID: String? = null
    /**
     * Reloaded on every onResume with its meters attached. The list, map and click handlers all
     * read it.
     */
    private var location: Location? = null
    /**
     * Set only in onMapReady and null before then, so setLocationOnMap returns early until the map
     * is ready.
     */
    private var mMap: GoogleMap? = null
    private lateinit var binding: ActMeterLocationBinding

    companion object {
        /**
         * Other screens open this one through this helper; the extra key must match the one read
         * in initialize.
         */
        fun viewMeterLocation(locationUUID: String, context: Context) {
            val intent = Intent(context, MeterLocationActivity::class.java).apply {
                putExtra("locationUUID", locationUUID)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreatePost(savedInstanceState: Bundle?) {
        initialize()
    }

    fun initialize() {
        // The binding must exist before onResume runs, because every later method reads this
        // lateinit field.
        binding = DataBindingUtil.setContentView(this@MeterLocationActivity, R.layout.act_meter_location)
        setSupportActionBar(binding.toolbar)

        intent?.let { i->
            locationUUID = i.getStringExtra("locationUUID")
        }
        binding.tvBack.setOnClickListener { finish() }
        binding.ivLProfile.setOnClickListener(this)
        binding.tvLProfileDesc.setOnClickListener(this)
        binding.ivLArrow.setOnClickListener(this)
        binding.ibEditNickname.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than once in onCreate picks up nickname or profile edits made in
        // the activities started from this screen.
        setLocationDetails()

        binding.map.onResume()
    }

    @SuppressLint("SetTextI18n")
    private fun setLocationDetails() {
        locationUUID?.let {
            location = AccountDAO.getLocation(it)
            // Meters are fetched separately by the location's own UUID and stored on the object,
            // so setMetersList and editLocationProfile can read them from location.
            location?.meters = location?.locationUUID?.let { uuid -> AccountDAO.getMeterByLocation(uuid) }
        }

        // Shadows the field with a non-null copy; if the lookup found no location the method stops
        // here.
        val location = location ?: return

        binding.tvTitle.text = location.displayName
        binding.tvNickname.text = location.displayName
        binding.tvCoordinate.text = "${location.latitude}, ${location.longitude}"

        // With no address, the value, its label and hlAddress are all hidden together so no empty
        // row is left.
        if (!TextUtils.isEmpty(location.getAddress())) {
            binding.tvAddress.text = location.getAddress()
        } else {
            binding.tvAddress.visibility = View.GONE
            binding.tvAddressLabel.visibility = View.GONE
            binding.hlAddress.visibility = View.GONE
        }

        setMetersList()
        // getMapAsync later triggers onMapReady, which draws the marker from the location loaded
        // just above.
        binding.map.onCreate(null)
        binding.map.onResume()
        binding.map.isClickable = false
        binding.map.getMapAsync(this)

        setLocationProfile()
    }

    private fun setLocationProfile() {
        // This locale-aware formatter is used only for the weekly irrigation hours.
        val formatter: DecimalFormat =
            NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat

        val locationProfile = DbManagerTM.getLocationProfileByLocationUUID(locationUUID)
        if (locationProfile != null) {
            val lp = locationProfile
            // desc gathers the profile parts in order: people, pool, lawn area, then irrigation
            // hours. It stays null if no part applies.
            var desc: String? = null
            lp.number_of_people?.let { numberOfPeople ->
                desc = String.format(
                    this@MeterLocationActivity.getString(R.string.location_people),
                    "", Util.numericConversionToArabic(numberOfPeople)
                )
            }
            // The pool text is appended to the people text. When there is no people count, a
            // people text with "0" is built first, so the pool never stands alone.
            if (lp.has_pool.toBoolean()) {
                desc?.let { d ->
                    desc = "${d}, ${this@MeterLocationActivity.getString(R.string.pool)}"
                } ?: run {
                    desc = String.format(
                        this@MeterLocationActivity.getString(R.string.location_people),
                        "",
                        "0"
                    ) + ", ${this@MeterLocationActivity.getString(R.string.pool)}"
                }
            }
            if (lp.has_lawn.toBoolean()) {
                // The irrigation area is converted from square feet into the unit chosen in
                // WaterPreferences, and blank strings are skipped.
                lp.irrigation_area?.let { a ->
                    if (!a.equals("", true)) {
                        val area =
                            Util.areaConversionFromSqft(WaterPreferences.get().getCheckRbArea(), a.toDouble())
                        // Grouping commas and whitespace are removed from the converted area
                        // before formatting, so "1,234.5" becomes "1234.5".
                        val areaTxt = String.format(
                            this@MeterLocationActivity.getString(R.string.irrigate_value),
                            area.replace(","
                            ,"").replace(Regex("\\s"),
                                ""),
                            Util.areaUnitShort(WaterPreferences.get().getCheckRbArea())
                        )
                        desc = desc?.let { d -> "${d}, ${areaTxt}" } ?: areaTxt

                    }
                }
                // The hours text is joined to the previous text with a space, not a comma, and it
                // becomes the whole description if nothing came before.
                lp.irrigation_hour_per_week?.let { h ->
                    if (!h.equals("", true)) {
                        desc = String.format(
                            this@MeterLocationActivity.getString(R.string.irrigate_hours),
                            formatter.format(h.toDouble())
                        ).let { t -> desc?.let { d -> "${d} ${t}" } ?: t }
                    }
                }
            }
            // Only a non-empty description replaces the placeholder, shown in larger black text
            // with the location_profile string on the line below.
            desc?.let { d ->
                if (!d.equals("", true)) {
                    binding.tvLProfileDesc.textSize = 15.0f
                    binding.tvLProfileDesc.text = Html.fromHtml(
                        "${d}<br>" + this@MeterLocationActivity.getString(
                            R.string.location_profile
                        ) + "</br>"
                    )
                    binding.tvLProfileDesc.setTextColor(
                        ContextCompat.getColor(
                            this@MeterLocationActivity,
                            R.color.color_text_black
                        )
                    )
                }
            }
        } else {
            // With no profile stored, the view shows a grey prompt to create one; tapping it opens
            // editLocationProfile.
            binding.tvLProfileDesc.textSize = 14.0f
            binding.tvLProfileDesc.setTextColor(
                ContextCompat.getColor(
                    this@MeterLocationActivity,
                    R.color.color_text_grey
                )
            )
            binding.tvLProfileDesc.text = this@MeterLocationActivity.getString(
                R.string.instructing_user_to_create_location_profile
            )
        }

    }

    @SuppressLint("SetTextI18n")
    private fun setMetersList() {
        location?.meters?.let { meters ->
            if (meters.isNotEmpty()) {
                // The time zone comes from the first meter only, so all meters of the location are
                // shown under that one zone.
                val meterTimeZone = Util.getTimeZoneDisplayName(location?.meters?.get(0)?.timeZone, false)
                binding.tvTimeZone.text = meterTimeZone
                // For example, 3 meters give "3 " followed by the meter string.
                binding.tvMeters.text = "${location?.meters?.size} ${getString(R.string.meter)}"
                binding.rvMeterList.setHasFixedSize(true)
                // The activity is passed as the click listener. The clMeter branch of onClick then
                // reads the meter UUID from the clicked view's tag.
                binding.rvMeterList.adapter = location?.meters?.let { MeterListAdapter(this, it, this) }
            }
        }
    }

    private fun setLocationOnMap() {
        // Called from onMapReady, and it needs both mMap and location to be set.
        val map = mMap ?: return

        // The marker is placed only when both coordinate strings are non-empty. They are parsed as
        // doubles, so "40.7" and "-74.0" give LatLng(40.7, -74.0).
        val lng = if (!location?.longitude.isNullOrEmpty() && !location?.latitude.isNullOrEmpty()) {
            LatLng(location?.latitude!!.toDouble(), location?.longitude!!.toDouble())
        } else null

        val locName = location?.displayName

        lng?.let { l ->
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 11.0f))
            map.addMarker(
                MarkerOptions()
                    .position(l)
                    .title(locName)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.locationpng))
            )
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        }
    }

    private fun setMapStyleSettings() {
        try {
            // UI settings and style share one try block. Any exception is only logged, and
            // onMapReady still goes on to draw the marker.
            val uiSettings = mMap!!.uiSettings
            uiSettings.isMapToolbarEnabled = false
            uiSettings.isZoomGesturesEnabled = false
            uiSettings.setAllGesturesEnabled(true)
            uiSettings.isCompassEnabled = false
            val uiModeManager: UiModeManager =
                this@MeterLocationActivity.getSystemService(UI_MODE_SERVICE) as UiModeManager
            // The map style follows the system night mode from UiModeManager: the night raw style
            // when night mode is on, otherwise the day style.
            if (uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES) {
                mMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this@MeterLocationActivity,
                        R.raw.map_in_night
                    )
                )
            } else {
                mMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this@MeterLocationActivity,
                        R.raw.map_in_day
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        // The profile icon, its description and its arrow all open the same editor.
        when (v?.id) {
            R.id.ivLProfile,
            R.id.tvLProfileDesc,
            R.id.ivLArrow -> editLocationProfile()

            R.id.ibEditNickname -> editNickname()

            R.id.clMeter -> {
                // Meter rows carry their UUID in the view tag.
                val meterUUID = v!!.tag.toString()
                meterInformation(meterUUID)
            }
        }
    }

    private fun meterInformation(meterUUID: String?) {
        // Passes the meter UUID in a Bundle under the "MeterUUID" key.
        val intent = Intent(this@MeterLocationActivity, MeterInformation::class.java).apply {
            putExtras(Bundle().apply {
                putString("MeterUUID", meterUUID)
            })
        }
        startActivity(intent)
    }

    private fun editLocationProfile() {
        // The profile editor is keyed by a meter, not the location. It opens with the first
        // meter's UUID and does nothing when the location has no meters.
        if (location?.meters.isNullOrEmpty()) return
        val intent = Intent(this@MeterLocationActivity, EditLocationProfileActivity::class.java).apply {
            putExtra("MeterUUID", location?.meters?.get(0)?.uuid)
        }
        startActivity(intent)
    }

    private fun editNickname() {
        // Does nothing until a location has been loaded.
        val loc = location ?: return
        EditNicknameActivity.editNickname(loc, this@MeterLocationActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A MapView has to receive its host's lifecycle calls, so destroy and low-memory events
        // are forwarded here.
        binding.map.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }

    @Deprecated("Deprecated in Java")
    override fun update(p0: Observable?, p1: Any?) {
    }

    override fun onMapReady(map: GoogleMap) {
        // The maps library is initialised before any style or marker is applied.
        MapsInitializer.initialize(this)
        mMap = map
        setMapStyleSettings()
        setLocationOnMap()
        // The transparent mask over the map takes taps and opens an ACTION_VIEW map query built
        // from the coordinates, with the display name as a label.
        binding.vMaskLocation.setOnClickListener {
            val geoCoordinateUri =
                "http://maps.google.com/maps?q=loc:" + location?.latitude + "," + location?.longitude + " (" + location?.displayName + ")"
            val mapIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(geoCoordinateUri))
            startActivity(mapIntent)
        }
    }


    /**
     * The screen uses no BasicModel, so it returns null.
     */
    override fun getModel(): BasicModel?
        = null
}
