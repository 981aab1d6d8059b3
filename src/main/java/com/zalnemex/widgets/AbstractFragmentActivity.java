/*
 * Base activity that records itself in Env.currentActivity and observes the model a subclass
 * returns from getModel. Subclasses build their UI in onCreatePost, which runs after
 * super.onCreate and before the observer is added. A null model means nothing is observed. The
 * observer is removed in onPause and added again in onResume, so model updates reach this activity
 * only while it is between those calls.
 */
package com.zalnemex.widgets;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.Observer;

public abstract class AbstractFragmentActivity extends FragmentActivity implements Observer {

    protected abstract void onCreatePost(Bundle savedInstanceState);

    protected abstract BasicModel getModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreatePost, so code run from it already sees this activity as current.
        Env.currentActivity = this;
        onCreatePost(savedInstanceState);
        BasicModel model = getModel();
        if (model != null) model.addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Env.currentActivity = this;
        BasicModel model = getModel();
        if (model != null) model.addObserver(this);
    }

    @Override
    protected void onPause() {
        BasicModel model = getModel();
        // Removed before super.onPause, so no update arrives while the activity is pausing.
        if (model != null) model.deleteObserver(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BasicModel model = getModel();
        // Removed again on destroy as well as on pause.
        if (model != null) model.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Pads the view by the system-bar insets, which replaces any padding it had; the insets are
     * returned unconsumed, so child views still receive them. A null view does nothing.
     */
    protected void setWindowInsets(View view) {
        if (view == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }
}
