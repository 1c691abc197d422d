package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.ModuleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Parses a JSON array of modules. Null when the text is not a JSON array.
     */
    public static List<ModuleBean> parseModule(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<ModuleBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ModuleBean bean = new ModuleBean();
                bean.setModule_id(parseJsonBykey(obj, "module_id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setOutlink(parseJsonBykey(obj, "outlink"));
                bean.setUrl(parseJsonBykey(obj, "url"));
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value of key as text; "" when the key is missing or null.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }
}
