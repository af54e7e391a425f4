/*
 * Shows a list of strings in a focusable popup sized to a given width, which closes on an outside
 * touch or when any row is tapped. The adapter receives the popup itself. The selection listener
 * is only stored here and read back through its getter.
 */
package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrebex.qoffice.biz.umeet.adapter.OrgSpinnerAdapter;
import com.belrebex.uban.R;

import java.util.List;

public class OrgPopupWindow extends PopupWindow implements OnItemClickListener {

    private OrgPopupWindow self;
    private OrgSpinnerAdapter.OnItemClickListener selectionListener;

    private List<String> items;

    public OrgPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrgPopupWindow(Context context, int width, List<String> items) {

        // The context is cast to Activity to get a layout inflater, so any other context throws
        // ClassCastException.
        View view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.org_pop, null);

        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A background drawable, here fully transparent, lets PopupWindow handle outside touches
        // and dismiss itself on older platform versions.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        this.items = items;

        ListView listView = (ListView) view.findViewById(R.id.lv_list);
        self = this;

        // Passes this window to the adapter along with the items, so the adapter holds a reference
        // back to the popup.
        OrgSpinnerAdapter adapter = new OrgSpinnerAdapter(self, context,
                this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Ignores the tapped position and only closes the popup; the stored selection listener is not
     * called here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void dismissPopup() {
        this.dismiss();
    }

    /**
     * Always returns 0.
     */
    public int getOffset() {
        return 0;
    }

    public void setSelectionListener(OrgSpinnerAdapter.OnItemClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public OrgSpinnerAdapter.OnItemClickListener getSelectionListener() {
        return selectionListener;
    }

}
