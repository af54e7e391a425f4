/*
 * Lists cards in sections for a PinnedHeaderListView with a section index. buildSections groups by
 * the first letter of the name, puts everything else under "#", and sorts the section names.
 * buildDateSections groups by creation day in order of first appearance. Both fill sectionNames,
 * sectionContacts, sectionPositions and sectionIndexMap together. getItem reads rows through these
 * structures rather than from contacts, so rows come out section by section.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.cardaction.CardActionClickListener;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.framework.service.rolodex.impl.RolodexManger;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名片显示的Adapter
 */
public class RolodexSectionedAdapter extends BaseAdapter implements AbsListView.OnScrollListener ,SectionIndexer,PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Source list. Only its size is read directly when drawing, so row order follows the sections,
	 * not this list.
	 */
	private List<RolodexInfo> contacts;
	private List<String> sectionNames = new ArrayList<String>();
	/**
	 * Section name mapped to the cards in that section, in the order they appear in contacts.
	 */
	private Map<String , List<RolodexInfo> > sectionContacts = new  HashMap<String, List<RolodexInfo>>();
	/**
	 * First row index of each section, in step with sectionNames. Binary search in
	 * getSectionForPosition needs it ascending.
	 */
	private List<Integer> sectionPositions = new ArrayList<Integer>();
	/**
	 * Same offsets keyed by section name, e.g. for jumping to a letter.
	 */
	private Map<String, Integer> sectionIndexMap = new HashMap<String, Integer>();
	private RolodexManger cardManager = RolodexManger.getInstance();
	/**
	 * Returns the live map, so a caller's reference sees each later rebuild.
	 */
	public Map<String, Integer> getSectionIndexMap() {
		return sectionIndexMap;
	}

	public List<String> getSectionNames() {
		return sectionNames;
	}

	private Activity activity;
	/**
	 * A first letter that does not match this pattern sends the card to the "#" section.
	 */
	private static final String LETTER_INITIAL_PATTERN = "^[a-z,A-Z].*$";
	public RolodexSectionedAdapter(Activity activity, List<RolodexInfo> contacts) {
		this.contacts = contacts;
		this.activity = activity;
		buildSections();
	}

	/**
	 * Clears and refills all four structures from contacts, grouping by getFirstLetter of each
	 * name.
	 */
	public void buildSections() {
		sectionIndexMap.clear();
		sectionContacts.clear();
		sectionNames.clear() ;
		sectionPositions.clear();
		for (RolodexInfo contact : contacts) {
			String name = contact.getName();
			// Stays "#" when getFirstLetter throws.
			String cursection = "#";
			try {
				cursection= 	RolodexHelper.getFirstLetter(name);
			}catch(Exception e) {

			}

			if(cursection.matches(LETTER_INITIAL_PATTERN)){
				// Section names are compared exactly, so "a" and "A" would form separate sections.
				if(sectionNames.contains(cursection)) {
					sectionContacts.get(cursection).add(contact);
				}else {
					sectionNames.add(cursection);
					List<RolodexInfo> items = new ArrayList<RolodexInfo>();
					items.add(contact);
					sectionContacts.put(cursection, items);
				}

			}else{
				if(sectionNames.contains("#")) {
					sectionContacts.get("#").add(contact);
				}else {
					sectionNames.add("#");
					List<RolodexInfo> items = new ArrayList<RolodexInfo>();
					items.add(contact);
					sectionContacts.put("#", items);
				}
			}

		}
		// Natural String order puts "#" before letters and upper case before lower. For sections
		// B(2), #(1), A(3) the order becomes #, A, B with positions 0, 1, 4.
		Collections.sort(sectionNames);
		int pos =0;
		for(int i=0;i<sectionNames.size();i++){
			sectionIndexMap.put(sectionNames.get(i), pos);
			sectionPositions.add(pos);
			pos += sectionContacts.get( sectionNames.get(i)).size();
		}

	}


	/**
	 * Rebuilds all four structures from contacts, with one section per 10-character createDate
	 * prefix, in the order each prefix first appears in contacts. Every createDate must be
	 * non-null and at least 10 characters long.
	 */
	public void buildDateSections() {
		sectionIndexMap.clear();
		sectionContacts.clear();
		sectionNames.clear();
		sectionPositions.clear();

		for (int i = 0; i < contacts.size(); i++) {
			RolodexInfo contact = contacts.get(i);
			String cursection = contact.getCreateDate().substring(0, 10);

			if (sectionNames.contains(cursection)) {
				sectionContacts.get(cursection).add(contact);
			} else {
				sectionNames.add(cursection);
				List<RolodexInfo> items = new ArrayList<RolodexInfo>();
				items.add(contact);
				sectionContacts.put(cursection, items);
			}

		}
		int pos = 0;
		for (int i = 0; i < sectionNames.size(); i++) {
			sectionIndexMap.put(sectionNames.get(i), pos);
			sectionPositions.add(pos);
			pos += sectionContacts.get(sectionNames.get(i)).size();
		}
	}
	/**
	 * Always regroups by letter, even if buildDateSections was used before.
	 */
	public void setContacts(List<RolodexInfo> contacts) {
		this.contacts = contacts;
		buildSections();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Every contact lands in exactly one section, so this count matches the sum of the section
		// sizes.
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		RolodexInfo rolodexInfo = null;
		try {
			// Finds the section and then the offset inside it. With positions 0, 1, 4 and sections
			// #, A, B, position 5 gives section B and index 5-4 = 1.
			int section  = getSectionForPosition(position);
			rolodexInfo = sectionContacts.get(sectionNames.get(section)).get(position - getPositionForSection(section)) ;
		}catch (Exception e) {
			int section  = getSectionForPosition(position);
			com.lidroid.xutils.util.LogUtils.e("getItem:"+position+",section:"+section+",mMap:"+sectionContacts+",mSections:"+sectionNames);
		}
		

		return rolodexInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
        	convertView = LayoutInflater.from(activity).inflate(R.layout.card_list_item, null);
        }

		RolodexInfo contactsInfo = (RolodexInfo) getItem(position);
		// A row that cannot be resolved is returned unfilled.
		if (contactsInfo == null) {
			return convertView;
		}
		TextView name  = (TextView) convertView.findViewById(R.id.name);
		TextView post  = (TextView) convertView.findViewById(R.id.post);
		TextView orgname  = (TextView) convertView.findViewById(R.id.orgname);
		TextView time  = (TextView) convertView.findViewById(R.id.time);
		FontIcon mobile =  (FontIcon) convertView.findViewById(R.id.img_mobile);
		FontIcon msn =  (FontIcon)  convertView.findViewById(R.id.img_msn);
		View color = convertView.findViewById(R.id.cli_colorbar);
		// Colour cycles through five entries of coloraray by position.
		color.setBackgroundColor(activity.getResources().getIntArray(R.array.coloraray)[position % 5]);
		// Resets text because the row may be recycled from another card.
		name.setText("");
		post.setText("");
		orgname.setText("");
		time.setText("");
		String content = contactsInfo.getContent();
		String timeCreate = contactsInfo.getCreateDate();
		if(timeCreate != null &&timeCreate.length() >10 ){
			timeCreate = timeCreate.substring(0, 10);
		}
		time.setText(timeCreate);
		if (!StringUtils.isEmpty(content)) {
			try {
				String text = RolodexHelper.getJsonString(content, "name");

				name.setText( RolodexHelper.shortenName(text));

				// 获得第一个电话
				List<RolodexItemVo> rolodexItemVos = RolodexHelper.parseJsonItems(content, "phone");
				if (rolodexItemVos != null && rolodexItemVos.size() > 0) {
					// Stores the first phone on the card. It is read below to decide whether the
					// icons show.
					contactsInfo.setPhoneNum(rolodexItemVos.get(0).getValue());
				}
				rolodexItemVos = RolodexHelper.parseJsonItems(content, "company");
				if (rolodexItemVos != null && rolodexItemVos.size() > 0) {
					for (int i = 0; i < rolodexItemVos.size(); i++) {
						String key =	rolodexItemVos.get(i).getKey();
						String value =	rolodexItemVos.get(i).getValue();
						if(key.equals("org") && orgname.getText().length() ==0) {
							orgname.setText(value);
						}
						if(key.equals("title") && post.getText().length() ==0) {
							post.setText(value);
						}
						if(orgname.getText().length() >0 && post.getText().length() >0){
							break;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Both icons share one CardActionClickListener instance. The mobile tag carries a
		// "dialog*" prefix and the msn tag the bare number.
		if (!StringUtils.isEmpty(contactsInfo.getPhoneNum())) {
			mobile.setVisibility(View.VISIBLE);
			msn.setVisibility(View.VISIBLE);
			mobile.setTag("dialog*" + contactsInfo.getPhoneNum());
			mobile.setOnClickListener(CardActionClickListener.getInstance(activity));
			msn.setTag( contactsInfo.getPhoneNum());
			msn.setOnClickListener(CardActionClickListener.getInstance(activity));
		} else {
			mobile.setVisibility(View.GONE);
			msn.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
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
        if (position < 0 || position >= getCount()) {
            return 0;
        }
         
	        // Returns 2 when the row is the last one before the next section starts. The final
	        // section has no next start (-1), so its rows return 1.
	        int section = getSectionForPosition(position) +1;
	        int nextSectionPosition = getPositionForSection(section);
	        if (nextSectionPosition != -1 && position == nextSectionPosition-1) {
	            return 2;
	        } else {
	        	 
	            return 1;
	        }
	}

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {
    	String name  = ((RolodexInfo)getItem(position)).getName();
    	cardManager.findByName(name);
    	String cursection = "#";
		try {
			cursection= 	RolodexHelper.getFirstLetter(name);
		}catch(Exception e) {

		}

		if(cursection.matches(LETTER_INITIAL_PATTERN)){
		}
    }
	@Override
	public Object[] getSections() {
		// Section names in their current order, matching getPositionForSection indexes.
		return sectionNames.toArray();
	}
	@Override
	public int getPositionForSection(int section) {
		 int res;
	        // Returns -1 for an unknown section index.
	        if (section < 0 || section >= sectionPositions.size()) {
	            res = -1;
	        } else {
	            res = sectionPositions.get(section);
	        }

	        return res;
	}
	@Override
	public int getSectionForPosition(int position) {
		 int section;
	        if (position < 0 || position >= getCount()) {
	            section = -1;
	        } else {
	            // On a miss, -section-2 turns the insertion point into the section that holds the
	            // row. With positions [0,1,4], position 3 gives -3 and then 1.
	            section = Arrays.binarySearch(sectionPositions.toArray(), position);

	            if (section < 0)
	                section = -section - 2;
	        }

	        return section;
	}

 
 
}
