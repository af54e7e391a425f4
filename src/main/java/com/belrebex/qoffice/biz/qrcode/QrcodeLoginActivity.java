/*
 * Confirmation screen for a login requested by a scanned QR code. start() packs the token and
 * confirm token into extras, and onCreate reads them back. The confirm button sends both to the
 * login manager with a ConfirmLoginCallback that shows progress until the reply arrives; the back
 * button simply finishes the screen.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public class QrcodeLoginActivity extends BaseActivity{

    private static final String TOKEN_EXTRA = "token";
    private static final String CONFIRM_TOKEN_EXTRA = "confirmToken";

    private String token;
    private String confirmToken;

    public static void start(Activity activity, String token, String confirmToken){
        Intent intent = new Intent(activity,QrcodeLoginActivity.class);
        intent.putExtra(TOKEN_EXTRA,token);
        intent.putExtra(CONFIRM_TOKEN_EXTRA,confirmToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_login);
        ButterKnife.bind(this);
        initBackButton();

        // If the activity is launched without these extras, both fields are null and are sent that
        // way on confirm.
        token = getIntent().getStringExtra(TOKEN_EXTRA);
        confirmToken = getIntent().getStringExtra(CONFIRM_TOKEN_EXTRA);
    }

    @OnClick(R.id.confirm_login)
    void confrimLogin(){
        showLoadingMessage(getString(R.string.loading));
        ServiceManager.getInstance().getLoginManager().confirmNetLogin(token
                ,confirmToken,new ConfirmLoginCallback(this,this));
    }

    @OnClick(R.id.back)
    void cancelLogin(){
        finish();
    }

}
