/*
 * Holds static helpers that mostly read and write the default SharedPreferences. These cover
 * section visibility flags, favorite flags, and the list of ayats built from resource names. Keys
 * are a prefix plus a number: section_<view id> and favorite_<ayat id>. loadAyats and saveFavorite
 * must therefore keep the same favorite_ prefix. The remaining helpers pick a typeface, look for
 * an Arabic locale and show the privacy dialog.
 */
package com.selvario.beautifulsayats.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.selvario.beautifulsayats.R;

import java.util.ArrayList;
import java.util.Locale;

public class AppUtils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Sections are keyed by the id of their text view and are visible until hidden.
     */
    public static boolean isSectionVisible(Context context, int section) {
        // The default of true means a section that was never toggled is shown.
        return preferences(context).getBoolean("section_" + section, true);
    }

    public static void setSectionVisible(Context context, int section, boolean visible) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // read right after sees the new flag.
        preferences(context).edit().putBoolean("section_" + section, visible).apply();
    }

    /**
     * 0 for the Arabic text, 1 for the title and labels.
     */
    public static Typeface getTypeface(Context context, int type) {
        // Any type other than 0 gets the bold face.
        return type == 0 ? Typeface.SERIF : Typeface.DEFAULT_BOLD;
    }

    public static boolean isArabicSupported() {
        for (Locale locale : Locale.getAvailableLocales()) {
            // Only the language is compared, so any Arabic locale, whatever its country, counts.
            if (locale.getLanguage().equals("ar")) return true;
        }
        return false;
    }

    /**
     * One Ayat for each reference_N string, N = 1, 2, ... up to the first that is missing.
     */
    public static ArrayList<Ayat> loadAyats(Context context) {
        ArrayList<Ayat> ayats = new ArrayList<>();
        SharedPreferences preferences = preferences(context);
        // getIdentifier returns 0 for an unknown name. For example, with reference_1 to
        // reference_3 present and reference_4 absent, the loop gives ids 1, 2 and 3; any gap ends
        // the list early.
        for (int id = 1; context.getResources().getIdentifier("reference_" + id, "string", context.getPackageName()) != 0; id++) {
            // An ayat whose favorite was never saved reads as not favorite.
            ayats.add(new Ayat(id, preferences.getBoolean("favorite_" + id, false)));
        }
        return ayats;
    }

    public static void saveFavorite(Context context, Ayat ayat) {
        preferences(context).edit().putBoolean("favorite_" + ayat.getId(), ayat.isFavorite()).apply();
    }

    public static void showPrivacyPolicy(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
