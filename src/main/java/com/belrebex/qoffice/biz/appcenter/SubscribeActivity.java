/*
 * Lists the light apps from the app center manager and lets the user add or remove each one.
 * onCreate fills a shared list once from getHWApps. Every row asks the manager whether its app is
 * added to choose its button label. A tap calls toggle, which requests the opposite state and
 * redraws the rows on success. A spinner covers each request and is dismissed on success or error.
 */
package com.belrebex.qoffice.biz.appcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.service.appcenter.model.HWApp;
import com.belrebex.framework.vo.appcenter.AppInfo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The light apps a user may add to the app center; each row adds or removes its app.
 */
public class SubscribeActivity extends BaseActivity {

	/**
	 * The adapter is given this same list, so adding to it and then calling notifyDataSetChanged
	 * is how rows appear.
	 */
	private final List<AppInfo> apps = new ArrayList<>();
	private SubscribeAdapter adapter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, SubscribeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe);
		initBackButton();
		adapter = new SubscribeAdapter(this, apps);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		showLoading();
		ServiceManager.getInstance().getAppCenterManager().getHWApps(new DataCallback<HWApp>(this) {
			@Override
			public void onException(int code, String message) {
				super.onException(code, message);
				dismissProgress();
			}

			@Override
			protected void onDataSuccess(HWApp data) {
				dismissProgress();
				if (data != null && data.getApps() != null) {
					// Appended once per screen; a null reply or null app list leaves the list
					// empty, and the adapter is still notified.
					apps.addAll(data.getApps());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	final void toggle(AppInfo info) {
		showLoading();
		AppCenterManager manager = ServiceManager.getInstance().getAppCenterManager();
		// The second argument is the wanted state: true to add when the manager does not have the
		// app yet, false to remove it when it does.
		manager.addOrDel(info, !manager.haveApp(info.getAppId()), new DataCallback<Void>(this) {
			@Override
			public void onException(int code, String message) {
				super.onException(code, message);
				dismissProgress();
			}

			@Override
			protected void onDataSuccess(Void data) {
				dismissProgress();
				// Only a redraw is needed, because getView asks haveApp again for every row's
				// label.
				adapter.notifyDataSetChanged();
			}
		});
	}

	static class SubscribeAdapter extends BaseListAdapter<AppInfo> {
		SubscribeAdapter(SubscribeActivity activity, List<AppInfo> apps) {
			super(activity, apps);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old views, so every text, the label and the click listener
			// are set again below for this position's app.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.subscribe_item, null);
			}
			final AppInfo info = dataList.get(position);
			((TextView) ViewHolderUtils.get(convertView, R.id.app_name)).setText(info.getName());
			((TextView) ViewHolderUtils.get(convertView, R.id.app_desc)).setText(info.getDesc());
			// Captured per row as the final info, so a tap always toggles the app this row
			// currently shows.
			TextView button = ViewHolderUtils.get(convertView, R.id.btn_subscribe);
			boolean added = ServiceManager.getInstance().getAppCenterManager().haveApp(info.getAppId());
			button.setText(added ? R.string.subscribe_remove : R.string.subscribe_add);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((SubscribeActivity) context).toggle(info);
				}
			});
			return convertView;
		}
	}
}
