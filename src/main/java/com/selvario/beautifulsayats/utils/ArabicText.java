/*
 * Wraps ICU's ArabicShaping with letter shaping only, making a new shaper on every call. Only
 * letters are reshaped; digits and other options keep their defaults.
 */
package com.selvario.beautifulsayats.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicText {

    /**
     * Turns Arabic letters into their contextual presentation forms, for platforms that do not
     * shape Arabic themselves. The text is returned as it is if it cannot be shaped.
     */
    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
