/*
 * Picks colours for generated backgrounds and indicators. A string is hashed into one of nineteen
 * colour resources, so the same text always gets the same colour, and the helpers apply the
 * resolved colour to a GradientDrawable or to a new oval ShapeDrawable. It also converts dp to
 * pixels.
 */
package com.example.oyecuba.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.example.oyecuba.R;

public class ColorUtil {
    /**
     * These are resource ids, not colour values; ContextCompat.getColor resolves them. Reordering
     * the entries changes which colour each string maps to.
     */
    public static int[] MATERIAL_COLORS = {
            R.color.red_A700,
            R.color.deep_purple_A700,
            R.color.light_blue_A700,
            R.color.green_A700,
            R.color.yellow_A700,
            R.color.deep_orange_A700,
            R.color.blue_grey_900,
            R.color.pink_A700,
            R.color.indigo_A700,
            R.color.cyan_A700,
            R.color.light_green_A700,
            R.color.amber_A700,
            R.color.brown_900,
            R.color.purple_A700,
            R.color.blue_A700,
            R.color.teal_A700,
            R.color.lime_A700,
            R.color.orange_A700,
            R.color.grey_900
    };
    public static int getColorFromString(String texto) {
        // hashCode may be negative, so the remainder lies between -18 and 18, and Math.abs brings
        // it into 0..18; a remainder of -5 gives index 5. A null texto throws.
        int index = Math.abs(texto.hashCode() % MATERIAL_COLORS.length);
        return MATERIAL_COLORS[index];
    }

    public static void setColorToBackground(Context context,
                                            String name, GradientDrawable background) {
        background.setColor(ContextCompat.getColor(context, getColorFromString(name)));
    }

    public static void setBackgroundIndicator(Context context, int active,
                                              GradientDrawable background){
        // Only the value 1 counts as active; 0, 2 or any other value shows the inactive colour.
        background.setColor(ContextCompat.getColor(context, active == 1 ? R.color.active : R.color.inactive));
    }

    public static ShapeDrawable drawCircle(Context context, String name) {
        return drawCircle(context, getColorFromString(name));
    }

    /**
     * color must be a colour resource id, not an ARGB value, because it is resolved through
     * ContextCompat.getColor.
     */
    public static ShapeDrawable drawCircle(Context context, int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(ContextCompat.getColor(context, color));
        return circle;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // The value is scaled by the display density; for example, 16 dp at density 2.0 gives 32
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
