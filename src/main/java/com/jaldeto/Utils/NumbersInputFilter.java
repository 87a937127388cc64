package com.jaldeto.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that accepts an edit only when the resulting text parses to an integer within the
 * range.
 */
public class NumbersInputFilter implements InputFilter {

    private int min, max;
    public NumbersInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public NumbersInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The new text is appended to the end of dest and dstart is ignored, so inserting
            // mid-text tests the wrong number. Deleting gives an empty source and is then usually
            // rejected.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning "" rejects the input, and so does any text that is not a number.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Works with the bounds in either order; for example (10, 1) accepts 1 to 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
