/*
 * Shows saved cards as rows grouped by creation day for a PinnedHeaderListView. sectionStarts
 * records the index where each run of rows with the same 10-character createDate prefix begins.
 * getSectionForPosition and getSectionStart convert between rows and runs, and getHeaderState uses
 * them to mark the last row of each run. Rows are filled from the card's JSON content and show
 * call and message icons when the card has a phone number.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.vo.rolodex.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.cardaction.CardActionClickListener;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 名片显示的Adapter
 */
public class RolodexCardListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private List<RolodexInfo> infos;
	/**
	 * Ascending row indexes; entry k is the first row of the k-th run. The constructor and
	 * setInfos rebuild it, and it must be rebuilt whenever infos changes.
	 */
	private List<Integer> sectionStarts = new ArrayList<Integer>();
	private Activity activity;

	public RolodexCardListAdapter(Activity activity, List<RolodexInfo> infos) {
		this.infos = infos;
		this.activity = activity;
		buildSectionStarts();
	}

	/**
	 * Groups only consecutive rows, so the list should already be ordered by date. For dates A, A,
	 * B, A the starts are 0, 2, 3, and A forms two runs. Each createDate must be non-null and at
	 * least 10 characters long, or substring throws.
	 */
	public void buildSectionStarts() {
		sectionStarts.clear();

		// A 10-character prefix never equals the empty string, so row 0 always opens the first
		// section.
		String prevSection = "";
		for (int i = 0; i < infos.size(); i++) {
			RolodexInfo contact = infos.get(i);
			String cursection = contact.getCreateDate().substring(0, 10);

			if (prevSection.equals(cursection)) {
				continue;
			} else {

				sectionStarts.add(i);
				prevSection = cursection;
				continue;
			}

		}
	}

	public void setInfos(List<RolodexInfo> infos) {
		this.infos = infos;
		buildSectionStarts();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
        	convertView = View.inflate(activity, R.layout.card_list_item, null);
        }
		RolodexInfo info = infos.get(position);
		RelativeLayout view = (RelativeLayout) convertView.findViewById(R.id.view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Sets the right margin to the left margin minus 5 dp, converted for the screen by dpToPx.
		// It is computed from leftMargin each time, so binding the same recycled row again gives
		// the same result instead of piling up.
		layoutParams.rightMargin = layoutParams.leftMargin- RolodexHelper.dpToPx(activity, 5);
		view.setLayoutParams(layoutParams);
		TextView name  = (TextView) convertView.findViewById(R.id.name);
		TextView post  = (TextView) convertView.findViewById(R.id.post);
		TextView orgname  = (TextView) convertView.findViewById(R.id.orgname);
		TextView time  = (TextView) convertView.findViewById(R.id.time);
		FontIcon mobile =  (FontIcon) convertView.findViewById(R.id.img_mobile);
		FontIcon msn =  (FontIcon)  convertView.findViewById(R.id.img_msn);
		View color = convertView.findViewById(R.id.cli_colorbar);
		// Colour bar cycles through five entries of coloraray by position, e.g. position 12 uses
		// index 2.
		color.setBackgroundColor(activity.getResources().getIntArray(R.array.coloraray)[position % 5]);
		// Resets all text so a recycled row shows none of a previous card's fields.
		name.setText("");
		post.setText("");
		orgname.setText("");
		time.setText("");
		String content = info.getContent();
		String timeCreate = info.getCreateDate();
		if(timeCreate != null &&timeCreate.length() >10 ){
			timeCreate = timeCreate.substring(0, 10);
		}
		time.setText(timeCreate);
		if (!StringUtils.isEmpty(content)) {
			try {
				String text = RolodexHelper.getJsonString(content, "name");
				// Unlike the search adapter, the name is passed through shortenName before it is
				// shown.
				name.setText(RolodexHelper.shortenName(text));

				// 获得第一个电话
				List<RolodexItemVo> rolodexItemVos = RolodexHelper.parseJsonItems(content, "phone");
				if (rolodexItemVos != null && rolodexItemVos.size() > 0) {
					// The phone stored on the card here is read back below to decide whether the
					// icons appear.
					info.setPhoneNum(rolodexItemVos.get(0).getValue());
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
		// Both icons share the listener instance from getInstance, so each icon's tag is the only
		// thing that sets it apart: a "dialog*" prefix on mobile and the bare number on msn.
		if (!StringUtils.isEmpty(info.getPhoneNum())) {
			mobile.setVisibility(View.VISIBLE);
			msn.setVisibility(View.VISIBLE);
			mobile.setTag("dialog*" + info.getPhoneNum());
			mobile.setOnClickListener(CardActionClickListener.getInstance(activity));
			msn.setTag(info.getPhoneNum());
			msn.setOnClickListener(CardActionClickListener.getInstance(activity));

		} else {
			mobile.setVisibility(View.GONE);
			msn.setVisibility(View.GONE);
		}

		
		return convertView;
	}


	/**
	 * Values returned by getHeaderState: position out of range, ordinary row, and last row before
	 * the next section starts.
	 */
	public static final int TYPE_INVALID = 0;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_SECTION_LAST = 2;

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * An exact hit returns that section. A miss returns -(insertionPoint)-1, so -section-2 gives
	 * the section that holds the row. With starts [0,3,7], position 5 gives -3, and 3-2 = 1.
	 */
	public int getSectionForPosition(int position) {
		int section;
		if (position < 0 || position >= getCount()) {
			section = -1;
		} else {
			section = Arrays
					.binarySearch(sectionStarts.toArray(), position);

			if (section < 0)
				section = -section - 2;
		}

		return section;
	}

	@Override
	public int getHeaderState(int position) {
		int headerState;
		if (position < 0 || position >= getCount()) {
			headerState = TYPE_INVALID;
		} else {

			// For the last section the next start is -1, so its final row counts as TYPE_ITEM.
			// With starts [0,3,7], position 6 is in section 1, the next start is 7, and 6 == 7-1
			// gives TYPE_SECTION_LAST.
			int nextSectionPosition = getSectionStart(getSectionForPosition(position) + 1);

			if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
				// Last item in section.
				headerState = TYPE_SECTION_LAST;
			} else {
				headerState = TYPE_ITEM;
			}
		}
		return headerState;
	}

	/**
	 * Returns -1 for a section index outside sectionStarts.
	 */
	public int getSectionStart(int section) {
		int res;
		if (section < 0 || section >= sectionStarts.size()) {
			res = -1;
		} else {
			res = sectionStarts.get(section);
		}

		return res;
	}

}
