// Stand-in for AppCompat's spinner drop-down popup: only the members this app reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import app.ui.handlers.ItemClickDispatcher;

/**
 * The drop-down list of an AdapterView (L, e.g. a Spinner) showing adapter I. A click on a row
 * goes to ItemClickDispatcher, which selects that row on L and dismisses the popup.
 */
public class s0_2 extends ListPopupWindow {
    public final AdapterView L;
    public final ListAdapter I;

    public s0_2(Context context, AdapterView owner, ListAdapter adapter) {
        super(context);
        this.L = owner;
        this.I = adapter;
        setAdapter(adapter);
        setAnchorView(owner);
        setModal(true);
        setOnItemClickListener(new ItemClickDispatcher(this, 1, null));
    }
}
