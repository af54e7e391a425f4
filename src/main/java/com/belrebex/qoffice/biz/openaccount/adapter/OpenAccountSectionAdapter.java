/*
 * Adapter for the followed-account list grouped by letter: each row shows an account's name and
 * avatar, and the first row of a letter group also shows that letter as a header. Section
 * positions come from the OpenAccountLetterList passed in. It must describe the same list in the
 * same order as items, or headers land on the wrong rows. Views are recycled through a holder
 * stored as the view's tag.
 */
package com.belrebex.qoffice.biz.openaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.openaccount.bean.OpenAccountLetterList;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

public class OpenAccountSectionAdapter
  extends BaseListAdapter<OpenAccountVo>
{
  private List<OpenAccountVo> items;
  private LayoutInflater layoutInflater;
  private OpenAccountLetterList sections;
  
  public OpenAccountSectionAdapter(Context paramContext, List<OpenAccountVo> paramList, OpenAccountLetterList paramOpenAccountLetterList)
  {
    // The list is handed to BaseListAdapter and is also kept here for getView to index.
    super(paramContext, paramList);
    items = paramList;
    sections = paramOpenAccountLetterList;
    layoutInflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SectionViewHolder localHolder;
    if (paramView == null)
    {
      localHolder = new SectionViewHolder();
      paramView = layoutInflater.inflate(R.layout.item_openaccount, null);
      localHolder.avatar = ((AvatarImageView)paramView.findViewById(R.id.is_icon));
      localHolder.nameText = ((TextView)paramView.findViewById(R.id.is_name));
      localHolder.sectionLayout = paramView.findViewById(R.id.section_layout);
      localHolder.sectionText = ((TextView)paramView.findViewById(R.id.contacts_list_item_section_tv));
      localHolder.itemView = paramView.findViewById(R.id.is_item);
      paramView.setTag(localHolder);
    }
    else
    {
      localHolder = (SectionViewHolder)paramView.getTag();
    }
    // The section header is shown only on the first item of each letter group
    int i = sections.getSectionIndexAt(paramInt);
    // A row that starts a group gets an index of 0 or more, and any other row gets a negative
    // value. Both branches set visibility, because a recycled view may still be showing an earlier
    // header.
    if (i >= 0)
    {
      // 0 is View.VISIBLE.
      localHolder.sectionLayout.setVisibility(0);
      localHolder.sectionText.setText(sections.getSectionTitle(i));
    }
    else
    {
      // 8 is View.GONE, so the hidden header takes no space in the row.
      localHolder.sectionLayout.setVisibility(8);
    }
    OpenAccountVo localOpenAccountVo = (OpenAccountVo)items.get(paramInt);
    localHolder.nameText.setText(localOpenAccountVo.name);
    localHolder.avatar.setAvatarUrl(localOpenAccountVo.name, localOpenAccountVo.logoUrl);
    return paramView;
  }
  
  class SectionViewHolder
  {
    AvatarImageView avatar;
    TextView nameText;
    View sectionLayout;
    TextView sectionText;
    View itemView;
    
    SectionViewHolder() {}
  }
}
