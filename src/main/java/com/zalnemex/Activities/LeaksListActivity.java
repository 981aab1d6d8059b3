/*
 * Lists leaks passed in as a serialized FlowAlertData list under the LeakList extra, shows their
 * count, and opens a detail screen for a tapped row. The activity is the click listener for both
 * the back text and the adapter's rows, so onClick tells them apart by view id.
 */
package com.zalnemex.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.LeaksAdapter;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Observable;

public class LeaksListActivity extends AbstractAppCompatActivity implements View.OnClickListener{

    TextView tvBack, tvLeaks;
    RecyclerView rcvList;
    LeaksAdapter leaksAdapter;
    ArrayList<FlowAlertData> leakData = new ArrayList<>();

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_leaks_list);
        init();
    }

    public void init() {
        tvBack = findViewById(R.id.txtBack);
        tvLeaks = findViewById(R.id.txtLeaksNo);
        rcvList = findViewById(R.id.rcvLeaks);
        tvBack.setOnClickListener(this);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setHasFixedSize(true);

        // Without the LeakList extra the list stays empty, no adapter is set and the count text
        // keeps its layout value.
        leakData.clear();
        if (getIntent().hasExtra("LeakList")) {
            leakData.addAll((ArrayList<FlowAlertData>) getIntent().getSerializableExtra("LeakList"));
            tvLeaks.setText(String.format(getResources().getString(R.string.leak_counts), leakData.size()));
            leaksAdapter = new LeaksAdapter(this, leakData, this);
            rcvList.setAdapter(leaksAdapter);
        }
        setTitle(tvBack.getContentDescription());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Rows carry their FlowAlertData as a tag under R.string.leak_data; the leak opens
            // LeaksDescription and is also passed to generateNotificationForDemo.
            case R.id.llLeaks:
                if (leakData.size() > 0) {
                    FlowAlertData leak = (FlowAlertData) view.getTag(R.string.leak_data);
                    Intent i = new Intent(this, LeaksDescription.class);
                    i.putExtra("LeakData", leak);
                    startActivity(i);
                    Util.generateNotificationForDemo(leak);
                }
                break;
            case R.id.txtBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
