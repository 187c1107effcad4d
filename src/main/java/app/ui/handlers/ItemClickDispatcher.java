package app.ui.handlers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.DropdownPopup;

/**
 * Kind 0 forwards clicks to a dialog's listener. Any other kind drives a DropdownPopup.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object host;
    public final Object data;

    public ItemClickDispatcher(Object host, int kind, Object data) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        int i = this.kind;
        Object d = this.host;
        switch (i) {
            case 0: {
                var listener = (RowClickListener) d;
                DialogInterface.OnClickListener dialogListener = listener.onClickListener;
                DialogHolder holder = (DialogHolder) this.data;
                // The listener receives the clicked position. The dialog is dismissed afterwards
                // unless singleChoice is set.
                dialogListener.onClick(holder.dialog, index);
                boolean singleChoice = listener.singleChoice;
                if (!singleChoice) {
                    holder.dialog.dismiss();
                }
                return;
            }
            default: {
                var listPopup = (DropdownPopup) d;
                AdapterView drop = listPopup.owner;
                // The selection is mirrored onto owner, and its click fires only if owner has a listener.
                // The popup is dismissed either way.
                drop.setSelection(index);
                if (drop.getOnItemClickListener() != null) {
                    long dropId = listPopup.adapter.getItemId(index);
                    drop.performItemClick(view, index, dropId);
                }

                listPopup.dismiss();
            }
        }
    }

}
