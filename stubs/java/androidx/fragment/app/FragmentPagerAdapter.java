// Stand-in for the AndroidX FragmentPagerAdapter (with its PagerAdapter base): only the members this
// app and the ViewPager stand-in call.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a ViewPager as fragments: each page is a fragment added through the
 * FragmentManager into the pager; the page the user sees gets K(true), the others K(false).
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Creates the page's fragment and adds it (and its view) to the pager. */
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem runs on every call here; the library first looks up the page's fragment by tag
        // and reuses it when found.
        Fragment fragment = getItem(position);
        if (fragment != primary) {
            fragment.setUserVisibleHint(false);
        }
        manager.addFragment(fragment, container, true);
        return fragment;
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).mView == view;
    }

    /** Marks the page the user now sees. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) {
            return;
        }
        if (primary != null) {
            primary.setUserVisibleHint(false);
        }
        primary = fragment;
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
        }
    }
}
