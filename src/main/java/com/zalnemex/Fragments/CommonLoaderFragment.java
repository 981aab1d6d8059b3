/*
 * Builds a full-screen loader dialog with no title from the loader_activity layout, and gives the
 * base dialog fragment a LoginModel as its model; model notifications are ignored.
 */
package com.zalnemex.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnemex.Model.LoginModel;
import com.zalnemex.R;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractDialogFragment;

import java.util.Observable;

public class CommonLoaderFragment extends AbstractDialogFragment {



    private String activity, userName, password;
    private LinearLayout fetchingResponseLayout, successResponseLayout;
    private TextView txtResponseStatus;
    public LoginModel loginModel = new LoginModel();



    private Dialog dialog;








    @Override
    protected Dialog onCreateDialogPost(Bundle savedInstanceState) {

        // Overriding onBackPressed only calls super, so Back closes the dialog as usual because it
        // is cancelable.
        dialog = new Dialog(getActivity(),R.style.AppDialogTheme){
            @Override
            public void onBackPressed(){
                super.onBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader_activity);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Top-left gravity with MATCH_PARENT width and height makes the window fill the screen;
        // the soft keyboard starts hidden, and the window pans instead of resizing when the
        // keyboard appears.
        dialog.getWindow().getAttributes().gravity= Gravity.TOP|Gravity.LEFT;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    protected BasicModel getModel() {
        return loginModel;
    }

    private void init(){

    }
    @Override
    public void update(Observable o, Object arg) {

    }



}
