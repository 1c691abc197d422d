package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeUtil {

    /**
     * Checked state filled with fg; normal state filled with bg and outlined in fg. All corners
     * rounded 5dp.
     */
    public static StateListDrawable getDrawable(int bg, int fg) {
        return getDrawable(bg, fg, 5, 5, 5, 5);
    }

    /**
     * Like getDrawable(bg, fg) with the corner radii in dp: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public static StateListDrawable getDrawable(int bg, int fg, int tl, int tr, int br, int bl) {
        float[] radii = new float[]{Util.toDip(tl), Util.toDip(tl), Util.toDip(tr), Util.toDip(tr),
                Util.toDip(br), Util.toDip(br), Util.toDip(bl), Util.toDip(bl)};

        GradientDrawable checked = new GradientDrawable();
        checked.setColor(fg);
        checked.setCornerRadii(radii);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(bg);
        normal.setStroke(1, fg);
        normal.setCornerRadii(radii);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
