/*
 * Adapter for account search results: each row shows an account's name, introduction and logo, and
 * both text fields are highlighted against the keyword. Rows are recycled through a holder stored
 * as the view's tag, so the three child views are looked up only when a row is first inflated. The
 * list and keyword are set once, in the constructor.
 */
package com.belrebex.qoffice.biz.openaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.openaccount.highlight.KeywordHighlighter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

public class OpenAccountAdapter
  extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private List<OpenAccountVo> items;
  private String keyword;
  
  public OpenAccountAdapter(Context paramContext, List<OpenAccountVo> paramList, String paramString)
  {
    context = paramContext;
    items = paramList;
    inflater = LayoutInflater.from(paramContext);
    keyword = paramString;
  }
  
  @Override
  public int getCount()
  {
    // items must be non-null, because the count is read straight from the list.
    return items.size();
  }
  
  @Override
  public OpenAccountVo getItem(int paramInt)
  {
    return (OpenAccountVo)items.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The row position serves as the id, so ids follow positions rather than accounts when the
    // list changes.
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AccountViewHolder localHolder;
    if (paramView == null)
    {
      // Inflating with a null parent means the layout root's layout_ attributes are not resolved
      // against the list.
      paramView = inflater.inflate(R.layout.add_openaccount_item, null);
      localHolder = new AccountViewHolder();
      localHolder.avatar = ((AvatarImageView)paramView.findViewById(R.id.ai_icon));
      localHolder.nameView = ((TextView)paramView.findViewById(R.id.ai_name));
      localHolder.contentView = ((TextView)paramView.findViewById(R.id.ai_content));
      paramView.setTag(localHolder);
    }
    else
    {
      localHolder = (AccountViewHolder)paramView.getTag();
    }
    OpenAccountVo localOpenAccountVo = getItem(paramInt);
    localHolder.nameView.setText(localOpenAccountVo.name);
    localHolder.contentView.setText(localOpenAccountVo.introduce);
    localHolder.avatar.setAvatar("", localOpenAccountVo.logoUrl);
    // Highlighting must come after setText, because setText replaces whatever the view showed
    // before, including a recycled row's earlier content.
    KeywordHighlighter.highlight(context, localHolder.nameView, keyword);
    KeywordHighlighter.highlight(context, localHolder.contentView, keyword);
    return paramView;
  }
  
  /**
   * Holds one row's child views, so recycled rows skip findViewById.
   */
  class AccountViewHolder
  {
    AvatarImageView avatar;
    TextView contentView;
    TextView nameView;
    
    AccountViewHolder() {}
  }
}
