package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ReflectUtil;

/**
 * Launcher: shows the fragment of the module named by extra "sign" (the config's home module when
 * absent), or the class named by extra "className". Every extra is passed on as an argument.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
        // A recreated activity gets its fragment back from the FragmentManager.
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        Fragment fragment;
        String className = args.getString("className");
        if (!TextUtils.isEmpty(className)) {
            fragment = ReflectUtil.getFragment(className);
            if (fragment != null) {
                fragment.setArguments(args);
            }
        } else {
            if (TextUtils.isEmpty(args.getString("sign"))) {
                args.putString("sign", ConfigureUtils.getHomeModule());
            }
            fragment = ConfigureUtils.getFragment(this, args);
        }
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commit();
    }
}
