/*
 * Base dialog fragment that observes an optional model while its dialog exists. Subclasses build
 * the dialog in onCreateDialogPost, then the fragment registers itself with getModel's model and
 * unregisters in onDestroyView, so getModel must return the same model both times.
 */
package com.water.lib.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.water.lib.model.BasicModel;

import java.util.Observer;

public abstract class AbstractDialogFragment extends DialogFragment implements Observer {

    protected abstract BasicModel getModel();

    protected abstract Dialog onCreateDialogPost(Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = onCreateDialogPost(savedInstanceState);
        BasicModel model = getModel();
        if (model != null) model.addObserver(this);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        BasicModel model = getModel();
        if (model != null) model.deleteObserver(this);
        super.onDestroyView();
    }
}
