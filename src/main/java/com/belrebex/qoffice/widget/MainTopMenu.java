/*
 * Builds a top menu view made of a fixed row of shortcut tiles, a collapsible icon area and a
 * four-column grid of Customize entries. The constructor inflates the layout and binds views, then
 * setupMenu picks tile labels by account type, loads locally stored customizes and restores the
 * saved expanded state. Tile taps reach onClick, which opens the matching screen and logs an
 * analytics event. The switch button runs toggleExpand, which animates the icon area's height and
 * persists the state under main_top_menu_is_expand. setData later replaces the grid contents and
 * chooses whether the grid or the fixed icon area is shown.
 */
package com.belrebex.qoffice.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailListActivity;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.note.AddNewNoteActivity;
import com.belrebex.qoffice.biz.pedometer.PedometerMainActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainTopMenu extends LinearLayout implements View.OnClickListener {

	private Context context;

	/**
	 * Whether the icon area is open. setupMenu reads it from preferences and toggleExpand flips
	 * it; it defaults to true.
	 */
	private boolean expanded = true;
	private static final int animDuration = 300;

	@Bind(R.id.index_gv)
	RecyclerView indexGv;

	@Bind(R.id.btn_switch)
	FontIcon btnSwitch;
	@Bind(R.id.ll_jimaoxin)
	LinearLayout llJimaoxin;
	@Bind(R.id.ll_start_chat)
	LinearLayout llStartChat;
	@Bind(R.id.ll_send_mail)
	LinearLayout llSendMail;
	@Bind(R.id.ll_phone_meeting)
	LinearLayout llPhoneMeeting;
	@Bind(R.id.ll_file_storage)
	LinearLayout llFileStorage;
	@Bind(R.id.ll_add_schedule)
	LinearLayout llAddSchedule;
	@Bind(R.id.ll_card)
	LinearLayout llCard;
	@Bind(R.id.ll_pedometer)
	LinearLayout llPedometer;
	@Bind(R.id.card_icon)
	FontIcon cardIcon;
	@Bind(R.id.card_name)
	TextView cardName;
	@Bind(R.id.pedometer_icon)
	FontIcon pedometerIcon;
	@Bind(R.id.pedometer_name)
	TextView pedometerName;
	@Bind(R.id.icon_area)
	LinearLayout iconArea;
	@Bind(R.id.ll_icon_area)
	View mIconArea;
	@Bind(R.id.rc_view)
	LinearLayout rcView;

	private MainTopMenuAdapter adapter;
	private ArrayList<Customize> customizes;
	/**
	 * Cached pixel height of the open icon area; 0 means it has not been computed yet.
	 */
	int iconAreaHeight;

	public MainTopMenu(Context context) {
		this(context, null);
	}

	public MainTopMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainTopMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with this as root attaches layout_main_top_menu under this LinearLayout and
		// returns this, so every field is bound before setupMenu touches it.
		ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.layout_main_top_menu, this));
		setupMenu();
	}

	private void setupMenu() {
		// When isCaiyun is false, the card and pedometer tiles get a different icon, color and
		// text; onClick branches on the same test to pick their targets.
		if (!AccountManager.getInstance().isCaiyun()) {
			cardIcon.setText(getContext().getString(R.string.icon_font_shouyetoupiao));
			cardIcon.setTextColor(getResources().getColor(R.color.main_vote));
			cardName.setText(getContext().getString(R.string.activity_create_vote_title));

			pedometerIcon.setText(getContext().getString(R.string.icon_font_shouyeqiandao));
			pedometerIcon.setTextColor(getResources().getColor(R.color.main_add_schedule));
			pedometerName.setText(getContext().getString(R.string.top_sigh));
		}

		GridLayoutManager manager = new GridLayoutManager(context, 4);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		indexGv.setLayoutManager(manager);

		ArrayList<Customize> cs = ServiceManager.getInstance().getCustomizeManager()
				.queryLocalCustomizes(0);
		// A null or empty query result leaves customizes null, shows the fixed iconArea and hides
		// rcView; the adapter then reports zero items.
		if (cs != null && cs.size() > 0) {
			customizes = cs;
			rcView.setVisibility(View.VISIBLE);
			iconArea.setVisibility(View.GONE);
		} else {
			iconArea.setVisibility(View.VISIBLE);
			rcView.setVisibility(View.GONE);
		}

		adapter = new MainTopMenuAdapter(context, customizes);
		indexGv.setAdapter(adapter);

		expanded = AppPrefs.getInstance().getBoolean("main_top_menu_is_expand", true);
		if (!expanded) {
			btnSwitch.setText(context.getString(R.string.icon_font_shouyezhankai));
			// The button gets the same glyph that animateIconArea assigns when closing. Posting
			// runs IconAreaCollapser later on mIconArea's queue, after construction has returned.
			mIconArea.post(new IconAreaCollapser(this));
		}

	}

	/**
	 * Requires setupMenu to have created the adapter. A null or empty list only switches back to
	 * iconArea and leaves the adapter's old items in place. A non-empty list replaces the data,
	 * refreshes the whole grid and shows rcView.
	 */
	public void setData(ArrayList<Customize> cs) {
		if (adapter != null) {
			if (cs == null || cs.size() == 0) {
				iconArea.setVisibility(View.VISIBLE);
				rcView.setVisibility(View.GONE);
			} else {
				customizes = cs;
				adapter.updateData(customizes);
				rcView.setVisibility(View.VISIBLE);
				iconArea.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Gives the grid one cell per Customize, showing its image or a default icon plus its name,
	 * and routes taps by its action string.
	 */
	class MainTopMenuAdapter extends RecyclerView.Adapter {

		private ArrayList<Customize> customizes;
		private LayoutInflater inflater;
		Context context;

		public MainTopMenuAdapter(Context c, ArrayList<Customize> objects) {
			context = c;
			customizes = objects;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			return customizes == null ? 0 : customizes.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return inflateViewHolder(viewGroup, i);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			bindItem((ViewHolder) viewHolder, i);
		}

		public void updateData(ArrayList<Customize> customizes) {
			this.customizes = customizes;
			notifyDataSetChanged();
		}

		public ViewHolder inflateViewHolder(ViewGroup group, int viewType) {
			return new ViewHolder(LayoutInflater.from(MainTopMenu.this.context).inflate(
					R.layout.layout_main_top_menu_item, group, false));
		}

		public void bindItem(ViewHolder viewHolder, int position) {
			Customize customize = (Customize)customizes.get(position);
			if (TextUtils.isEmpty(customize.getImgUrl())) {
				viewHolder.icon.setImageURI(Uri.parse("res:///" + R.drawable.customize_default_icon));
			} else {
				viewHolder.icon.setImageURI(customize.getImgUrl());
			}
			viewHolder.name.setText(customize.getName());
			String action = customize.getAction();
			// A new listener is created on every bind, so a recycled cell always carries the
			// action of the item it currently shows.
			viewHolder.item.setOnClickListener(new RedirectClickListener(this, action));
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			@Bind(R.id.icon)
			SimpleDraweeView icon;
			@Bind(R.id.name)
			TextView name;
			@Bind(R.id.item)
			LinearLayout item;

			ViewHolder(View view) {
				super(view);
				ButterKnife.bind(this, view);
			}
		}

	}

	/**
	 * click事件
	 * 
	 * @param v
	 */
	@Override
	@OnClick({ R.id.btn_switch, R.id.ll_start_chat, R.id.ll_send_mail, R.id.ll_phone_meeting,
			R.id.ll_file_storage, R.id.ll_jimaoxin, R.id.ll_add_schedule, R.id.ll_pedometer,
			R.id.ll_card })
	public void onClick(View v) {
		// Each branch opens one screen and then logs an analytics event. Several branches cast
		// context to Activity, so this view must be created with an Activity context.
		switch (v.getId()) {
		case R.id.btn_switch:
			toggleExpand();
			break;
		case R.id.ll_start_chat:
			SelectPersonActivity.start((Activity)context, 1);
			MobclickAgent.onEvent(context, "eight_conversationbutton_click");
			break;
		case R.id.ll_send_mail:
			List<Account> accounts = MailManager.getInstance().getAccounts();
			// One mail account opens that account's inbox directly, several open the account list,
			// and none opens the mail login screen. For example, a list of size 2 goes to
			// AccountList.
			if (accounts.size() == 1) {
				MailListActivity.start(context, accounts.get(0), accounts.get(0)
						.getInboxFolderName());
			} else if (accounts.size() > 1) {
				AccountList.start(context);
			} else {
				LoginForMailActivity.startOrResume(context, false, true);
			}
			MobclickAgent.onEvent(context, "eight_checkmail_click");
			break;
		case R.id.ll_phone_meeting:
			GroupPhoneCallActivity.startCallFromSelection(context);
			MobclickAgent.onEvent(context, "eight_teleconference_click");
			break;
		case R.id.ll_file_storage:
			DiskHomeActivity.start((Activity)context);
			MobclickAgent.onEvent(context, "eight_savefiles_click");
			break;
		case R.id.ll_jimaoxin:
			// 200 and 201 are the request codes the hosting Activity receives back in its result
			// callback.
			AddNewNoteActivity.startForResult((Activity)context, 200);
			MobclickAgent.onEvent(context, "eight_newuban_click");
			break;
		case R.id.ll_add_schedule:
			AddOrShowScheduleActivity.startAddScheduleForResult((Activity)context, 201);
			MobclickAgent.onEvent(context, "eight_newschedule_click");
			break;
		case R.id.ll_card:
			if (!AccountManager.getInstance().isCaiyun()) {
				ActCreateNewVote.start((Activity)getContext());
			} else {
				RolodexMainActivity.start(context);
			}
			MobclickAgent.onEvent(context, "eight_namecard_scan_click");
			break;
		case R.id.ll_pedometer:
			if (!AccountManager.getInstance().isCaiyun()) {
				CommonUtils.openAppCenterItem(getContext(), "4", "", "");
			} else {
				PedometerMainActivity.start(context);
			}
			MobclickAgent.onEvent(context, "eight_pedometer_click");
			break;
		default:
			break;
		}
	}

	/**
	 * toggle expand icon area
	 */
	private void toggleExpand() {
		btnSwitch.setClickable(false);
		if (expanded) {
			// animateIconArea reads expanded, so it must run before the flag is flipped: it sees
			// the old state and animates away from it.
			animateIconArea();
			expanded = false;
			MobclickAgent.onEvent(context, "eight_fold_upswipe");
		} else {
			animateIconArea();
			expanded = true;
			MobclickAgent.onEvent(context, "eight_enfold_pulldown");
		}

		AppPrefs.getInstance().putBoolean("main_top_menu_is_expand", expanded);
	}

	private void animateIconArea() {
		String toValue = context.getString(R.string.icon_font_shouyezhankai);
		int loc = 0;
		// When closed, the area opens to the full height and the button gets
		// icon_font_shouyeshouqi. When open, it shrinks to 0 and gets icon_font_shouyezhankai. For
		// example, an open area measured at 300 px animates from 300 to 0 over 300 ms.
		if (!expanded) {
			loc = getsIconAreaHeight();
			toValue = context.getString(R.string.icon_font_shouyeshouqi);
		}
		// Starting from the measured height rather than a fixed value keeps the animation
		// continuous with whatever height the area has now.
		ValueAnimator animator = ValueAnimator.ofInt(mIconArea.getMeasuredHeight(), loc);
		animator.addUpdateListener(new IconAreaAnimationListener(this));
		animator.addListener(new ButtonTextAnimationListener(this, toValue));
		animator.setDuration(animDuration).start();
	}

	public int getsIconAreaHeight() {
		// Computed once from 128 + 36 = 164 dp converted to pixels for this context, then cached.
		// A zero result would be recomputed on every call.
		if (iconAreaHeight == 0) {
			iconAreaHeight = CommonUtils.dipToPixels(context, 128 + 36);
		}
		return iconAreaHeight;
	}

}
