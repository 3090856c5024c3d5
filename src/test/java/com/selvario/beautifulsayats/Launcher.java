/*
 * Builds MainActivity through its full start lifecycle. It prints the four texts of the first
 * matching page views, then each drawer row prefixed by a dash. It asserts nothing, so it fails
 * only if starting or a lookup throws.
 */
package com.selvario.beautifulsayats;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric and prints what its screen shows (README: the start command).
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.textTitle, R.id.textArabe, R.id.textTranscription, R.id.textTraduction}) {
            // findViewById on the activity returns the first match in the view tree, which is one
            // of the pager's built pages.
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        ListView drawer = activity.findViewById(R.id.navigationDrawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Rows are made with getView(i, null, drawer) rather than taken from the list's
            // children, so rows that are off screen are printed too.
            System.out.println("- " + ((TextView) drawer.getAdapter().getView(i, null, drawer)).getText());
        }
    }
}
