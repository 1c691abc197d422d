/*
 * Builds a scrollable tab strip: a horizontal scroll view around a frame that holds a row of title
 * views, with an optional indicator view over the row. setAdapter rebuilds the titles and the
 * indicator and restyles them for the current index. onLayout then reads each title's bounds into
 * mPositions and hands them to the indicator, which has nothing to draw before that. Of the pager
 * callbacks that MagicIndicator forwards, scrolling and scroll state go only to the indicator,
 * while a selection updates mCurrentIndex, restyles every title and scrolls the row.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of titles, one a column from the adapter, with the adapter's
 * indicator (if any) drawn over the row.
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView mScrollView;
    private FrameLayout mContentLayout;
    private LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private List<IPagerTitleView> mTitleViews = new ArrayList<>();
    /**
     * Refilled in place on each layout, and the indicator is handed this same list object. Title
     * bounds are relative to the row, which sits at the frame's top-left, so they match the
     * indicator's coordinates.
     */
    private List<Rect> mPositions = new ArrayList<>();
    private int mTabItemPaddingLeftRight, mTabItemPaddingTopBottom;
    /**
     * Kept across setAdapter and reset to 0 only when the new adapter has too few titles.
     */
    private int mCurrentIndex = 0;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mContentLayout = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Widths wrap content so the row can grow past the screen and scroll; heights match the
        // parent, so the titles and the indicator share one height.
        mContentLayout.addView(mTitleContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContentLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Padding of each title; applies to the titles made by the next setAdapter.
     */
    public void setTabItemPadding(int leftRight, int topBottom) {
        mTabItemPaddingLeftRight = leftRight;
        mTabItemPaddingTopBottom = topBottom;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Everything from the old adapter is removed first, the indicator included, so a null
        // adapter leaves an empty strip.
        mTitleContainer.removeAllViews();
        mTitleViews.clear();
        mPositions.clear();
        if (mIndicator != null) {
            mContentLayout.removeView((View) mIndicator);
            mIndicator = null;
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // The cast requires each title to be a View. The padding is read at this moment, so
            // setTabItemPadding affects only titles made after it is called.
            View view = (View) titleView;
            view.setPadding(mTabItemPaddingLeftRight, mTabItemPaddingTopBottom,
                    mTabItemPaddingLeftRight, mTabItemPaddingTopBottom);
            mTitleContainer.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mTitleViews.add(titleView);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            mContentLayout.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Example: an index of 4 kept from six titles restarts at 0 with a new adapter of three
        // titles. With no titles, selectTitle only informs the indicator.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        selectTitle(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title bounds are known only after layout; the indicator draws from them.
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            mPositions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
        }
        // Before the first layout every title width is 0, so centring the initial selection has to
        // wait until here. A relayout with unchanged bounds leaves the scroll position alone.
        if (changed) {
            scrollToTitle(mCurrentIndex);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Titles restyle only here, at selection, and not while a page is being dragged.
        mCurrentIndex = position;
        selectTitle(position);
        scrollToTitle(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * The title at position gets onSelected, every other one onDeselected.
     */
    private void selectTitle(int position) {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitleViews.get(i).onSelected(i, count);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    /**
     * Centres the title in the visible row as far as the row can scroll, so a selected title off
     * screen comes into view.
     */
    private void scrollToTitle(int position) {
        if (position < 0 || position >= mTitleContainer.getChildCount()) {
            return;
        }
        View title = mTitleContainer.getChildAt(position);
        // Example: a title at left 300 and width 100, in a 400-wide scroll view, gives 300 + 50 -
        // 200 = 150. Negative values near the start clamp to 0, and HorizontalScrollView itself
        // limits values past the end.
        int x = title.getLeft() + title.getWidth() / 2 - mScrollView.getWidth() / 2;
        mScrollView.scrollTo(Math.max(x, 0), 0);
    }
}
