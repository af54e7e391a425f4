/*
 * Shows the signed-in user's avatar, name and a QR code, and lets the user share the code image or
 * save it to the gallery. The QR bitmap is built by QrCodeLoader, scheduled through runAsync, from
 * the share prefix plus the user id. The result goes into qrBitmap and is shown by
 * QrCodeDisplayTask. The share and save handlers both return early while qrBitmap is still null.
 * onDestroy recycles the bitmap and clears the field.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.BitmapUtils;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.setting.share.QqShare;
import com.belrebex.qoffice.biz.setting.share.WeChatShare;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.IconView;
import com.belrebex.uban.R;

import java.io.File;
import java.util.UUID;

/**
 * 我的二维码
 *
 */
public class MyCodeActivity extends BaseActivity implements IconView.OnIconClickListener {

    @Bind(R.id.head_image)
    AvatarImageView mAvatarView;
    @Bind(R.id.heand_name)
    TextView        mNameView;
    @Bind(R.id.share_qq)
    IconView        ivQQ;
    @Bind(R.id.share_wechat)
    IconView        ivWeChat;
    @Bind(R.id.share_moment)
    IconView        ivMoment;
    @Bind(R.id.my_code_image)
    ImageView       mCodeView;

    /**
     * Written by QrCodeLoader.run and read by the share and save handlers. It stays null until
     * generation succeeds, stays null if generation returns nothing, and is reset to null in
     * onDestroy.
     */
    Bitmap qrBitmap;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_code);
        ButterKnife.bind(this);
        initBackButton();
        initView();
    }

    private void initView() {
        String uid = AccountManager.getInstance().getUserId();
        String name = AccountManager.getInstance().getName();
        mAvatarView.setAvatar(name, uid);
        mNameView.setText(name);
        // The payload is the raw user id; QrCodeLoader adds AppConfig.sharePrefixUrl in front of
        // it.
        String qrCode = uid;
        // Generation starts before the share listeners are attached. Taps that arrive before it
        // finishes are dropped by the null check in onIconClick.
        runAsync("code", new QrCodeLoader(this, qrCode));

        ivQQ.setIconClickListener(this);
        ivQQ.setActionMode(2);

        ivWeChat.setIconClickListener(this);
        ivWeChat.setActionMode(2);

        ivMoment.setIconClickListener(this);
        ivMoment.setActionMode(2);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory when the screen goes away, and clears the field so it no
        // longer refers to a recycled bitmap.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    public void onIconClick(IconView iconView) {
        if (qrBitmap == null) {
            return;
        }
        switch (iconView.getId()) {
            // The WeChat and Moments icons use the same shareImage call and differ only in the
            // boolean: true for the wechat icon, false for the moment icon.
            case R.id.share_wechat:
                WeChatShare.getInstance().shareImage(this, true, qrBitmap);
                break;
            case R.id.share_moment:
                WeChatShare.getInstance().shareImage(this, false, qrBitmap);
                break;
            case R.id.share_qq:
                QqShare.getInstance().shareImage(this, qrBitmap, new QqShareCallback(this));
                break;
        }
    }

    @OnClick(R.id.save_head)
    void saveClick() {
        if (qrBitmap == null) {
            return;
        }
        // A random UUID name stops each save from overwriting an earlier one; for example, tapping
        // save twice produces two distinct .jpg files.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        // The image goes into the camera folder under external storage, next to the device's
        // photos.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        File path = new File(filePath);

        // canWrite stays true when the folder already exists and becomes false only when mkdirs
        // fails to create it.
        boolean canWrite = true;
        if (!path.exists()) {
            canWrite = path.mkdirs();
        }
        if (!canWrite) {
            ToastUtils.showToast(this, R.string.no_store_device);
            return;
        }

        // Written at quality 100. Success is not read from this call; it is judged below from the
        // file on disk and the MediaStore insert.
        BitmapUtils.saveBitmap(filePath + File.separator + fileName, qrBitmap, 100);

        File file = new File(filePath, fileName);
        // Short-circuits: if the file was not written, no MediaStore insert is attempted and the
        // failure toast is shown.
        boolean result = file.exists()
                && CommonUtils.insertImageToMediaStore(this, filePath, fileName) != null;
        if (result) {
            ToastUtils.showToast(this, R.string.save_image_success);
        } else {
            ToastUtils.showToast(this, R.string.save_image_fail);
        }
    }
}
