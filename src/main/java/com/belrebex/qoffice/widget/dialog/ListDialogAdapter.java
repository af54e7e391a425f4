/*
 * Row adapter for ListDialog that accepts mixed items: plain Strings, BranchVo departments, and,
 * for anything else, OrgAndBranchVO organisations. getItemViewType sorts each item into one of
 * three types, and getView reads a display name and a numeric id according to that type. It then
 * colours the row as selected when the id equals selectedId or the name equals selectedName.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.uban.R;

import java.util.List;

public class ListDialogAdapter extends BaseListAdapter<Object>{

    private long selectedId = -1;
    private String selectedName;
    private LayoutInflater inflater;
    private Context context;

    public ListDialogAdapter(Context context, List items, String selectedName, long selectedId) {
        super(context, items);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedId = selectedId;
        this.selectedName = selectedName;
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list gives null; other positions go straight to List.get.
        if(dataList == null || dataList.size() == 0){
            return null;
        }
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so selection matching relies on the ids read inside getView, not
        // on this value.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types, one for each value getItemViewType returns: 0 String, 1 organisation, 2
        // department.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = dataList.get(position);
        if(obj instanceof String) {
            return 0;
        } else if(obj instanceof BranchVo) {
            return 2;
        } else {
            // Any object that is neither a String nor a BranchVo is treated as an OrgAndBranchVO
            // and cast to it in getView.
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if(convertView == null){
            // All three types share one row layout, so a recycled row of any type fits.
            convertView = inflater.inflate(R.layout.item_dialog_list2, null);
        }
        TextView tv = ViewHolderUtils.get(convertView, R.id.dialog_list_item_tv);
        String name = "";
        // String rows keep id -1, so they can only be matched by name.
        long id = -1;
        switch (type) {
            case 0 :
                name =(String)dataList.get(position);
                break;
            case 1 :
                OrgAndBranchVO orgAndBranchVO = (OrgAndBranchVO)dataList.get(position);
                name = orgAndBranchVO.organizationVo.name;
                id = orgAndBranchVO.organizationVo.id;
                break;
            case 2 :
                BranchVo branchVo = (BranchVo)dataList.get(position);
                name = branchVo.name;
                id = branchVo.departmentId;
                break;
        }
        tv.setText(name);
        // The default colour is set on every bind because a recycled row may still carry the
        // highlight colour.
        tv.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
        // && binds tighter than ||, so this reads as (id selected and equal) or (name non-empty
        // and equal). With selectedId 5, a BranchVo whose departmentId is 5 is highlighted, but a
        // String row is not, since its id stays -1.
        if(selectedId != -1 && selectedId == id || (!TextUtils.isEmpty(name) && name.equals(selectedName))){
            tv.setTextColor(context.getResources().getColor(R.color.s_text_link_color));
        }
        return convertView;
    }

}
