package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TideForecastBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BaseJsonUtil {

    /**
     * Parses a JSON array of tide forecasts. Never null: bad JSON gives an empty list.
     */
    public static ArrayList<TideForecastBean> parseTideForecastInfo(String json) {
        ArrayList<TideForecastBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                TideForecastBean bean = new TideForecastBean();
                bean.setLocation(JsonUtil.parseJsonBykey(obj, "location"));
                bean.setDate(JsonUtil.parseJsonBykey(obj, "date"));
                bean.setHighTideTime(JsonUtil.parseJsonBykey(obj, "high_tide_time"));
                bean.setHighTideHeight(JsonUtil.parseJsonBykey(obj, "high_tide_height"));
                bean.setLowTideTime(JsonUtil.parseJsonBykey(obj, "low_tide_time"));
                bean.setLowTideHeight(JsonUtil.parseJsonBykey(obj, "low_tide_height"));
                list.add(bean);
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return list;
    }
}
