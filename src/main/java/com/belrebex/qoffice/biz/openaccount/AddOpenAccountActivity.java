/*
 * Runs the open-account search screen and swaps fragments in one frame as the search moves on.
 * Touching the input calls showState(1), which shows the keyword fragment for non-empty text or
 * otherwise removes both fragments. The keyboard search action calls search, which strips spaces.
 * It then either shows state 2 at once with no results, or starts a manager search whose
 * SearchResultCallback stores the list in searchResults and shows state 2. The result fragment
 * reads that list back through getSearchResults from OpenAccountListContract.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.openaccount.impl.OpenAccountManager;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.openaccount.contract.OpenAccountListContract;
import com.belrebex.qoffice.biz.openaccount.fragment.AddOpenAccountResultFragment;
import com.belrebex.qoffice.biz.openaccount.fragment.AddOpenAccountSearchFragment;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.uban.R;

import java.util.List;

public class AddOpenAccountActivity extends BaseActivity implements OpenAccountListContract {
	private View backButton;
	private View divider;
	private View deleteButton;
	private EditText searchEdit;

	private AddOpenAccountSearchFragment searchFragment;
	private AddOpenAccountResultFragment resultFragment;

	private OpenAccountManager accountManager;

	/**
	 * Holds 0 after creation, 1 while typing and 2 while results are shown. The showState(0) call
	 * in onCreate matches no branch, so only this field changes.
	 */
	private int searchMode = 0;

	/**
	 * Package-private so that SearchResultCallback can write it; null stands for no results or a
	 * failed search.
	 */
	List<com.belrebex.framework.vo.openaccount.OpenAccountVo> searchResults;

	public static void start(Context context) {
		context.startActivity(new Intent(context, AddOpenAccountActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addopenaccount);
		accountManager = (OpenAccountManager) ServiceManager.getInstance().getOpenAccountManager();
		initViews();
		showState(0);
	}


	private void initViews() {
		divider = findViewById(R.id.divider);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		deleteButton = findViewById(R.id.img_delete);
		deleteButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnTouchListener(new SearchInputTouchListener(this));
		searchEdit.setSingleLine(true);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			com.umeng.analytics.MobclickAgent.onEvent(AddOpenAccountActivity.this, "serviceaccount_search_cancel_click");
			break;
		case R.id.img_delete:
			searchEdit.setText("");
			break;
		}
	}

	final void showState(int searchMode) {
		this.searchMode = searchMode;
		if (searchMode == 1) {
			//is searching
			if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
				// Entering mode 1 with text replaces the frame's layout params with full width and
				// wrap-content height; mode 2 leaves them as they are.
				findViewById(R.id.aa_frame).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				divider.setVisibility(View.VISIBLE);
				searchFragment = AddOpenAccountSearchFragment.getInstance();
				searchFragment.setKeyword(searchEdit.getText().toString());
				switchFragment(searchFragment);
			} else {
				switchFragment(null);
			}
		} else if (searchMode == 2) {
			//show search result
			divider.setVisibility(View.GONE);
			resultFragment = AddOpenAccountResultFragment.newInstance();
			switchFragment(resultFragment);
		}
	}

	/**
	 * A non-null fragment replaces whatever the frame holds, and null removes whichever of the
	 * search and result fragments have been created. commitAllowingStateLoss lets this run after
	 * the state is saved, at the cost that the change may be missing after a restore.
	 */
	public void switchFragment(Fragment searchResultFragment) {
		if (null != searchResultFragment) {
			getSupportFragmentManager().beginTransaction().replace(R.id.aa_frame, searchResultFragment).commitAllowingStateLoss();
		} else {
			if (searchFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
			}
			if (resultFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(resultFragment).commitAllowingStateLoss();
			}
		}

	}

	@Override
	public String getKeyword() {
		String keyword = searchEdit.getText().toString();
		if (!StringUtils.isEmpty(keyword)) {
			// Removes every space character, so " ab c " becomes "abc"; tabs and other whitespace
			// stay.
			keyword = keyword.replace(" ", "");
		}
		return keyword;
	}

	@Override
	public void search() {
		String keyword = getKeyword();
		// Input made only of spaces also ends here, after getKeyword, and shows the result state
		// without sending a request.
		if (keyword == null || keyword.length() == 0) {
			searchResults = null;
			showState(2);
		} else {
			showLoading();
			hideKeyboard();
			accountManager.search(keyword, 0, new SearchResultCallback(this, this));
		}
	}

	@Override
	public List<com.belrebex.framework.vo.openaccount.OpenAccountVo> getSearchResults() {
		return searchResults;
	}
}
