/*
 * Checks the tutorial and the help screen, which show the same four TutorialFragment pages. The
 * tutorial must be the launcher entry, step through its pages with the Next button, and then start
 * the scanner and finish. The help screen must be reached from a place's toolbar menu. The page
 * helper finds a page's fragment by its step number, and clickNext idles the main looper after
 * each click.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dravelin.chinaapp.view.activities.BarcodeScanningActivity;
import com.dravelin.chinaapp.view.activities.HelpActivity;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.activities.TutorialActivity;
import com.dravelin.chinaapp.view.fragments.TutorialFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialAndHelpTest {

    /**
     * The expected description of each page, by step number.
     */
    private static final int[] PAGE_TEXTS = {R.string.tutorial_first_step, R.string.tutorial_second_step,
            R.string.tutorial_third_step, R.string.tutorial_fourth_step};

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void tutorialPagesThenScanner() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher intent of the app must resolve to the tutorial first.
        assertEquals(TutorialActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, launch).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        // Picasso hands its results over in timed batches.
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page(activity, 0).imageView.getDrawable() != null;
        });
        for (int i = 0; i < 4; i++) {
            assertEquals(i, activity.viewPager.getCurrentItem());
            // The pager and the page texts must stay in step for every one of the four pages.
            assertEquals(app.getString(PAGE_TEXTS[i]), page(activity, i).textViewDescription.getText().toString());
            if (i < 3) {
                clickNext(activity);
                // Next on the first three pages moves the pager only and starts nothing.
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
        CharSequence third = page(activity, 2).textViewDescription.getText();
        // The third page's text holds a '#' where a single ImageSpan has to begin.
        int hash = third.toString().indexOf('#');
        ImageSpan[] spans = ((Spanned) third).getSpans(0, third.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(hash, ((Spanned) third).getSpanStart(spans[0]));

        // Next on the last page leaves the tutorial for the scanner.
        clickNext(activity);
        assertEquals(BarcodeScanningActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpFromPlaceToolbarShowsTutorialPages() {
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.getActivityIntent(app, 101, false)).setup().get();
        // The place loads through the backend, so the toolbar is used only after it has arrived.
        TestHost.waitFor(() -> place.place != null);
        shadowOf(place).clickMenuItem(R.id.action_help);
        Intent intent = shadowOf(place).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.help_toolbar_title), help.toolbarTitle.getText().toString());
        ViewPager pager = help.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(app.getString(PAGE_TEXTS[0]), page(help, 0).textViewDescription.getText().toString());
    }

    private static void clickNext(TutorialActivity activity) {
        activity.buttonNext.performClick();
        // Lets the pager settle and the debounced button take the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails when no fragment with that step exists yet.
     */
    private static TutorialFragment page(FragmentActivity activity, int step) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TutorialFragment && ((TutorialFragment) fragment).stepNumber == step) {
                return (TutorialFragment) fragment;
            }
        }
        throw new AssertionError("no tutorial page " + step);
    }
}
