// Sign-in itself is a service not rebuilt here; a member counts as signed in while the app
// holds a member token (SharedPreferences "member", key "access_token").
package com.zenbefen.android.factory.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.util.ui.ToastUtil;

public class MemberManager {

    /**
     * 校验是否已登录，已登录时 goNext(true)，否则提示登录并 goNext(false)
     */
    public static void checkIsVerify(Context context, IGoNextListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("member", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(preferences.getString("access_token", ""))) {
            listener.goNext(true);
            return;
        }
        ToastUtil.showToast(context, "请先登录");
        listener.goNext(false);
    }
}
