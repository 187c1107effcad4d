// Stand-in for the Material TabLayout: only the members this app calls, plus what a tab needs to work.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A row of tabs, one TextView each (title text, icon above it). Linked to a ViewPager it has one
 * tab per page; tapping a tab shows its page and paging selects the tab.
 */
public class TabLayout extends LinearLayout {
    /** One tab: its view is a TextView with the title and an optional icon on top. */
    public static final class Tab {
        private final TabLayout parent;
        final TextView view;
        int position;

        Tab(TabLayout parent, CharSequence text) {
            this.parent = parent;
            this.view = new TextView(parent.getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setAllCaps(true);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setClickable(true);
            view.setOnClickListener(v -> select());
        }

        /** Shows the drawable resource above the tab's text. */
        public Tab setIcon(int resId) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            return this;
        }

        /** Selects this tab and shows its page. */
        public void select() {
            parent.selectTab(this);
        }
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private ColorStateList textColors;
    private int indicatorColor = 0xFF000000;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A colour list of the normal colour and, for the selected tab, the selected one. */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
    }

    /** One tab per adapter page, titled with getPageTitle; the tab of the current page is selected. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllTabs();
        if (pager == null) {
            return;
        }
        FragmentPagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(new Tab(this, adapter.getPageTitle(i)));
            }
        }
        pageListener = position -> {
            Tab tab = getTabAt(position);
            if (tab != null && tab != selected) {
                markSelected(tab);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        Tab tab = getTabAt(pager.getCurrentItem());
        if (tab != null) {
            markSelected(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void setTabTextColors(ColorStateList colors) {
        textColors = colors;
        for (Tab tab : tabs) {
            tab.view.setTextColor(colors);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        if (selected != null) {
            selected.view.setBackground(indicator());
        }
    }

    private void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        if (textColors != null) {
            tab.view.setTextColor(textColors);
        }
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void removeAllTabs() {
        tabs.clear();
        selected = null;
        removeAllViews();
    }

    void selectTab(Tab tab) {
        markSelected(tab);
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    private void markSelected(Tab tab) {
        if (selected != null) {
            selected.view.setSelected(false);
            selected.view.setBackground(null);
        }
        selected = tab;
        tab.view.setSelected(true);
        tab.view.setBackground(indicator());
    }

    /** The selected tab's underline in the indicator colour. */
    private Drawable indicator() {
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(indicatorColor)});
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        drawable.setLayerGravity(0, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        drawable.setLayerHeight(0, height);
        return drawable;
    }
}
