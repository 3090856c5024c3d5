/*
 * Drives MainActivity under Robolectric. The field initializers start a fresh activity for each
 * test, and the static helpers start, page, text and sp are shared with SettingsTest. Pages are
 * read as the pager's children, which works only for pages already built, in the order they were
 * added. The tests cover the drawer list, a page's texts and sizes, section toggling, favorites
 * kept across a restart, drawer navigation, and the failure of the fragments in a host lacking
 * their callback interface.
 */
package com.selvario.beautifulsayats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.beautifulsayats.fragments.AyatFragment;
import com.selvario.beautifulsayats.fragments.NavigationDrawerFragment;
import com.selvario.beautifulsayats.utils.AppUtils;
import com.selvario.beautifulsayats.utils.ArabicText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity. pager must be
     * declared after activity because initializers run in order.
     */
    private final MainActivity activity = start();
    private final ViewPager pager = activity.findViewById(R.id.pager);

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A page that the pager built at the start: they are added in order. */
    static View page(MainActivity activity, int position) {
        // The child index equals the position only because pages were added in order and none
        // removed. With ViewPager's default offscreen limit of one, only positions 0 and 1 exist
        // at start.
        return ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(position);
    }

    static TextView text(View page, int id) {
        return page.findViewById(id);
    }

    /** The text size in sp. */
    static float sp(View page, int id) {
        // getTextSize is in pixels; dividing by scaledDensity gives sp. For example, 30 px at a
        // scaledDensity of 2 is 15 sp.
        return text(page, id).getTextSize() / page.getResources().getDisplayMetrics().scaledDensity;
    }

    private static int icon(View page, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startOpensFirstAyatAndDrawerListsAll() {
        assertEquals(0, pager.getCurrentItem());
        ListView drawer = activity.findViewById(R.id.navigationDrawer);
        // Exactly three ayats are expected, so reference_4 must be absent for loadAyats to stop
        // there.
        int[] references = {R.string.reference_1, R.string.reference_2, R.string.reference_3};
        assertEquals(references.length, drawer.getAdapter().getCount());
        for (int i = 0; i < references.length; i++) {
            assertEquals(activity.getString(references[i]), ((TextView) drawer.getAdapter().getView(i, null, drawer)).getText());
        }
    }

    @Test
    public void pageShowsAyatAtDefaultTextSize() {
        View page = page(activity, 1);
        assertEquals(activity.getString(R.string.reference_2), text(page, R.id.textTitle).getText());
        assertEquals(activity.getString(R.string.arabic_2), text(page, R.id.textArabe).getText());
        assertEquals(activity.getString(R.string.transcript_2), text(page, R.id.textTranscription).getText());
        assertEquals(activity.getString(R.string.translation_2), text(page, R.id.textTraduction).getText());
        // These are the default sizes. SettingsTest shows a textSize of 8 giving 20 and 32
        // instead.
        assertEquals(15f, sp(page, R.id.textTraduction), 0.01);
        assertEquals(27f, sp(page, R.id.textArabe), 0.01);
        // Beh, Alef: initial Beh then final Alef, for a platform that does not shape Arabic.
        assertEquals("\uFE91\uFE8E", ArabicText.reshape("\u0628\u0627"));
    }

    @Test
    public void sectionHeaderTogglesAndOtherPageAppliesItWhenShown() {
        View page = page(activity, 0);
        View second = page(activity, 1);
        // The first click hides the section and switches the icon to the crossed-out eye.
        page.findViewById(R.id.partTranscript).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.textTranscription).getVisibility());
        assertEquals(R.drawable.ic_visibility_off_black_24dp, icon(page, R.id.imgTranscriptionExpand));
        // The second page is already built: it applies the choice when it is shown.
        assertEquals(View.VISIBLE, second.findViewById(R.id.textTranscription).getVisibility());
        // Showing the second page is what makes it re-read the stored choice.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, second.findViewById(R.id.textTranscription).getVisibility());

        // A second click flips the stored flag back and shows the section again.
        page.findViewById(R.id.partTranscript).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.textTranscription).getVisibility());
        assertEquals(R.drawable.ic_visibility_black_24dp, icon(page, R.id.imgTranscriptionExpand));
    }

    @Test
    public void favoriteStarIsSavedAcrossRestart() {
        // The click saves the favorite. start() then builds a new activity that reads the same
        // preferences within this test.
        page(activity, 0).findViewById(R.id.vpFavorite).performClick();
        MainActivity restarted = start();
        assertEquals(R.drawable.ic_star_on, icon(page(restarted, 0), R.id.vpFavorite));
        assertTrue(AppUtils.loadAyats(restarted).get(0).isFavorite());

        // Clearing the star is saved too, as the fresh loadAyats read shows.
        page(restarted, 0).findViewById(R.id.vpFavorite).performClick();
        assertEquals(R.drawable.ic_star_off, icon(page(restarted, 0), R.id.vpFavorite));
        assertFalse(AppUtils.loadAyats(restarted).get(0).isFavorite());
    }

    @Test
    public void drawerEntryTurnsPagerAndClosesDrawer() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        // false skips the opening animation, so the drawer is open at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        ListView drawer = activity.findViewById(R.id.navigationDrawer);
        // Row 2 exists because the drawer lists three ayats. Its id is 3, matching ayat id =
        // position + 1.
        drawer.performItemClick(drawer.getChildAt(2), 2, 3);
        // The drawer slides shut as it is drawn: run its animation frame by frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll advances the drawer's scroller. Sixty frames of 16 ms, about a second,
            // let the closing finish.
            drawerLayout.computeScroll();
        }
        assertEquals(2, pager.getCurrentItem());
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void hostWithoutCommunicatorFailsToAttach() {
        for (Fragment fragment : new Fragment[]{new AyatFragment(), new NavigationDrawerFragment()}) {
            try {
                // A plain FragmentActivity implements neither interface. commitNow attaches the
                // fragment inside the try, so the ClassCastException is caught here.
                Robolectric.buildActivity(FragmentActivity.class).setup().get()
                        .getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
                // Reached only if attaching succeeded. An AssertionError is not caught by the
                // ClassCastException handler, so the test fails.
                throw new AssertionError("attached");
            } catch (ClassCastException e) {
                assertTrue(e.getMessage().endsWith(" must implement " + (fragment instanceof AyatFragment
                        ? "RabbanaCommunicator" : "NavDrawerCommunicator")));
            }
        }
    }
}
