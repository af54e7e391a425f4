/*
 * Main card-rolodex screen: it shows the stored cards either as a plain list or as a
 * letter-sectioned list with a side letter index, and it offers search, a sort choice, photo
 * import, camera scanning and manual entry. onCreate registers on the EventBus, builds the views
 * and managers in checkGestureLock and then asks the rolodex service for all cards with "1" and
 * with "2"; each answer calls refreshView, which runs RolodexMainRefreshTask on the UI thread.
 * Database queries are answered by callback objects that are handed this activity.
 * RolodexRefreshEvent types decide whether to reload the card list, requery the upload list, or
 * both. A context-menu delete resolves the pressed row against the adapter for the saved list type
 * and asks the service to remove that card.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.event.RolodexRefreshEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexCardListAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexSectionedAdapter;
import com.belrebex.qoffice.biz.rolodex.cardaction.CardActionClickListener;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.RolodexLetterAdapter;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.widget.StandardEmptyView;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.letter.LetterSectionList;
import com.belrebex.qoffice.widget.letter.LetterView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RolodexMainActivity extends BaseActivity {
	/**
	 * Starts the screen with a plain intent that carries no extras.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, RolodexMainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CardActionClickListener.clearInstance();
		// Registration here is paired with unregister in onDestroy; while registered,
		// onEventMainThread receives RolodexRefreshEvent.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_rolodex_main);
		initBackButton();
		// Must come before logTopActivity, because checkGestureLock assigns rolodexManager, which
		// logTopActivity uses for the "1" request; in the reverse order that call would hit a null
		// field.
		checkGestureLock();
		logTopActivity();
	}

	public void logTopActivity() {
		rolodexManager.asyncGetAllCard("1",
				new CardsLoadCallback(this, this));
		// Same request with "2" (the saved cards); its result also triggers refreshView.
		ServiceManager.getInstance().getRolodexManager().asyncGetAllCard("2",
				new CardsLoadCallback(this, this));
	}

	PinnedHeaderListView listView;
	RolodexCardListAdapter listAdapter;
	RolodexSectionedAdapter letterAdapter;
	TextView listTypeText;
	ImageView dotImage;
	RelativeLayout listLayout;

	private LetterView letterView;
	LetterSectionList letterIndexer;
	private StandardEmptyView emptyView;

	/**
	 * Preference key for the selected list type. The stored value also indexes sortItems, so
	 * TYPE_LIST (0) matches the date entry and TYPE_LETTER (1) matches the pinyin entry.
	 */
	public static final String LIST_TYPE_KEY = "Rolodex_list_type";

	public static final int TYPE_LIST = 0;
	public static final int TYPE_LETTER = 1;

	/**
	 * Starts out as a new empty list in checkGestureLock; setListType hands this list to whichever
	 * adapter it shows.
	 */
	List<RolodexInfo> rolodexList;
	private IRolodexManager rolodexManager;
	DbRolodexManager dbRolodexManager;

	TextView selectText;
	/**
	 * Request code for the camera screen; its result is read in onActivityResult under the "urls"
	 * extra.
	 */
	private final int REQUEST_CODE_SCAN = 0x00005b;

	Dialog sortDialog = null;
	/**
	 * The order of the entries matters, because showSortDialog uses the stored list type as the
	 * index of the highlighted item.
	 */
	private List<String> sortItems = new ArrayList<String>();

	/**
	 * Builds the screen state: the sort labels, the service and database managers, the first list
	 * query, the view lookups, the empty view and the click listeners. It ends with a query of the
	 * upload list.
	 */
	public void checkGestureLock() {
		rolodexList = new ArrayList<RolodexInfo>();
		sortItems.add(getString(R.string.card_list_sort_date));
		sortItems.add(getString(R.string.card_list_sort_pinyin));
		rolodexManager = ServiceManager.getInstance().getRolodexManager();
		dbRolodexManager = DatabaseManager.getInstance().getDbRolodexManager();
		dbRolodexManager.queryRolodexList(new RolodexListCallback(this));
		selectText = (TextView) findViewById(R.id.selecttext);
		listLayout = (RelativeLayout) findViewById(R.id.list_layout);
		listLayout.setOnClickListener(this);
		listTypeText = (TextView) findViewById(R.id.tv_list);
		dotImage = (ImageView) findViewById(R.id.rolodex_dot);
		listView = (PinnedHeaderListView) findViewById(R.id.card_list);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Leaves 56 dp free below the empty view; the same params are applied again further down.
		params.bottomMargin = RolodexHelper.dpToPx(this, 56);
		registerForContextMenu(listView);
		emptyView = new StandardEmptyView(this);
		emptyView.setLayoutParams(params);
		emptyView.setImageRes(R.drawable.rolodex_empty);
		selectText.setVisibility(View.GONE);
		emptyView.setMainButtonVisibility(View.GONE);
		emptyView.setHelpButtonLyVisibility(View.GONE);
		emptyView.setTitle(R.string.scan);
		emptyView.setSubTitle(R.string.rolodex_empty_subtitle);
		emptyView.setVisibility(View.GONE);
		emptyView.setLayoutParams(params);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		letterView = (LetterView) findViewById(R.id.citys_bladeview);

		findViewById(R.id.img_search).setOnClickListener(this);
		findViewById(R.id.changeListSort).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rela_rolodex_import_photos))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rela_rolodex_camera_scanning))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rela_rolodex_manual_input))
				.setOnClickListener(this);

		listView.setOnItemClickListener(new RolodexItemClickListener(this));
		checkGestureOnStop();
	}

	/**
	 * Any exception thrown while starting the query is discarded, so the list currently shown
	 * stays as it is.
	 */
	final void reloadRolodexList() {
		try {
			dbRolodexManager.queryRolodexList(new RolodexRefreshCallback(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Because the task runs through runOnUiThread, callbacks on any thread can call this method.
	 */
	final void refreshView() {
		runOnUiThread(new RolodexMainRefreshTask(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu is offered for the list registered in checkGestureLock.
		getMenuInflater().inflate(R.menu.delete_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_delete:
			com.umeng.analytics.MobclickAgent.onEvent(this, "namecard_list_carddelete");
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// info.position is resolved against the adapter that matches the saved list type; any
			// other stored value leaves postion null, and then nothing is removed.
			int listType = AppPrefs.getInstance().getInt(LIST_TYPE_KEY);
			RolodexInfo postion = null;
			switch (listType) {
			case TYPE_LIST:
				postion = (RolodexInfo) listAdapter.getItem(info.position);
				break;

			case TYPE_LETTER:
				postion = (RolodexInfo) letterAdapter.getItem(info.position);
				break;
			}
			if (postion != null) {
				com.lidroid.xutils.util.LogUtils.d("name:" + postion.getName() + ",org:" + postion.getOrg()
						+ ",postion:" + info.position);
				// The record is passed to RolodexDeleteCallback together with the remote removal
				// request.
				rolodexManager.removeCard(postion.getCardId(),
						new RolodexDeleteCallback(this, this, postion));
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Event types: 0 reloads the card list and requeries the upload list, 1 only reloads the card
	 * list, 2 only requeries the upload list, and other types are ignored.
	 */
	public void onEventMainThread(RolodexRefreshEvent event) {
		com.lidroid.xutils.util.LogUtils.d("RolodexConstant.ROLODEX_EVENT:" + event.getType());
		switch (event.getType()) {
		case 0:// 刷新列表
			reloadRolodexList();
			checkGestureOnStop();
			break;
		case 1:// 刷新列表
			reloadRolodexList();
			break;
		case 2:
			checkGestureOnStop();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Each adapter is created once and then only fed the current rolodexList, and the list view is
	 * pointed at it together with its scroll listener. TYPE_LIST hides the letter index, and
	 * TYPE_LETTER shows it and wires it to the list.
	 */
	public void setListType(int listType) {
		switch (listType) {
		case TYPE_LIST:
			selectText.setVisibility(View.GONE);
			if (listAdapter == null) {
				listAdapter = new RolodexCardListAdapter(this, rolodexList);
			} else {
				listAdapter.setInfos(rolodexList);
			}
			listView.setAdapter(listAdapter);
			listView.setOnScrollListener(listAdapter);
			letterView.setVisibility(View.GONE);
			break;

		case TYPE_LETTER:
			if (letterAdapter == null) {
				letterAdapter = new RolodexSectionedAdapter(this, rolodexList);
			} else {
				letterAdapter.setContacts(rolodexList);
			}
			letterView.setVisibility(View.VISIBLE);
			listView.setAdapter(letterAdapter);
			listView.setOnScrollListener(letterAdapter);
			// The letter indexer is rebuilt from the current list on every call, so the sections
			// follow the latest data.
			letterIndexer = new RolodexLetterAdapter(rolodexList);
			letterView.setLetterIndex(letterIndexer);
			letterView.attachListView(listView, null);
			letterView
					.setOnTouchingLetterChangedListener(new LetterSectionListener(
							this));
			letterView
					.setOnTouchingLetterFinishListener(new LetterOverlayDismissListener(
							this));
			break;

		default:
			break;
		}
	}

	/**
	 * Queries the upload list in the database; CardCountCallback receives the result.
	 */
	public void checkGestureOnStop() {
		dbRolodexManager.queryUploadList(new CardCountCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled screens start no upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SCAN:
				@SuppressWarnings("unchecked")
				List<String> paths = (ArrayList<String>) data.getSerializableExtra("urls");
				// A missing or empty path list starts nothing.
				if (paths != null && paths.size() > 0) {
					uploadPictures(paths.toArray(new String[paths.size()]));
				}
				break;
			// Matches the request code passed to MultiPictureSelectorActivity.startForResult in
			// onClick; that screen returns its paths under "bitmapUrls".
			case 10001:
				com.umeng.analytics.MobclickAgent.onEvent(this,
						"namecard_pictureupload_upload");
				String[] urls = data.getStringArrayExtra("bitmapUrls");
				if (urls != null && urls.length > 0) {
					uploadPictures(urls);
				}
				break;
			}
		}
	}

	/**
	 * The upload itself is left to ActUploadList, which receives the paths.
	 */
	private void uploadPictures(String[] paths) {
		ActUploadList.start(this, paths);
	}

	private void showSortDialog() {
		String[] items = sortItems.toArray(new String[sortItems.size()]);
		// The stored list type doubles as the index of the highlighted item, so it has to be 0 or
		// 1 to fall within the two items.
		int selectedItem = AppPrefs.getInstance().getInt(LIST_TYPE_KEY);
		sortDialog = new ListDialog(this,
				getResources().getString(R.string.card_list_sort), items,
				items[selectedItem], new RolodexListTypeClickListener(this));
		sortDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_search:
			SearchActivity.start(this, 8, "");
			break;
		case R.id.list_layout:
			ActUploadList.start(this);
			break;
		case R.id.changeListSort:
			com.umeng.analytics.MobclickAgent.onEvent(this, "namecardlist_rank_click");
			showSortDialog();
			break;
		case R.id.rela_rolodex_import_photos:
			DataClick.onEvent(422);
			com.umeng.analytics.MobclickAgent
					.onEvent(this, "namecard_list_pictureupload");
			// 10001 is the request code that onActivityResult expects from this picker.
			MultiPictureSelectorActivity.startForResult(this,
					0,
					10001, 9, false);
			break;
		case R.id.rela_rolodex_camera_scanning:
			DataClick.onEvent(423);
			com.umeng.analytics.MobclickAgent.onEvent(this,
					"namecard_list_scan");
			CameraNewActivity.startForResult(this, REQUEST_CODE_SCAN);
			break;
		case R.id.rela_rolodex_manual_input:
			DataClick.onEvent(424);
			com.umeng.analytics.MobclickAgent
					.onEvent(this, "namecard_list_input");
			ActCardEditActivity.start(this);
			break;
		default:
			break;
		}
		// The base class also receives every click after this switch.
		super.onClick(v);
	}
}
