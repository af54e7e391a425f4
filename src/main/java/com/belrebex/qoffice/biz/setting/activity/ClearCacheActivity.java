/*
 * Screen for clearing chat messages and cached files. Each row opens a ConfirmDialog whose
 * listener acts on confirm. clearAllMessage and clearCacheInBackground are package-visible final
 * methods that do that work. computeCacheSize adds up the sizes of several cache folders and posts
 * the total to the UI thread. loadSettings hides any progress dialog and starts a refresh task
 * through Task.executeNow.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.FileUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.task.Task;
import com.belrebex.qoffice.biz.clouddisk.util.CloudDiskUtil;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.io.File;

public class ClearCacheActivity extends BasicSettingActivity{

	@Bind(R.id.tvClearUCache)
	TextView tvCache;

	/**
	 * Each dialog is built on the first tap and reused for later taps.
	 */
	private ConfirmDialog clearChatDialog;
	private ConfirmDialog clearCacheDialog;

	public static void start(Context context) {
		Intent intent = new Intent(context, ClearCacheActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_cache_setting);
		ButterKnife.bind(this);
		initTitleBar();

	}

	/*清除聊天缓存*/
	@OnClick(R.id.setting_clear_chat)
	void clearChat(){
		if (clearChatDialog == null) {
			clearChatDialog = new ConfirmDialog(this,new ClearCacheConfirmListener(this));
			clearChatDialog.setTitleText(getString(R.string.setting_clear_chat));
			TextView tipView = (TextView)View.inflate(this,R.layout.dialog_text_view,null);
			tipView.setText(getString(R.string.setting_clear_chat_detail));
			clearChatDialog.setCustomView(tipView);
		}
		clearChatDialog.show();
	}

	/*清除缓存文件*/
	@OnClick(R.id.setting_clear_uCache)
	void clearUCache(){
		if (clearCacheDialog == null) {
			clearCacheDialog = new ConfirmDialog(this,new ClearCacheSecondConfirmListener(this));
			clearCacheDialog.setTitleText(getString(R.string.setting_clear_uCache));
			TextView tipView = (TextView)View.inflate(this,R.layout.dialog_text_view,null);
			tipView.setText(getString(R.string.setting_clear_uCache_detail));
			clearCacheDialog.setCustomView(tipView);
		}
		clearCacheDialog.show();
	}

	/**
	 * 清空所有的信息
	 */
	final void clearAllMessage() {
		// Hands the clearing to the conversation manager; nothing in this class touches the
		// messages directly.
		ServiceManager.getInstance().getConversationManager().clearAllMessage();
	}

	final void clearCacheInBackground() {
		// The progress dialog opens before the task starts; loadSettings calls hideProgressDialog,
		// which closes it.
		showProgressDialog(getString(R.string.setting_clearing));
		Task.executeNow(new ClearCacheTask(this));
	}

	final void computeCacheSize() {
		// Sums five locations: the cache path, the cache dir, the image cache, the temp path and
		// the cloud-disk cache.
		long size = 0l;
		// Any exception stops the sum at that point, but the partial total is still reported. For
		// example, a failure on the temp folder reports only the first three sizes.
		try{
			size += FileUtils.getFileSize(new File(FileUtils.getCachePath(this)));
			size += FileUtils.getFileSize(FileUtils.getCacheDir(this));
			size += FileUtils.getFileSize(new File(FileUtils.getImageCachePath(this)));
			size += FileUtils.getFileSize(new File(FileUtils.getTempPath(this)));
			size += FileUtils.getFileSize(new File(CloudDiskUtil.getCachePath()));
		}catch (Exception e){
		}
		// A final copy is needed to hand the value to the Runnable; the label must be updated on
		// the UI thread.
		final long sizeTotal = size;
		runOnUiThread(new CacheSizeUpdateTask(this, sizeTotal));
	}


	@Override
	protected void loadSettings() {
		// Closes the progress dialog from clearCacheInBackground, if it is open, before the size
		// is recomputed.
		hideProgressDialog();
		//计算缓存大小(这里会开启子线程)
		Task.executeNow(new ClearCacheRefreshTask(this));
	}

	@Override
	protected void saveSettings() {

	}

}
