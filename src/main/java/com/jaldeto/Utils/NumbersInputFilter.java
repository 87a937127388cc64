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
            // The edit is applied to dest to build the resulting text, which is then tested.
            // Deleting all text gives an empty result and is then rejected.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(result);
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
