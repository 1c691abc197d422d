/*
 * Shows a configurable horizontal strip of icon-and-title entries, framed by a top and a bottom
 * divider line. `setModule_data` first reads the layout settings from the module's config map and
 * only then builds the views, because the adapter sizes its cells from those settings. `initData`
 * fills the strip from the given list, or else fetches navigator entries and applies them on the
 * UI thread. An empty result hides the whole module and tells the caller through
 * `handleCompModuleView`. The strip's items are `NewsBean` or `NavChildBean` objects, and tapping
 * one navigates with `Go2Util` and may send a menu-action report.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.comp.compmodulestyle4.R;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CompModuleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompModuleStyle4 extends CompModuleBase{

    /**
     * Created in `initView`; `setListDataToView` replaces its items, so data must not arrive
     * before `setModule_data` has run.
     */
    private ModuleListAdapter adapter;
    private RecyclerView horRecyclerView;
    private boolean isShowTitle = true;

    private Context context;

    /**
     * moduleImageType        0:等比例缩放图，1:裁剪图
     * moduleSingleRowHighAspectRatio     高宽比默认0.75
     */
    private String moduleImageType;
    private float moduleSingleRowHighAspectRatio;
    private String backGroundCorner;
    private String backGroundColor;
    private int horizontalMargin;
    private int bottomVerticalpadding;
    private int topVerticalpadding;
    private int bottomVerticalMargin;
    private int topVerticalMargin;

    /**
     * Packed colour ints as returned by `ConfigureUtils.getMultiColor`; they are applied directly
     * to the 1-pixel divider views.
     */
    private int moduleButtomLineColor;
    private int moduleTopLineColor;

    /**
     * Number of cells that fit across the strip; the adapter constructor resets it to 5 when it is
     * zero or negative.
     */
    private int moduleCount;
    /**
     * Raw config map for this module. Every `attrs/CompModule/...` setting is read from it, along
     * with `uniqueid` and `name`.
     */
    private Map<String, String> module_data;

    public CompModuleStyle4(Context context) {
        super(context);
        this.context = context;
    }

    public static CompModuleBase getInstance(Context context) {
        return new CompModuleStyle4(context);
    }

    @Override
    public CompModuleBase setModule_data(Map<String, String> module_data) {
        // The order matters here: `setModuleData` fills the fields that `initView` and the
        // `ModuleListAdapter` constructor read to size cells and margins.
        this.module_data = module_data;
        setModuleData();
        initView(context);
        return this;
    }

    public void setModuleData(){
        // `sign` is inherited from `CompModuleBase`; it is passed to
        // `CompModuleUtil.loadThemeImage` for every icon.
        sign = module_data.get("uniqueid");

        moduleImageType = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/moduleImageType", "1");
        moduleSingleRowHighAspectRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data,
                "attrs/CompModule/moduleSingleRowHighAspectRatio", "0.75"));
        backGroundCorner = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundCorner", "0");
        backGroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/backGroundColor", "#ffffffff");

        horizontalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/horizontalMargin", 0);
        bottomVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalpadding", 5);
        topVerticalpadding = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalpadding", 5);
        bottomVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 0);
        topVerticalMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/topVerticalMargin", 0);

        moduleButtomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompModule/moduleButtomLineColor", "#ffffff");
        moduleTopLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompModule/moduleTopLineColor", "#ffffff");

        moduleCount = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/moduleCount", 5);

        // With the default "1", titles are shown unless the config turns them off.
        isShowTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/showTitle", "1"));
    }

    private void initView(Context context){

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View topLineView = new View(context);
        View bottomLineView = new View(context);
        topLineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bottomLineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        topLineView.setBackgroundColor(moduleTopLineColor);
        bottomLineView.setBackgroundColor(moduleButtomLineColor);

        // Uses a horizontal `LinearLayoutManager`, so entries beyond `moduleCount` scroll sideways
        // rather than wrapping.
        horRecyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horRecyclerView.setLayoutManager(layoutManager);
        adapter = new ModuleListAdapter(context);
        horRecyclerView.setAdapter(adapter);
        linearLayout.addView(topLineView);
        linearLayout.addView(horRecyclerView);
        linearLayout.addView(bottomLineView);
        addView(linearLayout);
        // This must come after `addView`, which gives `linearLayout` its layout params from this
        // parent; the cast needs those params to be margin params, and before `addView` they would
        // not be set.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        layoutParams.leftMargin = Util.dip2px(horizontalMargin);
        layoutParams.rightMargin = Util.dip2px(horizontalMargin);
        layoutParams.topMargin = Util.dip2px(topVerticalMargin);
        layoutParams.bottomMargin = Util.dip2px(bottomVerticalMargin);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(0, Util.dip2px(topVerticalpadding), 0, Util.dip2px(bottomVerticalpadding));

        // A corner value that converts to true switches to the rounded drawable background, and
        // `backGroundColor` is then ignored; otherwise the colour string is parsed directly.
        if(ConvertUtils.toBoolean(backGroundCorner)){
            linearLayout.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
        }else {
            linearLayout.setBackgroundColor(Color.parseColor(backGroundColor));
        }

        // Sets the outer module background, which shows through the margins around the inner
        // framed layout.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
    }

    @Override
    public void initData(List<NewsBean> list, INavigatorListener mINavigatorListener) {
        // A non-empty caller list is used directly, and no navigator request is made.
        if (list != null && list.size() > 0) {
            setListDataToView(list, mINavigatorListener);
        } else {
            // The callbacks may run off the main thread, so each one posts its view work through
            // `runOnUiThread`; this requires `context` to be an `Activity`, or the cast fails.
            NavigatorUtil.getNavigatorData(context, module_data, null, "/CompModule", new NavigatorListener() {
                @Override
                public void success(final NavBean mNavBean, String mNavCode) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bean, null URL list or empty URL list is handled like
                            // `error()`: the module is hidden.
                            if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
                                setListDataToView(mNavBean.getNav_urls(), mINavigatorListener);
                            } else {
                                setListDataToView(null, mINavigatorListener);
                            }
                        }
                    });

                }

                @Override
                public void error() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setListDataToView(null, mINavigatorListener);
                        }
                    });
                }
            });
        }
    }

    private void setListDataToView(List list, INavigatorListener iNavigatorListener) {
        // The listener is told whether there is anything to show before visibility changes; it
        // receives false for both null and empty lists.
        iNavigatorListener.handleCompModuleView(!(list == null || list.size() == 0));
        if(list == null || list.size() == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if(list.size() > 0) {
            // Copies into a new list, so the adapter does not share the caller's or the navigator
            // bean's list.
            List items = new ArrayList(list.size());
            items.addAll(list);
            // Clears the previous items so that repeated calls replace the contents instead of
            // appending duplicates.
            if (adapter.getItems() != null && adapter.getItemCount() > 0) {
                adapter.getItems().clear();
            }
            adapter.appendData(items);
        }
    }

    /**
     * Lays out fixed-size cells whose width divides the usable screen width by `moduleCount`.
     */
    class ModuleListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

        private int itemWidth;
        private int itemHeight;
        private int iconWidth;
        public ModuleListAdapter(Context context) {
            super(context);
            // This guards the division below against zero and also writes the corrected count back
            // to the outer field.
            if(moduleCount <= 0){
                moduleCount = 5;
            }

            // For example, if `Variable.WIDTH` is 1080, with no margin and 5 columns, each cell is
            // 216 pixels wide; the default ratio 0.75 makes it 162 high.
            itemWidth = (Variable.WIDTH - Util.dip2px(horizontalMargin) * 2) / moduleCount;
            itemHeight = (int)(itemWidth * moduleSingleRowHighAspectRatio);
            // The icon is 60% of the shorter cell side; in the example that is 162 × 0.6 = 97.2,
            // truncated to 97 pixels square.
            iconWidth = (itemWidth > itemHeight ? itemHeight : itemWidth);
            iconWidth = (int) (iconWidth * 0.6);

        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
            // Inflated without a parent, so the cell size comes only from the explicit layout
            // params set below.
            View itemView = LayoutInflater.from(CompModuleStyle4.this.context).inflate(R.layout.module4_item_layout, null);
            LinearLayout llItem = itemView.findViewById(R.id.module4_item_ll);
            ImageView ivIcon = itemView.findViewById(R.id.module4_item_icon);
            llItem.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            ivIcon.setLayoutParams(layoutParams);
            // A value that converts to true gives cropped icons (`CENTER_CROP`); anything else
            // gives the whole image scaled to fit (`FIT_CENTER`).
            if(ConvertUtils.toBoolean(moduleImageType)) {
                ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            return new RVBaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
            super.onBindViewHolder(holder, position, isScrolling);
            // `items` may hold either bean type. An item of any other type leaves `imageUrl` null
            // and sets no title, so it shows the default logo.
            final Object bean = items.get(position);
            String imageUrl = null;
            if(bean instanceof  NewsBean) {
                imageUrl = ((NewsBean)bean).getImgUrl();
                holder.setTextView(R.id.module4_item_title, ((NewsBean)bean).getTitle());
            }else if(bean instanceof NavChildBean) {
                // A `NavChildBean` without a normal picture falls through to the default logo.
                if(((NavChildBean) bean).getNormal_pic() != null) {
                    imageUrl = ((NavChildBean) bean).getNormal_pic().getUrl();
                }
                holder.setTextView(R.id.module4_item_title, ((NavChildBean) bean).getName());
            }

            // Visibility is set in both branches because recycled holders can keep the state from
            // a previous bind.
            if(!isShowTitle){
                holder.retrieveView(R.id.module4_item_title).setVisibility(View.GONE);
            }else {
                holder.retrieveView(R.id.module4_item_title).setVisibility(View.VISIBLE);
            }

            ImageView ivIcon = (ImageView) holder.retrieveView(R.id.module4_item_icon);
            if (ivIcon != null) {
                // Empty or missing URLs load the bundled `default_logo_50` image instead; `sign`,
                // `columnId` and `position` go along in either case.
                if(!TextUtils.isEmpty(imageUrl)){
                    CompModuleUtil.loadThemeImage(CompModuleStyle4.this.context, sign, columnId, ivIcon, position, imageUrl);
                }else {
                    CompModuleUtil.loadThemeImage(CompModuleStyle4.this.context, sign, columnId, ivIcon, position, R.drawable.default_logo_50);
                }

            }

            holder.setOnClickListener(R.id.module4_item_ll, new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    if(bean instanceof NewsBean) {
                        NewsBean newsBean = (NewsBean) bean;
                        String outlink = newsBean.getOutlink();
                        // A purely numeric outlink is turned into a `tel:` link so that navigation
                        // dials it. This changes the bean itself.
                        if (Util.isNumeric(outlink)) {
                            newsBean.setOutlink("tel:" + newsBean.getOutlink());
                        }
                        Map<String, String> exMap = new HashMap<>();
                        exMap.put("id", newsBean.getId());
                        exMap.put("title", newsBean.getTitle());
                        exMap.put("content_fromid", newsBean.getContent_fromid());
                        // Packs `id`, `title` and `content_fromid` into extra parameters for the
                        // news bean's module.
                        String exParams = Go2Util.join(newsBean.getModule_id(), "", exMap);
                        Go2Util.goTo(CompModuleStyle4.this.context, exParams, newsBean.getOutlink(), "", null);
                        // Receives the `outlink` read before the `tel:` prefix was added; a
                        // numeric value is then skipped by the reporting check.
                        onClickAction(outlink, newsBean.getTitle());
                    }else if(bean instanceof NavChildBean){
                        NavChildBean navChildBean = (NavChildBean) bean;
                        // Navigation entries use their URL as is, with no extra parameters and no
                        // `tel:` conversion.
                        String outlink = navChildBean.getUrl();
                        Go2Util.goTo(CompModuleStyle4.this.context, "", outlink, "", null);
                        onClickAction(outlink, navChildBean.getName());
                    }
                }
            });

        }

        /**
         * 上报
         * @param url 请求的url
         * @param title 上报时的名称
         */
        private void onClickAction(String url, String title) {
            // Missing links, numeric links and links starting with "http" are not reported; all
            // others send a menu-action report.
            if(url != null && !Util.isNumeric(url) && !url.startsWith("http") && !url.startsWith("https")) {
                // Falls back to an empty module name when the config map is absent. If the map has
                // no `name` key, the value passed on is null.
                String moduleName = "";
                if(module_data !=null){
                    moduleName = module_data.get("name");
                }
                Map<String, String> paramsMap = NewsReportDataUtil.getMenuActionParams(mContext, moduleName, title);
                HGLNewsReport.sendNewsReportWithDict(paramsMap);
            }
        }

    }
}
