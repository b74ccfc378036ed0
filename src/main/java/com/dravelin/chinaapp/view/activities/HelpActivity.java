/*
 * Shows the launcher's tutorial pages again inside a toolbar screen, with an Up arrow in the
 * action bar and a title taken from resources. Other screens start it through getActivityIntent.
 */
package com.dravelin.chinaapp.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.view.custom.TutorialPagerAdapter;

/**
 * Shows the tutorial pages again as help.
 */
public class HelpActivity extends BaseToolbarActivity {

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // getSupportActionBar returns null when the activity has no action bar, so the Up arrow is
        // set only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.help_toolbar_title);
    }
}
