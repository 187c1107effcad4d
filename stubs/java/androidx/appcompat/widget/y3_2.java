// Stand-in for the AppCompat Toolbar's expanded-action-view presenter: only the members this app calls.
package androidx.appcompat.widget;

import menu.MenuEntry;

/** Holds the menu entry whose action view is expanded in the toolbar (g), or null. */
public class y3_2 {
    public MenuEntry g;
}
