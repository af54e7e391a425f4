/*
 * An entry activity that turns an incoming Intent into one action and then finishes. System share
 * intents carrying text, one image or up to nine images become a ForwardMessageVo, which goes to
 * login or to chat selection. URIs with the "native" scheme are dispatched to SchemaController,
 * and other URIs go through UriRouter to a RedirectHandler. A handler that cannot run yet leaves
 * the activity showing a loading state until the handler reports back through logTopActivity or
 * onFailure. URIs that UriRouter cannot resolve open CommonWebViewActivity, except the "ccoa"
 * scheme, which shows an upgrade prompt.
 */
package com.belrebex.qoffice.biz.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.common.jsbridge.SchemaController;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class CommonRedirectActivity extends BaseActivity implements ResultCallback{
	private RedirectHandler redirectHandler;
	/**
	 * Both launchers set the URI as the intent data, which onCreate reads only after it has ruled
	 * out a share action.
	 */
	public static final void startWithUri(Context context, String uri) {
		Intent intent = new Intent(context, CommonRedirectActivity.class);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}
	
	public static final void startWithOrgId(Context context, String uri, String orgId) {
		Intent intent = new Intent(context, CommonRedirectActivity.class);
		intent.setData(Uri.parse(uri));
		intent.putExtra("orgId", orgId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		
		// Share actions are checked before the data URI, so they never reach URI routing. A send
		// whose type matches neither branch still forwards an unpopulated ForwardMessageVo.
		if(Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if (type.startsWith("text/")) {
					String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
					// Empty text leaves nothing to forward, so the activity closes without
					// launching anything.
					if(TextUtils.isEmpty(sharedText)){
						finish();
						return;
					}
					// Type 1 marks a text message. The image branches use type 2, set outSide, and
					// pass local file paths resolved from the content URIs.
					forwardMessageVo.setType(1);
					forwardMessageVo.setContent(sharedText);
	            }else if(type.startsWith("image/")){
					Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					String[] paths = new String[1];
					// getFilePathFromUri maps the stream URI to a local path, and an empty result
					// abandons the share.
					String path = CommonUtils.getFilePathFromUri(this, imageUri);
					if(TextUtils.isEmpty(path)){
						finish();
						return;
					}
					paths[0] = path;
					forwardMessageVo.setType(2);
					forwardMessageVo.setOutSide(true);
					forwardMessageVo.setPaths(paths);
	            }
			}else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				if (type.startsWith("image/")) {
		            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		            if(imageUris == null || imageUris.size() == 0){
		            	finish();
		            	return;
		            }
		            
		            // At most nine images are allowed: ten or more show a toast and drop the whole
		            // share rather than truncating it.
		            if(imageUris.size() > 9){
		            	this.showToast(this.getResources().getString(R.string.you_can_share_nine_pic_most));
		            	finish();
		            	return;
		            }
		            String[] paths = new String[imageUris.size()];
		            for(int i=0;i<imageUris.size();i++){
		            	Uri uri = imageUris.get(i);
		            	paths[i] = CommonUtils.getFilePathFromUri(this, uri);
		            }
					forwardMessageVo.setType(2);
					forwardMessageVo.setOutSide(true);
					forwardMessageVo.setPaths(paths);
		        }
			}
			// When the user is logged out, the message goes to the login screen instead of chat
			// selection, so the share can continue after sign-in.
			if(!AccountManager.getInstance().isLogin()){
				LoginActivity.startWithMessage(this, forwardMessageVo);
			}else{
				SelectChatActivity.startWithMessage(this, forwardMessageVo);
			}
			
			finish();
			return;
		}

		Uri data = getIntent().getData();
		if (data == null) {
			finish();
			return;
		}

		String scheme = data.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			finish();
			return;
		}
        if("native".equals(scheme)){
        	SchemaController schemaController = new SchemaController(this, null);
        	String host = data.getHost();
        	String callbackName = data.getQueryParameter("callback");
        	String json = data.getQueryParameter("data");
        	if(TextUtils.isEmpty(host)){
        		finish();
        		return;
        	}
        	if(callbackName == null){
        		callbackName = "";
        	}
        	// Hosts the controller does not know are ignored silently, and the activity finishes
        	// either way.
        	if(schemaController.contains(host))
        		schemaController.onSchemaCall(callbackName, host, json);
        	finish();
        	return;
        }

		RedirectHandler rh = null;
		// http and https links are split on "/" and the first two pieces are passed as the action
		// and the path. Every other scheme goes through UriRouter.resolve.
		if(scheme.startsWith("http")) {
			String path = data.getEncodedPath();
			if(!TextUtils.isEmpty(path)){
				String[] paths = path.split("/");
				if(paths != null && paths.length > 1){
					rh = UriRouter.resolveHandler(data, paths[0], paths[1], this);
				}
			}
		}else{
			rh = UriRouter.resolve(data, this);
		}
		if(rh == null) {
			// An unresolved ccoa link shows the upgrade dialog and leaves this activity open
			// behind it. Any other scheme is opened in a web view.
			if (scheme.equals("ccoa")) {
				showVersionTooLowDialog();
			} else {
				//需要新开一个webview打开
				CommonWebViewActivity.openDirect(CommonRedirectActivity.this, data.toString());
				finish();
			}
			return;
		}

		redirectHandler = rh;
		// canHandle chooses between running the handler now and finishing, or showing a loading
		// state and waiting for logTopActivity or onFailure.
		if(redirectHandler.canHandle(this)) {
			redirectHandler.handle(this);
			finish();
		} else {
			showLoading();
		}
	}
	/**
	 * Confirming opens the download page through MarketRedirectListener. The dialog is not shown
	 * once the activity is already finishing.
	 */
	private void showVersionTooLowDialog() {
		ConfirmDialog confirm = new ConfirmDialog(this, new MarketRedirectListener(this));
		confirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				
			}
		});
		confirm.setMessage(getString(R.string.suport_version));
		if (!isFinishing()) {
			confirm.show();
		}
	}

	@Override
	public void logTopActivity() {
		// This runs when the pending handler may proceed: it hides the loading state, runs handle
		// and finishes. It does nothing once the activity is destroyed.
		if(!isActivityDestroyed()) {
			dismissProgress();
			redirectHandler.handle(this);
			finish();
		}
	}

	@Override
	public void onFailure(int type, String information) {
		if(!isActivityDestroyed()) {
			dismissProgress();
			// Only CODE_DEFAULT failures show their non-empty information as a toast, and every
			// failure type finishes the activity.
			if (type == ResultCallback.CODE_DEFAULT) {
				if (!TextUtils.isEmpty(information))
					Toast.makeText(this, information, Toast.LENGTH_SHORT).show();
				finish();
			} else
				finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
