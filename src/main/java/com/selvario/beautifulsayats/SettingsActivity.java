/*
 * Shows SettingsFragment as its whole content. MainActivity starts this activity for a result and
 * recreates itself when it ends.
 */
package com.selvario.beautifulsayats;

import android.app.Activity;
import android.os.Bundle;

import com.selvario.beautifulsayats.fragments.SettingsFragment;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }
}
