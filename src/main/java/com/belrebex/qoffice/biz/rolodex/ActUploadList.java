/*
 * Lists locally stored business-card uploads and drives their upload lifecycle. When created, the
 * activity may delete the card named by "REUPLOAD" and start uploading the images from "paths". It
 * then asks the server for the card list and queries the local upload list. Each image becomes a
 * BCradInfo saved with status "upload" and sent with asyncUpCardData under the same UUID.
 * updateCardStatus later stores the new status and posts a type 2 refresh event, which
 * onEventMainThread answers by querying the list again. Closing the screen clears unread marks and
 * hides app dot "8".
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.event.RolodexRefreshEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.adapter.CradUploadAdapter;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class ActUploadList extends BaseActivity {
    /**
     * Same extra key that ActCardShow reads its card from.
     */
    public static final String EXTRA_CARD_INFO="BCradInfo";

    ListView listView;
    CradUploadAdapter adapter;
    Dialog dialog;

    DbRolodexManager dbManager;
    IRolodexManager rolodexManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActUploadList.class));
    }

    /**
     * The String array is stored as a serializable extra, which onCreate reads back with
     * getSerializableExtra("paths").
     */
    public static void start(Context context,String[] paths) {
        Intent intent = new Intent(context, ActUploadList.class);
        intent.putExtra("paths",paths);
        context.startActivity(intent);
    }

    /**
     * Queries the upload list again; when an adapter already exists, the current first visible row
     * goes along with the query, otherwise the initial-load callback is used.
     */
    private void checkGestureLock() {
        if (adapter != null) {
            int firstVisibleItem = listView.getFirstVisiblePosition();
            dbManager.queryUploadList(new UploadListCallback(this, firstVisibleItem));
        } else {
            dbManager.queryUploadList(new UploadListLoadCallback(this));
        }

    }

    /**
     * Card to discard when a request code 91 result brings replacement images; when it is null,
     * deleteCard with needShow false does nothing.
     */
    BCradInfo changedCard = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy so that refresh events stop reaching
        // a destroyed activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_act_upload_list);
        rolodexManager = ServiceManager.getInstance().getRolodexManager();
        dbManager = DatabaseManager.getInstance().getDbRolodexManager();
        String[] list = (String[]) getIntent().getSerializableExtra("paths");
        String rescanId = getIntent().getStringExtra("REUPLOAD");
        // The old local record is deleted before any new upload begins, so the card being redone
        // does not appear twice.
        if(!TextUtils.isEmpty(rescanId)){
            BCradInfo cardInfo = dbManager.queryBCardById(rescanId);
            if(null != cardInfo){
                dbManager.delete(cardInfo);
            }
        }
        if(null!=list)
        {
            uploadPictures(list);
        }
            ((TextView) findViewById(R.id.tvTitle)).setText(R.string.card_list);
            findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
            listView = (ListView) findViewById(R.id.upload_list);
            RelativeLayout.LayoutParams oParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            oParams.bottomMargin = RolodexHelper.dpToPx(ActUploadList.this, 56);
            // Requests the server card list, then the local upload list is queried with a separate
            // callback.
            logTopActivity();
            dbManager.queryUploadList(new CardListCallback(this));

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.delete_menu, menu);
    }

    @Override
    public void onClick(View v) {
        // Every view whose clicks reach here must carry its row position as a tag string; the
        // position is read before the base class handles the click.
        int position = Integer.valueOf(v.getTag().toString());
        final BCradInfo cardInfo = (BCradInfo) adapter.getItem(position);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.field_btn:
                Button btn = (Button) v;
                // The action is chosen by comparing the button's current label with string
                // resources, so a label that matches neither does nothing.
                String action = btn.getText().toString();
                if (getString(R.string.crad_re_upload).equals(action)) {
                    showReUploadDialog(cardInfo);
                }

                if (getString(R.string.re_scan).equals(action)) {
                    showReScanDialog(cardInfo);
                }

                break;

            case R.id.delete:
                deleteCard(cardInfo, true);
                break;
        }
    }

    private void showReScanDialog(BCradInfo info) {
        dialog = new ListDialog(this, getResources().getStringArray(R.array.reUpload), new ScanOptionClickListener(this, info));
        dialog.show();
    }


    private void showReUploadDialog(BCradInfo card) {
        dialog = new ListDialog(this, getResources().getStringArray(R.array.re_up), new UploadOptionClickListener(this, card));
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 91 is handled, and the result code is not checked; a result counts as
        // valid only when it returns data carrying "urls".
        switch (requestCode) {
            case 91:
                if (data != null && data.getSerializableExtra("urls") != null) {
                    // The card being replaced is deleted without a toast before its new images are
                    // uploaded.
                    deleteCard(changedCard, false);
                    List<String> paths = (ArrayList<String>) data.getSerializableExtra("urls");
                    if (paths != null && paths.size() > 0) {
                        String[] strings = new String[paths.size()];
                        paths.toArray(strings);
                        uploadPictures(strings);
                    }
                }
                break;
        }


    }

    /**
     * Example: an upload_failed card is deleted only locally and, when needShow is true, a success
     * toast appears; a null card or a status such as "upload" shows the failure toast, or nothing
     * when needShow is false.
     */
    private void deleteCard(BCradInfo info, boolean needShow) {
        if (info != null && (info.getStatus().equals(UploadStatus.upload_succeed.toString())
                || info.getStatus().equals(UploadStatus.identified_failed.toString()))) {
            rolodexManager.removeCard(info.getUuId(), new UploadDeleteCallback(this, ActUploadList.this, info, needShow));
        } else if (info != null && info.getStatus().equals(UploadStatus.upload_failed.toString())) {
            dbManager.delete(info);
            if (needShow) {
                ToastUtils.show(this, getString(R.string.delete_success));
            }
        } else {
            if (needShow) {
                ToastUtils.show(this, getString(R.string.delete_failure));
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; only refresh type 2, which this class itself
     * posts, reloads the list.
     */
    public void onEventMainThread(RolodexRefreshEvent event) {
        switch (event.getType()) {
            case 2:
                checkGestureLock();
                break;


        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Opens the main rolodex screen, then the normal back handling finishes this one, which
        // runs the finish override below.
        startActivity(new Intent(this, RolodexMainActivity.class));
        super.onBackPressed();
    }

    private void uploadPictures(final String[] photos) {
        showLoading();
        final PictureVo[] pictures = new PictureVo[photos.length];
        final CountDownLatch latch = new CountDownLatch(photos.length);
        Task.executeNow(new PictureUploadWaiter(ActUploadList.this, latch, pictures, photos));

        for (int i = 0; i < photos.length; i++) {
            Task.executeNow(new PictureLoadWorker(ActUploadList.this, photos, i, pictures, latch));
        }
    }


    /**
     * One random UUID per path serves both as the database key and as the upload id, which lets
     * updateCardStatus find the record again by that id. A single refresh event follows the whole
     * batch.
     */
    void saveAndUploadCards(String[] photos) {
        for (String path : photos) {
            UUID uuid = UUID.randomUUID();
            BCradInfo cardInfo = new BCradInfo();
            cardInfo.setUserId(AccountManager.getInstance().getUserId());
            cardInfo.setUuId(uuid.toString());
            cardInfo.setPicPath(path);
            cardInfo.setDate(DateUtils.formatSeconds(new Date().getTime()));
            cardInfo.setEcid("");
            cardInfo.setAccount("");
            cardInfo.setHasReaded(false);
            cardInfo.setStatus(UploadStatus.upload.toString());
            dbManager.updateBcardInfo(cardInfo);
            rolodexManager.asyncUpCardData(uuid.toString(),path,new UploadStatusCallback(this,ActUploadList.this,uuid.toString()));
        }
        RolodexHelper.postRefreshEvent(2);

    }




    /**
     * 初始化加载名片夹信息
     */
    public void logTopActivity() {
        rolodexManager.asyncGetAllCard("2", new CardListLoadCallback(this, ActUploadList.this));
    }

    /**
     * Unknown ids are ignored. Example: a change from "upload" to upload_failed marks the card
     * unread, while a card that was already upload_failed keeps its read flag. In either case the
     * status is saved, a refresh is posted and dot "8" shows whenever unread cards remain.
     */
    public void updateCardStatus(String uuid, String status) {
        BCradInfo info = dbManager.queryBCardById(uuid);
        if (null != info) {
            // the status before this update decides whether the card turns unread
            String oldStatus = info.getStatus();
            info.setStatus(status);
            boolean needShow = false;
            if (!UploadStatus.upload_failed.toString().equals(oldStatus)) {
                if (status.equals(UploadStatus.upload_failed.toString()))
                    needShow = true;
            }
            if (needShow)
                info.setHasReaded(false);
            dbManager.updateBcardInfo(info);
            RolodexHelper.postRefreshEvent(2);
            ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility("8",dbManager.hasUnReadListCount());


        }
    }

    @Override
    public void finish() {
        // Unread marks are cleared before the refresh event and before the dot is hidden, so the
        // list and the badge both show nothing unread.
        dbManager.clearUnread();
        RolodexHelper.postRefreshEvent(2);
        ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility("8",false);
        super.finish();
    }
}
