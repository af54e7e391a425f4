/*
 * Shows one stored business card passed in the "BCradInfo" extra, loads its picture and offers a
 * retry action that depends on the card's upload status. Images that come back from other screens
 * go to uploadPictures. That method shows a loading indicator and creates a latch with one count
 * per image and a PictureVo array with one slot per image. It hands both to a single
 * PictureLoadTask and to one PictureFetchTask for each index. logTopActivity deletes the card,
 * either through the rolodex service or only in the local database, depending on its status.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ActCardShow extends BaseActivity {

    /**
     * Request code whose result carries the picked paths as an ArrayList under "urls";
     * onActivityResult also accepts request code 10001, which carries a String array under
     * "bitmapUrls".
     */
    private final int REQUEST_CODE_PICK = 91;


    /**
     * Set from the launching intent in onCreate; when it is absent the activity finishes before
     * any view work, so the view setup code runs only with a card present.
     */
    BCradInfo cardInfo;

    DbRolodexManager dbManager;
    private IRolodexManager rolodexManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rolodexManager = ServiceManager.getInstance().getRolodexManager();
        dbManager = DatabaseManager.getInstance().getDbRolodexManager();
        cardInfo = (BCradInfo) getIntent().getSerializableExtra("BCradInfo");
        if (null == cardInfo) {
            // Finishing here skips setContentView, so none of the findViewById calls below run
            // without a layout.
            finish();
        } else {
            setContentView(R.layout.activity_act_card_show);

            checkGestureOnStop();
        }
    }
    
    /**
     * Loads the card's stored picture into card_pic, passing the card's path, its account and the
     * fixed "/0/" segment to RolodexHelper.
     */
    private void checkGestureLock() {
        SimpleDraweeView cardPic = (SimpleDraweeView) findViewById(R.id.card_pic);
        RolodexHelper.loadAvatar(cardInfo.getPicPath(), cardInfo.getAccount(), "/0/", cardPic);
    }


    /**
     * Needs the layout set by onCreate. The status decides which label, error text and listener
     * tv_re gets, and any status other than the two failure states leaves tv_re and error_info as
     * the layout defines them.
     */
    private void checkGestureOnStop() {
        checkGestureLock();
        ((TextView) findViewById(R.id.tv_input)).setOnClickListener(new CardInputClickListener(this));
        initBackButton();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.main_back);
        TextView tvError = (TextView) findViewById(R.id.error_info);
        TextView tvRe = ((TextView) findViewById(R.id.tv_re));
        if (cardInfo.getStatus().equals(UploadStatus.identified_failed.toString())) {
            tvRe.setText(R.string.crad_re_shoot);
            tvError.setText(R.string.card_identified_failed1);
            tvRe.setOnClickListener(retakeListener);

        } else if (cardInfo.getStatus().equals(UploadStatus.upload_failed.toString())) {
            tvRe.setText(R.string.crad_re_upload);
            tvError.setText(R.string.card_upload_failed1);
            tvRe.setOnClickListener(reuploadListener);
        }
    }


    /**
     * Both listeners are field initializers, so they exist before onCreate and can be attached as
     * soon as the status is known.
     */
    View.OnClickListener retakeListener = new CardScanClickListener(this);

    View.OnClickListener reuploadListener = new CardUploadClickListener(this);

    private void uploadPictures(final String[] photos) {
        showLoading();
        final PictureVo[] pictures = new PictureVo[photos.length];
        // The latch count and the array length both equal the number of images, so the index loop
        // below gives each slot exactly one task.
        final CountDownLatch latch = new CountDownLatch(photos.length);
        Task.executeNow(new PictureLoadTask(ActCardShow.this, latch, pictures, photos));

        for (int i = 0; i < photos.length; i++) {
            Task.executeNow(new PictureFetchTask(ActCardShow.this, photos, i, pictures, latch));
        }
    }



    /**
     * Routes deletion by status: upload_succeed and identified_failed cards are removed through
     * the service with a callback, while upload_failed cards exist only locally and are deleted
     * from the database; any other status does nothing.
     */
    public void logTopActivity() {
        if (cardInfo != null && (cardInfo.getStatus().equals(UploadStatus.upload_succeed.toString())
                || cardInfo.getStatus().equals(UploadStatus.identified_failed.toString()))) {
            rolodexManager.removeCard(cardInfo.getUuId(), new CardShowDeleteCallback(this, ActCardShow.this));
        } else if (cardInfo != null && cardInfo.getStatus().equals(UploadStatus.upload_failed.toString())) {
            dbManager.delete(cardInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled or failed picks never start an upload.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10001:
                        String[] strings = data.getStringArrayExtra("bitmapUrls");
                        // A missing or empty path list starts nothing, so the loading indicator is
                        // never shown for zero images.
                        if (strings != null && strings.length > 0) {
                            uploadPictures(strings);
                        }
                        break;
                    case REQUEST_CODE_PICK:
                        List<String> paths = (ArrayList<String>) data.getSerializableExtra("urls");
                        if (paths != null && paths.size() > 0) {
                            String[] strings1 = new String[paths.size()];
                            paths.toArray(strings1);
                            uploadPictures(strings1);
                        }
                        break;


                }


                break;
        }

    }


}
