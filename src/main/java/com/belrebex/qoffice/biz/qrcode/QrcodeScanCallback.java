/*
 * Decides what to do with each decoded code. A code whose host equals AppConfig.domain and has a
 * non-zero numeric uid starts a user lookup. A code on another host that contains
 * AppConfig.loginUrl and has a token starts login confirmation. Anything else is shown in a
 * ConfirmDialog, which offers a web action only for URL text.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

class QrcodeScanCallback implements BarcodeCallback {
        final QrcodeActivity activity;

        QrcodeScanCallback(QrcodeActivity a){
            activity = a;
        }

        @Override
        public void barcodeResult(BarcodeResult result) {
            // A dismissed dialog means the previous result is done, so the busy flag and the
            // dialog reference are reset before the busy check.
            if(activity.dialog!=null){
                if(!activity.dialog.isShowing()){
                    activity.handlingScan = false;
                    activity.dialog = null;
                }
            }
            // Continuous decoding keeps delivering results, and this return drops them while a
            // lookup or dialog is still in progress.
            if(activity.handlingScan) {
                return;
            }
            activity.handlingScan = true;
            //扫描到结果在这里保存！
            final String resultStr = result.getText();
            if(TextUtils.isEmpty(resultStr)){
                return;
            }
            //如果是网址
            try {
                URL url = new URL(resultStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            boolean isUrl = false;
            Uri uri  = Uri.parse(result.getText());
            if (uri != null){
                String domain = uri.getHost();
                // Example: host equal to AppConfig.domain with uid=1234 takes the user branch. The
                // same host without a valid uid falls through to the dialog, never to the login
                // branch, because the else-if belongs to the host check.
                if(!TextUtils.isEmpty(domain) && domain.equals(AppConfig.domain)){
                    String uid = uri.getQueryParameter("uid");
                    if(!TextUtils.isEmpty(uid)){
                        long newUid=0;
                        try{

                            // A non-numeric uid is ignored and leaves newUid at 0, which sends the
                            // code to the dialog.
                            newUid = Long.parseLong(uid);
                        }catch (Exception p){}
                        //用户
                        if(newUid!=0){

                            activity.showLoading();
                            ServiceManager.getInstance().getFriendManager().getUserName(String.valueOf(uid),new UserLookupCallback(this,activity,uid));
                            return;
                        }
                    }
             //登陆
                } else if( resultStr.contains(AppConfig.loginUrl)){
                    // The scanned token is sent along with the account's phone; LoginTokenCallback
                    // either moves on to QrcodeLoginActivity or clears handlingScan.
                    String token = uri.getQueryParameter("token");
                    if(!TextUtils.isEmpty(token)){
                        activity.showLoadingMessage(activity.getString(R.string.qrcode_handling));
                        ServiceManager.getInstance().getLoginManager().getConfirmToken(token
                                , AccountManager.getInstance().getPhone(),new LoginTokenCallback(this,activity,token));
                        return;
                    }
                }
            }

            // isUrl is true only when java.net.URL accepts the text, for example an http link, and
            // it decides which dialog buttons appear.
            try {
                URL url = new URL(resultStr);
                isUrl = true;
            } catch (Exception e) {
                e.printStackTrace();
            }


            activity.dialog = new ConfirmDialog(activity, new ResultDialogListener(this,result));
            activity.dialog.setTitleText(activity.getString(R.string.qrcode_result));
            TextView textView = (TextView) View.inflate(activity, R.layout.dialog_text_view, null);
            textView.setText(result.getText());
            activity.dialog.setCustomView(textView);
            activity.dialog.setConfirmText(activity.getString(R.string.qrcode_goNet));

            // For text that is not a URL, the confirm text is blanked and the cancel button
            // carries the confirm label.
            if(!isUrl){
                activity.dialog.setCancelText(activity.getString(R.string.confirm));
                activity.dialog.setConfirmText("");
            }

            activity.dialog.show();
            //扫描非结果页时的次数
            DataClick.onEvent(112);
            //扫描非文档结果页时的次数
            MobclickAgent.onEvent(activity, "qrcodenoresult");

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }

    }
