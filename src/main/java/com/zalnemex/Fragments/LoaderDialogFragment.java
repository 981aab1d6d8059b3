/*
 * Runs a sign-in chain behind a blocking full-screen dialog. onCreateDialogPost starts it once,
 * and each result then arrives in update, which picks the next LoginModel call from the type or
 * text of that result. Credentials start by fetching the utility list, whose items are passed on
 * for tokens; a token argument skips that and is unpacked and stored instead. Both paths meet in
 * onTokensReady, which loads the stored utilities into the shared field that the user and
 * portfolio steps read. The chain ends by opening the main activity or, for any result it does not
 * match, by closing the dialog and showing an error.
 */
package com.zalnemex.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.DAO.TokenUnpackDao;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.LoginModel;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Full-screen loader that signs in with the "username"/"password" (or "usertoken") arguments:
 * utilities, their tokens, features and nicknames, the user, then the portfolio; opens the main screen.
 */
public class LoaderDialogFragment extends AbstractDialogFragment {

    private final LoginModel loginModel = new LoginModel();
    /**
     * Stays empty until onTokensReady reloads it from the database; the user and portfolio steps
     * reuse whatever it held at that point.
     */
    private ArrayList<WaterUtility> utilities = new ArrayList<>();

    @Override
    protected Dialog onCreateDialogPost(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader_activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
        // Runs only on first creation, so a recreated dialog does not start the chain a second
        // time; with no arguments, both credentials become empty strings.
        if (savedInstanceState == null) signIn(getArguments() != null ? getArguments() : new Bundle());
        return dialog;
    }

    private void signIn(Bundle args) {
        String userToken = args.getString("usertoken");
        // A token takes precedence: when one is present, the credentials are neither read nor
        // saved.
        if (userToken != null) {
            loginModel.unpackToken(userToken);
            return;
        }
        String username = args.getString("username", "");
        String password = args.getString("password", "");
        WaterPreferences.INSTANCE.get().setUsername(username);
        WaterPreferences.INSTANCE.get().setPassword(password);
        WaterPreferences.INSTANCE.get().savePreferences();
        loginModel.getUtilities(username, password);
    }

    @Override
    protected BasicModel getModel() {
        return loginModel;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Results that arrive after the fragment is detached are dropped, because the later steps
        // need its resources and its activity.
        if (!isAdded()) return;
        if (arg instanceof List) {
            List<WaterUtility> list = new ArrayList<>();
            // Keeps only WaterUtility items, so a list holding one utility and one string passes
            // on a list of one.
            for (Object item : (List<?>) arg) if (item instanceof WaterUtility) list.add((WaterUtility) item);
            loginModel.getUtilityToken(list);
        } else if (arg instanceof TokenUnpackDao) {
            saveUnpackedToken((TokenUnpackDao) arg);
            onTokensReady();
        } else if ("multiple_token_for_utility".equals(arg)) {
            onTokensReady();
        } else if ("multiple_feature_for_utility".equals(arg)) {
            loginModel.getUtilityUser(utilities);
        } else if ("multiple_user_for_utility".equals(arg)) {
            loginModel.fetchPortfolioData(utilities);
        } else if ("multiple_portfolio_for_utility".equals(arg)) {
            launchMainScreen();
        } else {
            // Covers every other value, including null; only a String result is shown as the
            // message itself.
            showError(arg instanceof String ? (String) arg : getString(R.string.error_message_submit_request));
        }
    }

    private void saveUnpackedToken(TokenUnpackDao token) {
        String userToken = getArguments() != null ? getArguments().getString("usertoken") : null;
        TokenUnpackDao.User_claims claims = token.getUser_claims();
        WaterUtility utility = new WaterUtility();
        utility.setAccessToken(userToken);
        utility.setUtilityUuid(claims.getUtility_uuid());
        utility.setUtilityName(claims.getUtility_name());
        utility.setUserUuid(claims.getUser_uuid());
        utility.setRole(claims.getUser_role());
        utility.setUserName(claims.getUser_email());
        try {
            // exp is parsed as a decimal and truncated, so "1.5E9" becomes 1500000000; text that
            // is not a number stores 0.
            utility.setTokenGenerateTime((long) Double.parseDouble(token.getExp()));
        } catch (NumberFormatException e) {
            utility.setTokenGenerateTime(0);
        }
        // Written before onTokensReady reads the database, so the unpacked utility is in the list
        // it loads.
        DbManagerTM.insertUtilityData(utility);
        WaterPreferences.INSTANCE.get().setUsername(claims.getUser_email());
        WaterPreferences.INSTANCE.get().savePreferences();
    }

    private void onTokensReady() {
        utilities = DbManagerTM.getAllUtilitiesFromDb();
        loginModel.getNicknames(utilities);
        loginModel.getFeatures(utilities);
    }

    private void launchMainScreen() {
        WaterPreferences.INSTANCE.get().setLoggedIn(true);
        WaterPreferences.INSTANCE.get().savePreferences();
        Activity activity = getActivity();
        // The activity is taken before dismissing, and the dialog closes even when there is no
        // activity to launch from; dismissAllowingStateLoss also works after state has been saved.
        dismissAllowingStateLoss();
        if (activity == null) return;
        Intent intent = new Intent(activity, KTMainActivity.class);
        // With NEW_TASK, CLEAR_TASK removes the existing task's activities, so the main screen
        // starts alone and Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private void showError(String message) {
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        if (activity != null && !activity.isFinishing()) {
            Util.showIosErrorMessage(activity, activity.getString(R.string.error), message);
        }
    }
}
