/*
 * A ListView whose setContactsListener installs a click handler and, optionally, a long-press
 * handler, both forwarding to ContactsListListener. Clicks report the raw list position, including
 * headers. Long presses report the row index after subtracting headers, together with the chosen
 * menu index. Fast scroll is switched off while in search mode.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.qoffice.biz.contacts.addressbook.library.listener.ContactsListListener;
import com.belrebex.qoffice.widget.dialog.ListDialog;

/**
 * Letter-indexed contacts list. Row clicks go to the ContactsListListener; with menu entries set,
 * a long press opens them in a list dialog and reports the pick with the row's adapter position.
 */
public class BaseContactsListView extends ListView {
    /**
     * Must be set through setContactsListener before any row is clicked, since the click handler
     * calls it directly.
     */
    private ContactsListListener listener;
    private String[] menuItems;

    public BaseContactsListView(Context context) {
        super(context);
    }

    public BaseContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null menu leaves long presses to whatever OnItemLongClickListener the caller sets.
     */
    public void setContactsListener(ContactsListListener contactsListener, String[] menu) {
        listener = contactsListener;
        menuItems = menu;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the raw position with headers included; the listener subtracts them if it
                // needs a data index.
                listener.onContactItemClick(BaseContactsListView.this, view, position, id);
            }
        });
        // Calling again with a null menu leaves any long-press listener that was set earlier in
        // place.
        if (menuItems != null) {
            setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // With one header, a long press at position 3 gives row 2. A negative row (a
                    // header) or an id of -1, which the list gives to rows outside the adapter, is
                    // not handled.
                    final int row = position - getHeaderViewsCount();
                    if (row < 0 || id == -1) {
                        return false;
                    }
                    // A one-element array lets the dialog's own click listener reach the dialog,
                    // which is still being built in the same statement.
                    final ListDialog[] dialog = new ListDialog[1];
                    dialog[0] = new ListDialog(getContext(), menuItems, new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> p, View v, int index, long i) {
                            // row was fixed when the press happened; index is the position of the
                            // chosen menu entry.
                            listener.onContactMenuClick(dialog[0], row, index);
                            dialog[0].dismiss();
                        }
                    });
                    dialog[0].show();
                    return true;
                }
            });
        }
    }

    /**
     * Search results are a flat filtered list, so the letter fast-scroll is off while searching.
     */
    public void setSearchMode(boolean searchMode) {
        setFastScrollEnabled(!searchMode);
    }
}
