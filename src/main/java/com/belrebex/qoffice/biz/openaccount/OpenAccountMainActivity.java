/*
 * Lists the followed open accounts with a letter index bar and a link to the add screen. The list
 * is reloaded on every onResume, so it refreshes after returning from the add screen. loadAccounts
 * shows a loading state and reads the accounts from local storage through AccountListCallback.
 * showAccounts draws the accounts field: a null or empty list gets the empty view and a hidden
 * letter bar. Otherwise the list is sorted and indexed by OpenAccountLetterList, and that one
 * indexer is shared by the adapter and the letter bar.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.openaccount.impl.OpenAccountManager;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.listener.ContactsListListener;
import com.belrebex.qoffice.biz.openaccount.adapter.OpenAccountSectionAdapter;
import com.belrebex.qoffice.biz.openaccount.bean.OpenAccountIndexItem;
import com.belrebex.qoffice.biz.openaccount.bean.OpenAccountLetterList;
import com.belrebex.qoffice.widget.CommonEmptyView;
import com.belrebex.qoffice.widget.letter.LetterView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenAccountMainActivity extends BaseActivity implements ContactsListListener {
	private View rightButton;
	private View backButton;

	private LinearLayout emptyLayout;
	private CommonEmptyView emptyView;
	private LetterView letterView;

	/**
	 * Package-private, like accounts, adapter and indexer, so the helper listener and callback
	 * classes in this package can reach them.
	 */
	ListView listView;
	OpenAccountSectionAdapter adapter;

	List<OpenAccountVo> accounts;

	private OpenAccountManager accountManager;
	OpenAccountLetterList indexer;

	public static void start(Context context) {
		context.startActivity(new Intent(context, OpenAccountMainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openaccountmain);
		accountManager = (OpenAccountManager) ServiceManager.getInstance().getOpenAccountManager();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAccounts();
	}

	@SuppressLint("WrongViewCast")
	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		emptyView = (CommonEmptyView) emptyLayout.findViewById(R.id.no_record_emptyview);
		emptyView.setTipsIcon(R.string.icon_font_fuwuhao);
		emptyView.setTipsDesc(R.string.accountempty_aa);
		emptyView.setTipsTitle(R.string.accountempty_a);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.asm_listview);
		rightButton = findViewById(R.id.right);
		rightButton.setOnClickListener(this);
		letterView = (LetterView) findViewById(R.id.as_index);
	}

	private void loadAccounts() {
		// Runs on every resume, so the item listener is replaced each time.
		listView.setFastScrollEnabled(true);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new MainItemClickListener(this));
		showLoading();
		accountManager.getFromLocal(new AccountListCallback(this, this));
	}

	final void showAccounts() {
		if (accounts == null || accounts.size() == 0) {
			listView.setEmptyView(emptyLayout);
			// A null adapter clears the rows from an earlier load, which lets the empty view show.
			listView.setAdapter(null);
			letterView.setVisibility(View.GONE);
		} else {
			letterView.setVisibility(View.VISIBLE);
			// Sorts the accounts list in place; the indexer is built afterwards so the adapter and
			// the letter bar both see the sorted order.
			Collections.sort(accounts, new UpdateTimeComparator(this));
			indexer = new OpenAccountLetterList(accounts);
			adapter = new OpenAccountSectionAdapter(this, accounts, indexer);
			listView.setAdapter(adapter);
			letterView.setLetterIndex(indexer);
			letterView.attachListView(listView, null);
			letterView.setOnTouchingLetterChangedListener(new OpenAccountLetterListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			AddOpenAccountActivity.start(OpenAccountMainActivity.this);
			com.umeng.analytics.MobclickAgent.onEvent(OpenAccountMainActivity.this, "serviceaccount_followlist_add_click");
			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Required by ContactsListListener and has no effect here, as with onContactMenuClick.
	 */
	@Override
	public void onContactItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	public void onContactMenuClick(Dialog dialog, int selectedId, int checkId) {

	}

	/**
	 * Sets each item's section index to the first character of its sort key
	 * and collects the distinct section indexes in order of appearance.
	 *
	 * @param items the list items
	 * @return the distinct section indexes
	 */
	private String[] buildSectionIndexes(List<OpenAccountIndexItem> items) {
		// 26 is only the starting capacity; the list grows if more distinct first characters
		// appear.
		List<String> sectionList = new ArrayList<String>(26); // only used to check for unique sections!
		for (OpenAccountIndexItem item : items) {
			// A sort key "Beta" gives section "B". The match is case-sensitive, so "b" and "B"
			// become separate sections, and an empty key throws StringIndexOutOfBoundsException.
			item.setSectionIndex(item.getItemSortKey().substring(0, 1));
			if (!sectionList.contains(item.getSectionIndex())) {
				sectionList.add(item.getSectionIndex());
			}
		}
		return sectionList.toArray(new String[sectionList.size()]);
	}

}
