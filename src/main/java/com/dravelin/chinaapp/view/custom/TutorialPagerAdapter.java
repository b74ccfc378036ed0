/*
 * Supplies the four pages of a tutorial pager, each a TutorialFragment created with its own
 * position index from 0 to 3. getCount returns 4, matching the four constants, so the pager only
 * requests positions the switch handles.
 */
package com.dravelin.chinaapp.view.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravelin.chinaapp.view.fragments.TutorialFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case FIRST:
                return TutorialFragment.newInstance(FIRST);
            case SECOND:
                return TutorialFragment.newInstance(SECOND);
            case THIRD:
                return TutorialFragment.newInstance(THIRD);
            case FOURTH:
                return TutorialFragment.newInstance(FOURTH);
            // Reached only for positions outside 0 to 3, which getCount keeps the pager from
            // requesting.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
