/*
 * Lists the user's multi-party call records and lets them redial a record, delete one, or clear
 * them all. onCreate registers with EventBus, gets the phone record manager, builds the views,
 * then loads the records. The load refills umeets, which the adapter shares by reference, and
 * refresh sets what is visible and notifies the adapter. A UmeetHistoryTagEvent reloads the list.
 * While FloatService is running, calls, deletes and clears are refused with an in-meeting toast.
 */
package com.belrebex.qoffice.biz.umeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.e.f;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.umeet.IPhoneRecordManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.a.a_2;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.umeeting.bean.UmeetHistoryTagEvent;
import com.belrebex.qoffice.biz.umeeting.floating.FloatService;
import com.belrebex.qoffice.widget.StandardEmptyView;
import com.belrebex.qoffice.widget.dialog.a;
import com.belrebex.qoffice.widget.dialog.b;
import com.belrebex.qoffice.widget.dialog.k;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QueryUmeetActivity extends BaseActivity implements View.OnClickListener {

	StandardEmptyView emptyView;
	
	private ListView umeet_query_listview;
	private QueryListViewAdapter adapter;
	private final boolean canTalk = true;
	private a commonDialog;
	private TextView clearHistory;
	private View startGroupMeetLayout;
	private TextView umeet_title;
	/**
	 * The adapter holds this exact list, so every change here must be followed by refresh() or
	 * notifyDataSetChanged(). It is final so that link never breaks.
	 */
	final List<PhoneRecordVo> umeets = new ArrayList<PhoneRecordVo>();
	IPhoneRecordManager mPhoneRecordManager;

	public static final int	TYPE_CALL = 1;

	public static void startActivityCall(Context context) {
		startActivity(context, TYPE_CALL);
	}
	
	/**
	 * The type is put in the "type" extra of the intent.
	 */
	public static void startActivity(Context context, int type) {
		Intent intent = new Intent(context, QueryUmeetActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_umeet);
		// Registration lets onEventMainThread receive events. onDestroy undoes it.
		EventBus.getDefault().register(this);
		mPhoneRecordManager = ServiceManager.getInstance().getPhoneRecordManager();
		// initView must run first. The load callback calls refresh, which uses the views and the
		// adapter that initView creates.
		initView();
		initData();
	}

	private void showFreshIntro() {
		// The flag defaults to true, so the intro shows on the first call only. It is set to false
		// before the dialog opens, so closing the dialog without confirming does not bring it
		// back.
		if (AppPrefs.getInstance().getBoolean("firstTalk", true)) {
			AppPrefs.getInstance().putBoolean("firstTalk", false);

			k introDialog = new k(QueryUmeetActivity.this, new b.b_2() {
				@Override
				public void onConfirm() {
					CommonWebViewActivity.b(QueryUmeetActivity.this, com.belrebex.uban.b.u,
							QueryUmeetActivity.this.getString(R.string.multi_call));
				}
			});
			
			introDialog.a(R.drawable.scjr_dfth);
			introDialog.c(getString(R.string.umeet_intro_title));
			introDialog.d(getString(R.string.umeet_intro_desc));
			introDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initData(){
		
		// On success the list is cleared and refilled. A null result leaves it empty, and refresh
		// then hides the list controls.
		mPhoneRecordManager.getMultiAllRecord(new f<List<PhoneRecordVo>>(this) {
			@Override
			public void onDataSuccess(List<PhoneRecordVo> array) {
				// The empty view starts hidden (see initView) and may show only once a load has
				// finished.
				emptyView.setVisibility(View.VISIBLE);
				umeets.clear();
				if (array != null) {
					umeets.addAll(array);
				}
				refresh();
			}
		});
		
	}
	
	final void refresh() {
		// With no records, the clear button, the list and the group-call entry are hidden. The
		// ListView's empty view then fills the screen.
		if (umeets.size() == 0) {
			clearHistory.setVisibility(View.GONE);
			umeet_query_listview.setVisibility(View.GONE);
			startGroupMeetLayout.setVisibility(View.GONE);
		} else {
			clearHistory.setVisibility(View.VISIBLE);
			umeet_query_listview.setVisibility(View.VISIBLE);
			startGroupMeetLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	private void initView() {
		initBack();

		clearHistory = (TextView) findViewById(R.id.btnRight);
		// It is shown at first, and refresh hides it once the loaded list turns out to be empty.
		clearHistory.setVisibility(View.VISIBLE);
		clearHistory.setText(getString(R.string.clear_all));
		clearHistory.setOnClickListener(this);

		umeet_title = (TextView) findViewById(R.id.tvTitle);
		umeet_query_listview = (ListView) findViewById(R.id.umeet_query_listview);
		adapter = new QueryListViewAdapter(this, umeets, itemCLick);
		umeet_query_listview.setAdapter(adapter);
		
		startGroupMeetLayout = findViewById(R.id.rela_mutipl_call);
		startGroupMeetLayout.setOnClickListener(this);

		umeet_title.setText(getString(R.string.multi_conversation));
		emptyView =  (StandardEmptyView) findViewById(R.id.no_record_emptyview);
		emptyView.setMainButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(QueryUmeetActivity.this, "calllogservicecall_click");
				UmeetingActivity.startActivity(QueryUmeetActivity.this);
			}
		});
		// Because of this, the ListView shows emptyView whenever the adapter reports 0 rows.
		umeet_query_listview.setEmptyView(emptyView);
		// It stays hidden until the first load, so the "no records" screen does not flash before
		// data arrives.
		emptyView.setVisibility(View.GONE);
		findViewById(R.id.help_iv).setOnClickListener(this);
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnRight:
			clearAllHistory();
			break;
			case R.id.help_iv:
				CommonWebViewActivity.b(QueryUmeetActivity.this,com.belrebex.uban.b.u,getString(R.string.multi_call));
				break;
		case R.id.tvTitle:
			finish();
			break;
		case R.id.rela_mutipl_call:
			MobclickAgent.onEvent(this, "calllogservicecall_click");
			DataClick.onEvent(610);
			UmeetingActivity.startActivity(this);
			break;

		default:
			break;
		}
	}
	
	private void clearAllHistory() {
		// Nothing to clear gives a toast. A running FloatService blocks the clear before the
		// dialog even opens.
		if (umeets.size() == 0) {
			showToast(getString(R.string.have_no_data_to_clear_now));
			return;
		}
		
		if(FloatService.isFloatServiceRunning(this)){
			showToast(getString(R.string.in_meeting_tips));
			return;
		}
		
		commonDialog = new a(this, new a.b() {
			@Override
			public void onConfirm() {
				// The check is repeated on confirm because a meeting may start while the dialog is
				// open.
				if(FloatService.isFloatServiceRunning(QueryUmeetActivity.this)){
					showToast(getString(R.string.in_meeting_tips));
				} else{
					// The local list is cleared and delAllMulti is asked to delete the stored
					// records before refresh updates the screen.
					umeets.clear();
					mPhoneRecordManager.delAllMulti();
					refresh();
				}
				
			}
		});
		commonDialog.c(getString(R.string.is_clear_all_call_history));
		commonDialog.show();
	};
	
	/**
	 * Any history change that reaches here reloads the whole list from the manager.
	 */
	public void onEventMainThread(UmeetHistoryTagEvent event) {
		initData();
	};
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private QueryListViewAdapter.ItemClickListener itemCLick = new QueryListViewAdapter.ItemClickListener() {
		@Override
		public void clickItem(String name, String transCode, ArrayList<PhoneMemberVo> getUmeetMembers, boolean canTalk) {
			// The checks run in this order: a running meeting, then the network (a_2.a() returning
			// false). Only when both pass does it log the click and open UmeetingInProgress with
			// the transCode and the member list.
			if(FloatService.isFloatServiceRunning(QueryUmeetActivity.this)){
				showToast(getString(R.string.in_meeting_tips));
			}else if(!a_2.a()){
				showToast(getString(R.string.no_network));
			}else{
			MobclickAgent.onEvent(QueryUmeetActivity.this, "calllogfastcallbutton_click");
			DataClick.onEvent(601);
			Intent inter = new Intent(QueryUmeetActivity.this, UmeetingInProgress.class);
			inter.putExtra("transCode", transCode);
			// resetCanTalk changes the given members in place and returns the same list, so the
			// record's own members are unforbidden too.
			inter.putExtra("value", UmeetDAO.resetCanTalk(getUmeetMembers));
			startActivity(inter);}
		}
		@Override
		public void longClickItem(int position) {
			showDeleteDialog(position);
		}
	};
	final void showDeleteDialog(final int position) {
		commonDialog = new a(this, new a.b() {
			@Override
			public void onConfirm() {
				if(FloatService.isFloatServiceRunning(QueryUmeetActivity.this)){
					showToast(getString(R.string.in_meeting_tips));
				}else{
				// The tag is read before the row is removed, since removal shifts later positions.
				// The tag and the value 2 go to delRecordByTag.
				String tag = umeets.get(position).MD5Tag;
				umeets.remove(position);
				mPhoneRecordManager.delRecordByTag(tag, 2);
				refresh();
				}
			}
		});
		commonDialog.c(getString(R.string.del_card));
		commonDialog.show();
	};
	
}
