/*
 * Builds a swipeable page for each ayat found in the resources, after first applying the language
 * saved in the settings to the resource configuration. The activity serves as the callback for the
 * ayat pages: a favorite toggle is written to preferences. It also serves as the callback for the
 * drawer: a chosen position turns the pager to that page and closes the drawer. The single menu
 * entry opens the settings for a result, and any return rebuilds the activity so the stored
 * language and text size take effect.
 */
package com.selvario.beautifulsayats;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.selvario.beautifulsayats.fragments.AyatFragment;
import com.selvario.beautifulsayats.fragments.NavigationDrawerFragment;
import com.selvario.beautifulsayats.utils.AppUtils;
import com.selvario.beautifulsayats.utils.Ayat;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements AyatFragment.RabbanaCommunicator,
        NavigationDrawerFragment.NavDrawerCommunicator {

    private ViewPager pager;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language chosen in the settings applies before any page is built.
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", null);
        // With no saved language the device locale is kept. The locale must be set before
        // super.onCreate and setContentView so that the layout and every fragment inflate with the
        // chosen language's strings.
        if (lang != null) {
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ArrayList<Ayat> ayats = AppUtils.loadAyats(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        pager = findViewById(R.id.pager);
        // The state adapter creates pages on demand from the captured list. Position i gives
        // ayats.get(i), whose id is i + 1 because loadAyats counts from 1.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AyatFragment.newInstance(position, ayats.get(position));
            }

            @Override
            public int getCount() {
                return ayats.size();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is ever added, so onOptionsItemSelected does not check which item was
        // picked.
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivityForResult(new Intent(this, SettingsActivity.class), 0);
        return true;
    }

    /**
     * Back from the settings: rebuilt, so that a new language or text size shows at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity is recreated whatever the result code, so even backing out of the settings
        // rebuilds it.
        recreate();
    }

    @Override
    public void onAyatFavoriteChanged(Ayat ayat) {
        // Stores the ayat's current flag under favorite_<id>, where loadAyats reads it on the next
        // start.
        AppUtils.saveFavorite(this, ayat);
    }

    @Override
    public void onDrawerItemSelected(int position) {
        // The drawer position is used directly as the page index.
        pager.setCurrentItem(position);
        drawerLayout.closeDrawers();
    }
}
