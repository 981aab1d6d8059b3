/*
 * Edits the list of email recipients of one alert. The alert arrives as a serializable intent
 * extra, and its user list is shown in a RecyclerView. A valid address typed in the field can be
 * appended, and a left swipe deletes a row. On leaving, onBackPressed writes the list back into
 * the alert and returns it with RESULT_OK, so the caller receives the edited alert whether the
 * Back label or the back key was used.
 */
package com.zalnemex.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.AddEmailAdapter;
import com.zalnemex.DAO.AlertsData;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;

import java.util.ArrayList;

public class AddEmailActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rcvEmail;
    EditText etEmail;
    TextView tvAdd;
    TextView tvBack;
    AddEmailAdapter addEmailAdapter;
    /**
     * List read from the alert and handed to the adapter; Add and swipe change it and then notify
     * the adapter, and onBackPressed sets it back on the alert.
     */
    ArrayList<String> users;
    private AlertsData.Alerts alerts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_email);
        init();


    }

    public void init() {
        tvAdd = findViewById(R.id.tvAdd);
        tvBack = findViewById(R.id.tvBack);
        etEmail = findViewById(R.id.etEmail);
        rcvEmail = findViewById(R.id.rcvEmailList);
        // The caller must supply the alert under its simple class name, the same key under which
        // it is returned.
        alerts = (AlertsData.Alerts) getIntent().getSerializableExtra(AlertsData.Alerts.class.getSimpleName());
        users = alerts.getUsers();
        addEmailAdapter = new AddEmailAdapter(users);
        rcvEmail.setHasFixedSize(true);
        rcvEmail.setLayoutManager(new LinearLayoutManager(this));
        rcvEmail.setAdapter(addEmailAdapter);
        tvBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // Add starts disabled and is enabled, in the primary colour, only while the trimmed text
        // passes Util.isValidEmail.
        tvAdd.setEnabled(false);
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Util.isValidEmail(etEmail.getText().toString().trim())) {
                    tvAdd.setEnabled(true);
                    tvAdd.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tvAdd.setEnabled(false);
                    tvAdd.setTextColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Drag flags are 0 and only a left swipe is allowed, so rows are removed by swiping and
        // never reordered.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {


                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int direction) {
                // Removes the swiped entry from the list first and then notifies the adapter of
                // the removal at the holder's position.
                users.remove(viewHolder.getAdapterPosition());
                addEmailAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {

                // While swiping, paints the row's bounds red with a centred white "Delete" label
                // under the moving item; the text baseline sits half the text size below the
                // centre so that the label appears vertically centred.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    Paint p = new Paint();
                    p.setColor(Color.RED);
                    RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    canvas.drawRect(background, p);
                    p.setColor(Color.WHITE);
                    p.setTextSize(getResources().getDimensionPixelSize(R.dimen._16sdp));
                    float textWidth = p.measureText("Delete");
                    canvas.drawText("Delete", background.centerX() - textWidth / 2, background.centerY() + (p.getTextSize() / 2), p);
                    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rcvEmail);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdd:
                // Appends the text as typed; clearing the field afterwards runs the watcher again,
                // which disables Add until a new valid address is entered.
                users.add(etEmail.getText().toString());
                addEmailAdapter.notifyDataSetChanged();
                etEmail.getText().clear();
                break;

            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Writes the edited list back and sets the result before super finishes the activity, so
        // the caller receives the alert under the key it was read with.
        alerts.setUsers(users);
        returnIntent.putExtra(AlertsData.Alerts.class.getSimpleName(), alerts);
        setResult(Activity.RESULT_OK, returnIntent);


        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
