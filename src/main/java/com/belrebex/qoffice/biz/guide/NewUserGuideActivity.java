/*
 * Carries the caller's Intent as a Parcelable extra and replays it when the start button is
 * tapped. It then finishes, so the guide is not left on the back stack behind the next screen.
 */
package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

/**
 * A guide page shown before a first step (the mail login); its button opens the screen the
 * caller passed in and closes the guide.
 */
public class NewUserGuideActivity extends BaseActivity {
	private Intent next;

	public static void start(Context context, Intent next) {
		Intent intent = new Intent(context, NewUserGuideActivity.class);
		intent.putExtra("next", next);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user_guide);
		initBackButton();
		// start must be given a non-null Intent, because this value goes straight to startActivity
		// on tap.
		next = getIntent().getParcelableExtra("next");
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_start) {
			startActivity(next);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
