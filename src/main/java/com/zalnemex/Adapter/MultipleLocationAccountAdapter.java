/*
 * Adapter for a list that shows one account header row followed by one row per location, each row
 * with an address, a summary of the location profile, a small map preview and a nested list of
 * meters. Slot 0 of locationData lines up with the header, so the location count shown is one less
 * than the list size. Creating the adapter starts token validation; on success callAPI sends one
 * consumption request per meter and zips the replies. handleResponse then writes display text into
 * each MeterData and hour values into the Meter table, and refreshes the list so the nested meter
 * lists pick up the new text. latLng and the yesDate, yesValue and update fields are shared and
 * overwritten on each bind or each meter handled.
 */
package com.zalnemex.Adapter;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Activities.MeterLocationActivity;
import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.Location;
import com.zalnemex.DAO.LocationProfile;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Fragments.AccountFragment;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MultipleLocationAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only element 0 is read, to fill the header row.
     */
    List<Account> accountData;
    /**
     * Indexed by adapter position, header slot included; callAPI and its zip callback also walk it
     * in the same order to pair replies with meters.
     */
    List<MultipleLocationData> locationData;
    AccountFragment fragment;
    OnMapReadyCallback onMapReadyCallback;
    /**
     * Overwritten on every location bind, so it holds the coordinate of the row bound last.
     */
    LatLng latLng;
    /**
     * One listener is shared by the edit-location row, the nickname edit button and every nested
     * MeterListAdapter; the tags set on each view tell it what was tapped.
     */
    View.OnClickListener OnClickListener;
    List<LocationProfile> locationProfileDataArrayList;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private long elapsedHours;
    private long elapsedMinutes;
    Context ctx;
    private APIInterface apiInterface;
    /**
     * Set in handleResponse for each meter, so they hold the text for the meter handled last.
     */
    String update, updatestart;
    /**
     * After handleResponse loops over a series, yesDate holds the date of its final entry; that
     * date is then saved as the last flow date.
     */
    String yesDate, dateStart, dateEnd;
    SpannableStringBuilder yesValue;

    /**
     * Token validation runs here, so fetching consumption begins as soon as the adapter exists; an
     * exception while starting it is printed and construction still completes.
     */
    public MultipleLocationAccountAdapter(List<LocationProfile> locationProfileData,List<MultipleLocationData> locationData, List<Account> accountData, AccountFragment accountFragment, Context context, OnMapReadyCallback onMapReadyCallback, View.OnClickListener OnClickListener) {
        this.locationData = locationData;
        fragment = accountFragment;
        this.onMapReadyCallback = onMapReadyCallback;
        this.accountData = accountData;
        this.OnClickListener = OnClickListener;
        locationProfileDataArrayList = locationProfileData;
        this.ctx = context;
        try {

            tokenValidation();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the default locale's grouping and decimal marks for irrigation hours; for example,
     * 1234.5 formats as "1,234.5" under an English locale.
     */
    DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());




    /**
     * Holder for a location row. It serves as its own map callback, so each holder sets up its map
     * once when created, and bindView passes the row's coordinate through tags on mapView.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        private final TextView txtAddress1;
        private final TextView locationName;
        private final TextView tvLocationProfile;
        RecyclerView rcvMeterList;
        View view;
        LinearLayout llEditLocation;
        View vMaskLocation;
        private final TextView textLocationProfile;
        View layout;
        MapView mapView;
        ImageView arrowImg2;
        ImageView arrowImg;
        private GoogleMap mMap;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtAddress1 = itemView.findViewById(R.id.txtAddress1);
            locationName = itemView.findViewById(R.id.txtLocationName);
            rcvMeterList = itemView.findViewById(R.id.rcvMeterList);
            view = itemView.findViewById(R.id.viewLine);
            llEditLocation = itemView.findViewById(R.id.llEditLocation);
            vMaskLocation = itemView.findViewById(R.id.vMaskLocation);
            textLocationProfile = itemView.findViewById(R.id.textLocationProfile);
            this.layout = itemView;
            arrowImg2 = itemView.findViewById(R.id.arrowImg2);
            tvLocationProfile = itemView.findViewById(R.id.tvLocationProfile);
            mapView = itemView.findViewById(R.id.map);
            // Under Arabic the profile labels switch to the bundled Mada font, loaded from the
            // current activity's assets.
            String deviceLanguage = Locale.getDefault().getLanguage();
            if (deviceLanguage.equalsIgnoreCase("ar")) {
                Typeface tf = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
                textLocationProfile.setTypeface(tf);
                tvLocationProfile.setTypeface(tf);

            }
            // MapView needs onCreate before getMapAsync; calling onResume right away lets the
            // preview render without waiting on the host lifecycle. onMapReady arrives later.
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.onResume();
                mapView.setClickable(false);
                mapView.getMapAsync(this);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(ctx);
            this.mMap = googleMap;
            setMapStyle();
            // The tap reads the location uuid tag set during binding. The listener is only
            // attached once the map is ready, so taps before then do nothing.
            vMaskLocation.setOnClickListener(view -> {
                String ln = (String) view.getTag();
                MeterLocationActivity.Companion.viewMeterLocation(ln, ctx);
            });
            UiSettings uiSettings = mMap.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            // setAllGesturesEnabled covers every gesture, zoom included, so this later call sets
            // the final gesture state.
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setCompassEnabled(false);
            setMapLocation();
        }

        /**
         * Chooses the night style only when the UI mode manager reports night mode as on; auto or
         * off get the day style. If loading fails, the error is printed and the map keeps its
         * default style.
         */
        private void setMapStyle() {
            try {
                int nightMode = ((UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE)).getNightMode();
                if (nightMode == UiModeManager.MODE_NIGHT_YES) {
                    mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.map_in_night));
                } else {
                    mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.map_in_day));
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Returns without drawing until both the map and a bound coordinate exist. It adds a
         * marker at zoom 11 with the location name as its title; markers are removed only in
         * onViewRecycled.
         */
        private void setMapLocation() {
            if (mMap == null)
                return;

            LatLng lastChosenLocation = (LatLng) mapView.getTag();
            String mapLocation = (String) mapView.getTag(R.string.map_location);
            if (lastChosenLocation == null)
                return;

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastChosenLocation, 11));
            mMap.addMarker(new MarkerOptions().position(lastChosenLocation).title(mapLocation).icon(BitmapDescriptorFactory.fromResource(R.mipmap.locationpng)));
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        /**
         * Stores the row's coordinate and labels as tags for setMapLocation to read, then draws at
         * once if the map is already ready.
         */
        private void bindView(LatLng latLng, String lat, String lon, String meterLocation) {
            layout.setTag(this);
            mapView.setTag(latLng);
            mapView.setTag(R.string.map_lat, lat);
            mapView.setTag(R.string.map_lon, lon);
            mapView.setTag(R.string.map_location, meterLocation);
            setMapLocation();
        }
    }

    /**
     * Header row with the account's utility, number and nickname.
     */
    class VHHeader extends RecyclerView.ViewHolder {

        private final TextView txtUtility;
        private final TextView txtNickName;
        private final TextView txtAccountId;
        private final TextView account_location_count;
        private final TextView txtUtil;
        LinearLayout llUtility;
        private final TextView txtAccount;
        private final TextView txtAccountNumb;
        private final TextView txtNick;
        LinearLayout llAccNumber, llNickname;
        ImageButton ibEditNickname;

        public VHHeader(@NonNull View itemView) {
            super(itemView);
            txtUtility = itemView.findViewById(R.id.txtUtility);
            txtNickName = itemView.findViewById(R.id.txtNickName);
            txtAccountId = itemView.findViewById(R.id.txtAccountId);
            account_location_count = itemView.findViewById(R.id.account_location_count);
            txtUtil = itemView.findViewById(R.id.txtUtil);
            llUtility = itemView.findViewById(R.id.llUtility);
            txtAccount = itemView.findViewById(R.id.txtAccount);
            txtAccountNumb = itemView.findViewById(R.id.txtAccountNumb);
            txtNick = itemView.findViewById(R.id.txtnick);
            llAccNumber = itemView.findViewById(R.id.llAccNumber);
            llNickname = itemView.findViewById(R.id.llNickname);
            ibEditNickname = itemView.findViewById(R.id.ibEditNickname);
            String deviceLanguage = Locale.getDefault().getLanguage();
            // Under Arabic the header labels use the bundled Mada font.
            if (deviceLanguage.equalsIgnoreCase("ar")) {
                Typeface tf = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
                account_location_count.setTypeface(tf);
                txtUtil.setTypeface(tf);
                txtNick.setTypeface(tf);
                txtAccount.setTypeface(tf);
                txtAccountNumb.setTypeface(tf);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_list_location, parent, false);
            return new MyViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_list_header, parent, false);
            return new VHHeader(v);
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_account_list_location, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder2 = (MyViewHolder) holder;
            MultipleLocationData locationData = MultipleLocationAccountAdapter.this.locationData.get(position);
            // In a right-to-left layout the arrow is turned 180 degrees so it points the mirrored
            // way.
            int direction = Util.getLayoutDirection(Env.appContext);

            if (direction != View.LAYOUT_DIRECTION_RTL) {
                holder2.arrowImg2.setRotation(0);
            } else{
                holder2.arrowImg2.setRotation(180);

            }

            String profile = null;

            // The profile comes from the local database by location uuid; when none exists,
            // profile stays null and the row shows the prompt to create one.
            LocationProfile locationProfileData = DbManagerTM.getLocationProfileByLocationUUID(locationData.location_uuid);

            if (locationProfileData!= null){

                // For example, number_of_people "3" with has_pool "true" gives the people text
                // with 3, then ", " and the pool label. Boolean.parseBoolean is true only for
                // "true" in any case, so null or other text counts as no pool.
                if (locationProfileData.number_of_people != null)
                    profile = String.format(Env.currentActivity.getResources().getString(R.string.location_people), "", Util.numericConversionToArabic(locationProfileData.number_of_people));

                if (Boolean.parseBoolean(locationProfileData.has_pool) && profile != null) {
                    profile += ", " + Env.currentActivity.getResources().getString(R.string.pool);
                } else if (Boolean.parseBoolean(locationProfileData.has_pool)) {
                    profile = String.format(Env.currentActivity.getResources().getString(R.string.location_people), "", "0");
                    profile += ", " + Env.currentActivity.getResources().getString(R.string.pool);
                }

                if (Boolean.parseBoolean(locationProfileData.has_lawn)) {
                    if (locationProfileData.irrigation_area != null && !locationProfileData.irrigation_area.equalsIgnoreCase("")){
                        // The irrigation area is stored in square feet and converted to the user's
                        // chosen area unit; commas and whitespace are stripped from the number
                        // before the unit abbreviation is added.
                        profile = (profile == null ? "" : profile + ", ") + String.format(Env.currentActivity.getResources().getString(R.string.irrigate_value), Util.areaConversionFromSqft(WaterPreferences.INSTANCE.get().getCheckRbArea(), Double.parseDouble(locationProfileData.irrigation_area)).replace(",","").replaceAll("\\s",""), Util.areaUnitShort(WaterPreferences.INSTANCE.get().getCheckRbArea()));

                    }
                    if (locationProfileData.irrigation_hour_per_week !=null && !locationProfileData.irrigation_hour_per_week.equalsIgnoreCase("")){
                        // Weekly irrigation hours are added after a space rather than a comma and
                        // are formatted with df.
                        profile = (profile == null ? "" : profile + " ") + String.format(Env.currentActivity.getResources().getString(R.string.irrigate_hours), df.format((Double.parseDouble(locationProfileData.irrigation_hour_per_week))));
                    }
                }
                if (locationProfileData.number_of_people != null && !locationProfileData.number_of_people.equalsIgnoreCase("")){
                    Log.d("numOfPeople", ""+locationProfileData.number_of_people);
                }
                else {
                    Log.d("numOfPeople", "numCaseFail");

                }
                Log.d("numOfPeople", "position "+position);
            }
            // A non-empty profile is parsed with Html.fromHtml, so the format strings may carry
            // markup, and the caption is shown. Otherwise the prompt appears smaller, in grey, and
            // the caption is hidden.
            if (profile != null && !profile.equalsIgnoreCase("")){
                holder2.tvLocationProfile.setTextSize(15f);
                holder2.tvLocationProfile.setTextColor(ctx.getResources().getColor(R.color.color_text_black));
                holder2.tvLocationProfile.setText(Html.fromHtml(profile));
                holder2.textLocationProfile.setVisibility(View.VISIBLE);

            } else {
                holder2.tvLocationProfile.setText(ctx.getResources().getString(R.string.instructing_user_to_create_location_profile));
                holder2.textLocationProfile.setVisibility(View.GONE);
                holder2.tvLocationProfile.setTextSize(14f);
                holder2.tvLocationProfile.setTextColor(ctx.getResources().getColor(R.color.color_text_grey));
            }
            String address = "";
            if (!TextUtils.isEmpty(locationData.display_address)) address = locationData.display_address;

            String city = "";
            // The trailing comma lets the city sit before the state on the second address line.
            if (!TextUtils.isEmpty(locationData.city)) city = locationData.city + ",";

            String state = "";
            if (!TextUtils.isEmpty(locationData.state)) state = locationData.state;

            String zipCode = "";
            if (!TextUtils.isEmpty(locationData.zipCode)) zipCode = locationData.zipCode;

            ArrayList<MeterData> meterDataList = locationData.meterDataList;

            String address1, address2;

            address1 = address;
            address2 = city;

            String locationname;

            // Only rows after the header get the edit target and the meter list.
            if (position > 0) {
                // Built from the profile text set just above, so the spoken hint matches what is
                // shown.
                String cd_speech = holder2.tvLocationProfile.getText().toString();

                if (holder2.textLocationProfile.getVisibility() == View.VISIBLE){
                    cd_speech += " " + holder2.textLocationProfile.getText().toString();
                }
                // Both tag slots hold the first meter's uuid for the shared listener. With an
                // empty meter list, the tags are left as they were.
                if (meterDataList.size() > 0) {
                    holder2.llEditLocation.setTag(meterDataList.get(0).meter_uuid);
                    holder2.llEditLocation.setTag(R.string.position, meterDataList.get(0).meter_uuid);
                }
                holder2.llEditLocation.setOnClickListener(OnClickListener);
                holder2.llEditLocation.setContentDescription(String.format(Env.appContext.getString(R.string.Acc_hint_select_to_edit), cd_speech));
                ArrayList<WaveMeter> waveMeterList = new ArrayList<WaveMeter>();

                // Each WaveMeter is loaded by uuid and given the meterVal text from
                // handleResponse, which stays null until replies arrive. A new MeterListAdapter is
                // built on every bind, so a refresh shows the latest values.
                for (MeterData meterData : meterDataList) {
                    WaveMeter waveMeter = AccountDAO.Companion.getMeter(meterData.meter_uuid);
                    waveMeter.setValue(meterData.meterVal);
                    waveMeterList.add(waveMeter);
                }
                MeterListAdapter meterListAdapter = new MeterListAdapter(ctx, waveMeterList, OnClickListener);
                holder2.rcvMeterList.setAdapter(meterListAdapter);

            }

            // When the location uuid is empty or no stored location matches, the name view keeps
            // its previous text.
            if (!TextUtils.isEmpty(locationData.location_uuid)) {
                Location locationDaoData = AccountDAO.Companion.getLocation(locationData.location_uuid);
                if (locationDaoData != null)
                {
                    locationname = locationDaoData.getDisplayName();
                    holder2.locationName.setText(locationname);

                }
            }

            String pinCode = Util.ParseFloat(zipCode);
            if (address1 != null) {

                String addressText = "";
                // For example, "12 Main St", "Springfield," and "IL" give "12 Main St" on one line
                // and "Springfield, IL" on the next, then the parsed zip code when it is not null.
                // A state of "UNSPECIFIED" is left out.
                addressText = address1 + "\n" + address2;
                if (!state.equalsIgnoreCase("UNSPECIFIED")) {
                    addressText += " " + state;
                }

                if (pinCode !=null){
                    addressText += " " + pinCode;

                }

                holder2.txtAddress1.setText(addressText);
            }

            // Without usable location coordinates, centre the map on the average of the meter positions
            String lattitude = locationData.latitude, longitutde = locationData.longitude;
            if (TextUtils.isEmpty(lattitude) || TextUtils.isEmpty(longitutde) || Double.parseDouble(lattitude) == 0 || Double.parseDouble(longitutde) == 0) {
                // Meters with empty coordinates count as 0 but still count toward the total.
                // Meters at (10, 20) and (12, 22) give (11, 21), while one meter at (10, 20) and
                // one empty give (5, 10).
                double avg_lat = 0, avg_lon = 0;
                for (int i = 0, len = meterDataList.size(); i < len; i++) {
                    double lat = TextUtils.isEmpty(meterDataList.get(i).latitude) ? 0 : Double.parseDouble(meterDataList.get(i).latitude);
                    double lon = TextUtils.isEmpty(meterDataList.get(i).longitude) ? 0 : Double.parseDouble(meterDataList.get(i).longitude);
                    avg_lat = avg_lat + lat;
                    avg_lon = avg_lon + lon;
                }
                lattitude = String.valueOf(avg_lat / meterDataList.size());
                longitutde = String.valueOf(avg_lon / meterDataList.size());
            }

            latLng = new LatLng(Double.parseDouble(lattitude), Double.parseDouble(longitutde));
            // The marker title falls back to location_id when the location has no name.
            if (locationData.location_name != null) {
                holder2.bindView(latLng, lattitude, longitutde, locationData.location_name);
            } else {
                holder2.bindView(latLng, lattitude, longitutde, locationData.location_id);
            }

            // The mask's click listener reads this uuid to open the meter location screen.
            holder2.vMaskLocation.setTag(locationData.location_uuid);
            holder2.vMaskLocation.setContentDescription(holder2.locationName.getText().toString() + " " + Env.appContext.getString(R.string.Acc_hint_view_on_map) + " " + holder2.txtAddress1.getText().toString());
        } else if (holder instanceof VHHeader) {
            VHHeader holder3 = (VHHeader) holder;
            // Only the first account fills the header.
            Account accountDetailData = accountData.get(0);
            holder3.txtUtility.setText((accountDetailData.utilityName));
            holder3.txtAccountId.setText(accountDetailData.accountId);
            holder3.txtNickName.setText(accountDetailData.getDisplayName());
            holder3.llUtility.setContentDescription(holder3.txtUtility.getText().toString());
            // The header slot is excluded, so four entries in locationData show as three
            // locations.
            int count = locationData.size() - 1;
            String locationCountString = String.format(ctx.getResources().getQuantityString(R.plurals.location_plurals, count, count));
            holder3.account_location_count.setText(locationCountString);
            holder3.llNickname.setContentDescription(holder3.txtNick.getText().toString() + " " + holder3.txtNickName.getText().toString());
            holder3.llAccNumber.setContentDescription(holder3.txtAccountNumb.getText().toString() + " " + holder3.txtAccountId.getText().toString());

            // The Account tag tells the shared listener which nickname to edit.
            holder3.ibEditNickname.setTag(accountDetailData);
            holder3.ibEditNickname.setOnClickListener(OnClickListener);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            if (myHolder != null && myHolder.mMap != null) {
                myHolder.mMap.clear();
                myHolder.mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            }
        }
    }

    /**
     * Null dates are replaced by the window from 35 days ago to today in the user's time zone. A
     * new Retrofit client is built on each call, using the base URL from preferences. Requests are
     * added in the order of locations and then meters; locations with a null meter list are
     * skipped here and in the zip callback, so the indices line up.
     */
    private synchronized void callAPI(String startDate, String endDate) {
        if (startDate == null || endDate == null) {
            startDate = Util.getOldDate(WaterPreferences.INSTANCE.get().getTimeZone(), 35, "yyyy-MM-dd").toString();
            endDate = Util.getCurrentDateTimeByTimezone(WaterPreferences.INSTANCE.get().getTimeZone(), "yyyy-MM-dd").toString();
        }
        String aggr = WaterPreferences.INSTANCE.get().getAggregation();
        String unit = WaterPreferences.INSTANCE.get().getReadingUnit();
        APIInterface apiInterface = new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).baseUrl(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).build().create(APIInterface.class);
        List<Observable<?>> requests = new ArrayList<>();
        try {
            for (int j = 0; j < locationData.size(); j++) {
                if (locationData.get(j).meterDataList != null) {
                    for (MeterData meterData : locationData.get(j).meterDataList) {
                        // Query values are joined into the path without encoding; aggregation and
                        // unit come from the user's preferences.
                        String url = "v1/meters/" + meterData.meter_uuid + "/consumption?startDate=" + startDate + "&endDate=" + endDate + "&aggregation=" + aggr + "&unit=" + unit;
                        // Each request runs on its own new thread, and its result is delivered on
                        // the main thread. That is why the zip callback can call
                        // notifyDataSetChanged.
                        Observable<?> call = apiInterface.getReadingDetails1(Util.getAuthorization(), url).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
                        requests.add(call);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Responses arrive in request order, so they map back onto the meters in the same sequence
        Observable.zip(requests, args -> {
            // The zip callback runs only once every request has replied. If any request fails,
            // only the error is logged and no reply is applied. With no requests, the zipped
            // stream completes without calling the callback.
            try {
                int i = 0;
                for (int j = 0; j < locationData.size(); j++) {
                    if (locationData.get(j).meterDataList != null) {
                        for (MeterData meterData : locationData.get(j).meterDataList) {
                            LinkedTreeMap<String, Object> res = (LinkedTreeMap<String, Object>) args[i];
                            handleResponse(res, meterData);
                            // Refreshing after each meter rebinds the whole list once per reply
                            // handled.
                            notifyDataSetChanged();
                            i = i + 1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned object only goes to the debug log.
            return new Object();
        }).subscribe(result -> Log.d("water", result.toString()), error -> Log.d("water", String.valueOf(error.getMessage())));
    }

    /**
     * Reads meter[0].consumption.series from the reply. Each series entry overwrites meterVal, so
     * the entry last in series order decides the text, for example the converted value, the unit
     * abbreviation, the word for "on" and the localized date.
     */
    private synchronized void handleResponse(LinkedTreeMap<String, Object> r, MeterData meterData) {
        if (r != null && r.containsKey("meter")) {
            ArrayList<LinkedTreeMap<String, Object>> meter = (ArrayList<LinkedTreeMap<String, Object>>) r.get("meter");
            LinkedTreeMap<String, Object> mtr = meter.get(0);
            LinkedTreeMap<String, Object> consumption = (LinkedTreeMap<String, Object>) mtr.get("consumption");
            if (consumption.get("series") != null) {
                for (LinkedTreeMap<String, Object> series : (ArrayList<LinkedTreeMap<String, Object>>) consumption.get("series")) {
                    yesDate = (String) series.get("date");
                    dateStart = (String) series.get("startDate");
                    dateEnd = (String) series.get("endDate");
                    // Gson stores JSON numbers in a LinkedTreeMap as Double, which this cast
                    // relies on.
                    double readingValue = (Double) series.get("value");
                    String checkValue = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), readingValue, null);
                    yesValue = Util.numericConversionToArabic(String.valueOf(checkValue));
                    String displayvalue = yesValue + " ";
                    String ss = Util.checkUnitShort(WaterPreferences.INSTANCE.get().getCheckRbVolume()) + " " + ctx.getString(R.string.on) + " ";
                    meterData.meterVal = displayvalue + ss + Util.convertDateToLocale("yyyy-MM-dd", yesDate, 3);
                }
                // Saved per meter, so the meter handled last decides the stored date.
                WaterPreferences.INSTANCE.get().setLastFlowDate(yesDate);
                String lastFlowDate = (String) mtr.get("lastFlowDate");
                String currentDate = (String) Util.getCurrentDateTimeByTimezone(meterData.time_zone, "yyyy-MM-dd HH:mm:ss");
                long secondsBetweenTwoDates = Util.getSecondsBetweenTwoDates(lastFlowDate, currentDate);
                // Whole hours by integer division, for example 9000 seconds since the last flow
                // gives 2.
                int lastHourUpdate = Integer.parseInt(String.valueOf(secondsBetweenTwoDates / 3600));
                int nextHourUpdate;
                String time = meterData.communicationIntervalSec;
                if (time != null && !time.equalsIgnoreCase("")) {
                    // The cast applies before the division, so "21600" gives 6 and "5400" gives 1.
                    // With 6 and a last update 2 hours ago, the next update shows 4; if the last
                    // update is 6 hours ago or more, it shows 0.
                    nextHourUpdate = (int) Double.parseDouble(time) / 3600;
                } else {
                    nextHourUpdate = 0;
                }
                if (lastHourUpdate >= nextHourUpdate) {
                    nextHourUpdate = 0;
                } else {
                    nextHourUpdate = nextHourUpdate - lastHourUpdate;
                }
                // These are fixed English strings, not localized resources.
                update = "Last update about " + lastHourUpdate + "h ago";
                updatestart = "Next update in about " + nextHourUpdate + "h";
                // The hour counts are saved as text in the meter's database row.
                getUpdateMeterTable(String.valueOf(lastHourUpdate), String.valueOf(nextHourUpdate), meterData.meter_uuid);
            } else {
                // With no series, the meter's text and both hour columns are cleared, so the row
                // shows no reading.
                yesValue = null;
                meterData.meterVal = null;
                yesDate = null;
                getUpdateMeterTable(null, null, meterData.meter_uuid);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the header slot, since locationData holds an entry for it.
        return locationData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * Data is requested only when validation succeeds with code 200; any other outcome fetches
     * nothing. callAPI uses its default window if either date helper returns null.
     */
    public synchronized void tokenValidation() {
        TokenValidation.tokenValidation((isSuccess, response, code) -> {
            if (isSuccess) {
                if (code == 200) {
                    callAPI(Util.getPreviousSevendDateString(), Util.getYesterdayDateString());
                }
            }
        });

    }

    /**
     * Values are bound to the ? placeholders, and a null argument writes SQL NULL. If no Meter row
     * has that uuid, nothing changes.
     */
    public void getUpdateMeterTable(String getLastUpdate_time, String getNextUpdate_time, String meterid) {
        String sql = "UPDATE Meter SET last_update_time = ? ,next_update_time = ? WHERE meter_uuid = ?";
        DatabaseMgr.sqLiteDb.execSQL(sql, new Object[]{getLastUpdate_time, getNextUpdate_time, meterid});
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
