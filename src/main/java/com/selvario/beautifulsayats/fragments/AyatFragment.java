/*
 * Shows one verse as a page: a title, its Arabic text, transcription and translation, plus a
 * favorite star and three collapsible sections. The verse and its position arrive through the
 * arguments bundle built by newInstance and are unpacked in onCreate, before onCreateView reads
 * them. Texts come from string resources named after the verse id, and text sizes come from the
 * default preferences. Section visibility is read and written through AppUtils per section id:
 * onCreateView and setUserVisibleHint reapply it, and the header click handlers flip it. Favorite
 * changes are reported to the hosting activity through RabbanaCommunicator.
 */
package com.selvario.beautifulsayats.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvario.beautifulsayats.R;
import com.selvario.beautifulsayats.utils.Ayat;
import com.selvario.beautifulsayats.utils.AppUtils;
import com.selvario.beautifulsayats.utils.ArabicText;

public class AyatFragment extends Fragment {

    /**
     * Set from the arguments in onCreate; onCreateView dereferences it, and the star handler
     * changes its favorite flag in place.
     */
    private Ayat ayat;
    private int position;
    /**
     * The hosting activity, cast in onAttach and cleared in onDetach.
     */
    private RabbanaCommunicator communicator;
    /**
     * Kept so the section helpers and setUserVisibleHint can reach the views; it stays null until
     * onCreateView runs.
     */
    private View rootView = null;

    public AyatFragment() {
        // Required empty public constructor
    }

