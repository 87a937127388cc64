package com.jaldeto.gen;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Makes a font from the assets the app's default: the named static Typeface field (for example
 * "DEFAULT") is pointed at it, so views that use that typeface draw with the asset font.
 */
public class CustomFont {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (Exception e) {
            // The platform default stays when the font or the field can't be had.
            Log.d("CustomFont", "setDefaultFont: " + e);
        }
    }
}
