/*
 * Shows a transparent popup menu built from a list of AccountMenu entries, with one inflated row
 * per entry, and positions the menu column with RelativeLayout rules chosen by alignMode and
 * alignSide. The constructor only stores its arguments, and onCreate builds the views from them,
 * so the menu list must be ready before the dialog is first shown. A tap on the background
 * dismisses the dialog. A tap on a row hands that entry and the dialog's title to
 * AccountMenuItemClickListener, which then dismisses the dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.uban.R;

import java.util.List;

public class AccountMenuDialog extends Dialog {

    private Context context;

    private View background;
    private LinearLayout contentLayout;

    private List<AccountMenu> menus;
    private int alignMode;
    private int alignSide;
    /**
     * Package-private so that the item click listener can pass it on together with the tapped
     * menu.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window opens and lets the window resize if the
        // keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    public AccountMenuDialog(Context context, String title, List<AccountMenu> menus, int alignMode, int alignSide) {
        super(context, R.style.dialog_transparent);
        this.context = context;
        this.menus = menus;
        this.alignMode = alignMode;
        this.alignSide = alignSide;
        this.title = title;
    }

    private void initViews() {

        setContentView(R.layout.open_menu_dialog);
        // Touches outside the window dismiss the dialog, and the background view below dismisses
        // it on its own click as well.
        setCanceledOnTouchOutside(true);
        background = findViewById(R.id.dialog_bg);
        background.setOnClickListener(new AccountMenuDismissListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.content);
        for(int i=0; i<menus.size(); i++){
            AccountMenu menu = menus.get(i);
            LinearLayout itemView = (LinearLayout) View.inflate(context, R.layout.open_menu_item, null);
            TextView itemText = (TextView) itemView.findViewById(R.id.pop_item_textView);
            View itemLine = itemView.findViewById(R.id.pop_item_line);
            // The divider under the last row is hidden. With three entries only rows 0 and 1 show
            // a line, and a single entry shows none.
            if((i+1) == menus.size()){
                itemLine.setVisibility(View.GONE);
            }
            itemText.setText(menu.getName());
            itemView.setOnClickListener(new AccountMenuItemClickListener(this,menu));
            contentLayout.addView(itemView);
        }

        // Wrap-content sizing leaves placement to the rules added below. An alignMode other than
        // 1, 2 or 3 adds no rule at all.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // 1: 居中, 2: 左右两种位置, 3: 左中右三种位置
        switch (alignMode){
            case 1:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                break;
            case 2:
                applyLeftRightAlign(layoutParams);
                break;
            case 3:
                applyThreeWayAlign(layoutParams);
                break;

        }
        contentLayout.setLayoutParams(layoutParams);

    }

    /**
     * alignSide 0 pins the menu to the parent's left edge and 1 pins it to the right; any other
     * value adds no rule.
     */
    private void applyLeftRightAlign(RelativeLayout.LayoutParams layoutParams) {
        switch (alignSide){
            case 0:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                break;
        }
    }

    /**
     * alignSide 0 is left, 1 is centred horizontally and 2 is right. For example, alignMode 3 with
     * alignSide 1 gives the same rule as alignMode 1.
     */
    private void applyThreeWayAlign(RelativeLayout.LayoutParams layoutParams) {
        switch (alignSide){
            case 0:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                break;
        }
    }

}
