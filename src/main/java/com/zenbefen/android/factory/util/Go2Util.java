package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens in-app pages and links by starting MainActivity.
 */
public class Go2Util {

    /**
     * Opens outlink: a web link in the outlink page, an in-app link "sign?a=1&b=2" as module sign
     * with the params as extras ("ModA/Detail" opens DetailFragment with sign "ModA"). exParams
     * ("a=1&b=2"), title and extras are added to the page's extras. An empty link does nothing.
     */
    public static void goTo(Context context, String exParams, String outlink, String title, Bundle extras) {
        if (context == null || TextUtils.isEmpty(outlink)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (outlink.startsWith("http://") || outlink.startsWith("https://")) {
            intent.putExtra("className", Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
            intent.putExtra("outLink", outlink);
        } else {
            String link = parseOldOutLink(outlink);
            String sign = link;
            String params = "";
            int index = link.indexOf("?");
            if (index >= 0) {
                sign = link.substring(0, index);
                params = link.substring(index + 1);
            }
            // Params go in before "sign", so a "sign" param cannot replace the link's sign.
            putStringExtras(intent, parseParams(params));
            String[] signArray = sign.split("/");
            if (signArray.length > 1 && !TextUtils.isEmpty(signArray[1])) {
                intent.putExtra("className", Variable.GENERAL_PACKAGE_NAME + signArray[1] + "Fragment");
            }
            intent.putExtra("sign", signArray.length > 0 ? signArray[0] : sign);
        }
        putStringExtras(intent, parseParams(exParams));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(context, intent);
    }

    /**
     * Opens class GENERAL_PACKAGE_NAME + className + "Fragment" for module sign, with the bundle
     * and the map as extras.
     */
    public static void startDetailActivity(Context context, String sign, String className, Bundle bundle,
                                           HashMap<String, String> map) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("className", Variable.GENERAL_PACKAGE_NAME + className + "Fragment");
        intent.putExtra("sign", sign);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (map != null) {
            putStringExtras(intent, map);
        }
        startActivity(context, intent);
    }

    /**
     * Strips an app scheme prefix ("xxx://", not http, https or file) from an in-app link.
     * Example: "app://ModA?id=5" gives "ModA?id=5".
     */
    public static String parseOldOutLink(String outlink) {
        if (outlink == null || !outlink.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            return outlink;
        }
        int index = outlink.indexOf("://");
        String scheme = outlink.substring(0, index).toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
            return outlink;
        }
        return outlink.substring(index + 3);
    }

    /**
     * "a=1&b=2" to an ordered map; each piece splits at its first "=", empty pieces are skipped.
     */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        for (String piece : params.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int index = piece.indexOf("=");
            if (index >= 0) {
                map.put(piece.substring(0, index), piece.substring(index + 1));
            } else {
                map.put(piece, "");
            }
        }
        return map;
    }

    private static void putStringExtras(Intent intent, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
