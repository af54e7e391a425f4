/*
 * Lets the user pick rolodex cards, either one (TYPE_SINGLE) or several (TYPE_MULTI), through a
 * RolodexSelectFragment with a search box. Callers launch it with start or startWithDefaults and
 * read the result in onActivityResult. Single mode returns a CardVo under "card" and the name
 * under "content". Multi mode returns, under "data", the records that the database finds for the
 * chosen ids. selectedNames holds those ids: the fragment asks matches whether an id is chosen,
 * and it reports taps through onClick(Object, String), which toggles the id and refreshes the
 * fragment.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.vo.im.CardVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;
import com.belrebex.qoffice.widget.LinearLayoutManager;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRolodexActivity extends BaseActivity implements View.OnClickListener,
		RolodexSelectFragment.SearchAction {

	/**
	 * The mode extra is read in onCreate and passed on to the fragment.
	 */
	public static void start(Activity activity, int max, int mode, int type, int requestCode) {
		Intent intent = new Intent(activity, SelectRolodexActivity.class);
		intent.putExtra("count", max);
		intent.putExtra("mode", mode);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * This launcher sends no mode, so onCreate falls back to MODE_NORMAL; the default ids become
	 * preselected.
	 */
	public static void startWithDefaults(Activity activity, List<String> default_list, int max,
			int type, int requestCode) {
		Intent intent = new Intent(activity, SelectRolodexActivity.class);
		intent.putExtra("defaults", (Serializable) default_list);
		intent.putExtra("count", max);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	public static int TYPE_SINGLE = 12;
	public static int TYPE_MULTI = 13;
	/**
	 * Used as the selection cap when the intent carries no "count".
	 */
	public static int MAX_COUNT = 499;
	public static int MODE_NORMAL = 0;
	public static int MODE_SEARCH = 1;
	RolodexSelectFragment selectFragment;
	private List<String> defaultList;
	private int selectType;
	private int selectMode;
	private int maxCount;

	private FragmentManager fragmentManager;
	private RecyclerView recyclerView;
	/**
	 * Holds card ids, which are added and removed in onClick(Object, String) and tested by
	 * matches.
	 */
	private List<String> selectedNames = new ArrayList<String>();

	EditText searchEdit;
	private TextView titleText;
	private ImageView clearButton;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_rolodex);
		selectType = getIntent().getIntExtra("type", 0);
		selectMode = getIntent().getIntExtra("mode", MODE_NORMAL);
		defaultList = getIntent().getStringArrayListExtra("defaults");
		maxCount = getIntent().getIntExtra("count", MAX_COUNT);
		fragmentManager = getSupportFragmentManager();
		// Preselected defaults are copied in, so the confirm step counts them against maxCount.
		if (defaultList != null && defaultList.size() > 0) {
			selectedNames.addAll(defaultList);
		}
		// Must precede checkGestureLock, which sets text on the titleText found here.
		logTopActivity();
		checkGestureLock();
	}

	private void logTopActivity() {
		initBackButton();

        confirmButton = (Button) findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnKeyListener(new SearchKeyListener(this));

		clearButton = (ImageView) findViewById(R.id.img_delete);
		clearButton.setOnClickListener(new SearchClearListener(this));

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView,
				0, false);
		layoutManager.setMode(2);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void checkGestureLock() {
		RolodexSelectFragment fragment = null;
		// Any other type adds no fragment and leaves selectFragment null, which is why search
		// checks it.
		if (selectType == TYPE_MULTI || selectType == TYPE_SINGLE) {
			fragment = RolodexSelectFragment.newInstance(this, selectMode);
			titleText.setText(R.string.rolodex);
		}

		if (fragment != null) {
			selectFragment = fragment;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.select_peopel_content, fragment);
			transaction.commit();
		}
	}

	public void onBackPressed() {
		finish();
	}

	/**
	 * Filters the fragment's cards by the keyword in the search box.
	 */
	void search() {
		if (selectFragment != null) {
			selectFragment.search(searchEdit.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			checkGestureOnStop();
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is deliberately not saved.
	}

	/**
	 * If more ids are chosen than maxCount, a toast shows. In multi mode the records are returned.
	 * In single mode with preselected ids nothing happens here, because single picks finish in
	 * onClick(Object, String). With no ids chosen, single and multi modes close without setting a
	 * result, and any other type shows a toast.
	 */
	private void checkGestureOnStop() {
		if (selectedNames != null && selectedNames.size() > 0) {
			if (selectedNames.size() > maxCount) {
				ToastUtils.show(this, getString(R.string.exceed_max_select, maxCount));
			} else if (selectType == TYPE_MULTI) {
				Intent mIntent = new Intent();
				mIntent.putExtra(
						"data",
						(Serializable) DatabaseManager.getInstance().getDbRolodexManager()
								.queryList(selectedNames));
				setResult(RESULT_OK, mIntent);
				finish();
			}
		} else {
			if (selectType == TYPE_SINGLE || selectType == TYPE_MULTI) {
				finish();
			} else {
				ToastUtils.show(this, getString(R.string.no_person_select));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the
		// touch falls outside it, and the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// For other actions, these steps repeat what Activity.dispatchTouchEvent does after its
		// ACTION_DOWN step.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return this.onTouchEvent(ev);
	}

	/**
	 * 判断触摸区域是否在输入框外
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean isOutsideEditText = false;
		// A null focus or a focused view that is not an EditText returns false, so the keyboard is
		// left alone.
		if (v != null && (v instanceof EditText)) {
			int location[] = { 0, 0 };
			// getLocationInWindow gives window coordinates, the same frame as the event's x and y
			// at activity dispatch.
			v.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The bounds are strict: for an EditText with left 20 and width 100, x = 20 and x =
			// 120 count as outside, while x = 21 is inside.
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				// 触摸点在输入框内
			} else {
				// 触摸点在输入框外
				isOutsideEditText = true;
			}
		}
		return isOutsideEditText;
	}

	@Override
	public boolean matches(String id) {
		// Returns true only when the id is in the current selection.
		if (selectedNames != null && selectedNames.size() != 0 && selectedNames.contains(id)) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(Object object, String id) {
		com.lidroid.xutils.util.LogUtils.i("jdoe:onClick:id:" + id);
		// A single pick returns at once and never touches selectedNames.
		if (selectType == TYPE_SINGLE) {
			Intent intent = new Intent();
			RolodexInfo rolodexInfo = (RolodexInfo) object;
			CardVo card = new CardVo();
			card.setCardId(rolodexInfo.getCardId());
			card.setOrgName(rolodexInfo.getOrg());
			intent.putExtra("card", card);
			intent.putExtra("content", rolodexInfo.getName());
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// A tapped id toggles. Example: with maxCount 3 and 3 ids chosen, a new id only shows the
		// over_num toast, while tapping a chosen id removes it.
		if (selectedNames.contains(id)) {
			selectedNames.remove(id);
		} else {
			if (selectedNames.size() >= maxCount) {
				ToastUtils.show(this,
						String.format(getString(R.string.over_num), maxCount));
			} else {
				selectedNames.add(id);
			}
		}

		// The fragment is refreshed after every tap, including a refused add.
		selectFragment.refreshAdapter();
	}
}
