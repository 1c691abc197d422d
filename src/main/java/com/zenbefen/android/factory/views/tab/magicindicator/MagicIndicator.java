/*
 * Hosts at most one CommonNavigator as its only child and forwards the pager's scroll, selection
 * and scroll-state callbacks to it. setMagicLayoutParams keeps its params so that a navigator
 * attached later by setNavigator uses them. Without those params, the navigator fills this view.
 * Each forwarding method does nothing while no navigator is set.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds one navigator and passes the pager's callbacks on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;
    private FrameLayout.LayoutParams mMagicLayoutParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    /**
     * Layout params of the navigator inside this view; a navigator set later gets them too.
     */
    public void setMagicLayoutParams(FrameLayout.LayoutParams layoutParams) {
        mMagicLayoutParams = layoutParams;
        if (mNavigator != null) {
            mNavigator.setLayoutParams(layoutParams);
        }
    }

    public void setNavigator(CommonNavigator navigator) {
        // Removes the previous navigator's view first, so passing null leaves this view empty and
        // a new navigator never sits beside an old one.
        removeAllViews();
        mNavigator = navigator;
        if (mNavigator != null) {
            FrameLayout.LayoutParams layoutParams = mMagicLayoutParams;
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
            addView(mNavigator, layoutParams);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
