/*
 * The launcher screen pages through the tutorial and, from the last page, moves on to the barcode
 * scanner. ButterKnife binds the button and pager in onCreate before the adapter is set. Each Next
 * tap either advances one page or leaves the tutorial.
 */
package com.dravelin.chinaapp.view.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.view.custom.TutorialPagerAdapter;

/**
 * The launcher: the tutorial pages, then the agency barcode scanner.
 */
public class TutorialActivity extends AppCompatActivity {

    @BindView(R.id.button_next)
    public Button buttonNext;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
    }

    @OnClick(R.id.button_next)
    public void onNextButtonClick() {
        int next = viewPager.getCurrentItem() + 1;
        // With three pages, for example, taps on pages 0 and 1 move to 1 and 2. On page 2, next is
        // 3, which equals the count, so the scanner starts.
        if (next < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(next);
        } else {
            startActivity(BarcodeScanningActivity.getActivityIntent(this));
            // Finishing removes the tutorial from the back stack, so Back from the scanner does
            // not return to it.
            finish();
        }
    }
}
