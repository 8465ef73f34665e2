/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry, with titles and ids read
 * from arrays at the same position. The constructor stores all three by reference. getCount uses
 * the fragment list size, so each array needs at least that many entries.
 */
package com.evlatix.wanglitiaoapp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;
    private Long[] itemIds;

    public MyPagerAdapter(@NonNull FragmentManager fm,
                          List<Fragment> fragments,
                          String[] titles,
                          Long[] itemIds) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
        this.itemIds = itemIds;
    }

    /**
     * FragmentPagerAdapter builds each fragment's tag from this id to find an existing fragment; a
     * null Long throws on unboxing.
     */
    @Override
    public long getItemId(int position) {
        return itemIds[position];
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
