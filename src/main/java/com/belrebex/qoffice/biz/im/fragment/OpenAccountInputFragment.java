/*
 * Input bar variant for an account chat that can show a row of account menu buttons in place of
 * the normal input controls. Two panes share the bar, a menu pane and an input pane, and two
 * switch views toggle between them. updateMenuVisibility picks the starting pane from whether
 * menus is non-empty. renderMenus builds one equal-width button per menu, and each button
 * dispatches through SubMenuClickListener. The theme methods are overridden to do nothing.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.uban.R;

import java.util.List;

public class OpenAccountInputFragment extends InputFragment {
    String accountName;

    /**
     * SubMenuClickListener reads this list by index at click time, so replace it through setMenus
     * to keep the rendered buttons and their indexes aligned.
     */
    List<AccountMenu> menus;

    private LinearLayout menuContainer;

    private View bottomOpenAccountView;
    private View bottomContainer2;
    private View switch2View;
    private View divider;

    public static OpenAccountInputFragment newInstance(String accountName, List<AccountMenu> menus, InputFragment.InputCallback listener) {
        OpenAccountInputFragment fragment = new OpenAccountInputFragment();
        fragment.listener = listener;
        fragment.menus = menus;
        fragment.accountName = accountName;
        return fragment;
    }

    /**
     * Needs createContentView to have run, because updateMenuVisibility dereferences the bound
     * views.
     */
    public void setMenus(List<AccountMenu> menus) {
        this.menus = menus;
        updateMenuVisibility();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View inputView = inflater.inflate(R.layout.chat_input_openaccount, null);

        bindViews(inputView);

        inputView.findViewById(R.id.openaccount_switch1).setOnClickListener(this);
        switch2View = inputView.findViewById(R.id.openaccount_switch2);
        switch2View.setOnClickListener(this);
        divider = inputView.findViewById(R.id.openaccount_divide);

        bottomOpenAccountView = inputView.findViewById(R.id.bottom_openaccount);
        // Uses the same id as the parent's private bottomContainer, looked up again into this
        // class's own field.
        bottomContainer2 = inputView.findViewById(R.id.bottomContainer);

        menuContainer = (LinearLayout) inputView.findViewById(R.id.openaccount_menu);
        updateMenuVisibility();

        return inputView;
    }

    private void updateMenuVisibility() {
        // Null and empty lists are treated alike: the second switch and the divider are hidden and
        // the plain input pane is shown.
        if (menus != null && menus.size() != 0) {
            switch2View.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomOpenAccountView.setVisibility(View.VISIBLE);
            bottomContainer2.setVisibility(View.GONE);
            renderMenus();
        } else {
            bottomOpenAccountView.setVisibility(View.GONE);
            bottomContainer2.setVisibility(View.VISIBLE);
            switch2View.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void renderMenus() {
        // Clearing first stops repeated calls from setMenus from stacking duplicate buttons.
        menuContainer.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            LinearLayout view = (LinearLayout) View.inflate(getActivity(), R.layout.buttom_textview, null);
            TextView bt_text = (TextView) view.findViewById(R.id.bt_text);
            View iconView = view.findViewById(R.id.menu_icon);

            AccountMenu menu = menus.get(i);
            List<AccountMenu> subMenus = menu.getSubMenuList();
            if (subMenus == null || subMenus.size() == 0) {
                iconView.setVisibility(View.GONE);
            }
            bt_text.setText(menu.getName());

            // Width 0 with weight 1 and height -1 (match parent) splits the row evenly; with three
            // menus, each button takes one third.
            menuContainer.addView(view, new LinearLayout.LayoutParams(0, -1, 1.0F));
            // SubMenuClickListener uses this index tag to find the menu again.
            view.setTag(i);
            view.setOnClickListener(new SubMenuClickListener(this, subMenus));
        }
    }

    @Override
    public void applySecurityTheme() {
    }

    @Override
    public void applyRedTheme(boolean removeTopline) {
    }

    @Override
    public void applyNormalTheme(boolean removeTopline) {
    }

    @Override
    public void onClick(View v) {
        // The parent handles the send button; the switch below covers only the two pane toggles.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.openaccount_switch1:
                bottomOpenAccountView.setVisibility(View.GONE);
                bottomContainer2.setVisibility(View.VISIBLE);
                break;
            case R.id.openaccount_switch2:
                bottomOpenAccountView.setVisibility(View.VISIBLE);
                bottomContainer2.setVisibility(View.GONE);
                // Only switching to the menu pane notifies the host.
                listener.onAccountTabSelected();
                break;
        }
    }
}
