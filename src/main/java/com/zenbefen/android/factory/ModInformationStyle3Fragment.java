/*
 * Builds a tabbed screen of columns: it loads the column list from the "app_head" URL, falling
 * back to a cached copy, makes one child fragment per column, shows them in a ViewPager, and puts
 * a MagicIndicator tab strip into the action bar. getContentView reads config flags from
 * module_data, then runs initViews and getAppModuleData, whose response goes to adapterModuleData.
 * adapterModuleData builds the strip through customActionBar and the fragments through parseUrl or
 * ConfigureUtils.getFragment. The shared field index holds the current page and is used to forward
 * lifecycle and menu actions to that child. Child fragments that implement SearchSwitchCaller call
 * back through the Observer methods to add search and layout-switch icons to the action bar, and
 * EventUtil events show or hide the bar or change the selected page.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.interfaces.SearchSwitchCaller;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modinformationstyle3.R;
import com.zenbefen.android.factory.pop.ColumnSubscribePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModInformationStyle3Fragment extends BaseSimpleFragment implements SearchSwitchCaller.Observer {
    /**
     * Menu id of the optional left logo added in initCusActionBar; onMenuClick matches it to jump
     * back to the first column.
     */
    private final int leftResetMenuId = 12;
    private InformationPagerAdapter adapter;
    private MagicIndicator titleView;
    private ViewPager mViewPager;
    /**
     * Column list parsed from the head data and replaced on every load; the tab adapter and the
     * page listener read it by position, so its order must match fragmentList.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    /**
     * module_id is the "m" argument that picks the starting column; curModule_id is the current
     * column's module id, which the search menu opens.
     */
    private String module_id, curModule_id;
    private boolean clickOtherTabSelected, showVodSearch, columnHeadingsBold, showListSwitch, appearSwitchDefaultIndex, showIndicator;
    private float columnTitleFont, columnTitleSelectedFont;
    /**
     * index is the current page position: 0 at first, set to the column matching module_id in
     * adapterModuleData, then updated by onPageSelected.
     */
    private int index = 0, actionBarBg, actionBarTitleColor, normalColor, selectedColor, menuHeight, columnItemSpace;
    /**
     * One fragment per column, in the same order as columnContent, handed to
     * InformationPagerAdapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ImageView mMenuSwitchIv, mMenuSearchIv, mRightMenuSearchIv;
    private String rightMenuSearchOutLink;
    /**
     * Subscribe popup opened from the left navigate action; kept so onResume, onPause and the
     * update event can reach it while it is shown.
     */
    private ColumnSubscribePop pop;

    /**
     * 是否要恢复到第一个栏目
     */
    private boolean showActionBarResetMenu = false;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Registration here is paired with unregister in onDestroy, so events arrive for the whole
        // life of the fragment.
        EventUtil.getInstance().register(this);
        mContentView = inflater.inflate(R.layout.info_layout, null);
        // Needs the arguments Bundle to be set; the "m" value is only compared against module ids
        // later in adapterModuleData.
        module_id = getArguments().getString("m");
        actionBarBg = InfomationModuleData.getNavBarBackground(module_data);
        actionBarTitleColor = InfomationModuleData.getNavBarTitleColor(module_data);
        // Each flag is read as a string with its own default: "0" means off unless configured
        // (reset logo, bold titles, indicator), and "1" means on (click_other_tab_selected,
        // appearSwitchDefaultIndex).
        showActionBarResetMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/to_first_column", "0"));
        clickOtherTabSelected = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/click_other_tab_selected", "1"));
        columnHeadingsBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/columnHeadingsBold", "0"));
        columnItemSpace = ConfigureUtils.getMultiNum(module_data, "attrs/columnItemSpace", 10);
        appearSwitchDefaultIndex = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/appearSwitchDefaultIndex", "1"));
        showIndicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showIndicator", "0"));
        initBaseViews(mContentView);
        showProgressView(false, mViewPager);
        // initViews must run before getAppModuleData, because the response handlers and
        // adapterModuleData use mViewPager and the menu height it sets.
        initViews();
        checkDensity();
        getAppModuleData();
        return mContentView;
    }

    private void checkDensity() {
        // Multiplying by 1.0f forces float division. For example, 2160/1080 = 2.0 exceeds 16/9 and
        // picks the tall guide, while an exact 1920/1080 screen is not greater and picks the 1920
        // guide.
        if (1.0f * Variable.HEIGHT / Variable.WIDTH > 16f / 9) {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_2160_information3");
        } else {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_information3");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Events with no action are ignored.
        if (eventBean != null && !TextUtils.isEmpty(eventBean.action)) {
            String action = eventBean.action;
            if (TextUtils.equals("ACTION_UPDATE_POPWINDOW_CONTENT", action)) {
                if (pop != null && pop.isShowing()) {
                    pop.updateContent();
                }
            } else if (EventUtil.isEvent(eventBean, "video_play_sign", "video_play_action")) {
                // A value of 2 hides the bar and marks it hidden; any other value only makes it
                // visible again without clearing that hidden flag.
                int isfullscreen = (int) eventBean.object;
                if (isfullscreen == 2) {
                    actionBar.setHide_actionBar(true);
                    Util.setVisibility(actionBar, View.GONE);
                } else {
                    Util.setVisibility(actionBar, View.VISIBLE);
                }
            } else if (EventUtil.isEvent(eventBean, "main_tab_change_sign", "main_tab_change_action")) {
                // This local shadows the field. Only a switch to main tab 0 resets the pager to
                // the first column, and only when appearSwitchDefaultIndex is on.
                int index = (int) eventBean.object;
                if (index == 0) {
                    if (mViewPager != null && appearSwitchDefaultIndex) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            } else if (EventUtil.isEvent(eventBean, "hide_main_tab_sign", "hide_main_tab_action")) {
                // 1 shows the bar and 2 hides it; any other value leaves it unchanged.
                int hideMainTab = (int) eventBean.object;
                if (hideMainTab == 1) {
                    actionBar.setHide_actionBar(false);
                    Util.setVisibility(actionBar, View.VISIBLE);
                } else if (hideMainTab == 2) {
                    actionBar.setHide_actionBar(true);
                    Util.setVisibility(actionBar, View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pop != null) {
            pop.onResume();
        }
        // The size check skips forwarding before any columns are loaded and whenever index is
        // outside the list.
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index) {
            if (fragmentList.get(index) != null) {
                fragmentList.get(index).onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pop != null) {
            pop.onPause();
        }
        // Same guard as onResume, forwarding the pause to the current child only.
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index) {
            if (fragmentList.get(index) != null) {
                fragmentList.get(index).onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same guard, forwarding the stop to the current child only.
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index) {
            if (fragmentList.get(index) != null) {
                fragmentList.get(index).onStop();
            }
        }
    }

    @Override
    public void onMenuClick(int menuid, View v) {
        switch (menuid) {
            case -2:
                // The popup is used only when the left action contains a "/" and
                // "ModColumnSubscribeStyle" and is not numeric; otherwise the default handling
                // runs. For "x/ModColumnSubscribeStyle1", the part before the first "/" ("x") is
                // passed to init.
                String actionLeft = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navigate_left_action", "");
                if (TextUtils.isEmpty(actionLeft) || Util.isNumeric(actionLeft) || !actionLeft.contains("/") || !actionLeft.contains("ModColumnSubscribeStyle")) {
                    super.onMenuClick(menuid, v);
                } else {
                    // Works as a toggle: a tap while the popup is shown dismisses and drops it,
                    // and the next tap builds a fresh one.
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                        pop = null;
                    } else {
                        actionLeft = actionLeft.substring(0, actionLeft.indexOf("/"));
                        pop = null;
                        pop = ColumnSubscribePop.getColumnSubscribePop(mContext);
                        if (pop != null) {
                            pop.init(actionLeft);
                            pop.showPop(actionBar, true);
                        }
                    }
                }
                break;
            case MENU_SEARCH:
                // Opens the search page for the module id of the current column.
                Go2Util.startDetailActivity(mContext, curModule_id, "ModVodStyle18Search", null, null);
                break;
            case MENU_LIST_SWITCH:
                // Asks the current child to switch its layout, then swaps the icon.
                // isDefaultMenuIcon true means the normal icon is shown, so the selected icon goes
                // in and the flag flips to false.
                Fragment fragment = fragmentList.get(index);
                if (fragment instanceof SearchSwitchCaller) {
                    ((SearchSwitchCaller) fragment).switchLayout();
                }
                if (mContext == null || mMenuSwitchIv == null) {
                    return;
                } else if (isDefaultMenuIcon) {
                    ThemeUtil.setImageResource(mContext, mMenuSwitchIv, R.drawable.information3_nav_right_selected_icon);
                } else {
                    ThemeUtil.setImageResource(mContext, mMenuSwitchIv, R.drawable.information3_nav_right_normal_icon);
                }
                isDefaultMenuIcon = !isDefaultMenuIcon;
                break;
            case MENU_RIGHT_SEARCH:
                // Opens the link stored by showRightMenuSwitch.
                Go2Util.goTo(mContext, "", rightMenuSearchOutLink, "", null);
                break;
            case leftResetMenuId:
                // The reset moves the pager only when it is not already on the first column.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            default:
                super.onMenuClick(menuid, v);
                break;
        }
    }

    /**
     * Side margins of the tab strip, computed in initCusActionBar from the menu counts.
     */
    private int leftMargin, rightMargin;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Clears the default title views so initCusActionBar can put the tab strip in their place.
        actionBar.removeTitleViews();

    }

    protected void initCusActionBar() {
        // The logo is counted in leftMenuCount, so the margin below keeps the strip clear of it.
        if (showActionBarResetMenu) {
            ImageView menuLeft = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44));
            menuLeft.setLayoutParams(layoutParams);
            ThemeUtil.setImageResource(mContext, menuLeft, R.drawable.information3_actionbar_logo);
            actionBar.addLeftView(leftResetMenuId, menuLeft);
            leftMenuCount++;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each menu slot reserves 44. With 1 left and 2 right, the counts differ and the margins
        // are 44 and 88. With 0 left and 1 right, the else branch uses 44 on both sides and
        // centers the strip horizontally.
        leftMargin = Util.toDip(leftMenuCount * 44);
        rightMargin = Util.toDip(rightMenuCount * 44);
        if (leftMenuCount > 0 && rightMenuCount > 0 && leftMenuCount != rightMenuCount) {
            layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        } else {
            int max = Math.max(leftMargin, rightMargin);
            layoutParams.setMargins(max, 0, max, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        titleView.setLayoutParams(layoutParams);
        actionBar.setTitleView(titleView);
    }

    /**
     * 自定义标题栏
     */
    private void customActionBar() {
        // Runs on every successful load: a new MagicIndicator is built and set as the action bar
        // title through initCusActionBar.
        titleView = new MagicIndicator(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(layoutParams);
        initCusActionBar();
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // columnItemSpace (default 10) sets the horizontal padding of each tab.
        commonNavigator.setTabItemPadding(Util.toDip(columnItemSpace), 0);
        titleView.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows columnContent, and a null list gives no tabs.
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                if (columnHeadingsBold) {
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                }
                // The maximum scale is the selected font size over the normal size. For example,
                // 17 over 14 is about 1.21, and the defaults 14 and 14 give 1.0. When
                // columnTitleFont is 0, the shared scale keeps its previous value (1.1 at first).
                if (columnTitleFont != 0) {
                    scale = columnTitleSelectedFont / columnTitleFont;
                }
                simplePagerTitleView.setMinScale(1f);
                simplePagerTitleView.setMaxScale(scale);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(columnTitleFont);
                ThemeUtil.setTextFont(mContext, simplePagerTitleView);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                // index here is the tab's final parameter. The click only moves the pager, and the
                // page listener then updates the strip, the field index and the menus.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // With showIndicator off (the default "0"), no indicator is built and null is
                // returned.
                if (!showIndicator) {
                    return null;
                }
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(15));
                indicator.setRoundRadius(SizeUtils.dp2px(1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        setViewPagerListener();
    }

    /**
     * Shared with the tab adapter: it is overwritten whenever columnTitleFont is non-zero and
     * keeps 1.1 otherwise.
     */
    private float scale = 1.1f;

    private void setViewPagerListener() {
        // Pager callbacks are forwarded to titleView so the strip follows swipes as well as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // index is updated first, because the menu checks below and the lifecycle
                // forwarding read it.
                index = position;
                titleView.onPageSelected(position);
                // This event is posted only when click_other_tab_selected is off.
                if (!clickOtherTabSelected) {
                    EventUtil.getInstance().post("info_tab_change_sign", "info_tab_change_action", position);
                }
                // The icons start GONE in showMenuSearch and showMenuSwitch and become visible
                // only while the selected child is a SearchSwitchCaller.
                if (mMenuSwitchIv != null) {
                    if (fragmentList.get(index) instanceof SearchSwitchCaller) {
                        mMenuSwitchIv.setVisibility(View.VISIBLE);
                        mMenuSearchIv.setVisibility(View.VISIBLE);
                    } else {
                        mMenuSwitchIv.setVisibility(View.GONE);
                        mMenuSearchIv.setVisibility(View.GONE);
                    }
                }
                if (mRightMenuSearchIv != null) {
                    if (fragmentList.get(index) instanceof SearchSwitchCaller) {
                        mRightMenuSearchIv.setVisibility(View.VISIBLE);
                    } else {
                        mRightMenuSearchIv.setVisibility(View.GONE);
                    }
                }
                // The new module id is posted under this container's sign, so listeners keyed by
                // that sign learn which column is current.
                curModule_id = columnContent.get(position).getModule_id();
                EventUtil.getInstance().post(sign, "info_tab_change_action", curModule_id);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }


    /**
     * 初始化view
     */
    private void initViews() {
        mViewPager = mContentView.findViewById(R.id.view_pager);
        selectedColor = InfomationModuleData.getNavBarTitleColor(module_data);
        // Unselected tabs default to #999999, and selected tabs use the nav bar title color.
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/columnTitleColor", "#999999");
        // Both font sizes default to 14, which gives a scale of 1.0 in the tab adapter.
        columnTitleFont = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/columnTitleFont", "14"));
        columnTitleSelectedFont = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/columnTitleSelectedFont", "14"));

        //部分使用注册更多的子模块默认菜单高度为0
        if (!ConfigureUtils.isMoreModule(sign)) {
            // For more-modules menuHeight stays 0; the value goes to each child under
            // Constants.MENU_HEIGHT.
            menuHeight = InfomationModuleData.getMenuHeight();
        }
        if (mFailureRetryText != null) {
            // Retry reruns the whole load, including the cache lookup.
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    getAppModuleData();
                }
            });
        }
    }

    /**
     * 获取模版头部数据
     */
    private void getAppModuleData() {

        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        // The cached copy is read before the request and is used only if the request fails or
        // its answer is invalid. With neither, the retry view is shown.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // A valid answer is saved under the URL before use, so a later failed request can
                // fall back to it.
                if (ValidateHelper.isValidData(mContext, json)) {
                    Util.save(fdb, DBListBean.class, json, url);
                    showContentView(false, mViewPager);
                    adapterModuleData(json);
                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mViewPager);
                } else {
                    showLoadingFailureContainer(false, mViewPager);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mViewPager);
                } else {
                    showLoadingFailureContainer(false, mViewPager);
                }
            }
        });

    }

    private void adapterModuleData(String data) {
        // A null or empty parse returns before any tab or fragment is built.
        columnContent = JsonUtil.parseModule(data);
        if (columnContent == null || columnContent.size() == 0) {
            return;
        }
        customActionBar();
        fragmentList.clear();
        int size = columnContent.size();
        for (int i = 0; i < size; i++) {
            ModuleBean moduleBean = columnContent.get(i);
            Bundle bdl = new Bundle();
            // The starting column is the one whose module id equals the "m" argument. If several
            // match, the last one wins; if none match, index keeps its earlier value.
            if (TextUtils.equals(module_id, moduleBean.getModule_id())) {
                index = i;
            }
            // Each child gets its column's module id as "sign", this container's sign as
            // "sign_of_listcontainer", and "HIDE_ACTIONBAR" set to "1".
            bdl.putInt(Constants.MENU_HEIGHT, menuHeight);
            bdl.putString("sign", moduleBean.getModule_id());
            bdl.putString("sign_of_listcontainer", sign);
            bdl.putString("HIDE_ACTIONBAR", "1");
            String outLink = moduleBean.getOutlink();
            bdl.putString("outLink", outLink);
            if (!TextUtils.isEmpty(outLink)) {
                // Query parameters are passed only when exactly one "?" splits the link: "a?b=1"
                // gives "b=1", while "a" or "a?b?c" give nothing.
                String[] split = outLink.split("\\?");
                if (split.length == 2) {
                    bdl.putString("mxu_params", split[1]);
                }
                // http and https links set isFromListContainer to 0, other links set it to 1, and
                // an empty link leaves it unset.
                if (outLink.startsWith("http://") || outLink.startsWith("https://")) {
                    bdl.putInt("isFromListContainer", 0);
                } else {
                    bdl.putInt("isFromListContainer", 1);
                }
            }
            bdl.putInt("ActionBarBg", actionBarBg);
            bdl.putInt("ActionBarTitleColor", actionBarTitleColor);
            Fragment fragment;
            if (!TextUtils.isEmpty(moduleBean.getUrl())) {
                fragment = parseUrl(moduleBean.getUrl(), bdl);
            } else {
                fragment = ConfigureUtils.getFragment(mContext, bdl);
            }
            // A blank Fragment stands in for an unresolved column, so fragmentList stays aligned
            // with columnContent by position.
            if (fragment == null) {
                fragment = new Fragment();
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, moduleBean.getModule_id() + "该模块未配置");
                }
            }
            if (fragment instanceof SearchSwitchCaller) {
                ((SearchSwitchCaller) fragment).setObserver(this);
            }
            // parseUrl may rewrite "sign" in the bundle, and the column takes that value. An http
            // URL turns its module id into "web", and curModule_id later reads it.
            moduleBean.setModule_id(bdl.getString("sign"));
            fragmentList.add(fragment);
        }
        if (adapter == null) {
            // getChildFragmentManager needs the fragment to be attached, so a detached fragment
            // stops here without an adapter.
            if (!isAdded()) {
                return;
            }
            adapter = new InformationPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            // A rebuilt view brings a new ViewPager that has no adapter yet. It takes the adapter
            // before setList, so that the pages it restores are the ones setList replaces.
            if (mViewPager.getAdapter() != adapter) {
                mViewPager.setAdapter(adapter);
            }
            adapter.setList(fragmentList);
        }
        // For index 0 the module id is set here directly; other positions get it from
        // onPageSelected when setCurrentItem moves the pager.
        if (index == 0) {
            curModule_id = columnContent.get(0).getModule_id();
        }

        mViewPager.setCurrentItem(index);
    }

    public Fragment parseUrl(String url, Bundle bundle) {
        Fragment fragment = null;
        // Web and file URLs become out-link fragments found by class name under
        // GENERAL_PACKAGE_NAME: host "kdt.im" gives OutLinkFragment, and any other host gives
        // X5OutLinkFragment. Both get sign "web".
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            try {
                URL objUrl = new URL(url);
                String host = objUrl.getHost();
                if (host.equals("kdt.im")) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "X5OutLinkFragment");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            bundle.putString("sign", "web");
            bundle.putString("outLink", url);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            // Other URLs are internal links split at the first "?". For example, "Mod/Detail?id=3"
            // gives sign "Mod/Detail" and params "id=3", which parseParams turns into a map.
            url = Go2Util.parseOldOutLink(url);
            if (url.contains("?")) {
                int index = url.indexOf("?");
                String sign = url.substring(0, index);
                String params = "";
                if (url.length() > index) {
                    params = url.substring(index + 1, url.length());
                }
                LogUtil.e("内链拆分为 : " + sign + " ======  " + params);
                if (TextUtils.isEmpty(params)) {
                    return parseModule(sign, bundle, null);
                } else {
                    Map<String, String> map = Go2Util.parseParams(params);
                    return parseModule(sign, bundle, map);
                }
            } else {
                return parseModule(url, bundle, null);
            }
        }
    }

    private Fragment parseModule(String sign, Bundle bundle, Map<String, String> params) {
        // "ModA/Detail" goes to startDetailFragment("ModA", "Detail"). "ModA/" splits to just
        // ["ModA"], because split drops trailing empty parts, so it goes to startModule("ModA").
        if (sign.contains("/")) {
            String[] sign_array = sign.split("/");
            if (sign_array.length != 1 && !TextUtils.isEmpty(sign_array[1])) {
                return startDetailFragment(sign_array[0], sign_array[1], params, bundle);
            } else {
                return startModule(sign_array[0], bundle, params);
            }
        } else {
            return startModule(sign, bundle, params);
        }
    }


    /**
     * Params are copied before "sign" is put, so a "sign" key in the params cannot replace the
     * module sign.
     */
    private Fragment startModule(String sign, Bundle bundle, Map<String, String> map) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (map != null) {
            for (String key : map.keySet()) {
                bundle.putString(key, map.get(key));
            }
        }
        bundle.putString("sign", sign);
        return ConfigureUtils.getFragment(mContext, bundle);
    }

    /**
     * Here "sign" is put before the params, so a "sign" key in the map overrides it. The class is
     * named by prefix + detail name + "Fragment", and any exception leaves null, which
     * adapterModuleData replaces with a blank Fragment.
     */
    private Fragment startDetailFragment(String sign, String detailFragmentClass, Map<String, String> map, Bundle bundle) {
        Fragment fragment = null;
        try {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", sign);
            if (map != null) {
                for (String key : map.keySet()) {
                    bundle.putString(key, map.get(key));
                }
            }
            fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + detailFragmentClass + "Fragment");
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 动态到达指定tab
     */
    @Override
    protected void dynamicChangeTab() {
        // Jumps to the chosen tab after Variable.DYNAMIC_TAB_DELAY; index 0 is skipped because the
        // pager already starts there.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    public void left2Right() {

    }


    @Override
    public void showMenuSearch(boolean show) {
        // The search icon is created once, added on the left and kept GONE until a
        // SearchSwitchCaller page is selected; passing false does not remove an existing icon.
        showVodSearch = show;
        if (showVodSearch && mMenuSearchIv == null) {
            mMenuSearchIv = new ImageView(mContext);
            ThemeUtil.setImageResource(mContext, mMenuSearchIv, R.drawable.information3_search);
            mMenuSearchIv.setPadding(SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2), SizeUtils.dp2px(2));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
            layoutParams.leftMargin = SizeUtils.dp2px(15);
            mMenuSearchIv.setLayoutParams(layoutParams);
            actionBar.addLeftView(MENU_SEARCH, mMenuSearchIv);
            mMenuSearchIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMenuSwitch(boolean show) {
        showListSwitch = show;
        // The same create-once, start-GONE rule applies to the layout-switch icon, which goes on
        // the right through addMenu.
        if (showListSwitch && mMenuSwitchIv == null) {
            mMenuSwitchIv = new ImageView(mContext);
            ThemeUtil.setImageResource(mMenuSwitchIv, R.drawable.information3_nav_right_normal_icon);
            mMenuSwitchIv.setPadding(SizeUtils.dp2px(13), SizeUtils.dp2px(13), SizeUtils.dp2px(13), SizeUtils.dp2px(13));
            actionBar.addMenu(MENU_LIST_SWITCH, mMenuSwitchIv);
            mMenuSwitchIv.setVisibility(View.GONE);
        }
    }

    /**
     * Menu ids matched in onMenuClick.
     */
    private final int MENU_SEARCH = 8;
    private final int MENU_LIST_SWITCH = 7;
    private final int MENU_RIGHT_SEARCH = 9;
    /**
     * True while the normal switch icon is shown; each MENU_LIST_SWITCH click flips it.
     */
    private boolean isDefaultMenuIcon = true;

    @Override
    public void showRightMenuSwitch(boolean isShow, String outlink) {
        // false leaves the stored link and the icon unchanged; repeated true calls only replace
        // the link.
        if (isShow) {
            rightMenuSearchOutLink = outlink;
            if (mRightMenuSearchIv == null) {
                mRightMenuSearchIv = new ImageView(mContext);
                ThemeUtil.setImageResource(mRightMenuSearchIv, R.drawable.information3_search);
                mRightMenuSearchIv.setPadding(SizeUtils.dp2px(13), SizeUtils.dp2px(13), SizeUtils.dp2px(13), SizeUtils.dp2px(13));
                actionBar.addMenu(MENU_RIGHT_SEARCH, mRightMenuSearchIv);
                mRightMenuSearchIv.setVisibility(View.GONE);
            }
        }
    }
}
