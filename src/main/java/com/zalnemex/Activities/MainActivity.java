/*
 * Runs the main tabbed screen: a bottom bar switches the fragment in the central container between
 * Overview, Usage and Account, and a toolbar shows the current account's name and address. The
 * toolbar arrow opens an account popup listing recently selected accounts, and that popup leads to
 * a help popup and to settings. Choosing an account reorders the Account table's list_check
 * ranking, updates the shared preferences and reloads the visible fragment. Dismissing either
 * popup, or returning from settings, replaces the current tab fragment with a fresh instance so it
 * rereads data. Static helpers query the local SQLite tables through DatabaseMgr for accounts,
 * locations and flow notifications.
 */
package com.zalnemex.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.AllAccountsAdapter;
import com.zalnemex.DAO.AccountData;
import com.zalnemex.DAO.FlowNotificationData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.DAO.Account;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Fragments.AccountFragment;
import com.zalnemex.Fragments.ContactUsFragment;
import com.zalnemex.Fragments.OverviewFragment;
import com.zalnemex.Fragments.UsageFragment;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.LinePagerIndicatorDecoration;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * Handles clicks for the tab buttons, the toolbar arrow and every view in both popups in onClick,
 * and restores the screen in onDismiss whichever popup closes.
 */
public class MainActivity extends AbstractFragmentActivity implements View.OnClickListener, PopupWindow.OnDismissListener{

    /**
     * Each tab pairs an icon and a label; setSelectedTab switches both together.
     */
    ImageView iv_acc, iv_overview, iv_usage;
    TextView txt_acc, txt_overview, txt_usage;
    LinearLayout btnAccount, btnOverview, btnUsage;
    private FrameLayout frameLayout;
    /**
     * popupMenu is the account menu opened from the toolbar arrow; popupMenu1 is the help menu
     * opened from inside it.
     */
    PopupWindow popupMenu,popupMenu1;
    public ArrayList<Account> accountList;
    /**
     * Backing list of the account popup's adapter, shared with onResume so the same instance can
     * be refilled and the adapter notified.
     */
    private List<AccountData> listacc = null;
    AllAccountsAdapter allAccountsAdapter = null;
    private TextView txtUserName, txtUserAddress;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rvaccounts;
    /**
     * fragment and bundle are reused by each tab setter and overwritten on every switch.
     */
    Fragment fragment = null;
    private Bundle bundle;
    List<AccountData> list=null;
    private RelativeLayout helpLayout;
    private LinearLayout container, bottom_layout;
    RelativeLayout rl_settingAllAccount, rlToolbar;

    /**
     * Locations of the first account, refreshed by setUserDetails; more than one entry switches
     * the address line to a location count.
     */
    private ArrayList<MultipleLocationData> list_location = new ArrayList<>();
    /**
     * Request code for SettingActivity, matched in onActivityResult to rebuild the current tab.
     */
    private int REQUEST_SETTINGS = 405;

