/*
 * Base activity that, on every start, finds a toolbar in the layout, installs it as the support
 * action bar, and hides the bar's built-in title. It then fonts the toolbar's title text and
 * writes the subclass's getToolbarTitle text into a custom title view. Layouts without a toolbar
 * or title view are tolerated.
 */
package com.dravelin.chinaapp.view.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dravelin.chinaapp.R;

public abstract class ToolbarActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView toolbarTitle;


    @Override
    public void onStart() {
        super.onStart();
        // Because this runs on each onStart, the toolbar is set up again every time the activity
        // returns to the foreground.
        setupToolbar();
    }


    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbarTitle = toolbar.findViewById(R.id.text_view_toolbar_title);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            applyFontForToolbarTitle(this, toolbar);
        }

        // Runs even without a toolbar; setToolbarTitle then does nothing because no title view was
        // found.
        setToolbarTitle(getToolbarTitle());
    }

    public abstract String getToolbarTitle();


    public void setToolbarTitle(final String toolbarTitle) {
        if (this.toolbarTitle != null) {
            this.toolbarTitle.setText(toolbarTitle);
        }
    }

    /**
     * Scans the toolbar's direct children and fonts only the first TextView whose text equals the
     * toolbar title, then stops; the font file is loaded from assets for each TextView examined.
     */
    public static void applyFontForToolbarTitle(Activity context, Toolbar toolbar) {

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(titleFont);
                    break;

                }
            }
        }
    }
}
