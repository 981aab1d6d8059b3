/*
 * Shows the find-account-number layout with a cancel link that closes the screen using a
 * left-to-right slide animation.
 */
package com.zalnemex.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnemex.R;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.model.BasicModel;

import java.util.Observable;

public class DemoFindAccount extends AbstractAppCompatActivity {

    private TextView txtCancel;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.find_account_number_layout);

        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DemoFindAccount.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }


    @Override
    protected BasicModel getModel() {
        // The screen has no model and its `update` callback does nothing, so nothing outside the
        // cancel link changes its state.
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {

    }


}
