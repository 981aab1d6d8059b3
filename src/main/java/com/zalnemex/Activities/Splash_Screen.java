/*
 * Routes app launch. It clears all notifications, then, for a logged-in user with a stored
 * username and password, saves the selected meter group and either validates the token when
 * offline or re-logs in through the application class when online. Offline, a valid token opens
 * the main screen and a failed check logs out. Users not logged in, or missing a stored username
 * or password, go to the welcome screen and this activity finishes.
 */
package com.zalnemex.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnemex.DAO.SelectMeterGroup;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Retrofit.TokenValidator;
import com.zalnemex.Services.GpsTracker;
import com.zalnemex.Utility.Localization;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Observable;

public class Splash_Screen extends AbstractAppCompatActivity {

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.splash_activity);

        // Gets the notification service through the activity tracked in Env rather than this
        // instance.
        NotificationManager notificationManager = (NotificationManager) Env.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        String userName = WaterPreferences.INSTANCE.get().getUsername();
        String password = WaterPreferences.INSTANCE.get().getPassword();

        if (WaterPreferences.INSTANCE.get().isLoggedIn() && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password)) {
            // Runs before both the offline and the online path, so the stored selection is
            // refreshed either way.
            saveSelectedAccount();
            if (!Util.isDeviceOnline(false, this)) {
                // Offline, the account selection is reset before the token check.
                AccountDAO.Companion.resetAccountSelection();
                tokenValidation();
                return;
            }
            // Online: log in again
            EyeOnWaterApplication.appReLogin();
            return;
        }
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    @Override
    protected BasicModel getModel() {
        // No model is used; update() is empty.
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    private void startService() {
        Localization.setLocaleLanguage(this);
        startService(new Intent(getApplicationContext(), GpsTracker.class));
    }


    private void launchMainScreen() {
        Intent intent = new Intent(getApplicationContext(), KTMainActivity.class);
        // CLEAR_TASK with NEW_TASK starts the main screen as the root of a new task, removing the
        // splash from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void tokenValidation() {
        TokenValidator.tokenValidation((isSuccess, data, error) -> {
            if (isSuccess) {
                launchMainScreen();
            } else {
                EyeOnWaterApplication.appLogout();
            }
        });
    }

    /**
     * Any exception is printed and ignored so launch continues. The group stored is the selected
     * item among the accounts of the utility read from the database, and it is stored only when
     * that utility has a UUID and the list is not empty.
     */
    private void saveSelectedAccount() {
        try {
            WaterUtility utility = DbManagerTM.getTokenForSelectedAccountsUtility();
            if (utility.getUtilityUuid() != null) {
                ArrayList<SelectMeterGroup> accountsList = AccountDAO.Companion.getSelectMeterGroupList(utility.getUtilityUuid());
                if (!accountsList.isEmpty()) {
                    SelectMeterGroup account = SelectMeterGroup.Companion.getSelectedItem(accountsList);
                    WaterPreferences.INSTANCE.get().setSelectMeterGroup(account);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
