// Stand-in for the AppCompat menu item implementation: only the members this app calls.
package menu;

/** A menu entry that may have an expanded action view. */
public class MenuEntry {
    /** True while the entry's action view is expanded. */
    public boolean actionViewExpanded;

    /** Collapses the action view; false when it was not expanded. */
    public boolean collapseActionView() {
        if (!actionViewExpanded) {
            return false;
        }
        actionViewExpanded = false;
        return true;
    }
}