    /**
     * Data travels in the arguments bundle because a recreated fragment is built through the empty
     * constructor.
     */
    public static AyatFragment newInstance(int position, Ayat ayat) {
        AyatFragment fragment = new AyatFragment();
        Bundle args = new Bundle();
        // The keys param1 and param2 must match the ones read back in onCreate.
        args.putInt("param1", position);
        args.putSerializable("param2", ayat);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flips a section by negating the stored visibility rather than the view's current state, then
     * shows or hides the text view, writes the new value back and swaps the eye icon. Only the
     * activity and the section's view id are passed to AppUtils, so the stored value is not tied
     * to this verse.
     */
    private void toggleSection(final int textSection, final int imgSection) {

        final boolean show = !AppUtils.isSectionVisible(getActivity(), textSection);
        int visibilityTextSection = show ? View.VISIBLE : View.GONE;

        ImageView icon = rootView.findViewById(imgSection);

        //Toggle
        rootView.findViewById(textSection).setVisibility(visibilityTextSection);
        AppUtils.setSectionVisible(getActivity(), textSection, show);

        //Update icon
        if (show) icon.setImageResource(R.drawable.ic_visibility_black_24dp);
        else icon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
    }

    /**
     * Applies the stored visibility without changing it. For example, a stored false gives
     * View.GONE and the crossed-out eye icon. It is used when the view is built and whenever the
     * page becomes visible.
     */
    private void updateSection(final int textSection, final int imgSection){
        boolean visible = AppUtils.isSectionVisible(getActivity(), textSection);
        int visibilityTextSection = visible ? View.VISIBLE : View.GONE;

        ImageView icon = rootView.findViewById(imgSection);

        //Update
        rootView.findViewById(textSection).setVisibility(visibilityTextSection);

        //Update icon
        if (visible) icon.setImageResource(R.drawable.ic_visibility_black_24dp);
        else icon.setImageResource(R.drawable.ic_visibility_off_black_24dp);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time with a
            // message naming it, instead of later at the first favorite click.
            communicator = (RabbanaCommunicator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RabbanaCommunicator");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was not built by newInstance; ayat then
        // stays null.
        if (getArguments() != null) {
            position = getArguments().getInt("param1");
            ayat = (Ayat) getArguments().getSerializable("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ayat, container, false);
        rootView = view;

        //Controls
        final ImageView favorite = view.findViewById(R.id.vpFavorite);
        TextView textTitle = view.findViewById(R.id.textTitle);
        TextView textArabic = view.findViewById(R.id.textArabe);
        TextView textTranscription = view.findViewById(R.id.textTranscription);
        TextView textTraduction = view.findViewById(R.id.textTraduction);

        RelativeLayout partArabic = view.findViewById(R.id.partArabic);
        RelativeLayout partTranscription = view.findViewById(R.id.partTranscript);
        RelativeLayout partTraduction = view.findViewById(R.id.partTrad);

        //Typeface for title
        textTitle.setTypeface(AppUtils.getTypeface(getContext(), 1));

        //Label fonts
        TextView libArabic = view.findViewById(R.id.libArabic);
        libArabic.setTypeface(AppUtils.getTypeface(getContext(), 1));

        TextView libTraduction = view.findViewById(R.id.libTraduction);
        libTraduction.setTypeface(AppUtils.getTypeface(getContext(), 1));

        TextView libTranscription = view.findViewById(R.id.libTranscription);
        libTranscription.setTypeface(AppUtils.getTypeface(getContext(), 1));

        //Init toggle layout
        updateSection(R.id.textArabe, R.id.imgArabicExpand);
        updateSection(R.id.textTranscription, R.id.imgTranscriptionExpand);
        updateSection(R.id.textTraduction, R.id.imgTraductionExpand);

        //Initializing
        favorite.setImageResource(ayat.isFavorite() ? R.drawable.ic_star_on : R.drawable.ic_star_off);

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag on this fragment's Ayat and refreshes the star from the new
                // value. It then hands the same object to the activity, which decides what to do
                // with the change.
                ayat.setFavorite(!ayat.isFavorite());
                int icon = ayat.isFavorite() ? R.drawable.ic_star_on : R.drawable.ic_star_off;
                favorite.setImageResource(icon);
                // Alert the parent activity
                communicator.onAyatFavoriteChanged(ayat);
            }
        });

        // Tapping anywhere in a section header toggles that section.
        partArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(R.id.textArabe, R.id.imgArabicExpand);
            }
        });

        partTranscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(R.id.textTranscription, R.id.imgTranscriptionExpand);
            }
        });

        partTraduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(R.id.textTraduction, R.id.imgTraductionExpand);
            }
        });

        textArabic.setTypeface(AppUtils.getTypeface(getContext(), 0));

        // Each string is looked up by a name built from the verse id; id 7, for example, gives
        // translation_7, transcript_7, arabic_7 and reference_7. getIdentifier returns 0 for a
        // missing name and getString then throws Resources.NotFoundException, so all four must
        // exist for every id.
        String translation = getActivity().getResources().getString(getActivity().getResources().getIdentifier("translation_"+ayat.getId(), "string", getActivity().getPackageName()));
        String transcript = getActivity().getResources().getString(getActivity().getResources().getIdentifier("transcript_"+ayat.getId(), "string", getActivity().getPackageName()));
        String arabic = getActivity().getResources().getString(getActivity().getResources().getIdentifier("arabic_"+ayat.getId(), "string", getActivity().getPackageName()));
        String reference = getActivity().getResources().getString(getActivity().getResources().getIdentifier("reference_"+ayat.getId(), "string", getActivity().getPackageName()));

        // Only when AppUtils reports no Arabic support is the text passed through
        // ArabicText.reshape before display.
        if(!AppUtils.isArabicSupported()){
            arabic = ArabicText.reshape(arabic);
        }

        textTitle.setText(reference);
        textArabic.setText(arabic);
        textTranscription.setText(transcript);
        textTraduction.setText(translation);

        //Text Size
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored value is an offset, not a size. The default 3 gives 15 sp for the
        // transcription and translation and 27 sp for the Arabic text, which is always 12 sp
        // larger.
        int progress = sp.getInt("textSize", 3);
        int textSize = progress + 12;

        textArabic.setTextSize(textSize + 12);
        textTraduction.setTextSize(textSize);
        textTranscription.setTextSize(textSize);


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it has left.
        communicator = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager may call this before onCreateView, hence the rootView check. Reapplying the
        // stored section state lets a page pick up values stored by toggles on other pages while
        // it was off screen.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if (rootView != null){
                updateSection(R.id.textArabe, R.id.imgArabicExpand);
                updateSection(R.id.textTranscription, R.id.imgTranscriptionExpand);
                updateSection(R.id.textTraduction, R.id.imgTraductionExpand);
            }
        }
    }

    /**
     * Implemented by the hosting activity to learn when the user stars or unstars a verse.
     */
    public interface RabbanaCommunicator {
        void onAyatFavoriteChanged(Ayat ayat);
    }


}
