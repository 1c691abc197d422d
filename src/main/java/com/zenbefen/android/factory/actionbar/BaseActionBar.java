package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.Util;

/**
 * The bar above a BaseSimpleFragment's content: left views in order, a centre title area and
 * right menus. A click on a left view or a menu goes to the fragment's onMenuClick(id, view).
 */
public class BaseActionBar extends RelativeLayout {

    private BaseSimpleFragment fragment;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    public BaseActionBar(Context context, BaseSimpleFragment fragment) {
        super(context);
        this.fragment = fragment;

        // The title area fills the bar and sits below the menus, so a wide title view never
        // takes their clicks.
        titleLayout = new RelativeLayout(context);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleParams.setMargins(Util.toDip(44), 0, Util.toDip(44), 0);
        titleText.setLayoutParams(titleParams);
        titleLayout.addView(titleText);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);
    }

    /**
     * Shows the text in the centre, in place of any title view.
     */
    public void setTitle(String title) {
        removeTitleViews();
        titleText.setText(title);
        titleLayout.addView(titleText);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Puts the view in the centre in place of whatever is there. The view's own RelativeLayout
     * params place it within the bar.
     */
    public void setTitleView(View view) {
        removeTitleViews();
        titleLayout.addView(view);
    }

    public void removeTitleViews() {
        titleLayout.removeAllViews();
    }

    /**
     * Adds a view after the left views already there.
     */
    public void addLeftView(int id, View view) {
        addClickableView(leftLayout, id, view);
    }

    /**
     * Adds a menu after the right menus already there.
     */
    public void addMenu(int id, View view) {
        addClickableView(rightLayout, id, view);
    }

    public void setHide_actionBar(boolean hide_actionBar) {
        setVisibility(hide_actionBar ? GONE : VISIBLE);
    }

    private void addClickableView(LinearLayout layout, final int id, View view) {
        // A view without params takes one 44dp menu slot.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onMenuClick(id, v);
            }
        });
        layout.addView(view);
    }
}
