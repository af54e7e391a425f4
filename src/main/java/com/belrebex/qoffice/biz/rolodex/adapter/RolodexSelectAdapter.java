/*
 * Shows cards with a checkbox for picking some of them by card id. toggleSelection adds or removes
 * a row's card id in selectedCardIds and shows a toast instead once maxSelectCount ids are held.
 * getView checks each row against that list. getSelectedInfos returns the picked cards in list
 * order. setSelectedCardIds sets the starting selection and the limit together.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class RolodexSelectAdapter extends BaseAdapter {

	private List<RolodexInfo> infos;
	private Context context;
	/**
	 * No practical limit until setSelectedCardIds sets one.
	 */
	public int maxSelectCount = Integer.MAX_VALUE;
	/**
	 * Kept apart from selectedCardIds. Within this class only toggleSelectedId changes it.
	 */
	public List<Long> selectedIds = new ArrayList<Long>();
	public List<String> selectedCardIds = new ArrayList<String>();
	private boolean hideCheckBox = false;

	public RolodexSelectAdapter(Context context, List<RolodexInfo> infos) {
		this.infos = infos;
		this.context = context;
	}

	public void updateInfos(final List<RolodexInfo> infos, ArrayList<Long> cardIds) {

		this.infos = infos;

		notifyDataSetChanged();
	}

	/**
	 * 设置checkbox不可见
	 * @param hideCheckBox
     */
	public void setHideCheckBox(boolean hideCheckBox) {
		// Read only in getView, and no refresh is triggered here, so rows already shown update on
		// the next redraw.
		this.hideCheckBox = hideCheckBox;
	}
	/**
	 * Keeps the caller's list by reference, so toggleSelection changes it in place. A null list
	 * becomes a new empty list.
	 */
	public void setSelectedCardIds(List<String> cardIds,int max) {
		maxSelectCount = max;
		if (cardIds != null && cardIds.size() >= 0) {
			selectedCardIds = cardIds;
		} else {
			selectedCardIds = new ArrayList<String>();

		}
		notifyDataSetChanged();

	}

	public List<RolodexInfo> getSelectedInfos() {
		List<RolodexInfo> rolodexInfos = new ArrayList<RolodexInfo>();
		// Scans in list order and stops once as many cards are found as there are selected ids.
		// Ids with no matching card make it scan to the end.
		for (int i = 0; i < infos.size(); i++) {
			RolodexInfo info = infos.get(i);
			String cardId = info.getCardId();
			if (selectedCardIds.contains(cardId)) {
				rolodexInfos.add(info);
				if (rolodexInfos.size() >= selectedCardIds.size()) {
					break;
				}
			} else {
				continue;
			}
		}
		return rolodexInfos;
	}

	public List<String>  getSelectedCardIds() {

		return selectedCardIds;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_rolodex_info_item, null);
		}

		CheckBox checkBox = (CheckBox) ViewHolderUtils.get(convertView, R.id.select_check_box);
		AvatarImageView headImg = (AvatarImageView) ViewHolderUtils.get(convertView, R.id.list_item_image);
		TextView tv_name = (TextView) ViewHolderUtils.get(convertView, R.id.name);
		TextView tv_content = (TextView) ViewHolderUtils.get(convertView, R.id.org);
		headImg.setAvatarUrl( infos.get(position).getName(), infos.get(position).getHeadAddress());

		RolodexInfo rolodexInfo = (RolodexInfo)getItem(position);
		// Both states are set because a recycled row may carry the previous card's check.
		if (selectedCardIds.contains(rolodexInfo.getCardId())) {
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}

		if(hideCheckBox){
			checkBox.setVisibility(View.GONE);
		}

		tv_name.setText(infos.get(position).getName());
		tv_content.setText(infos.get(position).getOrg());


		return convertView;
	}
	public void toggleSelection(int position) {
		RolodexInfo rolodexInfo = (RolodexInfo)getItem(position);
		String cardId = rolodexInfo.getCardId();
		if (selectedCardIds.contains(cardId)) {
			selectedCardIds.remove(cardId);
			notifyDataSetChanged();
		} else {
			// With max 3 and 3 ids held, nothing is added and the over_num text is shown formatted
			// with 3.
			if (selectedCardIds.size() < maxSelectCount) {
				selectedCardIds.add(cardId);
				notifyDataSetChanged();
			} else {
				ToastUtils.show(context, String.format(context.getString(R.string.over_num), maxSelectCount));
			}

		}

	}
	/**
	 * Toggles the id with no limit and no redraw.
	 */
	public void toggleSelectedId(long id) {
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		} else {
			selectedIds.add(id);
		}
	}

}
