/*
 * Keeps a picked colour as an int under its key. Unlike the library's preference, onColorChanged
 * here only persists the value and refreshes no colour preview.
 */
package net.margaritov.preference.colorpicker;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Stand-in for the colour picker preference library, which no registry serves. It shows no picker:
 * it only keeps a colour, as an int under the preference's key.
 */
public class ColorPickerPreference extends Preference {

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Saves the colour.
     */
    public void onColorChanged(int color) {
        persistInt(color);
    }
}
