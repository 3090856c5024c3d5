/*
 * Hosts the list of verses in the navigation drawer and reports taps to the activity. onCreateView
 * inflates the list, loads the verses through AppUtils and fills the list through populateDrawer;
 * the activity can call populateDrawer again later to replace the data or the selected row. Taps
 * travel through NavDrawerCommunicator, which the activity must implement, as onAttach enforces.
 * onCreate also reads from a private preferences file whether the user already learned the drawer,
 * and notes whether the fragment is being restored from saved state.
 */
package com.selvario.beautifulsayats.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvario.beautifulsayats.R;
import com.selvario.beautifulsayats.adapters.SurahAdapter;
import com.selvario.beautifulsayats.utils.Ayat;
import com.selvario.beautifulsayats.utils.AppUtils;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment  {

    /**
     * Shared preference key telling whether the user already knows the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "user_learned_drawer";

    /**
     * Set in onAttach and cleared in onDetach; item clicks go through it.
     */
    private NavDrawerCommunicator callbacks;

    private ListView drawerListView;
    private boolean userLearnedDrawer;
    private boolean restoredFromState;
    private boolean initialized = false;

    public NavigationDrawerFragment() {
        // Required empty public constructor
    }

    /**
     * Reads from the "drawernavigation" preferences file, not the app's default preferences. The
     * defaultValue is returned when the key is absent.
     */
    public static String readPreference(Context context, String key, String defaultValue) {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences preferences = context.getSharedPreferences("drawernavigation", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Needs drawerListView, so it works only after onCreateView has run. The SurahAdapter is
     * wrapped in a SwingBottomInAnimationAdapter, which is given the list view before it is set as
     * the list's adapter. currentSurah is a list position; onCreateView passes 0 to start at the
     * top.
     */
    public void populateDrawer(ArrayList<Ayat> childItemsList, int currentSurah){

        SurahAdapter surahAdapter = new SurahAdapter(getActivity(), childItemsList, false);
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(surahAdapter);
        animationAdapter.setAbsListView(drawerListView);
        drawerListView.setAdapter(animationAdapter);
        drawerListView.setSelection(currentSurah);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position of the clicked row, not its id, goes to the activity.
                callbacks.onDrawerItemSelected(position);
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host does not implement the interface.
        try {
            callbacks = (NavDrawerCommunicator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NavDrawerCommunicator");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to "true" when nothing is stored; Boolean.valueOf treats any text other than
        // "true" (ignoring case) as false.
        userLearnedDrawer = Boolean.valueOf(readPreference(getActivity(), PREF_USER_LEARNED_DRAWER, "true"));
        // A non-null bundle means the fragment is being recreated rather than opened fresh.
        if (savedInstanceState != null) {
            restoredFromState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerListView = view.findViewById(R.id.listView);

        populateDrawer(AppUtils.loadAyats(getActivity()), 0);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public interface NavDrawerCommunicator {
        void onDrawerItemSelected(int position);
    }


}
