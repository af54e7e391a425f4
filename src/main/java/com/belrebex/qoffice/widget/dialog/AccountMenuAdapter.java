/*
 * List adapter that renders each AccountMenu entry as one text row showing its name, using the
 * dataList and context held by BaseListAdapter.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.uban.R;

import java.util.List;

public class AccountMenuAdapter extends BaseListAdapter<AccountMenu>{
    public AccountMenuAdapter(Context context, List<AccountMenu> items) {
        super(context, items);
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null instead of throwing; an out-of-range position on a
        // non-empty list still reaches List.get.
        if(dataList == null || dataList.size() == 0){
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a new row is inflated, and ViewHolderUtils finds
        // the text view on either.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dialog_list2, null);
        }
        TextView tv = ViewHolderUtils.get(convertView, R.id.dialog_list_item_tv);
        AccountMenu accountMenu = dataList.get(position);
        tv.setText(accountMenu.getName());
        return convertView;
    }
}
