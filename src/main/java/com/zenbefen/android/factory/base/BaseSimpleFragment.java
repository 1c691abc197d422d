package com.zenbefen.android.factory.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;

import java.util.Map;

/**
 * A module page: the action bar above the content of getContentView. The module is the one the
 * argument "sign" names; argument "HIDE_ACTIONBAR" "1" hides the bar.
 */
public abstract class BaseSimpleFragment extends Fragment {

    protected Context mContext;
    protected View mContentView;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected SQLiteDatabase fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected BaseActionBar actionBar;
    protected int leftMenuCount, rightMenuCount;
    protected TextView mFailureRetryText;

    /**
     * Holds the content with the progress and failure views over it. They are siblings of the
     * content, so hiding the content root leaves them showing.
     */
    private FrameLayout mContentFrame;
    private ProgressBar mProgressBar;
    private View mLoadingFailureContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        Bundle arguments = getArguments();
        sign = arguments == null ? null : arguments.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);

        initActionBar();
        root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(44)));

        // Made before getContentView, which may call initBaseViews.
        mContentFrame = new FrameLayout(mContext);
        View content = getContentView(inflater);
        // Index 0 keeps the progress and failure views on top of the content.
        mContentFrame.addView(content, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mContentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (arguments != null && "1".equals(arguments.getString("HIDE_ACTIONBAR"))) {
            actionBar.setHide_actionBar(true);
        }
        dynamicChangeTab();
        return root;
    }

    /**
     * The page's own content, shown below the action bar.
     */
    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * Builds the action bar in the module's navigation colours with its title, and the back menu
     * (-2) on the left.
     */
    protected void initActionBar() {
        actionBar = new BaseActionBar(mContext, this);
        actionBar.setBackgroundColor(InfomationModuleData.getNavBarBackground(module_data));
        int titleColor = InfomationModuleData.getNavBarTitleColor(module_data);
        actionBar.setTitleColor(titleColor);
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));

        TextView back = new TextView(mContext);
        back.setText("返回");
        back.setTextSize(15);
        back.setTextColor(titleColor);
        back.setGravity(Gravity.CENTER);
        back.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(44), LinearLayout.LayoutParams.MATCH_PARENT));
        actionBar.addLeftView(-2, back);
        leftMenuCount = 1;
        rightMenuCount = 0;
    }

    /**
     * Adds a centred progress view (showing) and a hidden failure view with a retry text over the
     * content area. The content is the view the callers later pass to the show methods, or holds it.
     */
    protected void initBaseViews(View content) {
        mProgressBar = new ProgressBar(mContext);
        mContentFrame.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout failure = new LinearLayout(mContext);
        failure.setGravity(Gravity.CENTER);
        mFailureRetryText = new TextView(mContext);
        mFailureRetryText.setText("加载失败，点击重试");
        mFailureRetryText.setTextSize(15);
        mFailureRetryText.setTextColor(Color.GRAY);
        mFailureRetryText.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
        failure.addView(mFailureRetryText);
        failure.setVisibility(View.GONE);
        mLoadingFailureContainer = failure;
        mContentFrame.addView(failure, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the progress view. The view (may be null) is hidden unless transparent.
     */
    protected void showProgressView(boolean transparent, View view) {
        Util.setVisibility(mProgressBar, View.VISIBLE);
        Util.setVisibility(mLoadingFailureContainer, View.GONE);
        if (!transparent) {
            Util.setVisibility(view, View.GONE);
        }
    }

    /**
     * Shows the view (may be null) and hides the progress and failure views.
     */
    protected void showContentView(boolean transparent, View view) {
        Util.setVisibility(mProgressBar, View.GONE);
        Util.setVisibility(mLoadingFailureContainer, View.GONE);
        Util.setVisibility(view, View.VISIBLE);
    }

    /**
     * Shows the failure view with its retry text. The view (may be null) is hidden unless
     * transparent.
     */
    protected void showLoadingFailureContainer(boolean transparent, View view) {
        Util.setVisibility(mProgressBar, View.GONE);
        Util.setVisibility(mLoadingFailureContainer, View.VISIBLE);
        if (!transparent) {
            Util.setVisibility(view, View.GONE);
        }
    }

    /**
     * Called once the content view exists, for pages that jump to a tab their arguments name.
     */
    protected void dynamicChangeTab() {
        // The base page has no tabs; pages with tabs override this.
    }

    public void onMenuClick(int id, View v) {
        if (id == -2) {
            getActivity().onBackPressed();
        }
    }

    /**
     * EventBus delivery point for pages that register on EventUtil. The base registers nothing.
     */
    public void onEventMainThread(EventBean eventBean) {
        // The base page reacts to no event; registered pages override this.
    }

    /**
     * A left-to-right swipe: goes back like the back menu.
     */
    public void left2Right() {
        getActivity().onBackPressed();
    }
}
