/*
 * Draws one filled, rounded bar along the view's bottom edge, placed from the title bounds the
 * navigator supplies and from the pager's scroll position. onPageScrolled stores the page and the
 * fraction. onDraw takes the bounds of that title and of the next, and moves each edge of the bar
 * between them by its own interpolator. onPageSelected repositions the bar only while the pager
 * reports idle, and no bar is drawn until bounds arrive.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line along the bottom, under the current title. While the pager scrolls, the line's
 * left edge moves to the next title by the start interpolator and its right edge by the end
 * interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line is mLineWidth wide, centred under the title. Any other mode spans the whole title.
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Both interpolators default to linear, so each edge moves in step with the offset; using
     * different curves makes the bar stretch and shrink as it travels.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * With no colours set, the paint keeps its default colour, opaque black.
     */
    private List<Integer> mColors = new ArrayList<>();
    private List<Rect> mPositions = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;
    /**
     * Last scroll state reported by the pager, read by onPageSelected.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        int size = mPositions.size();
        // A negative index or one past the titles draws at the nearest end. On the last title,
        // next equals current, so the bar stays put whatever the offset.
        int current = Math.min(Math.max(mPosition, 0), size - 1);
        int next = Math.min(current + 1, size - 1);
        Rect currentRect = mPositions.get(current);
        Rect nextRect = mPositions.get(next);
        float currentLeft, currentRight, nextLeft, nextRight;
        if (mMode == MODE_EXACTLY) {
            // Example with a width of 40: a title centred at 100 gives edges at 80 and 120. In any
            // other mode, the bar takes the title's own left and right.
            currentLeft = currentRect.centerX() - mLineWidth / 2;
            currentRight = currentRect.centerX() + mLineWidth / 2;
            nextLeft = nextRect.centerX() - mLineWidth / 2;
            nextRight = nextRect.centerX() + mLineWidth / 2;
        } else {
            currentLeft = currentRect.left;
            currentRight = currentRect.right;
            nextLeft = nextRect.left;
            nextRight = nextRect.right;
        }
        // Example: current spans 0..100, next spans 100..180, and offset 0.5 with linear
        // interpolators gives left 50 and right 140, so the bar is 90 wide midway.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * mStartInterpolator.getInterpolation(mPositionOffset);
        mLineRect.right = currentRight + (nextRight - currentRight) * mEndInterpolator.getInterpolation(mPositionOffset);
        // Vertical placement ignores the title bounds: the bar always sits on the view's bottom
        // and is mLineHeight tall.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        // The colours are used in turn, one a title.
        if (!mColors.isEmpty()) {
            // The colour follows only the current title and switches at once when current changes,
            // with no blending.
            mPaint.setColor(mColors.get(current % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled moves the line; a selection without scrolling
        // (the navigator's first one) moves it here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // The offset resets to 0 so the bar sits exactly under the selected title.
            mPosition = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        // Keeps the caller's list rather than a copy, so the navigator's refills show up on the
        // next draw.
        mPositions = positions;
        invalidate();
    }

    /**
     * None of the setters invalidates the view; a change shows at the next redraw.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array and gives a fixed-size list.
        mColors = Arrays.asList(colors);
    }
}
