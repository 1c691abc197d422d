package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * A drop-down listing the columns of one module (its "app_head" data), one name a row.
 */
public class ColumnSubscribePop extends PopupWindow {
    private Context mContext;
    private LinearLayout mColumnLayout;
    private String url;
    /**
     * Answers arriving while paused are dropped; onResume asks again.
     */
    private boolean isPaused;

    private ColumnSubscribePop(Context context) {
        super(context);
        mContext = context;
        ScrollView scrollView = new ScrollView(context);
        mColumnLayout = new LinearLayout(context);
        mColumnLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mColumnLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static ColumnSubscribePop getColumnSubscribePop(Context context) {
        return new ColumnSubscribePop(context);
    }

    /**
     * Lists the columns of module sign. An unknown module has no address, so only an empty
     * request is made and nothing is listed.
     */
    public void init(String sign) {
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        url = ConfigureUtils.getUrl(ConfigureUtils.toMap(moduleData == null ? null : moduleData.get("api")), "app_head");
        updateContent();
    }

    /**
     * Shows the pop under the anchor, as wide as the screen when fullWidth is true.
     */
    public void showPop(View anchor, boolean fullWidth) {
        setWidth(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }

    /**
     * Asks for the columns again and refreshes the list. A failed request or an answer that is
     * not a column list falls back to the cached copy; with neither the list stays as it was.
     */
    public void updateContent() {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (isPaused) {
                    return;
                }
                List<ModuleBean> columns = JsonUtil.parseModule(json);
                if (columns == null) {
                    columns = getCachedColumns();
                }
                showColumns(columns);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (isPaused) {
                    return;
                }
                showColumns(getCachedColumns());
            }
        });
    }

    public void onResume() {
        isPaused = false;
        if (isShowing()) {
            updateContent();
        }
    }

    public void onPause() {
        isPaused = true;
    }

    private List<ModuleBean> getCachedColumns() {
        DBListBean bean = (DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, url);
        if (bean == null) {
            return null;
        }
        return JsonUtil.parseModule(bean.getData());
    }

    private void showColumns(List<ModuleBean> columns) {
        if (columns == null) {
            return;
        }
        mColumnLayout.removeAllViews();
        for (ModuleBean column : columns) {
            TextView textView = new TextView(mContext);
            textView.setText(column.getName());
            textView.setTextSize(15);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(12), SizeUtils.dp2px(15), SizeUtils.dp2px(12));
            mColumnLayout.addView(textView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
