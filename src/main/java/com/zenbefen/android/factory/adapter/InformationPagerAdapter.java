package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment of the list. A new list replaces every page.
 */
public class InformationPagerAdapter extends FragmentStatePagerAdapter {

    // Own copy: callers clear and refill their list before handing it back through setList.
    private List<Fragment> list = new ArrayList<>();

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list.addAll(list);
    }

    public void setList(List<Fragment> list) {
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt from the current list after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
