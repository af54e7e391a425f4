/*
 * Lists rolodex cards, or contact search results that wrap a card, as card_list_item rows, and
 * sends a row tap to the SearchAction given to the constructor. Each row is filled from the card's
 * JSON content: the name as stored, the first phone, and the first org and title found among the
 * company items. setItems and setItemsWithKeyword swap in a new list and refresh the view. The
 * phone icons stay hidden on every row.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.belrebex.qoffice.biz.rolodex.model.CardFilter;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 名片查找显示
 */
public class RolodexCardAdapter extends BaseAdapter implements AbsListView.OnScrollListener,PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Raw list because it may hold RolodexInfo or ContactSearchResult entries. getView handles
	 * only those two types.
	 */
	private List items;
	private Context context;
	private String keyword = "";
	/**
	 * Package-visible so RolodexCardClickListener can call it when a row is tapped.
	 */
	RolodexSelectFragment.SearchAction listener;
	private boolean clickable = false;
	public RolodexCardAdapter(Context context,List<RolodexInfo> items, RolodexSelectFragment.SearchAction searchAction,boolean enableClick) {
		this.items = items;
		this.context = context;
		this.clickable = enableClick;
		this.listener =searchAction;
	}
	 
	/**
	 * Keeps the caller's list by reference, then redraws.
	 */
	public void setItems(List items){
		this.items = items;
		notifyDataSetChanged();
	}
	public void setItemsWithKeyword(List items,String keyword){
		this.items = items;
		this.keyword  = keyword;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// items must be non-null; a null list throws here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, so every field below is reset before it is
		// filled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
		}
		Object object = getItem(position);
		RolodexInfo contactsInfo = null;
		// A null item, or one of another type, leaves contactsInfo null, and the row is returned
		// without being refilled.
		if(object != null){
			if(object instanceof  RolodexInfo){
				contactsInfo = (RolodexInfo)object;
			}else if(object instanceof ContactSearchResult){
				// ContactSearchResult carries the card inside its card filter.
				contactsInfo = ((ContactSearchResult) object).card.getInfo();
				CardFilter filter = ((ContactSearchResult) object).card;
			}
			
			if(contactsInfo !=null){
				TextView name  = (TextView) convertView.findViewById(R.id.name);
				TextView post  = (TextView) convertView.findViewById(R.id.post);
				TextView orgname  = (TextView) convertView.findViewById(R.id.orgname);
				TextView time  = (TextView) convertView.findViewById(R.id.time);
				FontIcon mobile =  (FontIcon) convertView.findViewById(R.id.img_mobile);
				FontIcon msn =  (FontIcon)  convertView.findViewById(R.id.img_msn);
				View color = convertView.findViewById(R.id.cli_colorbar);
				// Cycles through the first five colours of coloraray by position, e.g. position 7
				// uses index 2. The array needs at least five entries.
				color.setBackgroundColor(context.getResources().getIntArray(R.array.coloraray)[position % 5]);
				// Clears old text first, because a recycled row would otherwise keep a previous
				// card's values for any field this card lacks.
				name.setText("");
				post.setText("");
				orgname.setText("");
				time.setText("");
				String content = contactsInfo.getContent();
				String timeCreate = contactsInfo.getCreateDate();
				// Keeps only the first 10 characters of the create date. Null or shorter values
				// are shown as they are.
				if(timeCreate != null &&timeCreate.length() >10 ){
					timeCreate = timeCreate.substring(0, 10);
				}
				time.setText(timeCreate);
				if (!StringUtils.isEmpty(content)) {
					try {
						String text = RolodexHelper.getJsonString(content, "name");
						// Shows the raw name, without shortenName.
						name.setText(text);
						// Stores the first phone value on the card itself. Later readers of
						// getPhoneNum see it.
						List<RolodexItemVo> rolodexItemVos = RolodexHelper.parseJsonItems(content, "phone");
						if(rolodexItemVos != null &&rolodexItemVos.size() > 0){
							contactsInfo.setPhoneNum(rolodexItemVos.get(0).getValue());
						}

						rolodexItemVos = RolodexHelper.parseJsonItems(content, "company");
						if (rolodexItemVos != null && rolodexItemVos.size() > 0) {
							for (int i = 0; i < rolodexItemVos.size(); i++) {
								String key =	rolodexItemVos.get(i).getKey();
								String value =	rolodexItemVos.get(i).getValue();
								// The empty-text checks keep the first org and the first title, so
								// later company items cannot overwrite them.
								if(key.equals("org") && orgname.getText().length() ==0) {
									orgname.setText(value);
								}
								if(key.equals("title") && post.getText().length() ==0) {
									post.setText(value);

								}
								// Stops scanning once both fields hold text.
								if(orgname.getText().length() >0 && post.getText().length() >0){
									break;
								}
							}
						}

					} catch (Exception e) {
						// A parse failure keeps whatever fields were already set, and the row is
						// still returned.
						e.printStackTrace();
					}

				}
				mobile.setVisibility(View.GONE);
				msn.setVisibility(View.GONE);
				// A new listener is made on each bind so that a recycled row sends taps for the
				// card it now shows.
				convertView.setOnClickListener(new RolodexCardClickListener(this, contactsInfo));
			}
		}
		 
		return convertView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Asks the pinned-header list to redraw its header for the first visible row. Any
		// exception it throws is ignored.
		if (view instanceof PinnedHeaderListView) {
			try {
				((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
			} catch (Exception e) {
				return;
			}
		}
		
	}

	@Override
	public int getHeaderState(int position) {
        // Returns 0 for positions out of range and 1 otherwise. It never reports a section's last
        // row.
        if (position < 0 || position >= getCount()) {
            return 0;
        } 
        return 1;
	}
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {

    }

}
