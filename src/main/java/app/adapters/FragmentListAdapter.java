/*
 * Serves a fixed list of fragments to a pager. The count is the list size, and each position
 * returns the fragment at that index.
 */
package app.adapters;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter
{
    public List<Fragment> fragments = new ArrayList<>();
    
    public FragmentListAdapter(final FragmentManager fm, final List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept as given, so a null argument would make getCount throw.
        this.fragments = fragments;
    }
    
    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
