// Stand-in for AppCompat's spinner drop-down popup: only the members this app reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import app.ui.handlers.ItemClickDispatcher;

/**
 * The drop-down list of an AdapterView (owner, e.g. a Spinner) showing adapter. A click on a
 * row goes to ItemClickDispatcher, which selects that row on owner and dismisses the popup.
 */
public class DropdownPopup extends ListPopupWindow {
    public final AdapterView owner;
    public final ListAdapter adapter;

    public DropdownPopup(Context context, AdapterView owner, ListAdapter adapter) {
        super(context);
        this.owner = owner;
        this.adapter = adapter;
        setAdapter(adapter);
        setAnchorView(owner);
        setModal(true);
        setOnItemClickListener(new ItemClickDispatcher(this, 1, null));
    }
}
