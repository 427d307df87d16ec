/*
 * Feeds a view pager from a list of fragments: the page count and each page come straight from
 * that list, one page per entry. A parallel list of wallpaper data is stored alongside, but no
 * paging method reads it, and replacing either list posts no change notification.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.frames.BaseWallpaper;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<BaseWallpaper> pageData;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<BaseWallpaper> pageData) {
        super(fm);
        this.fragments = fragments;
        this.pageData = pageData;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setPageData(List<BaseWallpaper> pageData) {
        this.pageData = pageData;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