    /**
     * Called instead of onCreate by the base activity; any exception during setup is only printed,
     * leaving a partly initialized screen.
     */
    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_main);
            init();
            Intent intent = getIntent();
            // init has already shown Overview through performClick, so a notification launch
            // replaces it with the Account tab.
            if (intent.getBooleanExtra("isnotification", false)) {
                setAccountFragment();
                setTabSelect(R.id.btnAccount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the toolbar each time the screen returns, since another activity may have changed
     * the selected account.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setUserDetails();
            // If the account popup stayed open, its list is refilled in place so the adapter,
            // which holds the same list instance, shows the new order.
            if (popupMenu != null && popupMenu.isShowing()) {
                listacc.clear();
                listacc.addAll(getTopFivedata(String.valueOf(5)));
                allAccountsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the first account returned by DbManagerTM in the toolbar, falling back to placeholder
     * strings for a null name or address. With one account that has three locations, the address
     * line reads the locations string formatted with 3 instead of the address. With no accounts,
     * the texts are left as they were, and list_location keeps its previous contents.
     */
    private void setUserDetails() {
        accountList = DbManagerTM.getAccountData();
        if (accountList.size() > 0) {
            list_location = getDataLocation(false, false, accountList.get(0).accountUUID);
            txtUserName.setText(accountList.get(0).fullName);
            if (accountList.get(0).fullName == null) {
                txtUserName.setText(R.string.no_name_text);
            }
            txtUserAddress.setText(accountList.get(0).displayAddress);
            if (accountList.get(0).displayAddress == null) {
                txtUserAddress.setText(getResources().getString(R.string.no_address));
            }
        }
        if (list_location.size() > 1) {
            txtUserAddress.setText(String.format(getResources().getString(R.string.locations), list_location.size()));
        }
        // The combined text doubles as the toolbar's spoken description and as the window title,
        // for example "Jane. 12 Main St".
        rlToolbar.setContentDescription(txtUserName.getText().toString() + ". " + txtUserAddress.getText().toString());
        setTitle(rlToolbar.getContentDescription().toString());
    }
    /**
     * Looks up every view, wires click handlers and picks the initial tab, toolbar mode and font.
     */
    private void init() {
        rlToolbar= (RelativeLayout) findViewById(R.id.rlToolbar);
        TextView txtExit=(TextView)findViewById(R.id.txtExit);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        txtUserName = (TextView)findViewById(R.id.txtUserName);
        txtUserAddress = (TextView)findViewById(R.id.txtUserAddress);
        ImageView imgDownArrow = (ImageView)findViewById(R.id.imgDownArrow);
        container =findViewById(R.id.container);
        bottom_layout =findViewById(R.id.bottom_layout);
        btnOverview=findViewById(R.id.btnOverview);
        btnUsage=findViewById(R.id.btnUsage);
        btnAccount=findViewById(R.id.btnAccount);
        txt_overview=findViewById(R.id.txt_overview);
        txt_usage=findViewById(R.id.txt_usage);
        txt_acc=findViewById(R.id.txt_acc);
        iv_overview=findViewById(R.id.iv_overview);
        iv_usage=findViewById(R.id.iv_usage);
        iv_acc=findViewById(R.id.iv_acc);
        rl_settingAllAccount = (RelativeLayout)findViewById(R.id.settingAllAccount);
        btnOverview.setOnClickListener(this);
        btnUsage.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        // Triggers onClick for Overview, which loads the Overview fragment and sets the tab
        // accessibility state on startup.
        btnOverview.performClick();
        txtExit.setOnClickListener(this);
        imgDownArrow.setOnClickListener(this);
        setUserDetails();
        // The demo login gets an exit button instead of the account menu
        if (WaterPreferences.getUsername().equalsIgnoreCase("demo")
                && (WaterPreferences.getPassword().equalsIgnoreCase("demo"))) {
            imgDownArrow.setVisibility(View.GONE);
            txtExit.setVisibility(View.VISIBLE);
            imgDownArrow.setContentDescription("");
        } else {
            imgDownArrow.setVisibility(View.VISIBLE);
            imgDownArrow.setContentDescription(getString(R.string.Acc_hint_open_menu));
            txtExit.setVisibility(View.GONE);
        }
        // Arabic locale labels use the bundled Mada font loaded from assets.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/mada_medium.ttf");
            txtExit.setTypeface(face);
            txt_overview.setTypeface(face);
            txt_acc.setTypeface(face);
            txt_usage.setTypeface(face);
        }
    }
    /**
     * Single dispatcher for all click sources; any exception thrown by a branch is printed and the
     * click is otherwise ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnOverview:
                    setOverViewFragment();
                    // setTabSelect disables the chosen tab button, so tapping the already selected
                    // tab does nothing.
                    setTabSelect(v.getId());
                    break;
                case R.id.btnUsage:
                    setUsageFragment();
                    setTabSelect(v.getId());
                    break;
                case R.id.btnAccount:
                    setAccountFragment();
                    setTabSelect(v.getId());
                    break;
                case R.id.imgDownArrow:
                    if (!isFinishing()) {
                        popupWindow(v);
                    }
                    break;
                case R.id.imgUpperArrow:
                    if (popupMenu != null) {
                        popupMenu.dismiss();
                    }
                    break;
                // The help popup is opened from the helpLayout view inside the account popup, so
                // that view must already exist from popupWindow.
                case R.id.helpLayout:
                    if (!isFinishing()) {
                        showHelpPopup(helpLayout);
                    }
                    break;

                // Closes the account popup before leaving for settings; the result returns through
                // onActivityResult with REQUEST_SETTINGS.
                case R.id.settingLayout:
                    if (popupMenu != null && popupMenu.isShowing()) {
                        popupMenu.dismiss();
                    }
                    if (!isFinishing()) {
                        startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_SETTINGS);
                    }
                    break;
                case R.id.view_Help:
                    goToHelpWebPage();
                    break;
                // An account row in the popup carries its uuid, name and location as view tags.
                // After switching, when more than one utility is stored, the token, token time,
                // name and uuid of the selected account's utility are copied into preferences and
                // saved.
                case R.id.rlAccountCheck:
                    showSelectedAccount(v);
                    ArrayList<WaterUtility> utilityList = DbManagerTM.getAllUtilitiesFromDb();
                    if(utilityList.size()>1){
                        WaterUtility utility = DbManagerTM.getTokenForSelectedAccountsUtility();
                        WaterPreferences.setBwtToken(utility.getAccessToken());
                        WaterPreferences.setTokenGenerateTime(utility.getTokenGenerateTime());
                        WaterPreferences.setUtilityName(utility.getUtilityName());
                        WaterPreferences.setUtiltiyUuid(utility.getUtilityUuid());
                        WaterPreferences.savePreferencese();
                    }
                    break;

                case R.id.send_Feedback:
                    popupMenu1.dismiss();
                    // Sets a static flag on the application class before opening
                    // SendFeedbackActivity; the new-task flag is set on the intent, whose context
                    // is Env.currentActivity.
                    EyeOnWaterApplication.sendfeedbackflag=true;
                    Intent intent=new Intent(Env.currentActivity, SendFeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.txtCancel:
                    popupMenu1.dismiss();
                    setAlphaEffect();
                    break;

                // Logs out: opens the welcome screen, finishes this activity, clears the login
                // state, user and utility ids and cached hourly data, saves preferences and wipes
                // the local database. finish only schedules teardown, so the lines after it still
                // run.
                case R.id.txtExit:
                    startActivity(new Intent(this, WelcomeActivity.class));
                    finish();
                    WaterPreferences.setLoggedIn(false);
                    WaterPreferences.setUserUuid(null);
                    WaterPreferences.setUtiltiyUuid("");
                    WaterPreferences.setDayHourlyData("");
                    WaterPreferences.savePreferencese();
                    DbManagerTM.clearDB();
                    break;
                case R.id.settingAllAccount:
                    Intent intentAccountlist = new Intent(this, AccountListActivity.class);
                    startActivity(intentAccountlist);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the current tab after SettingActivity closes, whatever the result code, so settings
     * changes show. Each fragment type gets the same arguments its tab setter uses; the Usage
     * fragment gets an empty bundle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        if(requestCode == REQUEST_SETTINGS){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            bundle= new Bundle();
            Fragment fami = getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (fami instanceof OverviewFragment) {
                bundle.putString("fr1", "0");
                OverviewFragment tabFragment = new OverviewFragment();
                tabFragment.setArguments(bundle);
                ft.replace(R.id.framelayout, tabFragment);
                ft.commit();
            }
            if (fami instanceof UsageFragment) {
                UsageFragment tabFragment = new UsageFragment();
                tabFragment.setArguments(bundle);
                ft.replace(R.id.framelayout, tabFragment);
                ft.commit();
            }
            if (fami instanceof AccountFragment) {
                bundle.putString("fr33", "0");
                AccountFragment tabFragment = AccountFragment.newInstance();
                tabFragment.setArguments(bundle);
                ft.replace(R.id.framelayout, tabFragment);
                ft.commit();
            }
        }
    }
    /**
     * Closes the help popup and opens the help site with the device language code inserted as a
     * path segment, so a French device opens the "fr" section.
     */
    private void goToHelpWebPage(){
        if (popupMenu1 != null && popupMenu1.isShowing()) {
            popupMenu1.dismiss();
        }
        Util.navigateToWebView("https://help.example/" + Locale.getDefault().getLanguage() + "/using-the-app/", Env.appContext);
    }
    /**
     * Switches the active account from the tapped row's tags. The account becomes list_check 1
     * through setCheckAndDataOrder, its first stored location is passed to
     * LocationListActivity.setCheck with an empty name, the toolbar shows the new name and
     * location, and an Overview or Account fragment found in the container is reloaded in place.
     */
    private void showSelectedAccount(View v) {
        String accountUuid = (String) v.getTag(R.string.account_uuid);
        String accountName = (String) v.getTag(R.string.account_name);
        String locationDisplayName = (String) v.getTag(R.string.locationname);

        // Dismissing the account popup also runs onDismiss, which restores the dimmed views and
        // queues a replacement of the current fragment.
        dismissPopUpMenu();
        WaterPreferences.setFlag(true);
        WaterPreferences.savePreferencese();

        ArrayList<String> preSelectedFromList = DbManagerTM.getLocationListUsingAccountUuid(accountUuid);
        // Reordering happens only when the account has at least one stored location.
        if (preSelectedFromList.size() > 0) {
            setCheckAndDataOrder(accountUuid);
            String location_name = "";
            LocationListActivity.setCheck(preSelectedFromList.get(0), location_name);
        }
        txtUserName.setText(accountName);
        txtUserAddress.setText(locationDisplayName);
        Fragment fami = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        if (fami instanceof OverviewFragment) {
            OverviewFragment tabFragment = (OverviewFragment) fami;
            tabFragment.reloadFragment();
        } else if (fami instanceof AccountFragment) {
            AccountFragment tabFragment = (AccountFragment) fami;
            tabFragment.reloadFragment();
        }
    }

    private void dismissPopUpMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    /**
     * Each tab setter highlights its tab and replaces the container; Account and Overview pass a
     * marker argument of "0" under the keys "fr33" and "fr1".
     */
    private void setAccountFragment() {
        setSelectedTab(txt_acc,iv_acc,R.mipmap.accounttab_selected);
        bundle= new Bundle();
        bundle.putString("fr33", "0");
        fragment = AccountFragment.newInstance();
        fragment.setArguments(bundle);
        setFragment(fragment);
    }

    private void setUsageFragment() {
        setSelectedTab(txt_usage,iv_usage,R.mipmap.usagetab_selected);
        fragment = UsageFragment.newInstance();
        setFragment(fragment);
    }

    private void setOverViewFragment() {
        // Selecting Overview sets the preference flag to true and saves it, as showSelectedAccount
        // does.
        WaterPreferences.setFlag(true);
        WaterPreferences.savePreferencese();
        setSelectedTab(txt_overview,iv_overview,R.mipmap.overviewtab_selected);
        bundle= new Bundle();
        bundle.putString("fr1", "0");
        fragment = OverviewFragment.newInstance();
        fragment.setArguments(bundle);
        setFragment(fragment);
    }

    /**
     * Replaces whatever fragment is in the container; commit is asynchronous, so findFragmentById
     * may still return the old fragment until the transaction runs.
     */
    private void setFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framelayout, fragment);
        ft.commit();
    }

    /**
     * Resets all three tabs to gray text and unselected icons, then colours only the chosen one,
     * so exactly one tab looks active after each call.
     */
    private void setSelectedTab(TextView selectedText, ImageView selectedIcon, Integer resource) {
        txt_acc.setTextColor(getResources().getColor(R.color.light_gray));
        txt_overview.setTextColor(getResources().getColor(R.color.light_gray));
        txt_usage.setTextColor(getResources().getColor(R.color.light_gray));

        iv_overview.setImageResource(R.mipmap.overviewtab);
        iv_usage.setImageResource(R.mipmap.usagetab);
        iv_acc.setImageResource(R.mipmap.accounttab);

        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedIcon.setImageResource(resource);
    }

    /**
     * Shows the contact dialog through DialogFragment.show and then commits an empty transaction
     * with state loss allowed.
     */
    private void showContactUsDialog() {
        ContactUsFragment newFragment = new ContactUsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        newFragment.show(getSupportFragmentManager(), null);
        fragmentManager.beginTransaction().commitAllowingStateLoss();
    }

    /**
     * Builds the help menu anchored to the bottom of the window, lifted by the _5sdp dimension,
     * and darkens the container and bottom bar behind it. Its three options route back to onClick,
     * and dismissing it runs onDismiss, which undoes the darkening and dimming. The view argument
     * is not used for placement.
     */
    private PopupWindow showHelpPopup(View view) {
        LayoutInflater inflater2 = (LayoutInflater) getLayoutInflater();
        View helpMenuLayout = inflater2.inflate(R.layout.help_layout, null);
        helpMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
        container.setBackgroundColor(getResources().getColor(R.color.transparent_black));
        bottom_layout.setBackgroundColor(getResources().getColor(R.color.transparent_black));

        popupMenu1 = new PopupWindow(helpMenuLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupMenu1.setContentView(helpMenuLayout);
        popupMenu1.setOnDismissListener(this);
        popupMenu1.setOutsideTouchable(true);
        popupMenu1.setFocusable(true);
        popupMenu1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu1.setAnimationStyle(R.anim.slide_down1);
        popupMenu1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen._5sdp));

        TextView txtViewHelp = helpMenuLayout.findViewById(R.id.view_Help);
        TextView txtSendFeedback=helpMenuLayout.findViewById(R.id.send_Feedback);
        TextView txtCancel=helpMenuLayout.findViewById(R.id.txtCancel);


        txtViewHelp.setOnClickListener(this);
        txtSendFeedback.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

        // Dims the fragment area to 40 % opacity while the popup is up; onDismiss restores full
        // opacity.
        setAlphaEffect();

        return popupMenu1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Builds the account menu as a full-width, focusable popup at the top of the anchor view. It
     * lists up to five accounts with list_check above 0, most recently selected first, and shows a
     * total count when more than one account is stored. The settings, help and close views route
     * to onClick.
     */
    private PopupWindow popupWindow(View view) {
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        View layout = inflater.inflate(R.layout.my_snackbar, null);
        layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down1));


        // Creating the PopupWindow
        popupMenu = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setContentView(layout);
        popupMenu.setOnDismissListener(this);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu.setAnimationStyle(R.anim.slide_down1);

        popupMenu.showAtLocation(view, Gravity.TOP, 0, 0);
        rvaccounts = layout.findViewById(R.id.rvaccounts);
        // A new list is created each time the popup opens, and the field is replaced so onResume
        // refills the list the new adapter holds.
        listacc = new ArrayList<AccountData>();
        listacc.clear();
        listacc.addAll(getTopFivedata(String.valueOf(5)));
        int size = listacc.size();
        TextView txtNumAcc= layout.findViewById(R.id.txtNumAcc);
        // getdata runs a full Account query and sort; it is called twice here, once for the test
        // and once for the count.
        if(getdata().size()>1){
            txtNumAcc.setText(String.format(getResources().getString(R.string.accounts),getdata().size()));
        }
        allAccountsAdapter = new AllAccountsAdapter(listacc, this, this,size);
        // The page indicator decoration is added only when more than two accounts are shown in the
        // horizontal list.
        if(size>2){
            rvaccounts.addItemDecoration(new LinePagerIndicatorDecoration());
        }
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvaccounts.setLayoutManager(mLayoutManager);
        rvaccounts.setItemAnimator(new DefaultItemAnimator());
        rvaccounts.setHasFixedSize(true);
        rvaccounts.setAdapter(allAccountsAdapter);

        //Click Listeners
        ImageView imgUpperArrow = layout.findViewById(R.id.imgUpperArrow);
        View settings=layout.findViewById(R.id.settingLayout);
        helpLayout = layout.findViewById(R.id.helpLayout);
        settings.setOnClickListener(this);
        imgUpperArrow.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        setAlphaEffect();
        return popupMenu;
    }

    /**
     * Only the fragment container is dimmed here; showHelpPopup also darkens the container and
     * bottom bar backgrounds.
     */
    private void setAlphaEffect() {
        frameLayout.setAlpha(0.40f);
    }

    /**
     * Runs when either popup closes. It restores opacity and background colours, then replaces the
     * visible fragment with a new instance of the same type, so an account switch made in the
     * popup is reflected even in the Usage tab, which has no reload method.
     */
    @Override
    public void onDismiss() {
        frameLayout.setAlpha(1.0f);
        container.setBackgroundColor(getResources().getColor(R.color.color_app_bg_black_gray));
        bottom_layout.setBackgroundColor(getResources().getColor(R.color.color_app_bg_black_white));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        bundle= new Bundle();

        Fragment fami = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        if (fami instanceof OverviewFragment) {
            bundle.putString("fr1", "0");
            Log.d("Login Time stop", "" + Util.getCurrentTimeStamp());
            OverviewFragment tabFragment = new OverviewFragment();
            tabFragment.setArguments(bundle);
            ft.replace(R.id.framelayout, tabFragment);
            ft.commit();


        }
        if (fami instanceof UsageFragment) {
            UsageFragment tabFragment = new UsageFragment();
            tabFragment.setArguments(bundle);
            ft.replace(R.id.framelayout, tabFragment);
            ft.commit();
        }
        if (fami instanceof AccountFragment) {
            bundle.putString("fr33", "0");
            AccountFragment tabFragment = AccountFragment.newInstance();
            tabFragment.setArguments(bundle);
            ft.replace(R.id.framelayout, tabFragment);
            ft.commit();
        }
    }

    /**
     * Reads Multiple_Location rows in one of three modes: every row when getAll is true, otherwise
     * only rows with list_check = 1 when singtondata is true, otherwise the rows of the given
     * account. The uuid is quoted with sqlEscapeString; a null uuid becomes the quoted text
     * 'null'. Only name, display address and check flag are copied, and the result is sorted by
     * location name ignoring case.
     */
    public ArrayList<MultipleLocationData> getDataLocation(boolean getAll, boolean singtondata, String currentExpandedAccountUuid) {
        ArrayList<MultipleLocationData> list = new ArrayList<>();
        String selectQuery = getAll ? "SELECT * FROM Multiple_Location" : (singtondata ? "SELECT * FROM Multiple_Location WHERE list_check = 1" : "SELECT * FROM Multiple_Location WHERE account_uuid = " + DatabaseUtils.sqlEscapeString(String.valueOf(currentExpandedAccountUuid)));
        // The transaction is ended right after rawQuery returns; rows are then read from the
        // cursor, whose query runs when getCount first fills its window.
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    MultipleLocationData objMultipleLocationData = new MultipleLocationData();
                    objMultipleLocationData.location_name = cursor.getString(cursor.getColumnIndex("Location_name"));
                    objMultipleLocationData.display_address = cursor.getString(cursor.getColumnIndex("Display_address"));
                    objMultipleLocationData.check = cursor.getInt(cursor.getColumnIndex("list_check"));
                    list.add(objMultipleLocationData);
                    cursor.moveToNext();
                }


            }
            // sort list by location name...
            Collections.sort(list, new Comparator<MultipleLocationData>() {
                @Override
                public int compare(final MultipleLocationData object1, final MultipleLocationData object2) {
                    // A null name on the left side compares as equal to anything, so rows with
                    // null names keep no defined place.
                    if (object1.location_name != null) {
                        return object1.location_name.compareToIgnoreCase(object2.location_name);
                    } else {
                        return 0;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns accounts with list_check above 0, ordered by ascending list_check, capped by limit,
     * which is appended to the SQL as text. Because setCheckAndDataOrder gives the latest
     * selection 1, a limit of "5" yields the five most recently selected accounts, newest first.
     */
    public ArrayList<AccountData> getTopFivedata(String limit) {
        ArrayList<AccountData> retData = new ArrayList<>();
        String selectQuery = "SELECT * FROM Account WHERE list_check>" + 0 + " ORDER BY list_check LIMIT " + limit;
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AccountData objAccountData = new AccountData();
                        objAccountData.display_address = cursor.getString(cursor.getColumnIndex("displayAddress"));
                        objAccountData.account_uuid = cursor.getString(cursor.getColumnIndex("account_uuid"));
                        objAccountData.full_name = cursor.getString(cursor.getColumnIndex("Fullname"));
                        objAccountData.location_size = cursor.getString(cursor.getColumnIndex("Location_size"));
                        objAccountData.accid = cursor.getString(cursor.getColumnIndex("accountId"));
                        retData.add(objAccountData);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retData;
    }

    /**
     * Moves one account to the front of the recent-selection order. Every account with list_check
     * above 0 is first shifted up by one, then the given account is set to 1. With A=1, B=2, C=3,
     * selecting C gives A=2, B=3, C=4 and then C=1, so the order becomes C, A, B. An unranked
     * account with value 0 enters at 1 and pushes the others down. The value is matched against
     * account_uuid; nothing changes when it is null.
     */
    public static void setCheckAndDataOrder(String locationUUID) {
        String sql_query = "Update Account SET list_check=1 WHERE account_uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(locationUUID));
        if (locationUUID != null) {
            DatabaseMgr.sqLiteDb.execSQL("Update Account SET list_check=list_check+1 WHERE list_check>0");
            DatabaseMgr.sqLiteDb.execSQL(sql_query);
        }
    }


    /**
     * Observable notifications are ignored by this activity.
     */
    @Override
    public void update(Observable observable, Object o) {

    }

    /**
     * Supplies no model to the base activity.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after the activity is destroyed.
        System.gc();
    }
    /**
     * Builds the leak list for one account from its meters, found through Meter, Multiple_Location
     * and Account joined on their uuids. The list has two parts: notifications not marked as
     * continuous flow, ordered by rate with the highest first, then continuous-flow notifications
     * that have an ONGOING FlowAlert on the same meter. The second part takes its rate from that
     * alert's latest rate and has no ORDER BY. Both parts go into arrInstantLeaks, which is the
     * returned list.
     */
    public static ArrayList<FlowNotificationData> setLeaks(String accountUUID) {
        ArrayList<FlowNotificationData> arrSlowLeaks = new ArrayList<>();
        ArrayList<FlowNotificationData> arrInstantLeaks = new ArrayList<>();
        String selectQuery = "SELECT Meter.meter_uuid FROM Meter,Multiple_Location,Account WHERE Meter.location_UUID=Multiple_Location.location_uuid AND "
                + "Multiple_Location.account_uuid=Account.account_uuid AND "
                + "Account.account_uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(accountUUID));
        // continuousFlowExpected is compared as the quoted text 'false' or 'true', so the column
        // holds these strings, not booleans.
        String sqlQry = "SELECT * FROM FlowNotification WHERE continuousFlowExpected ='false'  AND meterUUID IN ("+selectQuery+")"+" ORDER BY rate DESC";
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = DatabaseMgr.sqLiteDb.rawQuery(sqlQry, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FlowNotificationData flowNotificationData=new FlowNotificationData();
                    flowNotificationData.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    flowNotificationData.continous_flow_expected = cursor.getString(
                            cursor.getColumnIndex("continuousFlowExpected"));
                    flowNotificationData.location_name = cursor.getString(
                            cursor.getColumnIndex("location_name"));
                    flowNotificationData.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));
                    arrInstantLeaks.add(flowNotificationData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // If Slow leaks then only check in flow alerts if exists pick the latest rate from flow alerts
        sqlQry = "SELECT FN.meterUUID,FN.continuousFlowExpected,FA.latestrate,FN.location_name FROM FlowNotification FN ,FlowAlert FA " +
                "  Where FN.continuousFlowExpected='true' AND FA.state='ONGOING' AND FN.meterUUID=FA.meterUUID AND FN." +
                "meterUUID IN ("+selectQuery+")";
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        // The same cursor variable is reused; the first cursor was already closed in the previous
        // finally block.
        cursor = DatabaseMgr.sqLiteDb.rawQuery(sqlQry, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FlowNotificationData flowNotificationData=new FlowNotificationData();
                    flowNotificationData.rate = cursor.getDouble(cursor.getColumnIndex("latestRate"));
                    flowNotificationData.continous_flow_expected = cursor.getString(
                            cursor.getColumnIndex("continuousFlowExpected"));
                    flowNotificationData.location_name = cursor.getString(
                            cursor.getColumnIndex("location_name"));
                    flowNotificationData.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));
                    arrInstantLeaks.add(flowNotificationData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrInstantLeaks;
    }
    /**
     * Returns every stored account with name, location count, check rank, address and uuid. It is
     * sorted by full name ignoring case when both names are present, otherwise by account uuid.
     * For example, names "bob" and "Alice" sort Alice first, while a pair where either name is
     * null falls back to comparing uuids.
     */
    public ArrayList<AccountData> getdata() {
        ArrayList<AccountData> retData = new ArrayList<>();
        ArrayList<MultipleLocationData> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM Account";
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AccountData objAccountData = new AccountData();
                        objAccountData.full_name = cursor.getString(cursor.getColumnIndex("Fullname"));
                        objAccountData.location_size = cursor.getString(cursor.getColumnIndex("Location_size"));
                        objAccountData.check = cursor.getInt(cursor.getColumnIndex("list_check"));
                        objAccountData.display_address = cursor.getString(cursor.getColumnIndex("displayAddress"));
                        objAccountData.account_uuid = cursor.getString(cursor.getColumnIndex("account_uuid"));

                        retData.add(objAccountData);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(retData, new Comparator<AccountData>() {
            public int compare(final AccountData object1, final AccountData object2) {
                if (object1.full_name != null && object2.full_name != null) {
                    return object1.full_name.compareToIgnoreCase(object2.full_name);
                } else {
                    return object1.account_uuid.compareToIgnoreCase(object2.account_uuid);
                }
            }
        });
        return retData;
    }

    /**
     * Keeps accessibility in step with the visible tab. Each button's description switches between
     * its selected and plain hint, the selected button is made unclickable while the others are
     * clickable, and an accessibility focus event is sent from the selected button so screen
     * readers announce it.
     */
    private void setTabSelect(int id) {
        btnOverview.setContentDescription(getString(id == R.id.btnOverview ? R.string.Acc_hint_selected_overview : R.string.Acc_hint_overview));
        btnUsage.setContentDescription(getString(id == R.id.btnUsage ? R.string.Acc_hint_selected_usage : R.string.Acc_hint_usage));
        btnAccount.setContentDescription(getString(id == R.id.btnAccount ? R.string.Acc_hint_selected_account : R.string.Acc_hint_account));
        btnOverview.setClickable(id!=R.id.btnOverview);
        btnUsage.setClickable(id!=R.id.btnUsage);
        btnAccount.setClickable(id!=R.id.btnAccount);
        switch (id){
            case R.id.btnOverview:
                btnOverview.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.btnUsage:
                btnUsage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.btnAccount:
                btnAccount.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
        }
    }
}
