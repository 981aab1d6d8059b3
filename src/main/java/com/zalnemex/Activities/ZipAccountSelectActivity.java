/*
 * Lists the accounts found for a postal code and lets the user pick one. The list, the postal code
 * and the link flag all arrive in the intent. Tapping a row starts ZipAccountConfirmActivity with
 * the chosen entity, the same postal code and the same link flag. Here the "ZipAccountEntity"
 * extra holds a whole list, while the confirm screen reads a single entity under that key. No
 * model is attached, so update receives nothing to act on.
 */
package com.zalnemex.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.ZipAccountListAdapter;
import com.zalnemex.Model.ZipAccountEntity;
import com.zalnemex.R;
import com.zalnemex.widgets.AbstractFragmentActivity;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Observable;

public class ZipAccountSelectActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private RecyclerView rvAccountList;
    private TextView tvBack;

    private ArrayList<ZipAccountEntity> zipAccountEntities;
    private String postalCode;
    private boolean isLinkAccount;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.zip_account_select_activity);
        initialize();
    }

    private void initialize() {
        isLinkAccount = getIntent().getBooleanExtra("isLinkAccount",false);
        postalCode = getIntent().getStringExtra("PostalCode");
        // Unchecked cast of the serialized extra; if the extra is absent the list stays null and
        // setListAdapter shows an empty list.
        zipAccountEntities = (ArrayList<ZipAccountEntity>) getIntent().getSerializableExtra("ZipAccountEntity");
        tvBack = findViewById(R.id.tvBack);
        rvAccountList = findViewById(R.id.rvAccountList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Fixed size tells the RecyclerView that item changes won't resize it, which lets it skip
        // some layout passes.
        rvAccountList.setHasFixedSize(true);
        rvAccountList.setLayoutManager(layoutManager);
        tvBack.setOnClickListener(this);
        setListAdapter();
        setWindowInsets(findViewById(R.id.rootLayout));
    }

    private void setListAdapter() {
        if (zipAccountEntities != null) {
            // Each row tap hands its entity to the lambda, which forwards it as a single
            // serialized entity.
            ZipAccountListAdapter adapter = new ZipAccountListAdapter(this, zipAccountEntities, entity -> {
                Intent intent = new Intent();
                intent.setClass(this, ZipAccountConfirmActivity.class);
                intent.putExtra("ZipAccountEntity", entity);
                intent.putExtra("PostalCode", postalCode);
                intent.putExtra("isLinkAccount", isLinkAccount);
                startActivity(intent);
            });
            rvAccountList.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tvBack){
            onBackPressed();
        }
    }

    /**
     * Returning null means this screen observes no model.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {

    }
}
