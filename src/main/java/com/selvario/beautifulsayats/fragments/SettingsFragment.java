/*
 * Builds the settings screen from the preferences XML and wires three entries: a privacy policy
 * link, a language picker and a button that resets the two theme colors. The language handler
 * closes the current activity, switches the app resources to the chosen locale and saves the code
 * under "lang" in the default preferences. The color reset asks for confirmation in a
 * SweetAlertDialog, then writes the default colors into the two color pickers.
 */
package com.selvario.beautifulsayats.fragments;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.selvario.beautifulsayats.R;
import com.selvario.beautifulsayats.utils.AppUtils;

import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;
import net.margaritov.preference.colorpicker.ColorPickerPreference;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Default shared preferences, where the language choice is written.
     */
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //Privacy Policy Settings
        findPreference("privacy_policy_key").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppUtils.showPrivacyPolicy(getActivity());
                // Returning true marks the click as handled.
                return true;
            }
        });

        //Sync language list with the current locale
        String lang =  getResources().getConfiguration().locale.getLanguage();
        // The picker is set to the language of the current resource locale, so it shows what is in
        // use even if the stored value differs. A device running in French, for example, shows fr.
        ListPreference listPreference = (ListPreference) findPreference("lang");
        listPreference.setValue(lang);
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The activity is only asked to finish here; the fragment stays attached while
                // this handler runs, so getResources below still works.
                getActivity().finish();
                //Change language
                String lang = (String) newValue;
                // Only a language code is used; "ar", for example, gives new Locale("ar") with no
                // country.
                Locale myLocale = new Locale(lang);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;
                // updateConfiguration changes the app's resources in place, so screens created
                // after this point load strings for the new language.
                res.updateConfiguration(conf, dm);
                //Save to local preference
                SharedPreferences.Editor editor = preferences.edit();
                // The choice is also saved under "lang" in the default preferences; returning true
                // accepts the new value in the list too.
                editor.putString("lang", lang);
                editor.apply();
                return true;
            }
        });

        //Restore default colors preference
        findPreference("restoreDefaultColor").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Show confirm Dialog
                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                pDialog.setTitleText(getString(R.string.default_colors_title))
                        .setContentText(getString(R.string.are_you_sure))
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                ColorPickerPreference primaryColor = (ColorPickerPreference) findPreference("primaryColor");
                                // onColorChanged is the picker's own color callback, so each
                                // default color takes the same path as a color picked by hand.
                                primaryColor.onColorChanged(ContextCompat.getColor(getActivity(), R.color.primaryColor));

                                ColorPickerPreference secondaryColor = (ColorPickerPreference) findPreference("secondaryColor");
                                secondaryColor.onColorChanged(ContextCompat.getColor(getActivity(), R.color.toolbarSecondaryTextColor));

                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancelling only closes the dialog.
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
}
