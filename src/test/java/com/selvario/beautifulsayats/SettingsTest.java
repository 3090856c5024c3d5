/*
 * Opens the settings the way a user would. The constructor builds MainActivity, creates its menu
 * and selects its only item. It then takes the intent started for a result, builds
 * SettingsActivity from it and finds the PreferenceFragment placed in android.R.id.content. Values
 * are read back through the same default SharedPreferences the app uses. The tests check the
 * entries, the privacy dialog, a language change and its effect on return and at later starts,
 * colour restoring only on confirm, and the text size on new pages.
 */
package com.selvario.beautifulsayats;

import static com.selvario.beautifulsayats.MainActivityTest.page;
import static com.selvario.beautifulsayats.MainActivityTest.sp;
import static com.selvario.beautifulsayats.MainActivityTest.start;
import static com.selvario.beautifulsayats.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SeekBarPreference;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    private final Intent intent;
    private final SettingsActivity settings;
    private final PreferenceFragment fragment;
    /**
     * Must stay after main, whose activity it needs. intent, settings and fragment are set in the
     * constructor, after every field initializer has run.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main.get());

    public SettingsTest() {
        RoboMenu menu = new RoboMenu(main.get());
        main.get().onCreateOptionsMenu(menu);
        main.get().onOptionsItemSelected(menu.getItem(0));
        intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(String key) {
        Preference preference = fragment.findPreference(key);
        // The click listener is called directly rather than through the preference's own click, so
        // a preference without a listener gives a NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void menuItemOpensSettingsWithEveryEntry() {
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        for (String key : "privacy_policy_key lang restoreDefaultColor primaryColor secondaryColor textSize".split(" ")) {
            assertNotNull(key, fragment.findPreference(key));
        }
    }

    @Test
    public void privacyPolicyShowsDialog() {
        click("privacy_policy_key");
        assertEquals(settings.getString(R.string.privacy_policy_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void frenchIsSavedAndShownOnReturnAndAtEveryStart() {
        ListPreference lang = (ListPreference) fragment.findPreference("lang");
        // The listener is called directly, so the ListPreference itself stores nothing; the "fr"
        // read below must be written by the listener.
        lang.getOnPreferenceChangeListener().onPreferenceChange(lang, "fr");
        assertTrue(settings.isFinishing());
        assertEquals("fr", preferences.getString("lang", null));

        // Hands MainActivity the settings result, which makes it recreate. Idling the main looper
        // lets the rebuild finish before the page is read.
        shadowOf(main.get()).receiveResult(intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        String french = main.get().getString(R.string.translation_1);
        assertTrue(french.startsWith("Notre Seigneur"));
        assertEquals(french, text(page(main.get(), 0), R.id.textTraduction).getText());

        // With the device set to English, a new start still shows French, so the saved language
        // wins.
        RuntimeEnvironment.setQualifiers("en");
        assertEquals(french, text(page(start(), 0), R.id.textTraduction).getText());
    }

    private void restoreDefaultColors(int button) {
        // Non-default values are seeded so that a restore shows up as a change.
        preferences.edit().putInt("primaryColor", 1).putInt("secondaryColor", 2).apply();
        click("restoreDefaultColor");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.default_colors_title), dialog.getTitleText());
        assertEquals(settings.getString(R.string.are_you_sure), dialog.getContentText());
        dialog.findViewById(button).performClick();
        // Gives the dialog's dismissal time to run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void restoreDefaultColorsOnConfirmOnly() {
        restoreDefaultColors(cn.pedant.SweetAlert.R.id.cancel_button);
        // Cancel leaves the seeded values untouched.
        assertEquals(1, preferences.getInt("primaryColor", 0));
        assertEquals(2, preferences.getInt("secondaryColor", 0));

        restoreDefaultColors(cn.pedant.SweetAlert.R.id.confirm_button);
        // The defaults are the primaryColor resource and, for the secondary colour,
        // toolbarSecondaryTextColor.
        assertEquals(ContextCompat.getColor(settings, R.color.primaryColor), preferences.getInt("primaryColor", 0));
        assertEquals(ContextCompat.getColor(settings, R.color.toolbarSecondaryTextColor), preferences.getInt("secondaryColor", 0));
    }

    @Test
    public void textSizeIsSavedAndUsedByNewPages() {
        ((SeekBarPreference) fragment.findPreference("textSize")).setProgress(8);
        // setProgress itself stores the value. Only activities started afterwards read it, so a
        // new one is built below.
        assertEquals(8, preferences.getInt("textSize", 0));
        View page = page(start(), 0);
        assertEquals(20f, sp(page, R.id.textTraduction), 0.01);
        assertEquals(32f, sp(page, R.id.textArabe), 0.01);
    }
}
