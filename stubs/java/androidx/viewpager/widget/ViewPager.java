// Stand-in for the AndroidX ViewPager: only the members this app and the TabLayout stand-in call.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Shows one page of its adapter at a time; the other pages' views stay in the layout as GONE.
 * All pages are created when the adapter is set (enough for any offscreen page limit).
 */
public class ViewPager extends FrameLayout {
    /** Told when another page becomes the current one. */
    public interface OnPageChangeListener {
        /**
         * The library's listener also has onPageScrolled and onPageScrollStateChanged.
         */
        void onPageSelected(int position);
    }

    private FragmentPagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int current;
    private int offscreenPageLimit = 1;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept as state: every page exists from setAdapter on, which covers any limit. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        this.current = 0;
        if (adapter == null) {
            pages = new Object[0];
            return;
        }
        int count = adapter.getCount();
        pages = new Object[count];
        // The library creates only the current page and its neighbours within the offscreen limit.
        for (int i = 0; i < count; i++) {
            pages[i] = adapter.instantiateItem(this, i);
        }
        showCurrent();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || pages.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == current) {
            return;
        }
        // Switches at once, with no scroll animation, and this pager has no swipe paging, unlike
        // the library.
        current = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    private void showCurrent() {
        if (pages.length == 0) {
            return;
        }
        Object page = pages[current];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.isViewFromObject(child, page) ? View.VISIBLE : View.GONE);
        }
        adapter.setPrimaryItem(this, current, page);
    }
}
