package com.dravelin.chinaapp.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;

/**
 * The main screen: PlacesFragment with its list, map, contact and favourites tabs.
 */
public class MainActivity extends ToolbarActivity {

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PlacesFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.main_toolbar_name);
    }
}
