package com.dravelin.chinaapp.view.activities;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.view.callbacks.BaseMethodHandler;

/**
 * Messages are toasts, so they stay readable when the screen finishes right after showing one.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseMethodHandler {

    @Override
    public boolean isOnline() {
        return Application.getApplication().isOnline();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
