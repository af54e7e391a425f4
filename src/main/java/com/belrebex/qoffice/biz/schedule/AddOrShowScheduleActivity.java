/*
 * A single screen that hosts either a schedule editor or a schedule detail fragment in one
 * container. Static start methods build the intent, with a mode and optional calendar, text,
 * audio, mail or existing schedule extras. On a fresh create, logTopActivity reads those extras,
 * builds a ScheduleVo with a start time from resolveScheduleTime, and picks the fragment. After
 * recreation, the fragment manager's restored fragment is reused. The held fragment field receives
 * forwarded activity results, and back presses are passed to the current fragment's gesture flag.
 */
package com.belrebex.qoffice.biz.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.uban.R;

import java.util.Calendar;

public class AddOrShowScheduleActivity extends BaseActivity {
	/**
	 * Intent extra keys. They are private except the mail and chat keys, so other callers should
	 * use the start methods.
	 */
	private static final String EXTRA_SCHEDULE_MODE = "scheduleMode";
	private static final String EXTRA_CAL = "extraCal";
	private static final String EXTRA_ADJUST_TIME = "adjustScheduleTime";
	private static final String EXTRA_SCHEDULE = "extraSchedule";
	private static final String EXTRA_CONTENT = "extraContent";
	private static final String EXTRA_AUDIO_URL = "extraAudioUrl";
	private static final String EXTRA_AUDIO_LENGTH = "extraAudioLength";
	public final static String EXTRA_MAIL = "extraMail";

	private FragmentManager fragmentManager;
	/**
	 * The fragment that activity results are forwarded to. It is replaced whenever showFragment is
	 * called.
	 */
	private BaseFragment fragment;
	private int mode;

	public final static int MODE_ADD = 1;
	public final static int MODE_SHOW = 2;
	public final static String EXTRA_ADD_CHAT = "addChat";

