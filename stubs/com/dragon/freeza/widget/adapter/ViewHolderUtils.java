// Stand-in for the base library com.dragon.freeza (not served): ViewHolderUtils, finds a row's child
// views once and keeps them in the row's tag.
package com.dragon.freeza.widget.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
