package com.dravelin.chinaapp.view.activities;

import android.widget.LinearLayout;

public abstract class BaseToolbarActivity extends ToolbarActivity {

    public LinearLayout linearLayout;

    @Override
    public void onStart() {
        super.onStart();
        setupToolbar();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // The navigation icon acts like Back. setupToolbar runs on every onStart, so the listener
        // is set again each time. A layout without a toolbar gets none.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

}