	/**
	 * When adjustTime is true, the calendar's date is kept and its time is moved to the next full
	 * hour after now. See resolveScheduleTime.
	 */
	public static void startWithCalendar(Context context, Calendar cal,
			boolean adjustTime) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		intent.putExtra(EXTRA_CAL, cal);
		intent.putExtra(EXTRA_ADJUST_TIME, adjustTime);
		context.startActivity(intent);
	}

	public static void startWithContentAndAudio(Context context, Calendar cal,
			String content, String audioUrl, int duration, boolean adjustTime) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		intent.putExtra(EXTRA_CAL, cal);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_AUDIO_URL, audioUrl);
		intent.putExtra(EXTRA_AUDIO_LENGTH, duration);
		intent.putExtra(EXTRA_ADJUST_TIME, adjustTime);
		context.startActivity(intent);
	}

	/**
	 * No calendar is passed, so the start time becomes the next full hour from now.
	 */
	public static void startAddSchedule(Context context) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		context.startActivity(intent);
	}

	/**
	 * The second argument is used as the request code for startActivityForResult.
	 */
	public static void startAddScheduleForResult(Activity activity, int resultCode) {
		Intent intent = new Intent(activity, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		activity.startActivityForResult(intent,resultCode);
	}
	
	/**
	 * 从会话里面添加日程
	 * @param activity
	 * @param resultCode
	 */
	public static void startAddScheduleForChatResult(Activity activity, int resultCode) {
		Intent intent = new Intent(activity, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		// The chat flag sends the new schedule to the chat variant of the add fragment and skips
		// reading the mail extra.
		intent.putExtra(EXTRA_ADD_CHAT, true);
		activity.startActivityForResult(intent,resultCode);
	}

	public static void startWithContent(Context context, String content) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		intent.putExtra(EXTRA_CONTENT, content);
		context.startActivity(intent);
	}

	public static void startWithAudio(Context context, String audioUrl,
			int duration) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		intent.putExtra(EXTRA_AUDIO_URL, audioUrl);
		intent.putExtra(EXTRA_AUDIO_LENGTH, duration);
		context.startActivity(intent);
	}

	public static void startWithMail(Context context, ScheduleAttach mailInfo) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		intent.putExtra(EXTRA_MAIL, mailInfo);
		context.startActivity(intent);
	}

	/**
	 * Opens the editor with an existing schedule. That schedule is used as is, and all other
	 * extras are ignored.
	 */
	public static void startWithSchedule(Context context, ScheduleVo scheduleVo) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_ADD);
		intent.putExtra(EXTRA_SCHEDULE, scheduleVo);
		context.startActivity(intent);
	}

	public static void startScheduleDetail(Context context, ScheduleVo scheduleVo) {
		Intent intent = new Intent(context, AddOrShowScheduleActivity.class);
		intent.putExtra(EXTRA_SCHEDULE_MODE, MODE_SHOW);
		intent.putExtra(EXTRA_SCHEDULE, scheduleVo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_show_schedule);
		fragmentManager = getSupportFragmentManager();
		// After recreation, the fragment manager has already restored the fragment. Reusing it
		// avoids stacking a second one.
		if (savedInstanceState != null) {
			fragment = (BaseFragment) fragmentManager
					.findFragmentById(R.id.framelayout);
		}
		// If nothing was restored, including when savedInstanceState exists but the container is
		// empty, a new fragment is built from the intent.
		if (fragment != null) {
			mode = getIntent().getIntExtra(EXTRA_SCHEDULE_MODE, -1);
		} else {
			logTopActivity();
		}
	}

	private void logTopActivity() {
		mode = getIntent().getIntExtra(EXTRA_SCHEDULE_MODE, -1);
		// finish() does not stop this method. With mode -1, no case matches, the fragment stays
		// null, and showFragment does nothing.
		if (mode == -1) {
			finish();
		}
		switch (mode) {
		case MODE_ADD:
			ScheduleVo scheduleVo = getIntent().getParcelableExtra(
					EXTRA_SCHEDULE);
			if (scheduleVo != null) {
				fragment = AddScheduleFragment.newInstance(scheduleVo);
				break;
			}
			// A fresh ScheduleVo gets only the extras that are present. Empty text or URL values,
			// and lengths of 0 or less, are skipped.
			scheduleVo = new ScheduleVo();
			String content = getIntent().getStringExtra(EXTRA_CONTENT);
			if (!TextUtils.isEmpty(content)) {
				scheduleVo.content = content;
			}
			String audioUrl = getIntent().getStringExtra(EXTRA_AUDIO_URL);
			if (!TextUtils.isEmpty(audioUrl)) {
				scheduleVo.mediaNetUrl = audioUrl;
			}
			int audioLength = getIntent().getIntExtra(EXTRA_AUDIO_LENGTH, 0);
			if (audioLength > 0) {
				scheduleVo.mediaLength = audioLength;
			}
			// A missing adjust flag defaults to true. A missing calendar becomes the next full
			// hour from now.
			scheduleVo.scheduleTime = resolveScheduleTime(
					(Calendar) getIntent().getSerializableExtra(EXTRA_CAL),
					getIntent().getBooleanExtra(EXTRA_ADJUST_TIME, true));
			boolean addChat = getIntent().getBooleanExtra(EXTRA_ADD_CHAT, false);
			if(addChat) {
				fragment = AddScheduleFragment.newInstance(scheduleVo,addChat);
				break;
			}
			// Mail info is read only on the non-chat path. It may be null when no mail extra was
			// sent.
			scheduleVo.mailInfo = getIntent().getParcelableExtra(EXTRA_MAIL);
			fragment = AddScheduleFragment.newInstance(scheduleVo);
			break;
		case MODE_SHOW:
			fragment = ScheduleDetailFragment.newInstance((ScheduleVo) getIntent()
					.getParcelableExtra(EXTRA_SCHEDULE));
			break;
		}
		showFragment(fragment);
	}

	/**
	 * Switches the container to an edit fragment for the given schedule. The field is updated too,
	 * so later results reach the new fragment.
	 */
	public void showAddScheduleFragment(ScheduleVo scheduleVo) {
		fragment = AddScheduleFragment.newEditInstance(scheduleVo);
		showFragment(fragment);
	}

	/**
	 * With no calendar, the result is now rounded up to the next hour. With adjust on, the
	 * calendar's date is kept but its hour is taken from now, and it is then rounded up. For
	 * example, a calendar at 09:15 with the time now 14:37 becomes 14:15, then 15:00. With adjust
	 * off, the calendar is returned unchanged. The passed calendar is changed in place.
	 */
	private long resolveScheduleTime(Calendar cal, boolean adjust) {
		if (cal == null) {
			cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			roundToNextHour(cal);
		} else if (cal != null && adjust) {
			Calendar nowCal = Calendar.getInstance();
			nowCal.setTimeInMillis(System.currentTimeMillis());
			cal.set(Calendar.HOUR_OF_DAY, nowCal.get(Calendar.HOUR_OF_DAY));
			roundToNextHour(cal);
		}
		return cal.getTimeInMillis();
	}

	/**
	 * Drops the minutes and adds one hour, so 14:37 becomes 15:00. Seconds and milliseconds are
	 * kept.
	 */
	private void roundToNextHour(Calendar cal) {
		cal.add(Calendar.MINUTE, -cal.get(Calendar.MINUTE));
		cal.add(Calendar.HOUR_OF_DAY, 1);
	}

	private void showFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.framelayout, fragment);
			// Allows the commit even after state has been saved. A replace made then can be lost
			// if the activity is recreated.
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBackPressed() {
		// Looks up the fragment now in the container, not the field. The activity closes only when
		// there is no fragment or its gesture flag is false.
		BaseFragment f = (BaseFragment) fragmentManager
				.findFragmentById(R.id.framelayout);
		boolean enabled = false;
		if (f != null) {
			enabled = f.isGestureEnabled();
		}
		if (!enabled) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the fragment held in the field, which may be null after recreation
		// if no fragment was restored.
		dispatchActivityResult(fragment, requestCode, resultCode, data);
	}
}
