/*
 * A centred, single-line text title that the navigator restyles on selection: the selected title
 * takes the selected colour and the max scale, and every other title takes the normal colour and
 * the min scale. Colour and scale jump between the two states without animation, and both scales
 * default to 1, so nothing scales until they are set.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title that shows at maxScale in the selected colour when selected, and at minScale in the
 * normal colour otherwise.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private float mMinScale = 1f;
    private float mMaxScale = 1f;
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(mMaxScale);
        setScaleY(mMaxScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    /**
     * Setters take effect at the next onSelected or onDeselected call, not on the current look.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
