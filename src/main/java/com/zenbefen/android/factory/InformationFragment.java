/*
 * Shows a set of module pages in a ViewPager, with a segmented radio-button tab bar placed in the
 * action bar. getContentView builds the view, then getAppModuleData fetches the module list,
 * caches it, and falls back to the cached copy when the request fails. adapterModuleData turns
 * each module into a child fragment and builds one tab per module. Page changes and tab clicks
 * drive each other through changeState, which records the highlighted tab in lastPosition. The
 * module id passed as argument "m" picks the page that opens first.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.modinformationbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShapeUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseSimpleFragment {

    private ViewPager mViewPager;
    /**
     * The same list instance is cleared and refilled on each load and is handed to the adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();


    private String module_id;
    /**
     * Holds the position of the page whose module id equals module_id. It stays 0 when nothing
     * matches on the first load, and keeps its earlier value on later loads.
     */
    private int index = 0;

    private ArrayList<RadioButton> btn_list;
    private InformationPagerAdapter adapter;
    private int navBarBackground;
    private int titleColor;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.info_layout, null);
        // The fragment must be created with arguments, otherwise getArguments() returns null and
        // this line throws.
        module_id = getArguments().getString("m");
        navBarBackground = InfomationModuleData.getNavBarBackground(module_data);
        titleColor = InfomationModuleData.getNavBarTitleColor(module_data);
        // The order matters. setListener uses the mViewPager found in initViews, and
        // getAppModuleData comes last because its callbacks rely on both.
        initBaseViews(mContentView);
        initViews();
        setListener();
        getAppModuleData();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
    }


    private void initViews(){
        mViewPager = mContentView.findViewById(R.id.view_pager);
        // The bottom padding is added only in the tabbed main UI when this module is not under
        // "more". A menu height of 0 leaves the padding unchanged.
        if(ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            int left = InfomationModuleData.getMenuHeight();
            if(left!=0){
                mViewPager.setPadding(0,0,0,Util.toDip(left));
            }
        }
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        // The cached copy is read before the request so the error path and an invalid answer can
        // fall back to it.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class,url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response is saved under its url key and then shown. An invalid one falls
                // back to the cached copy, and only if there is no cache does the failure view
                // appear.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false, mContentView);
                    adapterModuleData(response);
                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });

    }

    /**
     * -1 means no tab is highlighted yet. setActionBarTab resets it to -1 whenever the buttons are
     * rebuilt.
     */
    private int lastPosition = -1;

    //设置联动
    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                changeState(position);
            }
        });
    }

    private void changeState(int position) {
        // Selecting the position that is already highlighted changes nothing. For example, going
        // from 2 to 0 checks tab 0, colours it navBarBackground, gives it the two-colour drawable,
        // then unchecks tab 2 and restores titleColor. Going from 0 to 2 instead gives tab 0 back
        // the same drawable that setActionBarTab created for it.
        if (lastPosition != position) {
            // position must be below btn_list.size(). This holds because setActionBarTab builds
            // one button per module, in the same order as fragmentList.
            btn_list.get(position).setChecked(true);
            btn_list.get(position).setTextColor(navBarBackground);
            if (position == 0) {
                btn_list.get(position).setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor));
            }else {
                btn_list.get(0).setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground,titleColor,5,5,0,0));
            }
            if (lastPosition != -1){
                btn_list.get(lastPosition).setChecked(false);
                btn_list.get(lastPosition).setTextColor(titleColor);
            }
        }
        lastPosition = position;
    }

    private void adapterModuleData(String result) {
        List<ModuleBean> list = JsonUtil.parseModule(result);
        // When the result parses to null or to no modules, the existing pages and tabs stay as
        // they were.
        if (list == null || list.size() == 0) return;

        //适配fragment
        fragmentList.clear();
        int fragmentIndex = 0;
        for (ModuleBean bean : list) {
            Bundle bundle = new Bundle();
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                // If several modules share module_id, the last match wins.
                index = fragmentIndex;
            }
            bundle.putString("sign", bean.getModule_id());
            // Each child fragment gets its module id as "sign" and is told to hide its own action
            // bar, because the tabs live in this fragment's action bar.
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("outLink", bean.getOutlink());
            fragmentList.add(ConfigureUtils.getFragment(mContext, bundle));
            fragmentIndex++;
        }

        setActionBarTab(list);

        // The adapter is created once on this fragment's child FragmentManager, which brings the
        // pages back into a rebuilt view, and reused on later loads.
        if (adapter != null) {
            // A rebuilt view brings a new ViewPager that has no adapter yet. It takes the adapter
            // before setList, so that the pages it restores are the ones setList replaces.
            if (mViewPager.getAdapter() != adapter) {
                mViewPager.setAdapter(adapter);
            }
            adapter.setList(fragmentList);
        } else {
            adapter = new InformationPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(adapter);
        }

        // changeState is called directly because setCurrentItem on the page that is already
        // showing does not fire onPageSelected. Without this call, the first tab would stay
        // unhighlighted after a load.
        changeState(index);
        mViewPager.setCurrentItem(index);

    }

    @Override
    public void left2Right() {

    }


    /**
     * 在标题栏上添加各模块的切换按钮
     */
    public void setActionBarTab(List<ModuleBean> list) {
        // A fresh button list is built on every load; the old buttons are dropped when the new
        // title view replaces them.
        btn_list = new ArrayList<>();
        // The new buttons have no highlighted tab yet.
        lastPosition = -1;
        View view = LayoutInflater.from(mContext).inflate(R.layout.wx_style_tab, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);

        RadioGroup btn_group = view.findViewById(R.id.tab_radio_group);
        btn_group.setGravity(Gravity.CENTER);
        for (int i = 0; i < list.size(); i++) {
            RadioButton btn = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.wx_style_radiobtn, null);
            btn.setText(list.get(i).getName());
            btn.setTextColor(titleColor);
            // The tag holds the index as a string, and the click listener converts it back with
            // ConvertUtils.toInt.
            btn.setTag("" + i);
            LinearLayout.LayoutParams btnParams;
            //去除边框
            if (i != 0) {
                btnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                // Each tab after the first gets a -1dp left margin so it overlaps the previous
                // tab's border instead of drawing a second one.
                btnParams.setMargins(Util.toDip(-1.0F), Util.toDip(7.0F), 0, Util.toDip(7.0F));
            } else {
                btnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                btnParams.setMargins(0, Util.toDip(7.0F), 0, Util.toDip(7.0F));
            }
            btnParams.gravity = Gravity.CENTER;
            btnParams.weight = 1;
            btn.setLayoutParams(btnParams);

            // The first tab, the last tab and the middle tabs get different ShapeUtil drawables.
            // With a single module, only the i == 0 branch runs.
            if (i == 0) {
                btn.setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor, 5, 5, 0, 0));
            }else if (i == list.size() -1 ){
                btn.setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor, 0, 0, 5, 5));
            }else {
                btn.setBackgroundDrawable(ShapeUtil.getDrawable(navBarBackground, titleColor,0,0,0,0));
            }

            //主导航上的按钮添加监听器
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // A click only moves the pager. The highlight then changes through
                    // onPageSelected calling changeState.
                    mViewPager.setCurrentItem(ConvertUtils.toInt(v.getTag().toString()));
                }
            });
            btn_group.addView(btn);
            //放到管理器里方便控制背景变化
            btn_list.add(btn);
        }
        //设置actionBar
        actionBar.setTitleView(view);
    }

}
