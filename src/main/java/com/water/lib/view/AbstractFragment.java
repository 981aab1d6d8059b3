/*
 * Base fragment that observes an optional model for the life of its view: subclasses inflate in
 * onCreateViewPost, the fragment then joins the model's observers, and it leaves them in
 * onDestroyView before the view is torn down.
 */
package com.water.lib.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.water.lib.model.BasicModel;

import java.util.Observer;

public abstract class AbstractFragment extends Fragment implements Observer {

    protected abstract BasicModel getModel();

    protected abstract View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateViewPost(inflater, container, savedInstanceState);
        // getModel is asked again in onDestroyView, so it must return this same model for the
        // observer to be removed.
        BasicModel model = getModel();
        if (model != null) model.addObserver(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        BasicModel model = getModel();
        if (model != null) model.deleteObserver(this);
        super.onDestroyView();
    }
}
