// Stand-in for the AppCompat Toolbar's expanded-action-view presenter: only the members this app calls.
package androidx.appcompat.widget;

import menu.MenuEntry;

/** Holds the menu entry whose action view is expanded in the toolbar, or null. */
public class ExpandedActionViewMenuPresenter {
    public MenuEntry mCurrentExpandedItem;
}
